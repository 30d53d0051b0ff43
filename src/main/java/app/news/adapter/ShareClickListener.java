package app.news.adapter;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import www.ns7.tv.model.AppCommon;

/**
 * Wires one row's popup menu so that choosing any item shares that row's video.
 */
public class ShareClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final PlaylistAdapter.InnerViewHolder holder;
    public final Animation animation;
    public final PopupMenu menu;

    public ShareClickListener(PlaylistAdapter adapter, PlaylistAdapter.InnerViewHolder holder, Animation animation, PopupMenu menu) {
        this.adapter = adapter;
        this.holder = holder;
        this.animation = animation;
        this.menu = menu;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(final View v) {
        v.startAnimation(animation);
        // The listener is set again on every click, replacing the previous one on this menu. Every
        // menu item shares.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                v.startAnimation(animation);
                // the row's own video, at the position the holder shows when the item is chosen
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    AppCommon.YoutubePlayListItem video = adapter.items.get(position);
                    PlaylistAdapter.shareItem(adapter.context, video.getInnerTitle(), video.getInnerVideoId());
                }
                return true;
            }
        });
        menu.show();
    }
}
