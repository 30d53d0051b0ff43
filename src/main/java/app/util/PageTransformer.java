package app.util;

import androidx.viewpager.widget.ViewPager;

public class PageTransformer implements ViewPager.k_2 {

    public enum PageTransition{
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    /**
     * Always DEPTH; nothing in this class changes it.
     */
    public final PageTransition transitionType = PageTransition.DEPTH;

    public PageTransformer() {

    }

}
