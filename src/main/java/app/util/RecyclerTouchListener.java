package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;

import app.ui.VideoLoadRunnable;
import app.ui.VideoSelectTimerTask;

import www.ns7.tv.view.YouTubeActivity;

/**
 * listener must be a YouTubeActivity.VideoTapListener, or the cast on a tap throws
 * ClassCastException.
 */
public class RecyclerTouchListener implements RecyclerView.s {

    public final GestureDetector gestureDetector;
    public final GestureTapListener listener;
    public interface GestureTapListener {
    }

    public RecyclerTouchListener(Context context, final GestureTapListener listener) {
        this.listener = listener;
        // Returning true here makes onTouchEvent report true on a single tap-up.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean c(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            YouTubeActivity.VideoTapListener tapListener = (YouTubeActivity.VideoTapListener) this.listener;
            // the tapped video is loaded only after 700 ms without another tap
            tapListener.this$0.pendingVideoTask = new VideoLoadRunnable(tapListener, position);
            Timer timer = tapListener.this$0.videoTapTimer;
            // Cancelling the previous timer restarts the 700 ms wait, so rapid taps load only the
            // last position tapped.
            if (timer != null) {
                timer.cancel();
                tapListener.this$0.videoTapTimer.purge();
            }
            VideoSelectTimerTask selectTask = new VideoSelectTimerTask(tapListener);
            tapListener.this$0.videoTapTimer = new Timer();
            tapListener.this$0.videoTapTimer.schedule(selectTask, 700L);
        }
        // Always returns false, so touches are never intercepted and still reach the child views.
        return false;
    }

    @Override
    public void a(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void e(boolean disallowIntercept) {
    }
}
