/*
 * Shows the videos of one YouTube playlist as rows with thumbnail, title and channel name, keeps
 * one selected row in selectedIndex, and lets the user share a row's video. Selection moves either
 * by tapping a row in InnerViewHolder or by D-pad up and down keys, caught by a listener installed
 * when the adapter is attached. Both paths call notifyItemChanged on the old and new index so that
 * onBindViewHolder redraws each row's selected state. Sharing starts from the popup menu that
 * onCreateViewHolder gives each row through ShareClickListener, which sets videoTitle and videoId
 * and then calls shareItem.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;

public class PlaylistAdapter extends RecyclerView.Adapter {

    public Context context;
    public final List<AppCommon.YoutubePlayListItem> items;
    public final RecyclerView recyclerView;
    /**
     * Shared by all rows: onBindViewHolder and ShareClickListener write it, and shareItem reads
     * it.
     */
    public String videoTitle;
    /**
     * Holds the menu button of the most recently created row; each row's button gets its own
     * listener in onCreateViewHolder.
     */
    public ImageButton menuButton;
    /**
     * Index of the highlighted row; it starts at the first row and is changed by row taps and by
     * moveSelection.
     */
    public int selectedIndex = 0;
    public String videoId;

    public PlaylistAdapter(Context context, List<AppCommon.YoutubePlayListItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InnerViewHolder viewHolder = (InnerViewHolder) holder;
        final AppCommon.YoutubePlayListItem item = items.get(position);

        try {
            if (!item.getInnerTitle().equalsIgnoreCase("")) {
                viewHolder.innerRelativeView.setVisibility(View.VISIBLE);
                // rootView is the same view as itemView, so this also undoes the GONE set on a
                // recycled row that last showed an untitled entry.
                viewHolder.rootView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(item.getInnerTitle());
                // These fields are overwritten on every bind of a titled entry, and shareItem
                // reads them; a row's share menu sets them to its own entry first.
                videoTitle = item.getInnerTitle();
                videoId = item.getInnerVideoId();
                Picasso.with(context).load(item.getInnerThumbnailUrl()).into(viewHolder.thumbnailView, null);
                viewHolder.channelView.setText("by " + item.getInnerName());
            } else {
                // Entries without a title are hidden
                viewHolder.innerRelativeView.setVisibility(View.GONE);
                viewHolder.rootView.setVisibility(View.GONE);
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            Log.e("PlaylistAdapter", " error : ", e);
        }
        // Runs on every bind so a recycled row drops any highlight it had at another position.
        holder.itemView.setSelected(selectedIndex == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_inner_playlist, parent, false);
        final InnerViewHolder viewHolder = new InnerViewHolder(view);
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha);
        menuButton = view.findViewById(R.id.popup_menu);
        // Each row gets its own PopupMenu anchored to its button, inflated once here rather than
        // on each click.
        PopupMenu menu = new PopupMenu(context, menuButton);
        menu.inflate(R.menu.popup_share);

        menuButton.setOnClickListener(new ShareClickListener(this, animation, menu));
        return viewHolder;
    }

    public void shareItem(Context context) {
        try {
            Resources resources = context.getResources();
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);

            Uri uri = Uri.parse(videoId);
            String title = videoTitle;
            // Titles longer than 90 characters are cut to their first 90. For example, a
            // 120-character title keeps characters 0 to 89, while a 90-character title is used
            // whole.
            String sharingText = (title.length() > 90) ? title.substring(0, Math.min(title.length(), 90)) : title;

            // The video id is appended after a youtu.be address, so the shared text ends with a
            // short link to the video.
            String shareBody = sharingText + "\n http://youtu.be/" + uri;
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            context.startActivity(Intent.createChooser(emailIntent, "Share via"));
        } catch (Exception e) {
            Log.e("PlaylistAdapter", " error : ", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Moves the selection by the given offset if the new index stays inside the list
    public static boolean moveSelection(PlaylistAdapter adapter, RecyclerView.LayoutManager lm, int direction) {
        // Example: with 5 rows, index 4 plus 1 gives 5, which is out of range, so nothing changes
        // and false is returned; index 2 minus 1 gives 1, which succeeds.
        int next = adapter.selectedIndex + direction;
        if (next < 0 || next >= adapter.getItemCount()) {
            return false;
        }
        // Both the old and the new row are rebound so the old one loses its highlight and the new
        // one gains it.
        adapter.notifyItemChanged(adapter.selectedIndex);
        adapter.selectedIndex = next;
        adapter.notifyItemChanged(adapter.selectedIndex);
        lm.scrollToPosition(adapter.selectedIndex);
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Only key presses are handled, not releases. Returning false for other keys, or
                // when moveSelection refuses, leaves the event to the view's normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return moveSelection(PlaylistAdapter.this, lm, +1);

                        case KeyEvent.KEYCODE_DPAD_UP:
                            return moveSelection(PlaylistAdapter.this, lm, -1);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Not static, so its click listener can read and change the adapter's selectedIndex and call
     * notifyItemChanged.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView channelView;
        public final View rootView;
        public final View innerRelativeView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_innerView);
            titleView = itemView.findViewById(R.id.txt_InnerTitle);
            channelView = itemView.findViewById(R.id.txt_InnerTVName);
            rootView = itemView;
            innerRelativeView =  rootView.findViewById(R.id.inner_relative);

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyItemChanged(selectedIndex);
                    // getLayoutPosition gives the row's position as currently laid out.
                    selectedIndex =  getLayoutPosition();
                    notifyItemChanged(selectedIndex);
                }
            });
        }
    }
}
