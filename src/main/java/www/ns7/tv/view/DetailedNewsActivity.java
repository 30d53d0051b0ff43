package www.ns7.tv.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import app.ui.ActivityUrlClient;
import app.ui.ActivityWebViewClient;
import app.ui.BaseActivity;
import app.ui.CoverImageLoader;
import app.ui.VisibilityAnimator;
import app.util.AppUtils;
import app.util.CoverCallback;
import app.util.ImageDownloader;
import app.util.PageTransformer;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

/**
 * Pages through a news list from a chosen item. Lists, the editors' pick and favourites leave the
 * list and position in AppDataManager.mDetailedNewsInfo; a notification sends
 * "IsDetailedNotification" and its one item as JSON in "NotificationNews". A tap shows or hides
 * the two bars; the bottom bar holds the favourite star and share.
 */
public class DetailedNewsActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Told by CoverCallback, through the downloader's listener, where the cover file is; path is
     * null when there is none.
     */
    public interface CoverListener extends ImageDownloader.DownloadListener {
        void onCoverDownloaded(boolean done, String path);
    }

    public ViewPager viewPager;
    public NewsPagerAdapter adapter;
    public View toolbar;
    public View bottomBar;
    public ImageView favouriteButton;
    /**
     * The body of the page shown; ActivityWebViewClient and ActivityUrlClient load links in it.
     */
    public WebView webView;
    /**
     * Set while a bar toggle waits for VisibilityAnimator, which clears it.
     */
    public boolean isAnimating;
    public boolean barsShown = true;
    public GestureDetector tapDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news);
        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottom_bar);
        favouriteButton = findViewById(R.id.favourite);
        viewPager = findViewById(R.id.pager);
        findViewById(R.id.arrow).setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                toggleBars();
                return false;
            }
        });

        AppCommon.DetailedNewsInfo info = AppDataManager.getInstance().mDetailedNewsInfo;
        if (getIntent().getBooleanExtra("IsDetailedNotification", false)) {
            ArrayList<AppCommon.News7tamil> list = new ArrayList<>();
            list.add(new Gson().fromJson(getIntent().getStringExtra("NotificationNews"), AppCommon.News7tamil.class));
            info = new AppCommon.DetailedNewsInfo(list, 0, AppCommon.NewsType.PushNotification);
        }
        if (info == null) {
            // Restarted by the system after the app's process ended: nothing to show.
            finish();
            return;
        }
        // A copy: the opener's list may be reloaded while these pages are shown.
        adapter = new NewsPagerAdapter(this, new ArrayList<>(info.getNewsList()));
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setCurrentItem(info.getCurrentPosition(), false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStar();
            }
        });
        showStar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow:
                finish();
                break;
            case R.id.favourite:
                toggleFavourite();
                break;
            case R.id.share:
                share();
                break;
        }
    }

    public AppCommon.News7tamil currentNews() {
        return adapter.newsList.get(viewPager.getCurrentItem());
    }

    /**
     * Page and body touches go to tapDetector too; the views still handle them.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return false;
    }

    public void toggleBars() {
        if (isAnimating)
            return;
        isAnimating = true;
        // VisibilityAnimator hides its view when its flag is true.
        toolbar.post(new VisibilityAnimator(this, barsShown, toolbar, 300));
        bottomBar.post(new VisibilityAnimator(this, barsShown, bottomBar, 300));
        barsShown = !barsShown;
    }

    /**
     * Where favourites holds an item with the news' id, or -1.
     */
    public static int indexOf(ArrayList<AppCommon.News7tamil> favourites, AppCommon.News7tamil news) {
        for (int i = 0; favourites != null && i < favourites.size(); i++) {
            if (TextUtils.equals(favourites.get(i).getNewsId(), news.getNewsId()))
                return i;
        }
        return -1;
    }

    public void showStar() {
        setStar(indexOf(PrefsCache.instance.loadNewsList("favourite_list"), currentNews()) >= 0);
    }

    private void setStar(boolean saved) {
        favouriteButton.setImageResource(saved ? R.drawable.filled_star : R.drawable.unfilled_star);
    }

    /**
     * Saves the shown news under "favourite_list", or removes it when it is there.
     */
    public void toggleFavourite() {
        ArrayList<AppCommon.News7tamil> favourites = PrefsCache.instance.loadNewsList("favourite_list");
        if (favourites == null)
            favourites = new ArrayList<>();
        int index = indexOf(favourites, currentNews());
        if (index >= 0)
            favourites.remove(index);
        else
            favourites.add(currentNews());
        PrefsCache.instance.saveNewsList("favourite_list", favourites);
        setStar(index < 0);
    }

    /**
     * Shares the shown news once its cover is downloaded (CoverCallback keeps one file per news
     * id); without a cover URL, at once and without a picture.
     */
    public void share() {
        final AppCommon.News7tamil news = currentNews();
        CoverListener listener = new CoverListener() {
            @Override
            public void onCoverDownloaded(boolean done, String path) {
                share(news, path);
            }
        };
        if (TextUtils.isEmpty(news.getImageUrl())) {
            listener.onCoverDownloaded(false, null);
            return;
        }
        ImageDownloader downloader = new ImageDownloader(news, listener);
        downloader.call = downloader.restApi.downloadImage(news.getImageUrl());
        downloader.call.enqueue(new CoverCallback(downloader));
    }

    /**
     * Offers the title and link, with the picture at path unless it is null.
     */
    public void share(AppCommon.News7tamil news, String path) {
        String title = Html.fromHtml(news.getNewsTitle()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND).setType(path == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + news.getNewsLink());
        if (path != null)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * One page per news item: cover (with a play button for a video item), category, title, time
     * ago and the HTML body.
     */
    public static class NewsPagerAdapter extends PagerAdapter {

        public final DetailedNewsActivity outerActivity;
        public final ArrayList<AppCommon.News7tamil> newsList;

        public NewsPagerAdapter(DetailedNewsActivity outerActivity, ArrayList<AppCommon.News7tamil> newsList) {
            this.outerActivity = outerActivity;
            this.newsList = newsList;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(outerActivity).inflate(R.layout.detailed_news_item, container, false);
            AppCommon.News7tamil news = newsList.get(position);
            ((TextView) page.findViewById(R.id.title)).setText(Html.fromHtml(news.getNewsTitle()));
            ((TextView) page.findViewById(R.id.category)).setText(news.getNewsCategory()[0]);
            // A notification item's date is empty: it has no time ago.
            if (!TextUtils.isEmpty(news.getCreatedDate()))
                ((TextView) page.findViewById(R.id.time)).setText(AppUtils.timeAgo(news.getCreatedDate()));

            WebView body = page.findViewById(R.id.body);
            // ActivityWebViewClient overrides the request callback, which Android 7 and later call;
            // earlier systems call the URL callback that ActivityUrlClient overrides.
            body.setWebViewClient(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new ActivityWebViewClient(outerActivity) : new ActivityUrlClient(outerActivity));
            body.loadDataWithBaseURL(null, news.getNewsContent() == null ? "" : news.getNewsContent(), "text/html", "UTF-8", null);
            // The body takes its own touches, so both it and the page report them.
            body.setOnTouchListener(outerActivity);
            page.setOnTouchListener(outerActivity);

            // The offline copy first; CoverImageLoader loads from the network when that fails.
            ImageView cover = page.findViewById(R.id.cover);
            if (!TextUtils.isEmpty(news.getImageUrl())) {
                Picasso.with(outerActivity).load(news.getImageUrl()).networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.single_news_cover_image)
                        .into(cover, new CoverImageLoader(this, news.getImageUrl(), cover));
            }

            // The server sends "Video" as a string; a notification item has none.
            final String video = news.getVideoUrl() instanceof String ? (String) news.getVideoUrl() : "";
            View play = page.findViewById(R.id.play);
            play.setVisibility(video.isEmpty() ? View.GONE : View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outerActivity.startActivity(new Intent(outerActivity, VideoNewsYouTubeActivity.class)
                            .putExtra("video", video));
                }
            });

            container.addView(page);
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            outerActivity.webView = ((View) object).findViewById(R.id.body);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
