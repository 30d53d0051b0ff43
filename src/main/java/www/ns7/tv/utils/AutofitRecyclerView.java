/*
 * Sizes its grid columns to the measured width: the constructor reads android:columnWidth and
 * installs a one-column GridLayoutManager, and each measure pass recomputes the span count.
 */
package www.ns7.tv.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An Auto Fit RecyclerView that figures out how many columns should exist
 * based on the width of the view and the desired columnWidth from resources.
 */
public class AutofitRecyclerView extends RecyclerView {
    public GridLayoutManager layoutManager;
    /**
     * Stays -1 when the attribute is absent, which turns off span recalculation and keeps the
     * single column.
     */
    public int columnWidth = -1;public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);


        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Vertical flings are slowed to 70 percent of their velocity, and horizontal ones pass
        // through unchanged.
        return super.fling(velocityX, (int) (velocityY * 0.7));

    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // Integer division floors the count: for example, 1080 px / 300 px gives 3 columns,
            // and a view narrower than one column still gets 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);

        }

    }




}
