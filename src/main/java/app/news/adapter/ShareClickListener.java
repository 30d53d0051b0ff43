/*
 * Handles a tap on a playlist row's menu button: it plays the given animation on the button, sets
 * the popup menu's item handler and shows the menu. Choosing any menu item plays the animation
 * again, finds the row that contains the button, copies that entry's title and video id into the
 * adapter, and calls shareItem.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupMenu;

import www.ns7.tv.model.AppCommon;

public class ShareClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final Animation animation;
    public final PopupMenu menu;

    public ShareClickListener(PlaylistAdapter adapter, Animation animation, PopupMenu menu) {
        this.adapter = adapter;
        this.animation = animation;
        this.menu = menu;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(final View v) {
        v.startAnimation(animation);
        // The handler is set again on every tap and replaces the previous one; it captures the
        // tapped view v.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                v.startAnimation(animation);
                // shareItem reads the adapter's videoTitle and videoId fields: they are set to the
                // entry of the row whose menu this is.
                AppCommon.YoutubePlayListItem entry = adapter.items.get(adapter.recyclerView.findContainingViewHolder(v).getAdapterPosition());
                adapter.videoTitle = entry.getInnerTitle();
                adapter.videoId = entry.getInnerVideoId();
                adapter.shareItem(adapter.context);
                return true;
            }
        });
        menu.show();
    }
}
