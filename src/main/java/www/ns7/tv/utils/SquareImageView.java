/*
 * Image view that measures as a square whose side equals its width.
 */
package www.ns7.tv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{

    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height from the normal pass is discarded, so a 240 px-wide view becomes 240 px tall.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
