/*
 * Builds the pages of a news slider, each showing one news item with its image, category, age,
 * sponsored label and a favourite star, plus a row of dots when there are two or more items.
 * Favourite ids are read from the preference cache at construction and again before each star tap,
 * and a tap saves the favourite or hands its removal to NewsListAdapter. A handler moves the pager
 * one page every five seconds, wrapping to the first, and setNewsList and every page selection
 * restart that timer. Each page adds a page change listener to the pager and keeps it in its
 * view's tag so destroyItem can remove it.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.FontManager;
import app.util.ImageLoader;
import app.util.PrefsCache;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;

public class NewsPagerAdapter extends PagerAdapter
{
    public Context context;
    public ViewPager viewPager;
    public ArrayList<AppCommon.News7tamil> newsList = new ArrayList<>();
    /**
     * This is set from the list size each time a page is built, and the auto scroll uses it to
     * find the last page.
     */
    public int pageCount = 0;
    /**
     * Both lists are rebuilt together by loadFavourites from the saved list, with the ids kept in
     * the same order as the items.
     */
    public ArrayList<String> favouriteIds = new ArrayList<>();
    public ArrayList<AppCommon.News7tamil> favouriteNews = new ArrayList<>();
	public AppDataManager dataManager = null;
    public AppCommon.NewsType newsType;


    public NewsPagerAdapter(Context context, ViewPager viewPager, AppDataManager dataManager)
    {
        this.context = context;
        this.viewPager = viewPager;
		this.dataManager = dataManager;
        loadFavourites();
    }

    public final void loadFavourites()
    {
        favouriteIds.clear();
        favouriteNews.clear();
        // If nothing is saved, both lists stay empty and every page shows an unfilled star.
        if (PrefsCache.instance.loadNewsList("favourite_list") != null)
        {
            favouriteNews.addAll(PrefsCache.instance.loadNewsList("favourite_list"));
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < favouriteNews.size(); i++)
                ids.add(favouriteNews.get(i).getNewsId());
            favouriteIds.addAll(ids);
        }
    }

    public Handler handler = new Handler();
    /**
     * -1 means no automatic move has happened yet; otherwise this holds the time in milliseconds
     * of the last one.
     */
    public long  lastScrollTime = -1;
    public void stopAutoScroll()
    {
        handler.removeCallbacks(autoScrollTask);
    }
    // Moves to the next page every 5 seconds, wrapping around after the last one
    public Runnable autoScrollTask = new Runnable()
    {
        public void run()
        {
            long currTime = System.currentTimeMillis();
            // A run within one second of the last move does nothing and does not post itself
            // again; with the last move at 10000 ms, a run at 10600 ms is skipped.
            if (lastScrollTime == -1 || ( ( currTime - lastScrollTime) > 1000L))
            {
                lastScrollTime = System.currentTimeMillis();
                // With pageCount 3, page 2 wraps back to 0, while page 1 moves on to 2.
                if (viewPager.getCurrentItem() == pageCount-1)
                    viewPager.setCurrentItem(0);
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, 5000L);
            }
        }
    };



    public void setNewsList(ArrayList<AppCommon.News7tamil> list)
    {
        // An empty list keeps the current pages, and the timer below still restarts if those
        // number two or more.
        if (!list.isEmpty())
        {
            stopAutoScroll();
            newsList.clear();
            newsList.addAll(list);
            notifyDataSetChanged();
        }
        if (newsList.size() > 1)
        {
            // The null token clears every pending callback on this handler, so only the newly
            // posted task stays queued.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000L);
        }
    }


    @Override
    public int getCount()
    {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // Each page object is the inflated row view itself, the one returned by instantiateItem.
        return view == obj;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        final PagerHolder holder = new PagerHolder();
        View view = View.inflate(context, R.layout.editor_pick_viewpager_rowview, null);
        holder.sponsoredTitle = (TextView) view.findViewById(R.id.tvSponsoredContentTitle);
        holder.title = (TextView) view.findViewById(R.id.home_text);
        holder.date = (TextView) view.findViewById(R.id.home_text1);
        holder.image = (ImageView) view.findViewById(R.id.home_photo);
        holder.category = (TextView) view.findViewById(R.id.home_text_category);
        holder.favIcon = (ImageView) view.findViewById(R.id.fav);
        holder.bulletsLayout = (LinearLayout) view.findViewById(R.id.bulletsLayout);
        holder.bulletsLayout.setVisibility(View.VISIBLE);

        // The count is taken from the list when the page is built, so a page built before the list
        // changes keeps its old number of dots.
        pageCount = newsList.size();
        if (pageCount > 1)
        {
            holder.bullets = new ImageView[pageCount];
            // Dot sizes and padding are raw pixels, not dp.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(25, 25);
            for (int i = 0; i < pageCount; i++)
            {
                holder.bullets[i] = new ImageView(context);
                holder.bullets[i].setLayoutParams(imageParams);
                holder.bullets[i].setPadding(5, 0, 5, 0);
                holder.bullets[i].setId(i);
                holder.bullets[i].setImageResource(R.drawable.drawable_transparent_bullet);
                holder.bulletsLayout.addView(holder.bullets[i]);
            }
        }

        // Every page built adds its own listener, so the dots on each page follow the pager
        // position; destroyItem removes it with the page.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (holder.bullets != null)
                {
                    // position is the leftmost visible page while scrolling, so its dot is filled.
                    // The page has the dots of the list it was built with.
                    for (int i = 0; i < holder.bullets.length; i++)
                        holder.bullets[i].setImageResource((i == position) ? R.drawable.drawable_fillcolor_bullet : R.drawable.drawable_transparent_bullet);
                }
            }

            @Override
            public void onPageSelected(int pos)
            {
                // Each page selection, whether manual or automatic, pushes the next automatic move
                // five seconds away.
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacksAndMessages(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000L);
            }

        };
        viewPager.addOnPageChangeListener(pageListener);
        // The tag is how destroyItem finds this page's listener again.
        view.setTag(pageListener);


        AppCommon.News7tamil  newsList7Tamil = newsList.get(position);
        holder.title.setText(String.valueOf(Html.fromHtml(newsList7Tamil.getNewsTitle())));
        holder.category.setText(newsList7Tamil.getNewsCategory()[0]);
        String date = AppUtils.timeAgo(newsList7Tamil.getCreatedDate());
        holder.date.setText("" + date);
        if (AppUtils.isSupportedDevice())
        {
            holder.date.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
            holder.title.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
            holder.category.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
        }
        // Only the value "1" shows the sponsored label; any other value, or null, hides it.
        if("1".equalsIgnoreCase(newsList7Tamil.getSponsoredContent()))
            holder.sponsoredTitle.setVisibility(View.VISIBLE);
        else
            holder.sponsoredTitle.setVisibility(View.GONE);



        AppCommon.PicassoInfo picassoInfo = new AppCommon.PicassoInfo(newsList7Tamil.getImageUrl(), holder.image, R.dimen.image_width, R.dimen.card_size , R.drawable.list_cover_image);
		ImageLoader.instance.load(context, picassoInfo);

        // The item's favourite flag is set from the saved ids here, and the star tap later toggles
        // based on that flag.
        if (favouriteIds.contains(newsList7Tamil.getNewsId()))
        {
            holder.favIcon.setImageResource(R.drawable.filled_star);
            newsList7Tamil.setFavorite(true);
        }
        else
        {
            holder.favIcon.setImageResource(R.drawable.unfilled_star);
            newsList7Tamil.setFavorite(false);
        }


        holder.image.setId(position);
        holder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArrayList<AppCommon.News7tamil> list = new ArrayList<>();
                // Recent news opens on a copy of the first five editor-pick items, and every other
                // type opens on the data manager's list for that type, with position used as the
                // index into that list.
                list.addAll((newsType == AppCommon.NewsType.RecentNews) ? dataManager.mEditPickNewsList.subList(0, 5): dataManager.getNewsList(newsType));
                AppCommon.DetailedNewsInfo detailedNewsInfo = new AppCommon.DetailedNewsInfo(list, position, newsType);
                dataManager.mDetailedNewsInfo = detailedNewsInfo;
                Intent intent = new Intent(context, DetailedNewsActivity.class);
                context.startActivity(intent);
            }
        });


        holder.favIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppCommon.News7tamil  news7Tamil = newsList.get(position);
                // Reloading first means an add appends to the list as it is saved now, not to an
                // older copy.
                loadFavourites();
                if (!news7Tamil.isFavorite())
                {
                    news7Tamil.setFavorite(true);
                    holder.favIcon.setImageResource(R.drawable.filled_star);
                    favouriteIds.add(news7Tamil.getNewsId());
                    favouriteNews.add(news7Tamil);
                    // An add saves the whole favourite list; a removal goes through
                    // NewsListAdapter.removeFavourite and leaves favouriteNews unchanged here.
                    PrefsCache.instance.saveNewsList("favourite_list", favouriteNews);
                }
                else
                {
                    news7Tamil.setFavorite(false);
                    holder.favIcon.setImageResource(R.drawable.unfilled_star);
                    favouriteIds.remove(news7Tamil.getNewsId());
                    NewsListAdapter.instance.removeFavourite(news7Tamil);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((LinearLayout) object);
        // This drops the listener added when the page was built; without it, destroyed pages would
        // keep updating their dots.
        viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
    }


    /**
     * Holds one page's views for its click and page listeners, and a new one is made for each page
     * built.
     */
    public class PagerHolder
    {
        public ImageView image;
        public TextView title;
        public TextView category;
        public TextView date;
        public ImageView favIcon;
        public ImageView[] bullets;
        public LinearLayout bulletsLayout;
        public TextView sponsoredTitle;
    }
}
