/*
 * Tells a single click from a double click on the same view. A click less than 300 ms after the
 * previous one cancels the pending timer and reports onDoubleClick at once. Any other click
 * schedules DelayedPostTask after delayMillis, and that task posts DelayedClickRunnable to a
 * Handler so onSingleClick runs on the clicking thread. For example, clicks at 0 and 250 ms give
 * one double click, and the single click scheduled for 400 ms never fires.
 */
package app.util;

import android.os.Handler;
import android.view.View;

import java.util.Timer;

/**
 *  Double click listener implementation for Android.
 *  A single click is reported only after the delay has passed without a second click.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    public Timer timer = null;
    public int delayMillis = 400;
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if(clickTime - lastClickTime < 300L){
            if ( this.timer != null ){
                this.timer.cancel();
                this.timer.purge();
            }
            this.onDoubleClick( v );
        }else {
            // This Handler binds to the current thread's looper, which is what brings the delayed
            // single click back from the Timer thread.
            Handler handler = new Handler() ;

            timer = new Timer();
            DelayedClickRunnable delayedClickRunnable = new DelayedClickRunnable( this, v );
            DelayedPostTask  delayedPostTask = new DelayedPostTask( this, handler , delayedClickRunnable );

            timer.schedule(delayedPostTask, delayMillis );
        }
        // lastClickTime is updated on every click, so a third click within 300 ms of the second
        // also counts as a double click.
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v );
    public abstract void onDoubleClick(View v );

}
