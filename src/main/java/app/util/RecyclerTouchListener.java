/*
 * Turns taps on RecyclerView rows into delayed video selection on a YouTubeActivity playlist. The
 * gesture detector reports true only when a single tap lifts. On each tap the adapter position is
 * stored in a new runnable on the activity, and any earlier selection timer is cancelled. A fresh
 * Timer then runs VideoSelectTimerTask, so quick repeated taps leave only the last tap's selection
 * pending.
 */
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
 * listener must be a YouTubeActivity.PlaylistController, or the cast on a tap throws
 * ClassCastException.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector gestureDetector;
    public final GestureTapListener listener;
    public interface GestureTapListener {
    }

    public RecyclerTouchListener(Context context, final GestureTapListener listener) {
        this.listener = listener;
        // Only onSingleTapUp returns true, so onTouchEvent returns true on the lifting event of a
        // tap and not while the user scrolls or flings.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A touch outside any row, or with no listener, is ignored.
        if (child != null && this.listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            YouTubeActivity.PlaylistController tapListener = (YouTubeActivity.PlaylistController) this.listener;
            // the tapped video is loaded only after 700 ms without another tap
            tapListener.activity.runnable = new VideoLoadRunnable(tapListener, position);
            Timer timer = tapListener.activity.timer;
            // Cancelling the previous Timer keeps an earlier tap's task from firing; purge then
            // removes cancelled tasks from its queue.
            if (timer != null) {
                timer.cancel();
                tapListener.activity.timer.purge();
            }
            VideoSelectTimerTask selectTask = new VideoSelectTimerTask(tapListener);
            tapListener.activity.timer = new Timer();
            tapListener.activity.timer.schedule(selectTask, 700L);
        }
        // Returning false never steals the gesture, so the RecyclerView still scrolls and its
        // children still receive touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
