/*
 * Shows gallery tiles in a grid and opens the gallery detail screen for a tapped tile. The caller
 * replaces the tiles with set_GALLERY_List and empties them with releaseAdapter, and both work on
 * the adapter's own list. Binding loads each tile's first image, scaled by ScaleTransformation to
 * the tile's width, and shows the item's first category as its title. One shared click listener
 * finds the tapped row through the holder stored in the view's tag.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.FontManager;
import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.ActivityDetailGallery;

public class GalleryAdapter extends RecyclerView.Adapter
{

    public List<AppCommon.GalleryInfo> galleryItems = new ArrayList<>();
    public Context context;
    public String selectedCategory;
    public GalleryAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Shows the given tiles in place of the current ones.
     */
    public void set_GALLERY_List(List<AppCommon.GalleryInfo> list)
    {
        // The entries are copied into the adapter's own list, so later adds or removals on the
        // caller's list show only after another call.
        galleryItems.clear();
        galleryItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Drops the tiles when the screen closes.
     */
    public void releaseAdapter()
    {
        galleryItems.clear();
        notifyDataSetChanged();
    }

    public class GalleryHolder extends RecyclerView.ViewHolder
    {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView date;

        public GalleryHolder(View view)
        {
            super(view);
            this.thumbnail =  view.findViewById(R.id.thumbnail);
            this.title =  view.findViewById(R.id.title);
            this.date =  view.findViewById(R.id.date);
        }
    }


    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated without a parent, so layout parameters set on the root of the row's
        // XML are dropped.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_grid_gallery_adapter, null);
        GalleryHolder holder = new GalleryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GalleryHolder galleryHolder = (GalleryHolder) holder;
        final AppCommon.GalleryInfo item = galleryItems.get(position);

        // The holder is stored as the tag so the single shared listener can read the row's current
        // adapter position at click time rather than this bind-time position, which goes stale
        // when rows move.
        galleryHolder.thumbnail.setOnClickListener(itemClickListener);
        galleryHolder.title.setTag(galleryHolder);
        galleryHolder.thumbnail.setTag(galleryHolder);
        galleryHolder.date.setTag(galleryHolder);

        if (AppUtils.isSupportedDevice())
        {
            galleryHolder.title.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
            galleryHolder.date.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }

        ScaleTransformation scaleTransformation = new ScaleTransformation(GalleryAdapter.this, galleryHolder);
        Picasso.with(context).load(item.getImages()[0]).placeholder(R.drawable.list_cover_image).transform(scaleTransformation).into(galleryHolder.thumbnail,null);
        String createdDateString = AppUtils.timeAgo(item.getCreatedDate());
        galleryHolder.date.setText(createdDateString);

        // This field ends up holding the first category of the last bound row, and the click
        // listener sets it again from the clicked row before using it.
        selectedCategory=item.getCategory()[0];
        galleryHolder.title.setText(Html.fromHtml(selectedCategory));

    }

    @Override
    public int getItemCount()
    {
        return (galleryItems !=null) ? galleryItems.size() : 0;
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            GalleryHolder galleryHolder = (GalleryHolder) v.getTag();
            int position = galleryHolder.getAdapterPosition();
            // A row being updated or removed has no position yet.
            if (position == RecyclerView.NO_POSITION)
                return;
            selectedCategory=galleryItems.get(position).getCategory()[0];
            Intent intent = new Intent(context, ActivityDetailGallery.class);
            // The position goes as a string extra, so row 3 is sent as "3", together with that
            // row's first category.
            intent.putExtra("news_position",""+position);
            intent.putExtra("category",selectedCategory);
            // The flag lets the activity start even when context is not an activity, which Android
            // requires for starting one from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

}
