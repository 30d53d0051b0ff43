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

    /**
     * Must be called before getTypeface. With a null context, all four typefaces stay null. Each
     * call loads the four asset fonts again.
     */
    public static void init(Context context ){
        instance.context = context ;
        if (context != null ){
            instance.tamilRegular =  Typeface.createFromAsset(instance.context.getAssets(),"notosanstamil_regular.ttf");
            instance.tamilBold =  Typeface.createFromAsset(instance.context.getAssets(),"notosanstamil_bold.ttf");
            instance.montserratRegular = Typeface.createFromAsset(instance.context.getAssets(), "Montserrat-Regular.otf");
            instance.montserratBold =  Typeface.createFromAsset(instance.context.getAssets(),"Montserrat-Bold.otf");
        }
    }

    /**
     * Maps by ordinal, so the first four FontType constants must keep this order. Any later
     * constant returns null.
     */
    public Typeface getTypeface(AppCommon.FontType fontType ){
        switch (fontType.ordinal() ){
            case 0:
                return  tamilRegular;
            case 1:
                return  tamilBold;
            case 2:
                return  montserratRegular;
            case 3:
                return  montserratBold;
            default:
                return  null;

        }
    }
}
