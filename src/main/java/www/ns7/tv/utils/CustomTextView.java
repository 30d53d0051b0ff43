/*
 * Text view that reads an optional customText string from its XML attributes into a public field
 * at construction, recycling the TypedArray in a finally block even if reading fails.
 */
package www.ns7.tv.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import www.ns7.tv.R;

public class CustomTextView extends TextView {

    public String customText;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // customText is null when it is not set.
        TypedArray textArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            customText = textArray.getString(R.styleable.CustomTextView_customText);
        } finally {
            textArray.recycle();
        }
    }



}
