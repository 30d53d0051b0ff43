package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import www.ns7.tv.view.ActivityFavorite;

/**
 * Paints a red delete strip and icon behind a favorite row while it is swiped.
 */
public class FavoriteSwipeCallback extends h.t.e.n_2.g_2 {

    public final ActivityFavorite activity;

    public FavoriteSwipeCallback(ActivityFavorite activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public void f(Canvas canvas, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 = swipe action state
        if (actionState == 1) {
            View itemView = viewHolder.itemView;
            // The icon square is one third of the row height, inset one third from top, bottom and
            // the near edge. For example, a 90 px row gives a 30 px icon 30 px in.
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            float width = height / 3;
            // Positive dX is a rightward swipe, so the strip starts at the left edge.
            if(dX > 0){
                activity.paint.setColor(Color.parseColor("#D32F2F"));
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX,(float) itemView.getBottom());
                canvas.drawRect(background,activity.paint);
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_menu_delete);
                RectF icon_dest = new RectF( (float) itemView.getLeft() + width ,(float) itemView.getTop() + width,(float) itemView.getLeft()+ 2*width,(float)itemView.getBottom() - width);
                canvas.drawBitmap(icon,null,icon_dest,activity.paint);
            } else {
                activity.paint.setColor(Color.parseColor("#D32F2F"));
                // A negative dX extends the strip leftward from the right edge by |dX|.
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),(float) itemView.getRight(), (float) itemView.getBottom());
                canvas.drawRect(background,activity.paint);
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_menu_delete);
                RectF icon_dest = new RectF((float) itemView.getRight() - 2*width ,(float) itemView.getTop() + width,(float) itemView.getRight() - width,(float)itemView.getBottom() - width);
                canvas.drawBitmap(icon,null,icon_dest,activity.paint);
            }
        }
        // Runs in every action state, after any swipe drawing.
        super.f(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

}
