/*
 * Shows a list of YouTube playlists as cards with title, relative upload time and thumbnail, and a
 * click on a card opens that playlist in YouTubeActivity through OpenPlaylistClickListener. Each
 * time is parsed from a UTC timestamp into epoch seconds before it is handed to AppUtils.timeAgo.
 * setData appends pages of playlists, skipping ids already in the list, and then redraws
 * everything.
 */
package app.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import app.util.AppUtils;
import app.util.FontManager;
import app.util.ImageLoader;

public class PlaylistCardAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<AppCommon.YoutubePlayListItem> items;

    public PlaylistCardAdapter(Context context, List<AppCommon.YoutubePlayListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_outer_playlist_cardview, parent, false);
        return new PlaylistCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PlaylistCardViewHolder viewHolder = (PlaylistCardViewHolder) holder;
        AppCommon.YoutubePlayListItem item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        // Custom typefaces are applied only when AppUtils.isSupportedDevice returns true;
        // otherwise the layout's own fonts stay.
        if (AppUtils.isSupportedDevice()) {
            viewHolder.titleView.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
            viewHolder.timeView.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }

        String timeStamp;
        try {
            // The 'Z' is a quoted literal, so it is matched but not read as a zone: the time is
            // parsed as UTC, which it stands for. Input must include the three millisecond
            // digits, or parse throws.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // getTime gives milliseconds, and the integer division keeps whole seconds and drops
            // the rest; for example, 1,500 ms becomes "1".
            timeStamp = String.valueOf(simpleDateFormat.parse(item.getTime()).getTime() / 1000L);
            timeStamp = AppUtils.timeAgo(timeStamp);
        } catch (Exception e) {
            Log.e("PlaylistCardAdapter", " error : ", e);
            // On a parse failure the time view is given null rather than keeping a stale value
            // from a recycled card.
            timeStamp = null;
        }
        viewHolder.timeView.setText(timeStamp);
        final String id = item.getId();
        final String imageUrl = item.getThumbnailUrl();
        AppCommon.PicassoInfo info = new AppCommon.PicassoInfo(item.getThumbnailUrl(), viewHolder.thumbnailView, R.dimen.image_width, R.dimen.card_size, R.drawable.list_cover_image);
        ImageLoader.instance.load(context, info);
        // The listener carries this card's id and thumbnail URL, captured at bind time.
        viewHolder.rootView.setOnClickListener(new OpenPlaylistClickListener(this, id, imageUrl));
    }

    /**
     * Adds the page's playlists that are not shown yet (by id), so each playlist appears once
     * even when a page is delivered again.
     */
    public void setData(List<AppCommon.YoutubePlayListItem> page) {
        for (AppCommon.YoutubePlayListItem item : page) {
            boolean shown = false;
            for (AppCommon.YoutubePlayListItem old : items) {
                // The loop keeps going after a match; shown only records whether any existing id
                // equals this one.
                shown |= old.getId().equals(item.getId());
            }
            if (!shown) {
                // Because items grows as the page is walked, a duplicate id inside the same page
                // is also added only once.
                items.add(item);
            }
        }
        // The whole list is redrawn, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PlaylistCardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView timeView;
        public final View rootView;

        public PlaylistCardViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_thumbnail);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            rootView = itemView;
        }
    }
}
