/*
 * Runnable that slides a view horizontally out of or back into place over the given duration, then
 * clears the detailed news activity's isAnimating flag. The flag is cleared as soon as the slide
 * has started, not when it ends.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import www.ns7.tv.view.DetailedNewsActivity;

/**
 * Slides the view left by its width and sets GONE when hide is true. Otherwise it slides back and
 * sets VISIBLE.
 */
public class VisibilityAnimator implements Runnable {

    @Override
    public void run() {

        if(hide) {

            // Moves from the view's own position to one full width left; a 300 px wide view ends
            // 300 px to the left.
            TranslateAnimation slide = new TranslateAnimation(0, -view.getWidth(), 0, 0);

            slide.setDuration(duration);
            // TranslateAnimation only moves the drawing, so FillAfter keeps it at the end position
            // once the slide finishes.
            slide.setFillAfter(true);
            view.startAnimation(slide);

            // The listener is set just after starting, and its end callback still fires because
            // the animation runs on later frames.
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

            });
        } else {
            // Starts one width to the left and ends at the view's own position.
            TranslateAnimation slide = new TranslateAnimation(-view.getWidth(), 0, 0, 0);

            slide.setDuration(duration);
            slide.setFillAfter(true);
            // A GONE view never runs its animation, so it is shown before sliding back in.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(slide);

            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

            });
        }
        // Reached right after startAnimation, before either slide has finished.
        activity.isAnimating = false;
    }

    /**
     * The view that moves; duration is in milliseconds; hide picks the direction.
     */
    public final View view;
    public final int duration;
    public final boolean hide;
    public final DetailedNewsActivity activity;

    public VisibilityAnimator(DetailedNewsActivity activity, boolean hide, View view, int duration) {
        this.activity = activity;
        this.hide = hide;
        this.view = view;
        this.duration = duration;
    }

}
