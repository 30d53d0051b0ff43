package app.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer Task for delaying the handler
 */
public class DelayedPostTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;
    public final Timer timer;
    /**
     * Only the listener's current timer is kept: it ends once the click is posted.
     */
    public DelayedPostTask( final DoubleClickListener clickListener, Handler handler, final Runnable task) {
        this.handler = handler;
        this.task = task;
        this.timer = clickListener.timer;
    }

    @Override
    public void run() {
        this.handler.post( this.task );
        this.timer.cancel();
    }
}
