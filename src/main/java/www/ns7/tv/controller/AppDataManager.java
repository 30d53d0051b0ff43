/*
 * Android application object that starts the app's SDKs when the process starts, then keeps one
 * shared in-memory list of news items for each category and fills those lists from a Retrofit REST
 * API. For each category there is a first-page fetch, which replaces the list, and usually a
 * next-page fetch, which appends one page to it. Both kinds of fetch write the whole list back to
 * PrefsCache as Gson JSON under a fixed key. When there is no network at startup, onCreate reads
 * those same keys back instead. A single NewsListener is told when a list changes, and getNewsList
 * and the public fields give out the live list objects rather than copies. onCreate must finish
 * before any fetch runs, because mRestApi is only assigned there and PrefsCache is only
 * initialised there.
 */
package www.ns7.tv.controller;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.news.core.request.AppLifecycleTracker;
import app.news.request.GalleryLoader;
import app.news.request.NewsUploader;
import app.news.request.PushNotificationLoader;
import app.news.request.VersionChecker;
import app.news.request.VideoNewsLoader;
import app.news.request.YoutubePlaylistLoader;
import app.notify.PushRegistrar;
import app.login.GoogleLoginHandler;
import app.login.LoginInfo;
import app.network.ApiClient;
import app.util.AppUtils;
import app.util.CrashReporter;
import app.util.FontManager;
import app.util.PrefsCache;
import app.util.ScreenMetrics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;

/**
 * The system creates this once per process and calls attachBaseContext and then onCreate before
 * any activity starts. All other code reaches it through the static mApp or getInstance, so the
 * news lists below act as process-wide shared state.
 */
public class AppDataManager extends Application {

    /**
     * Log tag used by every Log.e call in this class; it is taken from the class's simple name at
     * class load.
     */
    public static final String TAG = AppDataManager.class.getSimpleName();


    //news objects
    public ArrayList<AppCommon.News7tamil> mFlashNewsList = new ArrayList<>(), mEditPickNewsList = new ArrayList<>(),
            mRecentNewsList = new ArrayList<>(), mPopularNewsList = new ArrayList<>(), mWorldNewsList = new ArrayList<>(),
            mIndiaNewsList = new ArrayList<>(), mTamilNaduNewsList = new ArrayList<>(), mPoliticsNewsList = new ArrayList<>(),
            mEntertainmentNewsList = new ArrayList<>(), mSportsNewsList = new ArrayList<>(), mTechnologyNewsList = new ArrayList<>(),
            mWeatherNewsList = new ArrayList<>(), mBusinessNewsList = new ArrayList<>();

    //login info
    public LoginInfo mLoginInfo;

    /**
     * Holds at most one listener, which setListener replaces. Every network callback checks this
     * for null before calling it, so results that arrive while no screen has registered are still
     * stored and cached but nobody is told about them.
     */
    public NewsListener mListener;
    public static String mNews7LiveTvId = "";
    public AppCommon.News7tamil mCurrentNews = null;
    public AppCommon.DetailedNewsInfo mDetailedNewsInfo;
    /**
     * Stays null until onCreate copies it from ApiClient. Every fetch method dereferences it with
     * no check, so calling a fetch before onCreate, or on an instance made by getInstance's
     * fallback, throws a NullPointerException.
     */
    public RestApi mRestApi;
    /**
     * One Gson shared by saveNewsList, loadCachedNewsList and the login restore in onCreate.
     * Keeping one instance means the JSON written to PrefsCache and the JSON read back always use
     * the same field mapping.
     */
    public Gson mGson = new Gson();
    /**
     * Replaced on each startYouTubeManager call, so it always points at the loader made by the
     * latest call.
     */
    public YoutubePlaylistLoader mYouTubeManager = null;
    public GalleryLoader mGalleryManager;
    /**
     * Checked both by the Fabric setup in onCreate and by logEvent. Setting it false skips the
     * Crashlytics and Twitter kit setup and turns logEvent into a no-op.
     */
    public Boolean mEnableCrashlytics = true;
    public VideoNewsLoader mVideoNewsManager = null;
    public NewsUploader mUploadNewsManager = null;
    public PushNotificationLoader mPushNotificationManager = null;
    public VersionChecker mVersionControlManager = null;

    /**
     * Set to this at the very start of onCreate. It is static so that code without a Context can
     * reach the shared lists through getInstance.
     */
    public static AppDataManager mApp = null;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. initPicasso passes this as the size bound of the HTTP
     * disk cache that Picasso downloads through.
     */
    public static final long PICASSO_DISK_CACHE_SIZE = 3 * 1024 * 1024; // 3MB


    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before the offline branch below. That branch calls getInstance, and without
        // this assignment getInstance would build a second, unattached instance and fill that
        // instance's lists instead of this one's.
        mApp = this;

        AppLifecycleTracker.init(this);
        // The tracker is registered with the system here, and the listener added in the online
        // branch is attached to this same instance.
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        registerActivityLifecycleCallbacks(tracker);

        // The Facebook SDK is initialised here, ahead of the AppEventsLogger.activateApp call
        // further down, which uses it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The context has to be supplied before getInstance().register() on the next line uses the
        // registrar.
        PushRegistrar.setContext(this);
        PushRegistrar.getInstance().register();

        // The ads SDK is started with the app id taken from string resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        CrashReporter.getInstance().install(getApplicationContext());
        GoogleLoginHandler.getInstance().buildClient(getApplicationContext());

        // Runs before any activity can request an image, so the custom singleton is in place
        // before any Picasso.with call could create the library's default one.
        initPicasso();

        if (mEnableCrashlytics) {
            // initialise the crash reporting kits only once
            if (!Fabric.isInitialized()) {
                TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET");
                Fabric.with(this, new Twitter(authConfig), new Crashlytics());
            }
        }

        AppEventsLogger.activateApp(this);

        // PrefsCache must be initialised before its getInstance is used. The offline cache reads
        // below and the login restore at the end of this method both depend on it.
        PrefsCache.init(getApplicationContext());
        ScreenMetrics.init(getApplicationContext());
        FontManager.init(getApplicationContext());

        // init must run before getApi, and the API it returns becomes mRestApi, which every fetch
        // method uses.
        ApiClient client = ApiClient.getInstance();
        client.init();
        mRestApi = client.getApi();

        // Starts as true and stays true if the package lookup below fails, because isAppBackground
        // is only reached after getApplicationInfo succeeds. The value is only logged.
        boolean isInForeground = true;
        Context context = getApplicationContext();
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            isInForeground = !isAppBackground(context);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        // getApplicationLabel is only called when the lookup succeeded; otherwise the fixed
        // "(unknown)" text is used.
        final String title = (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "(unknown)");
        Log.e(TAG, "title : " + title);

        Log.e(TAG,  " onCreate===>" + isInForeground);

        // Offline at startup, each list is filled from its cached JSON. Online, only a lifecycle
        // listener that logs is added and the lists stay empty until some screen calls a fetch.
        // Each key is read twice, once for the null check and once for the addAll. Because the
        // lists are empty at this point, addAll simply copies the cached entries in.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {

            // loadCachedNewsList returns null when nothing was ever saved under the key, so the
            // null check skips categories that have never been fetched.
            if (AppDataManager.getInstance().loadCachedNewsList("recent_news_list") != null) {
                mRecentNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("recent_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("flash_news_list") != null) {
                mFlashNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("flash_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("edit_pick_news_list") != null) {
                mEditPickNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("edit_pick_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("popular_news_list") != null) {
                mPopularNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("popular_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("world_news_list") != null) {
                mWorldNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("world_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("india_news_list") != null) {
                mIndiaNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("india_news_list"));
            }

            // The key is spelled "taminadu_news_list". It must stay identical to the key used by
            // fetchTamilNaduNews and fetchNextTamilNaduNews, or the offline load finds nothing.
            if (AppDataManager.getInstance().loadCachedNewsList("taminadu_news_list") != null) {
                mTamilNaduNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("taminadu_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("politics_news_list") != null) {
                mPoliticsNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("politics_news_list"));
            }

            // This key has no "_list" suffix, matching the key the entertainment fetch methods
            // save under; the two must change together.
            if (AppDataManager.getInstance().loadCachedNewsList("entertainment_news") != null) {
                mEntertainmentNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("entertainment_news"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("sports_news_list") != null) {
                mSportsNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("sports_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("technology_news_list") != null) {
                mTechnologyNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("technology_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("weather_news_list") != null) {
                mWeatherNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("weather_news_list"));
            }

            if (AppDataManager.getInstance().loadCachedNewsList("business_news_list") != null) {
                mBusinessNewsList.addAll(AppDataManager.getInstance().loadCachedNewsList("business_news_list"));
            }

        } else {

            //start tracking app lifecycle events
            tracker.addListener(new AppLifecycleTracker.Listener() {
                // Both callbacks only write a log line. They do not refetch news or touch the
                // cached lists when the app changes between foreground and background.
                @Override
                public void onBecameForeground() {
                    Log.e(TAG, " onBecameForeground===>" );
                }

                @Override
                public void onBecameBackground() {
                    Log.e(TAG, " onBecameBackground===>" );
                }
            });
        }

        // The saved login is only decoded when the "is_login" flag is set. The JSON under
        // "login_info" is turned into a LoginInfo; when the flag is false, mLoginInfo stays null.
        if (PrefsCache.getInstance().getBoolean("is_login")) {
            mLoginInfo = mGson.fromJson(PrefsCache.getInstance().getString("login_info"), LoginInfo.class);
        }
    }

    /**
     * Returns the instance that onCreate stored. If it is called before onCreate has run, it
     * constructs a plain instance that the system never attaches or runs onCreate on. That
     * instance's mRestApi is null, and it stays in mApp until onCreate overwrites it.
     */
    public static AppDataManager getInstance() {
        if (mApp == null) {
            mApp = new AppDataManager();
        }

        return mApp;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    // builds the image loader singleton with a disk cache
    public final void initPicasso() {
        try {

            Context context = getApplicationContext();
            // The downloader caches HTTP responses on disk up to PICASSO_DISK_CACHE_SIZE, so
            // images that were loaded before can be served without going to the network again.
            OkHttpDownloader diskCache = new OkHttpDownloader(this, PICASSO_DISK_CACHE_SIZE);
            // Picasso sizes this in-memory bitmap cache itself from the device's memory, using the
            // context it is given.
            LruCache memoryCache = new LruCache(context);
            // IDENTITY passes each request through unchanged; the builder needs it set explicitly
            // here.
            Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;
            // The Builder makes the executor, stats and dispatcher itself.
            Picasso loader = new Picasso.Builder(context).downloader(diskCache).memoryCache(memoryCache)
                    .requestTransformer(transformer).build();
            // Debug source indicators and verbose logging are both turned off for the installed
            // instance.
            loader.setIndicatorsEnabled(false);
            loader.setLoggingEnabled(false);
            // Picasso throws IllegalStateException if a singleton already exists. The catch below
            // absorbs that, so a second call to initPicasso only logs an error.
            Picasso.setSingletonInstance(loader);

        } catch (Exception e){
            Log.e(TAG, " error : " , e);
        }

    }

    /**
     * Asks for at most one running task, the top one. The result is true only when that task's top
     * activity belongs to a different package than this app. A null list or an empty list gives
     * false. For example, if the top activity's package is "com.other.app", the names differ and
     * the result is true; if it is this app's own package, the result is false.
     */
    public static boolean isAppBackground(final Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if(taskInfo != null) {
            // Only logs each returned task; nothing in this loop changes the result.
            for(int i = 0; i < taskInfo.size(); i++) {
                Log.e(TAG, "tasks : " + taskInfo.get(i) );
            }

            if(!taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing unless mEnableCrashlytics is true. The screen name is attached as the
     * "activeScreen" attribute.
     */
    public void logEvent(String action, String label, String appEventsValue, String screenName) {

        if (mEnableCrashlytics) {

            // action becomes the content name, label the content type and appEventsValue the
            // content id of a single Answers content-view event. Any of them may be null; they are
            // passed on unchanged.
            Answers answers = Answers.getInstance();
            ContentViewEvent event = new ContentViewEvent();

            event.putContentName(action);

            event.putContentType(label);

            event.putContentId(appEventsValue);

            //track source screen name
            event.putCustomAttribute("activeScreen", screenName);

            answers.logContentView(event);
        }
    }

    /**
     * Only writes the page name to the log; nothing is sent to any analytics service.
     */
    public void logPageName(String name) {
        Log.e(TAG, " page Name : " + name);
    }

    /* sets the NewsListener */
    public void setListener(NewsListener listener) {
        // Replaces any previous listener outright, so only the most recently set screen gets
        // callbacks. Passing null silences every callback, while fetched lists are still stored
        // and cached.
        Log.e(TAG, " setListener, "+ listener );
        this.mListener  = listener;
    }

    /* This interface is notified when news loads or fails to load */
    public interface NewsListener {
        /**
         * newsList is the live shared field, not a copy, so a later fetch of the same type changes
         * it in place. refreshType is None for flash and edit-pick fetches, TopRefresh for
         * first-page category fetches and BottomRefresh for appended pages.
         */
        void onNewsLoaded(AppCommon.NewsType type, ArrayList<AppCommon.News7tamil> newsList, AppCommon.NewsRefreshType refreshType);
        /**
         * Only the twelve first-page category fetches call this: on a network failure, or when
         * they get a null or empty body. Flash, edit-pick and next-page fetches only log on
         * failure.
         */
        void onNewsFailed(AppCommon.NewsType type, AppCommon.NewsRefreshType refreshType);
    }

    /**
     * Runs asynchronously through Retrofit's enqueue, and the callback arrives later on Android's
     * main thread. Only a non-empty body replaces the list, updates the cache and notifies the
     * listener with refresh type None. A null body, which also happens for non-2xx HTTP responses,
     * or an empty body leaves the old list and cache as they were and sends no callback.
     */
    public final void fetchEditPickNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getEditPickNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null &&!newsList.isEmpty()) {
                    // Clearing and refilling, rather than assigning a new list, keeps the same
                    // ArrayList object. Adapters that already hold it through getNewsList or
                    // onNewsLoaded therefore see the new items.
                    mEditPickNewsList.clear();
                    mEditPickNewsList.addAll(newsList);
                    Log.e(TAG, " editPickNews===>");
                    //cache the news list
                    saveNewsList("edit_pick_news_list", mEditPickNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.EditPickNews, mEditPickNewsList, AppCommon.NewsRefreshType.None);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                // A network or parse failure is only logged; the listener is not told, and the
                // previous list stays in place.
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Follows the same rules as fetchEditPickNews: the list is replaced only on a non-empty body,
     * the result is cached under "flash_news_list", the refresh type is None, and nothing is
     * reported on failure. getNewsList has no case for this type, so the list can only be read
     * through the listener callback or the public field.
     */
    public final void fetchFlashNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getFlashNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null &&!newsList.isEmpty()) {
                    mFlashNewsList.clear();
                    mFlashNewsList.addAll(newsList);
                    Log.e(TAG, " flashNews===>");

                    //cache the news list
                    saveNewsList("flash_news_list", mFlashNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.FlashNews, mFlashNewsList, AppCommon.NewsRefreshType.None);
                    }
                }


            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * The earlier loader is only dropped by clearing the field; no method is called on it. A new
     * loader is then built for the given listener and playlist id, and it starts loading at once.
     */
    public void startYouTubeManager(YoutubePlaylistLoader.PlaylistListener listener, final String playlistId) {

        if (null != mYouTubeManager) {
            mYouTubeManager = null;
        }

        mYouTubeManager = new YoutubePlaylistLoader(listener, playlistId);
        mYouTubeManager.loadPlaylist();
    }

    /**
     * Serialises the whole list each time, so after appended pages the cache holds everything
     * loaded so far. For example, a first page of 10 items followed by two next pages of 10 each
     * stores 30 items. The key is removed before the new JSON is written under it.
     */
    public void saveNewsList(final String key, ArrayList<AppCommon.News7tamil> newsList) {
        PrefsCache.getInstance().remove(key);
        PrefsCache.getInstance().putString(key, mGson.toJson(newsList));
    }

    /**
     * Returns null when PrefsCache has no value for the key. Otherwise it returns a new list
     * parsed from the stored JSON, which is separate from the in-memory field for that category.
     */
    public final ArrayList<AppCommon.News7tamil> loadCachedNewsList(final String key) {

        ArrayList<AppCommon.News7tamil> newsList = null;

        if (PrefsCache.getInstance().getString(key) != null) {
            String json = PrefsCache.getInstance().getString(key);
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose. Gson can then build News7tamil objects instead of generic maps.
            Type type = new TypeToken<ArrayList<AppCommon.News7tamil>>() {
            }.getType();
            newsList = mGson.fromJson(json, type);
        }

        return newsList;
    }

    /**
     * Maps each of the thirteen handled news types to its first-page fetch. Any other value falls
     * to the default branch and starts no request. A null type makes the enum switch throw a
     * NullPointerException.
     */
    public void refreshNews(final AppCommon.NewsType type) {

        switch (type) {

            case FlashNews:

                fetchFlashNews();

                break;

            case PopularNews:

                fetchPopularNews();

                break;

            case RecentNews:

               fetchRecentNews();

                break;

            case WorldNews:

                fetchWorldNews();

                break;

            case IndiaNews:

                fetchIndiaNews();

                break;

            case TamiNaduNews:

                fetchTamilNaduNews();

                break;

            case PoliticsNews:

                fetchPoliticsNews();

                break;

            case EntertainmentNews:

                fetchEntertainmentNews();

                break;

            case SportsNews:

                fetchSportsNews();

                break;

            case TechnologyNews:

               fetchTechnologyNews();

                break;

            case WeatherNews:

                fetchWeatherNews();

                break;

            case BusinessNews:

                fetchBusinessNews();

                break;

            case EditPickNews:

                fetchEditPickNews();

                break;

            default:

                break;
        }
    }

    /**
     * This is the template for the twelve first-page category fetches. A non-empty body replaces
     * the list, saves it and reports TopRefresh. A null body, an empty body or a network failure
     * calls onNewsFailed with TopRefresh. The old list and cache stay in place in every failure
     * case.
     */
    public final void fetchSportsNews() {
        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getSportsNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mSportsNewsList.clear();
                    mSportsNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("sports_news_list", mSportsNewsList);

                    Log.e(TAG, " sportsNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.SportsNews, mSportsNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.SportsNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                // Retrofit calls onFailure for I/O errors and for bodies that cannot be converted.
                // HTTP error codes arrive in onResponse with a null body instead, and the else
                // branch above handles them.
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.SportsNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same replace, cache and notify flow as fetchSportsNews, using the key "weather_news_list"
     * and the WeatherNews type.
     */
    public final void fetchWeatherNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getWeatherNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mWeatherNewsList.clear();
                    mWeatherNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("weather_news_list", mWeatherNewsList);

                    Log.e(TAG, " weatherNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.WeatherNews, mWeatherNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.WeatherNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }


            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.WeatherNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "technology_news_list" and the TechnologyNews
     * type.
     */
    public final void fetchTechnologyNews()  {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getTechnologyNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mTechnologyNewsList.clear();
                    mTechnologyNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("technology_news_list", mTechnologyNewsList);

                    Log.e(TAG, " technologyNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.TechnologyNews, mTechnologyNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.TechnologyNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.TechnologyNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews. The enum constant TamiNaduNews and the key
     * "taminadu_news_list" are spelled this way in every method that uses them, and they must stay
     * matched with onCreate and fetchNextTamilNaduNews.
     */
    public final void fetchTamilNaduNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getTamilNaduNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mTamilNaduNewsList.clear();
                    mTamilNaduNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("taminadu_news_list", mTamilNaduNewsList);

                    Log.e(TAG, " tamilNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.TamiNaduNews, mTamilNaduNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.TamiNaduNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.TamiNaduNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "world_news_list" and the WorldNews type.
     */
    public final void fetchWorldNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getWorldNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mWorldNewsList.clear();
                    mWorldNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("world_news_list", mWorldNewsList);

                    Log.e(TAG, " worldNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.WorldNews, mWorldNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.WorldNews, AppCommon.NewsRefreshType.TopRefresh );
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.WorldNews, AppCommon.NewsRefreshType.TopRefresh );
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "recent_news_list". Here the log line runs
     * before the cache write, which makes no difference to the result.
     */
    public final void fetchRecentNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getRecentNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mRecentNewsList.clear();
                    mRecentNewsList.addAll(newsList);

                    Log.e(TAG, " recentNews===>");
                    //cache the news list
                    saveNewsList("recent_news_list", mRecentNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.RecentNews,mRecentNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.RecentNews,AppCommon.NewsRefreshType.TopRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.RecentNews,AppCommon.NewsRefreshType.TopRefresh);
                }

            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "politics_news_list" and the PoliticsNews type.
     */
    public final void fetchPoliticsNews() {
        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getPoliticsNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mPoliticsNewsList.clear();
                    mPoliticsNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("politics_news_list", mPoliticsNewsList);

                    Log.e(TAG, " politicalNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.PoliticsNews,mPoliticsNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.PoliticsNews,AppCommon.NewsRefreshType.TopRefresh);
                    }
                }


            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.PoliticsNews,AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "india_news_list" and the IndiaNews type.
     */
    public final void fetchIndiaNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getIndiaNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mIndiaNewsList.clear();
                    mIndiaNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("india_news_list", mIndiaNewsList);

                    Log.e(TAG, " indiaNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.IndiaNews,mIndiaNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.IndiaNews,AppCommon.NewsRefreshType.TopRefresh);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.IndiaNews,AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "popular_news_list" and the PopularNews type.
     */
    public final void fetchPopularNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getPopularNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mPopularNewsList.clear();
                    mPopularNewsList.addAll(newsList);
                    //cache the news list
                    saveNewsList("popular_news_list", mPopularNewsList);

                    Log.e(TAG, " popularNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.PopularNews, mPopularNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.PopularNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.PopularNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews. The key is "entertainment_news", without the "_list" suffix,
     * matching onCreate and fetchNextEntertainmentNews.
     */
    public final void fetchEntertainmentNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getEntertainmentNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mEntertainmentNewsList.clear();
                    mEntertainmentNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("entertainment_news", mEntertainmentNewsList);

                    Log.e(TAG, " entertainmentNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.EntertainmentNews, mEntertainmentNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.EntertainmentNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }


            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.EntertainmentNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Same flow as fetchSportsNews, using the key "business_news_list" and the BusinessNews type.
     */
    public final void fetchBusinessNews() {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getBusinessNews();
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mBusinessNewsList.clear();
                    mBusinessNewsList.addAll(newsList);

                    //cache the news list
                    saveNewsList("business_news_list", mBusinessNewsList);

                    Log.e(TAG, " businessNews===>");
                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.BusinessNews, mBusinessNewsList, AppCommon.NewsRefreshType.TopRefresh);
                    }
                } else {
                    if(null !=  mListener) {
                        mListener.onNewsFailed(AppCommon.NewsType.BusinessNews, AppCommon.NewsRefreshType.TopRefresh);
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
                if(null !=  mListener) {
                    mListener.onNewsFailed(AppCommon.NewsType.BusinessNews, AppCommon.NewsRefreshType.TopRefresh);
                }
            }
        });
    }

    /**
     * Builds a relative path from the page number; for example, page 2 gives
     * "...field_news_category_tid=business&page=2". A non-empty page is appended to the existing
     * list without clearing it or removing duplicates, so asking for the same page twice adds its
     * items twice. An empty page, a null body or a failure produces no callback at all.
     */
    public final void fetchNextBusinessNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextBusinessNews("/mobile_dstream/news_list_category.json?field_news_category_tid=business&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    // Appends to the list and does not replace it, so the list keeps growing by
                    // one page per successful call until a first-page fetch clears it.
                    mBusinessNewsList.addAll(newsList);
                    Log.e(TAG, " nextBusinessNews===>");

                    //cache the news list
                    saveNewsList("business_news_list", mBusinessNewsList);

                    if(null !=  mListener) {
                        // BottomRefresh tells the listener that new items were added at the end,
                        // as opposed to TopRefresh from the first-page fetch.
                        mListener.onNewsLoaded(AppCommon.NewsType.BusinessNews, mBusinessNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * The server category value here is "cinema", while the local list, type and cache key are
     * named entertainment. The append, cache and notify rules are the same as in
     * fetchNextBusinessNews.
     */
    public final void fetchNextEntertainmentNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextEntertainmentNews("/mobile_dstream/news_list_category.json?field_news_category_tid=cinema&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mEntertainmentNewsList.addAll(newsList);
                    Log.e(TAG, " nextEntertainmentNews===>");

                    //cache the news list
                    saveNewsList("entertainment_news", mEntertainmentNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.EntertainmentNews, mEntertainmentNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Same append, cache and BottomRefresh flow as fetchNextBusinessNews, with the category value
     * "india". The two log lines are consecutive and have no effect on the result.
     */
    public final void fetchNextIndiaNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextIndiaNews("/mobile_dstream/news_list_category.json?field_news_category_tid=india&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mIndiaNewsList.addAll(newsList);
                    Log.e(TAG, " nextIndiaNews===>");
                    Log.e(TAG, " nextIndiaNews===>2");

                    //cache the news list
                    saveNewsList("india_news_list", mIndiaNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.IndiaNews, mIndiaNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * The category value is written as Unicode escapes in the source and is joined into the path
     * as it stands. Everything else follows fetchNextBusinessNews, using the key
     * "politics_news_list".
     */
    public final void fetchNextPoliticsNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextPoliticsNews("/mobile_dstream/news_list_category.json?field_news_category_tid=\u0b85\u0bb0\u0b9a\u0bbf\u0baf\u0bb2\u0bcd&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mPoliticsNewsList.addAll(newsList);
                    Log.e(TAG, " nextPoliticsNews===>");

                    //cache the news list
                    saveNewsList("politics_news_list", mPoliticsNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.PoliticsNews, mPoliticsNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * This path is under "/ta/mobile_dstream/popular_news_list.json" and has only a page
     * parameter, with no category. Appended pages are cached under "popular_news_list".
     */
    public final void fetchNextPopularNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextPopularNews("/ta/mobile_dstream/popular_news_list.json?page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mPopularNewsList.addAll(newsList);
                    Log.e(TAG, " nextPopularNews===>");

                    //cache the news list
                    saveNewsList("popular_news_list", mPopularNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.PopularNews, mPopularNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * This path is under "/ta/mobile_dstream/news_list.json" and has only a page parameter.
     * Appended pages are cached under "recent_news_list", the same key fetchRecentNews writes.
     */
    public final void fetchNextRecentNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextRecentNews("/ta/mobile_dstream/news_list.json?page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mRecentNewsList.addAll(newsList);
                    Log.e(TAG, " nextRecentNews===>");

                    //cache the news list
                    saveNewsList("recent_news_list", mRecentNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.RecentNews, mRecentNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Category value "sports". The append, cache and BottomRefresh rules are those of
     * fetchNextBusinessNews.
     */
    public final void fetchNextSportsNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextSportsNews("/mobile_dstream/news_list_category.json?field_news_category_tid=sports&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mSportsNewsList.addAll(newsList);
                    Log.e(TAG, " nextSportsNews===>");

                    //cache the news list
                    saveNewsList("sports_news_list", mSportsNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.SportsNews, mSportsNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Category value "tamilnadu". Results are saved under the "taminadu_news_list" key shared with
     * fetchTamilNaduNews and onCreate.
     */
    public final void fetchNextTamilNaduNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextTamilNaduNews("/mobile_dstream/news_list_category.json?field_news_category_tid=tamilnadu&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mTamilNaduNewsList.addAll(newsList);
                    Log.e(TAG, " nextTamiNaduNews===>");

                    //cache the news list
                    saveNewsList("taminadu_news_list", mTamilNaduNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.TamiNaduNews, mTamilNaduNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Category value "technology". The append, cache and BottomRefresh rules are those of
     * fetchNextBusinessNews.
     */
    public final void fetchNextTechnologyNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextTechnologyNews("/mobile_dstream/news_list_category.json?field_news_category_tid=technology&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mTechnologyNewsList.addAll(newsList);
                    Log.e(TAG, " nextTechnologyNews===>");

                    //cache the news list
                    saveNewsList("technology_news_list", mTechnologyNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.TechnologyNews, mTechnologyNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * The category value is the uppercase "WEATHER", while the other category requests use
     * lowercase values. It is passed to the server as written.
     */
    public final void fetchNextWeatherNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextWeatherNews("/mobile_dstream/news_list_category.json?field_news_category_tid=WEATHER&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mWeatherNewsList.addAll(newsList);
                    Log.e(TAG, " nextWeatherNews===>");

                    //cache the news list
                    saveNewsList("weather_news_list", mWeatherNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.WeatherNews, mWeatherNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Category value "world". The append, cache and BottomRefresh rules are those of
     * fetchNextBusinessNews.
     */
    public final void fetchNextWorldNews(int page) {

        Call<ArrayList<AppCommon.News7tamil>> task = mRestApi.getNextWorldNews("/mobile_dstream/news_list_category.json?field_news_category_tid=world&page=" + page);
        task.enqueue(new Callback<ArrayList<AppCommon.News7tamil>>() {
            @Override
            public void onResponse(Call<ArrayList<AppCommon.News7tamil>> call, Response<ArrayList<AppCommon.News7tamil>> response) {
                ArrayList<AppCommon.News7tamil> newsList = response.body();
                if (newsList != null && !newsList.isEmpty()) {
                    mWorldNewsList.addAll(newsList);
                    Log.e(TAG, " nextWorldNews===>");

                    //cache the news list
                    saveNewsList("world_news_list", mWorldNewsList);

                    if(null !=  mListener) {
                        mListener.onNewsLoaded(AppCommon.NewsType.WorldNews, mWorldNewsList, AppCommon.NewsRefreshType.BottomRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AppCommon.News7tamil>> call, Throwable t) {
                Log.e(TAG, "  t.getMessage() " + t.getMessage());
            }
        });
    }

    /**
     * Returns the live field for the type, not a copy, so callers see later fetches and can change
     * the shared list themselves. The fields start non-null and this class never reassigns them,
     * so for the eleven listed types the null checks pass here.
     */
    public ArrayList<AppCommon.News7tamil> getNewsList(AppCommon.NewsType type) {

        switch (type) {

            case PopularNews:

                if (mPopularNewsList != null)
                    return mPopularNewsList;

                break;

            case RecentNews:

                if (mRecentNewsList != null)
                    return mRecentNewsList;

                break;

            case WorldNews:

                if (mWorldNewsList != null)
                    return mWorldNewsList;

                break;

            case IndiaNews:

                if (mIndiaNewsList != null)
                    return mIndiaNewsList;

                break;

            case TamiNaduNews:

                if (mTamilNaduNewsList != null)
                    return mTamilNaduNewsList;
                break;

            case PoliticsNews:

                if (mPoliticsNewsList != null)
                    return mPoliticsNewsList;
                break;

            case EntertainmentNews:

                if (mEntertainmentNewsList != null)
                    return mEntertainmentNewsList;
                break;

            case SportsNews:

                if (mSportsNewsList != null)
                    return mSportsNewsList;
                break;

            case TechnologyNews:

                if (mTechnologyNewsList != null)
                    return mTechnologyNewsList;
                break;

            case WeatherNews:

                if (mWeatherNewsList != null)
                    return mWeatherNewsList;

                break;

            case BusinessNews:

                if (mBusinessNewsList != null)
                    return mBusinessNewsList;
                break;

            // FlashNews and EditPickNews have no case in this switch, so they land here along with
            // any other type and the method returns null.
            default:

                break;
        }

        // Callers have to handle null here. It is returned for every type without a case above,
        // even though the flash and edit-pick lists exist as fields.
        return null;
    }
}
