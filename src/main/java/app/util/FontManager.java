/*
 * Loads four font files from the app's assets once into a shared instance and returns them by font
 * type. init must run with a non-null Context before getTypeface; until then every getter returns
 * null.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import www.ns7.tv.model.AppCommon;

public class FontManager {

    public Context context ;
    public static FontManager instance = new FontManager ();
    public Typeface tamilRegular;
    public Typeface tamilBold;
    public Typeface montserratRegular;
    public Typeface montserratBold;

    public static void init(Context context ){
        instance.context = context ;
        // A null context leaves any earlier loaded typefaces unchanged. A missing asset makes
        // createFromAsset throw during init.
        if (context != null ){
            instance.tamilRegular =  Typeface.createFromAsset(instance.context.getAssets(),"notosanstamil_regular.ttf");
            instance.tamilBold =  Typeface.createFromAsset(instance.context.getAssets(),"notosanstamil_bold.ttf");
            instance.montserratRegular = Typeface.createFromAsset(instance.context.getAssets(), "Montserrat-Regular.otf");
            instance.montserratBold =  Typeface.createFromAsset(instance.context.getAssets(),"Montserrat-Bold.otf");
        }
    }

    public Typeface getTypeface(AppCommon.FontType fontType ){
        switch (fontType){
            case NotoSansRegular:
                return  tamilRegular;
            case NotoSansBold:
                return  tamilBold;
            case MontserratRegular:
                return  montserratRegular;
            case MontserratBold:
                return  montserratBold;
            // Font types without a case here return null, so callers should handle a null
            // typeface.
            default:
                return  null;

        }
    }
}
