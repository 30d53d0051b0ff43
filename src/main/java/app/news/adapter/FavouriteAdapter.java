package app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.FontManager;
import app.util.ImageLoader;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

/**
 * Lists saved favourite news. The caller fills items through setList.
 */
public class FavouriteAdapter extends RecyclerView.Adapter
{
    public ArrayList<AppCommon.News7tamil> items = new ArrayList<>();
    public Context context;
    public AppDataManager dataManager = null;


    public static class FavouriteHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public TextView date;
        public TextView category;
        public ImageView thumbnail;
        public RelativeLayout layout;
        public FavouriteHolder(View view)
        {
            super(view);
            this.title = (TextView) view.findViewById(R.id.home_text);
            this.date = (TextView) view.findViewById(R.id.home_text1);
            this.category = (TextView) view.findViewById(R.id.home_text_category);
            this.thumbnail = (ImageView) view.findViewById(R.id.news_image);
            this.layout = (RelativeLayout) view.findViewById(R.id.layoutfav);
        }
    }


    /**
     * Each position is its own view type, so a holder is never reused for a different position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public FavouriteAdapter(Context context, AppDataManager dataManager)
    {
        this.context = context;
        this.dataManager = dataManager;
    }

    /**
     * Shows list itself, so a row removed from items is gone from the caller's list too.
     */
    public void setList(ArrayList<AppCommon.News7tamil> list)
    {
        items = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_favorite_news, parent, false);
        FavouriteHolder holder = new FavouriteHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView")  final int position)
    {
        final FavouriteHolder favouriteHolder = (FavouriteHolder) holder;

        favouriteHolder.title.setText(Html.fromHtml(items.get(position).getNewsTitle()));
        // The first tag is shown when there is one or more. With none, the category keeps the
        // layout's text.
        if (items.get(position).getNewsTag().length > 0)
            favouriteHolder.category.setText(items.get(position).getNewsTag()[0]);
        // A null or empty date (a favourite saved from a notification) leaves the date text as it
        // was; timeAgo would read an empty one as 1970 ("56 years ago").
        if (items.get(position).getCreatedDate() != null && !items.get(position).getCreatedDate().isEmpty())
        {
            String createdDateString = AppUtils.timeAgo(items.get(position).getCreatedDate());
            favouriteHolder.date.setText(createdDateString);
        }
        if (AppUtils.isSupportedDevice())
        {
            favouriteHolder.title.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
            favouriteHolder.category.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
            favouriteHolder.date.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }

        // A new listener on each bind captures the current position.
        favouriteHolder.layout.setOnClickListener(new FavouriteClickListener(this,position));



        // A favourite saved from a notification has no thumbnail, and ImageLoader throws on a
        // null path: the row keeps the layout's picture.
        if (items.get(position).getImageThumb200() != null) {
            AppCommon.PicassoInfo picassoInfo = new AppCommon.PicassoInfo(items.get(position).getImageThumb200(), favouriteHolder.thumbnail, R.dimen.image_width, R.dimen.card_size, R.drawable.list_cover_image);
            ImageLoader.instance.load(context, picassoInfo);
        }
    }




    @Override
    public int getItemCount()
    {
        // Any failure is reported as an empty list.
        try
        {
            return items.size();
        }
        catch (Exception ex)
        {
            return 0;
        }
    }
}
