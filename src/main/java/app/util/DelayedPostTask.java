package app.util;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer Task for delaying the handler
 */
public class DelayedPostTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;
    /**
     * clickListener is accepted but never stored.
     */
    public DelayedPostTask( final DoubleClickListener clickListener, Handler handler, final Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        this.handler.post( this.task );
    }
}
