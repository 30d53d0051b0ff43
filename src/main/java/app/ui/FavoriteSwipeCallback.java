package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.news.adapter.FavouriteAdapter;
import app.util.PrefsCache;

import www.ns7.tv.view.ActivityFavorite;

/**
 * Paints a red delete strip and icon behind a favorite row while it is swiped. A finished swipe
 * removes the row's news from the list and from the stored "favourite_list".
 */
public class FavoriteSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final ActivityFavorite activity;

    public FavoriteSwipeCallback(ActivityFavorite activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    /**
     * Rows are not reordered.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A left or right swipe removes the row's news from the list and from "favourite_list" for
     * good. The adapter shows the activity's list, which holds the stored favourites.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        FavouriteAdapter adapter = activity.adapter;
        int position = viewHolder.getAdapterPosition();
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // The rows below move up; rebinding gives their click listeners the new positions.
        adapter.notifyItemRangeChanged(position, adapter.items.size() - position);
        PrefsCache.instance.saveNewsList("favourite_list", adapter.items);
        if (adapter.items.isEmpty())
            activity.emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // The icon square is one third of the row height, inset one third from top, bottom and
            // the near edge. For example, a 90 px row gives a 30 px icon 30 px in.
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            float width = height / 3;
            // Positive dX is a rightward swipe, so the strip starts at the left edge.
            if(dX > 0){
                activity.paint.setColor(Color.parseColor("#D32F2F"));
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX,(float) itemView.getBottom());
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
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

}
