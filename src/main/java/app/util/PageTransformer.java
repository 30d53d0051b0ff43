package app.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageTransformer implements ViewPager.PageTransformer {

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

    /**
     * DEPTH: the page leaving to the left slides as usual; the page coming from the right stays in
     * place (its translation cancels the pager's slide), fading in and growing from 75% as it comes;
     * pages further off are hidden. position is the page's offset from the shown one, in page widths.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = 0.75f + 0.25f * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

}
