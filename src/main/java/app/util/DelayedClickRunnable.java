package app.util;

import android.view.View;

/**
 * Runs the single-click callback once the double-click timeout has passed.
 */
public class DelayedClickRunnable implements Runnable {

    public final View view;
    public final DoubleClickListener clickListener;

    public DelayedClickRunnable(final DoubleClickListener clickListener, final View view ) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void run() {
        clickListener.onSingleClick( view);
    }
}
