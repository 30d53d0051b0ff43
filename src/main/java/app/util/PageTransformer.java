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

    public PageTransformer() {

    }

    /**
     * Only DEPTH moves the pages; the other transitions leave them as they are. position is the
     * page's offset from the centre in page widths: 0 is the shown page, -1 one page to the left.
     */
    @Override
    public void transformPage(View page, float position) {
        switch (transitionType) {
            case DEPTH: {
                if (position < -1) {
                    // Way off screen to the left.
                    page.setAlpha(0);
                } else if (position <= 0) {
                    // The page leaving to the left slides as usual.
                    page.setAlpha(1);
                    page.setTranslationX(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else if (position <= 1) {
                    // The page coming from the right fades in and grows from 75% in place: the
                    // translation cancels the pager's own slide. For example, at 0.5 it is half
                    // transparent and at 87.5% size.
                    page.setAlpha(1 - position);
                    page.setTranslationX(page.getWidth() * -position);
                    float scale = 0.75f + 0.25f * (1 - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                } else {
                    // Way off screen to the right.
                    page.setAlpha(0);
                }
            }
            break;
            default:
                break;
        }
    }

}
