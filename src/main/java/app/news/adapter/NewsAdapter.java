/*
 * Binds news items held in NewsList to card rows in a RecyclerView. Each row shows the
 * HTML-rendered title, the first tag, a relative time that AppUtils.timeAgo makes from the created
 * date, and a thumbnail loaded through ImageLoader. All positions use view type 0, so
 * onCreateViewHolder inflates one grid-item layout and NewsViewHolder looks up its views for that
 * type. Each bind also plays an enter animation whose direction depends on the previously bound
 * position, which is kept in previousPosition across calls.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import app.util.AppUtils;
import app.util.ImageLoader;

public class NewsAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The adapter never adds to this list itself; entries arrive through the public field, and
     * getItemCount reports its size.
     */
    public final ArrayList<AppCommon.News7tamil> NewsList = new ArrayList<>();
    /**
     * Starts at -1 so the first bound row, at position 0 or higher, counts as moving down the
     * list.
     */
    public int previousPosition = -1;
    public AppDataManager dataManager = null;

    public NewsAdapter(Context context, AppDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 0 for every position, so case 0 is the branch that runs.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_adapter_recycler_view_custom_grid_item, viewGroup, false);
                viewHolder = new NewsViewHolder(view, 0);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String timeStamp;
        NewsViewHolder videoViewHolder = (NewsViewHolder) holder;
        switch (videoViewHolder.getItemViewType()) {
            case 0:
                // Html.fromHtml turns markup in the title into styled text rather than showing the
                // tags.
                videoViewHolder.titleView.setText(Html.fromHtml(NewsList.get(position).getNewsTitle()));
                // The first tag is shown when the array holds one or more entries; with none,
                // categoryView is left as it was.
                if (NewsList.get(position).getNewsTag().length > 0) {
                    videoViewHolder.categoryView.setText(NewsList.get(position).getNewsTag()[0]);
                }

                timeStamp = NewsList.get(position).getCreatedDate();
                timeStamp = AppUtils.timeAgo(timeStamp);
                videoViewHolder.timeView.setText(timeStamp);
                AppCommon.PicassoInfo picassoInfo = new AppCommon.PicassoInfo(NewsList.get(position).getImageThumb200(),
                        videoViewHolder.imageView, R.dimen.image_width, R.dimen.card_size, R.drawable.list_cover_image);
                ImageLoader.instance.load(context, picassoInfo);
                // A new listener is made on each bind so that it holds this row's current
                // position.
                videoViewHolder.cardView.setOnClickListener(new VideoClickListener(this, position));
                break;
            default:
                break;
        }
        // A position above the last bound one means the list is moving down, so the card comes up
        // from the bottom. For example, with previous 4, binding 5 gives up_from_bottom and
        // binding 3 gives down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > previousPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        videoViewHolder.cardView.startAnimation(animation);
        previousPosition = position;
    }

    @Override
    public int getItemCount() {
        try {
            return NewsList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView timeView;
        public TextView categoryView;
        public ImageView imageView;

        /**
         * Views are looked up only for type 0; for any other type every field stays null.
         */
        public NewsViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 0:
                    cardView = itemView.findViewById(R.id.cv);
                    titleView = itemView.findViewById(R.id.newsTitle);
                    timeView = itemView.findViewById(R.id.newsPostTime);
                    categoryView = itemView.findViewById(R.id.newsCategory);
                    imageView = itemView.findViewById(R.id.news_image);
                    break;
            }
        }
    }
}
