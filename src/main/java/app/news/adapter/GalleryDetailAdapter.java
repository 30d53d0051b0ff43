package app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.utils.TouchImageView;

/**
 * The grid of one gallery category: every photo of every entry, in list order. A tapped photo
 * opens the pager over the grid with the photos of its entry, at that photo; the arrows page
 * through that entry and the share button shows with the pager.
 */
public class GalleryDetailAdapter extends RecyclerView.Adapter
{
    public Context context;
    public ViewPager viewPager;
    public RelativeLayout pagerLayout;
    public ImageButton rightArrow;
    public ImageButton leftArrow;
    public ImageButton shareButton;

    public ArrayList<AppCommon.GalleryInfo> galleryList = new ArrayList<>();
    // One item per grid cell: {entry index in galleryList, image index in that entry}.
    public ArrayList<int[]> photoPositions = new ArrayList<>();
    /**
     * The entry whose photos the pager shows. Stays 0 until a photo is tapped.
     */
    public int categoryPosition = 0;

    public GalleryDetailAdapter(Context context, ViewPager viewPager, RelativeLayout pagerLayout,
                                ImageButton rightArrow, ImageButton leftArrow, ImageButton shareButton)
    {
        this.context = context;
        this.viewPager = viewPager;
        this.pagerLayout = pagerLayout;
        this.rightArrow = rightArrow;
        this.leftArrow = leftArrow;
        this.shareButton = shareButton;

        rightArrow.setOnClickListener(arrowClickListener);
        leftArrow.setOnClickListener(arrowClickListener);
        // Swiping moves the page too, so the arrows follow every page change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateArrows(position);
            }
        });
    }

    public class PhotoHolder extends RecyclerView.ViewHolder
    {
        public final ImageView image;

        public PhotoHolder(View view)
        {
            super(view);
            this.image = view.findViewById(R.id.image);
            // The holder rides on the image so a click can find its row.
            image.setTag(this);
            image.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Replaces the grid's entries. The pager keeps showing what it shows until a photo is
     * tapped again.
     */
    public void setList(ArrayList<AppCommon.GalleryInfo> list)
    {
        galleryList.clear();
        galleryList.addAll(list);
        photoPositions.clear();
        for (int entry = 0; entry < galleryList.size(); entry++)
        {
            // An entry without images gives no cell.
            String[] images = galleryList.get(entry).getImages();
            if (images == null)
                continue;
            for (int index = 0; index < images.length; index++)
                photoPositions.add(new int[]{entry, index});
        }
        notifyDataSetChanged();
    }

    public int getCategoryPosition()
    {
        return categoryPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_detail_item, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        int[] photo = photoPositions.get(position);
        String url = galleryList.get(photo[0]).getImages()[photo[1]];

        Picasso.with(context).load(url).placeholder(R.drawable.list_cover_image).into(photoHolder.image);
    }

    @Override
    public int getItemCount()
    {
        return photoPositions.size();
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            PhotoHolder photoHolder = (PhotoHolder) v.getTag();
            int position = photoHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            int[] photo = photoPositions.get(position);
            openPager(photo[0], photo[1]);
        }
    };

    /**
     * Shows the photos of one entry in the pager at the given photo, over the grid, with the
     * share button.
     */
    public final void openPager(int entry, int index)
    {
        categoryPosition = entry;
        // A new pager adapter builds every page afresh for this entry.
        viewPager.setAdapter(new PhotoPagerAdapter(galleryList.get(entry).getImages()));
        viewPager.setCurrentItem(index, false);
        updateArrows(index);
        pagerLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * The left arrow hides on the first photo, the right arrow on the last.
     */
    public final void updateArrows(int position)
    {
        int count = viewPager.getAdapter().getCount();
        leftArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        rightArrow.setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);
    }

    public final View.OnClickListener arrowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The pager keeps the item within its pages.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + (v == rightArrow ? 1 : -1));
        }
    };

    /**
     * Drops the entries when the screen closes.
     */
    public void releaseAdapter()
    {
        galleryList.clear();
        photoPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * One TouchImageView page per photo of an entry, tagged "myview" plus its index so the
     * activity can find the page it shares or clears.
     */
    public class PhotoPagerAdapter extends PagerAdapter
    {
        public final String[] images;

        public PhotoPagerAdapter(String[] images)
        {
            this.images = images;
        }

        @Override
        public int getCount()
        {
            return (images != null) ? images.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            TouchImageView imageView = (TouchImageView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.gallery_pager_item, container, false);
            imageView.setTag("myview" + position);
            Picasso.with(context).load(images[position]).placeholder(R.drawable.list_cover_image).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
    }
}
