/*
 * Touch handler for a TouchImageView. It passes each event to the view's scale detector first,
 * then pans the image matrix with one finger and turns a short tap into a click. All gesture state
 * lives on the view: mode, the start and last points, the matrix and the size and scale fields.
 * Each event ends by applying the matrix and redrawing.
 */
package app.util;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import www.ns7.tv.utils.TouchImageView;

public class ImageTouchListener implements View.OnTouchListener {

    public final TouchImageView view;

    public ImageTouchListener(TouchImageView view) {
        this.view = view;
    }

    // mode 0 = idle, mode 1 = dragging
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        view.scaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The press point is kept as both start, for tap detection, and last, for drag
                // deltas.
                view.lastPoint.set(curr);
                view.startPoint.set(view.lastPoint);
                view.mode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (view.mode == 1) {
                    float deltaX = curr.x - view.lastPoint.x;
                    float deltaY = curr.y - view.lastPoint.y;
                    float fixTransX, fixTransY;

                    // No pan along an axis where the scaled image fits in the view. A 400 px wide
                    // image at scale 1 in a 500 px view gets fixTransX 0.
                    fixTransX = (view.origWidth * view.saveScale <=  view.viewWidth)? 0 : deltaX;
                    fixTransY = (view.origHeight * view.saveScale <= view.viewHeight) ? 0 : deltaY;

                    view.matrix.postTranslate(fixTransX,fixTransY);
                    view.fixTranslation();
                    // Deltas are per event, so the last point advances after each move.
                    view.lastPoint.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                view.mode = 0;
                // Truncated to whole pixels, so 2.9 px becomes 2 and still counts as a tap, while
                // 3.0 does not.
                int xDiff = (int) Math.abs(curr.x - view.startPoint.x);
                int yDiff = (int) Math.abs(curr.y - view.startPoint.y);
                // a release within 3 px of the press counts as a click
                if (xDiff < 3 && yDiff < 3) view.performClick();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends dragging until the next press.
                view.mode = 0;
                break;

        }

        view.setImageMatrix(view.matrix);
        view.invalidate();
        // True consumes every event, so the view keeps receiving the whole gesture.
        return true;

    }
}
