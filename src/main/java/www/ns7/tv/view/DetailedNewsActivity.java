package www.ns7.tv.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.ActivityUrlClient;
import app.ui.ActivityWebViewClient;
import app.ui.BaseActivity;
import app.ui.CoverImageLoader;
import app.ui.VisibilityAnimator;
import app.util.AppUtils;
import app.util.CoverCallback;
import app.util.FontManager;
import app.util.ImageDownloader;
import app.util.PageTransformer;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

/**
 * Pages through one news list from a chosen item. The list comes from
 * AppDataManager.mDetailedNewsInfo, or, when started from a push notification
 * ("IsDetailedNotification"), it is the single item sent as JSON in "NotificationNews".
 * A tap on a page shows or hides the two bars; the bottom bar holds the favourite star and share.
 */
public class DetailedNewsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = DetailedNewsActivity.class.getSimpleName();

    /**
     * Told by CoverCallback whether the cover was written now (done) and where it is. path is
     * null when there is no file. It extends DownloadListener because the callback receives it
     * as the downloader's listener and casts it back.
     */
    public interface CoverListener extends ImageDownloader.DownloadListener {
        void onCoverDownloaded(boolean done, String path);
    }

    public Gson gson = new Gson();
    public AppDataManager dataManager;
    public AppCommon.DetailedNewsInfo newsInfo;
    public boolean isDetailedNotification = false;

    public Toolbar toolbar;
    public ViewPager viewPager;
    public NewsPagerAdapter adapter;
    public LinearLayout bottomBar;
    public ImageView favouriteButton;
    public ImageView shareButton;
    /**
     * Full-screen viewer for links tapped in a news body; hidden until a link opens.
     */
    public WebView webView;

    /**
     * Set while a bar toggle is pending; VisibilityAnimator clears it when the slide starts.
     */
    public boolean isAnimating = false;
    public boolean isBarsVisible = true;
    public static final int BAR_ANIMATION_DURATION = 300;
    public GestureDetector tapDetector;

    /**
     * The download for the pending share, and the news it shares. Both are null when no share is
     * waiting.
     */
    public ImageDownloader imageDownloader;
    public AppCommon.News7tamil shareNews;

    /**
     * CoverListener for the downloads; an activity can't implement its own member interface, so
     * this hands the result on to onCoverDownloaded.
     */
    public CoverListener coverListener = new CoverListener() {
        @Override
        public void onCoverDownloaded(boolean done, String path) {
            DetailedNewsActivity.this.onCoverDownloaded(done, path);
        }
    };

    /**
     * Passes every touch of a page to tapDetector and lets the page handle it as well, so
     * scrolling and links keep working.
     */
    public View.OnTouchListener tapListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            tapDetector.onTouchEvent(event);
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news);
        dataManager = AppDataManager.getInstance();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = findViewById(R.id.pager);
        bottomBar = findViewById(R.id.bottom_bar);
        favouriteButton = findViewById(R.id.favourite);
        shareButton = findViewById(R.id.share);
        webView = findViewById(R.id.web_view);
        // Links tapped inside the viewer stay in it.
        webView.setWebViewClient(new ActivityUrlClient(this));

        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                toggleBars();
                return false;
            }
        });

        // A notification carries its one news item; every other opener leaves the list and
        // position in the data manager.
        Intent intent = getIntent();
        isDetailedNotification = intent.getBooleanExtra("IsDetailedNotification", false);
        if (isDetailedNotification) {
            ArrayList<AppCommon.News7tamil> list = new ArrayList<>();
            try {
                AppCommon.News7tamil news = gson.fromJson(intent.getStringExtra("NotificationNews"), AppCommon.News7tamil.class);
                if (news != null)
                    list.add(news);
            } catch (Exception e) {
                Log.e(TAG, " error : ", e);
            }
            newsInfo = new AppCommon.DetailedNewsInfo(list, 0, AppCommon.NewsType.PushNotification);
        } else {
            newsInfo = dataManager.mDetailedNewsInfo;
        }
        if (newsInfo == null || newsInfo.getNewsList() == null || newsInfo.getNewsList().isEmpty()) {
            finish();
            return;
        }

        // The pager gets its own copy, so a list refreshed meanwhile by its screen doesn't change
        // the pages under it.
        adapter = new NewsPagerAdapter(this, new ArrayList<>(newsInfo.getNewsList()));
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setCurrentItem(newsInfo.getCurrentPosition(), false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFavouriteIcon();
            }
        });

        favouriteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        updateFavouriteIcon();

        AppDataManager.getInstance().logEvent("NewsDetail", "" + newsInfo.getNewsType(), "", "DetailedNewsActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDataManager.getInstance().logPageName("DetailedNews");
        // The star may have changed on another screen meanwhile.
        if (adapter != null)
            updateFavouriteIcon();
    }

    @Override
    public void onDestroy() {
        cancelCoverDownload();
        super.onDestroy();
    }

    /**
     * The news on the page shown, or null when there is none.
     */
    public AppCommon.News7tamil getCurrentNews() {
        if (adapter == null || adapter.newsList.isEmpty())
            return null;
        return adapter.newsList.get(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favourite:
                toggleFavourite();
                break;
            case R.id.share:
                shareCurrentNews();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes an open link first. Started from a notification, the detail is alone in its task,
     * so going back opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            return;
        }
        if (isDetailedNotification) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Slides both bars out, or back in. A tap while a toggle is still pending is ignored.
     */
    public void toggleBars() {
        if (isAnimating)
            return;
        isAnimating = true;
        // VisibilityAnimator hides its view when its flag is true, so the bars' current state
        // is passed.
        toolbar.post(new VisibilityAnimator(this, isBarsVisible, toolbar, BAR_ANIMATION_DURATION));
        bottomBar.post(new VisibilityAnimator(this, isBarsVisible, bottomBar, BAR_ANIMATION_DURATION));
        isBarsVisible = !isBarsVisible;
    }

    /**
     * Shows the link viewer; the link itself is loaded by the WebView clients.
     */
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays a video item's link in the YouTube player screen.
     */
    public void playVideo(String link) {
        Intent intent = new Intent(this, VideoNewsYouTubeActivity.class);
        intent.putExtra("video", link);
        startActivity(intent);
    }

    /**
     * The item's video link, or "" when it has none. The server sends "Video" as a string; a
     * notification item carries it as a one-element list.
     */
    public static String getVideoLink(AppCommon.News7tamil news) {
        Object video = news.getVideoUrl();
        if (video instanceof List) {
            List<?> links = (List<?>) video;
            video = links.isEmpty() ? null : links.get(0);
        } else if (video instanceof Object[]) {
            Object[] links = (Object[]) video;
            video = links.length == 0 ? null : links[0];
        }
        return video == null ? "" : String.valueOf(video).trim();
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Favourites
    * ----------------------------------------------------------------------------------------------------------*/

    /**
     * True when the stored "favourite_list" holds an item with the news id.
     */
    public boolean isFavourite(AppCommon.News7tamil news) {
        ArrayList<AppCommon.News7tamil> favourites = PrefsCache.instance.loadNewsList("favourite_list");
        if (favourites != null) {
            for (int i = 0; i < favourites.size(); i++) {
                if (TextUtils.equals(favourites.get(i).getNewsId(), news.getNewsId()))
                    return true;
            }
        }
        return false;
    }

    public void updateFavouriteIcon() {
        AppCommon.News7tamil news = getCurrentNews();
        if (news == null)
            return;
        news.setFavorite(isFavourite(news));
        favouriteButton.setImageResource(news.isFavorite() ? R.drawable.filled_star : R.drawable.unfilled_star);
    }

    /**
     * Saves the shown news under "favourite_list", or removes it (every copy with its id) when it
     * is there already. Storage is re-read first, so changes made on other screens are kept.
     */
    public void toggleFavourite() {
        AppCommon.News7tamil news = getCurrentNews();
        if (news == null)
            return;
        ArrayList<AppCommon.News7tamil> favourites = PrefsCache.instance.loadNewsList("favourite_list");
        if (favourites == null)
            favourites = new ArrayList<>();
        boolean removed = false;
        for (int i = favourites.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(favourites.get(i).getNewsId(), news.getNewsId())) {
                favourites.remove(i);
                removed = true;
            }
        }
        if (!removed)
            favourites.add(news);
        PrefsCache.instance.saveNewsList("favourite_list", favourites);
        updateFavouriteIcon();
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Share
    * ----------------------------------------------------------------------------------------------------------*/

    /**
     * Downloads the shown news' cover (CoverCallback writes it once per news id), then
     * onCoverDownloaded shares. With no cover URL it shares the text at once.
     */
    public void shareCurrentNews() {
        AppCommon.News7tamil news = getCurrentNews();
        if (news == null)
            return;
        // Only the last tap shares.
        cancelCoverDownload();
        shareNews = news;
        String imageUrl = news.getImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            onCoverDownloaded(false, null);
            return;
        }
        imageDownloader = new ImageDownloader(news, coverListener);
        imageDownloader.call = imageDownloader.restApi.downloadImage(imageUrl);
        imageDownloader.call.enqueue(new CoverCallback(imageDownloader));
    }

    /**
     * Stops a pending download; its callback then reports to nobody.
     */
    public void cancelCoverDownload() {
        if (imageDownloader != null) {
            imageDownloader.listener = null;
            imageDownloader.cancelled = true;
            if (imageDownloader.call != null)
                imageDownloader.call.cancel();
            imageDownloader = null;
        }
    }

    /**
     * Shares the pending news' title and link through a chooser, with the cover picture when
     * path names a file (done or not: false with a path means the file was there already).
     */
    public void onCoverDownloaded(boolean done, String path) {
        AppCommon.News7tamil news = shareNews;
        shareNews = null;
        imageDownloader = null;
        if (news == null)
            return;
        try {
            String title = news.getNewsTitle() == null ? "" : String.valueOf(Html.fromHtml(news.getNewsTitle()));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, title + "\n" + news.getNewsLink());
            File cover = path == null ? null : new File(path);
            if (cover != null && cover.exists()) {
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cover));
            } else {
                share.setType("text/plain");
            }
            startActivity(Intent.createChooser(share, "Share via"));
        } catch (Exception e) {
            Log.e(TAG, " error : ", e);
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    |   Inner CLass
    * ----------------------------------------------------------------------------------------------------------*/

    /**
     * One page per news item: cover (with a play button for a video item), category, title, time
     * ago and the HTML body.
     */
    public static class NewsPagerAdapter extends PagerAdapter {

        public DetailedNewsActivity outerActivity;
        public ArrayList<AppCommon.News7tamil> newsList = new ArrayList<>();

        public NewsPagerAdapter(DetailedNewsActivity outerActivity, ArrayList<AppCommon.News7tamil> newsList) {
            this.outerActivity = outerActivity;
            this.newsList = newsList;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(outerActivity).inflate(R.layout.detailed_news_item, container, false);
            ImageView cover = view.findViewById(R.id.cover);
            ImageView play = view.findViewById(R.id.play);
            TextView category = view.findViewById(R.id.category);
            TextView title = view.findViewById(R.id.title);
            TextView time = view.findViewById(R.id.time);
            WebView body = view.findViewById(R.id.body);

            AppCommon.News7tamil news = newsList.get(position);
            if (news.getNewsTitle() != null)
                title.setText(Html.fromHtml(news.getNewsTitle()));
            if (news.getNewsCategory() != null && news.getNewsCategory().length > 0)
                category.setText(news.getNewsCategory()[0]);
            // A notification item has an empty date, which has no time ago.
            if (news.getCreatedDate() != null && !news.getCreatedDate().isEmpty())
                time.setText(AppUtils.timeAgo(news.getCreatedDate()));
            if (AppUtils.isSupportedDevice()) {
                title.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansBold));
                category.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.NotoSansRegular));
                time.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
            }

            // A link in the body opens in the activity's viewer.
            body.setWebViewClient(new ActivityWebViewClient(outerActivity) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    activity.showWebView();
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
            });
            body.loadDataWithBaseURL(null, news.getNewsContent() == null ? "" : news.getNewsContent(), "text/html", "UTF-8", null);

            // The cover comes from Picasso's cache first; CoverImageLoader's onError then loads
            // it from the network. Without a URL the layout's cover picture stays.
            String url = news.getImageUrl();
            if (url != null && !url.isEmpty()) {
                Picasso.with(outerActivity)
                        .load(url)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.single_news_cover_image)
                        .into(cover, new CoverImageLoader(this, url, cover));
            }

            final String videoLink = getVideoLink(news);
            if (videoLink.isEmpty()) {
                play.setVisibility(View.GONE);
            } else {
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outerActivity.playVideo(videoLink);
                    }
                });
            }

            // The body WebView takes its own touches, so both it and the page report taps.
            view.setOnTouchListener(outerActivity.tapListener);
            body.setOnTouchListener(outerActivity.tapListener);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
