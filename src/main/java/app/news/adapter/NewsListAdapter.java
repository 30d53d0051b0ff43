/*
 * Shows one news page as a list of cards, whose data comes in through setNewsList, which copies
 * the given items and redraws. When the page is RecentNews and has items, position 0 is a header
 * row holding the editors'-pick pager. Its NewsPagerAdapter is built with that row and filled from
 * the data manager's pick list, and the row is never bound afterwards. Card clicks go to
 * onItemClickListener with the raw adapter position. Each constructed adapter overwrites the
 * static instance, and removeFavourite edits the favourites kept in PrefsCache.
 */
package app.news.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.PrefsCache;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;

/**
 * The list of one news page. For RecentNews the first row is the editors'-pick pager, so every
 * news row sits one position further down.
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter built last; NewsPagerAdapter hands favourite removals to it.
     */
    public static NewsListAdapter instance;

    public final Context context;
    public final AppCommon.NewsType newsType;
    public final AppDataManager dataManager;
    public final ArrayList<AppCommon.News7tamil> dataList = new ArrayList<>();
    /**
     * Built only when the header row is created, so it stays null for pages other than RecentNews
     * and before the first header is laid out.
     */
    public NewsPagerAdapter newsPagerAdapter;
    /**
     * Optional; the position it receives counts the header row, so for RecentNews dataList item k
     * arrives as k + 1.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public NewsListAdapter(Context context, AppCommon.NewsType newsType, AppDataManager dataManager) {
        this.context = context;
        this.newsType = newsType;
        this.dataManager = dataManager;
        // Set on every construction, so the last adapter built wins even while an earlier one is
        // still on screen.
        instance = this;
    }

    /**
     * Copies the items, so later changes to the caller's list stay unseen until the next call.
     */
    public void setNewsList(ArrayList<AppCommon.News7tamil> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Drops the item, by id, from the stored favourites.
     */
    public void removeFavourite(AppCommon.News7tamil news) {
        ArrayList<AppCommon.News7tamil> favourites = PrefsCache.instance.loadNewsList("favourite_list");
        if (favourites == null) {
            return;
        }
        // Each pass searches from the start and removes one match, so every entry with the same id
        // goes, not only the first.
        for (int i; (i = DetailedNewsActivity.indexOf(favourites, news)) >= 0; ) {
            favourites.remove(i);
        }
        PrefsCache.instance.saveNewsList("favourite_list", favourites);
    }

    /**
     * The header comes with the first news: a lone header row would make NewsFragment's scroll
     * check ask for page 0 while the first load is still on its way.
     */
    private boolean hasHeader() {
        return newsType == AppCommon.NewsType.RecentNews && !dataList.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For RecentNews with 10 items this gives 11 rows; with none it gives 0, not a lone
        // header.
        return dataList.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.news_list_pager_item, parent, false);
            ViewPager pager = view.findViewById(R.id.editPickPager);
            newsPagerAdapter = new NewsPagerAdapter(context, pager, dataManager);
            newsPagerAdapter.newsType = newsType;
            pager.setAdapter(newsPagerAdapter);
            // Later editors' picks reach the pager from MainActivity.onNewsLoaded.
            newsPagerAdapter.setNewsList(dataManager.mEditPickNewsList);
            // The header needs no fields, so a bare holder over the inflated view is enough.
            return new RecyclerView.ViewHolder(view) { };
        }
        final NewsHolder holder = new NewsHolder(inflater.inflate(R.layout.news_list_custom_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }
        NewsHolder holder = (NewsHolder) viewHolder;
        // For RecentNews, position 3 maps to dataList index 2; other pages map one to one.
        AppCommon.News7tamil news = dataList.get(hasHeader() ? position - 1 : position);
        holder.title.setText(Html.fromHtml(news.getNewsTitle()));
        holder.time.setText(AppUtils.timeAgo(news.getCreatedDate()));
        String[] categories = news.getNewsCategory();
        // Only the first category is shown; a null or empty array leaves the label blank.
        holder.category.setText(categories != null && categories.length > 0 ? categories[0] : "");
        ImageLoader.instance.load(context, new AppCommon.PicassoInfo(news.getImageUrl(), holder.image,
                R.dimen.image_width, R.dimen.card_size, R.drawable.list_cover_image));
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView time;
        public final TextView category;

        public NewsHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.nlciRlIvNewsImage);
            title = itemView.findViewById(R.id.nlciTvNewsTitle);
            time = itemView.findViewById(R.id.nlciTvNewsTime);
            category = itemView.findViewById(R.id.nlciTvNewsCategory);
        }
    }
}
