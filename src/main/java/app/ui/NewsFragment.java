/*
 * Shows one news category in a scrolling grid, fed by AppDataManager and by lists cached in
 * PrefsCache. onCreate builds the adapter from the host MainActivity's data manager, onCreateView
 * wires the list to it, and onStart either shows news the data manager already holds or asks it to
 * refresh. Results come back through the public onNewsLoaded and onNewsRefresh. These copy data
 * into the shared `news` list and push it to the adapter. A top refresh for a page that is not on
 * screen only sets refreshPending, and refreshIfPending later settles it from the cache. Scrolling
 * to the end asks for the next 20-item page, and loadingMore blocks further requests until a
 * BottomRefresh result clears it.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.news.adapter.NewsListAdapter;
import app.util.AppUtils;
import app.util.PrefsCache;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;
import www.ns7.tv.view.MainActivity;

public class NewsFragment extends Fragment implements NewsListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Set to the host activity in onCreate and null before that; toasts, the error dialog and the
     * network checks all use it.
     */
    public Context context = null;
    /**
     * Picks the category to fetch, the cache key to read and the position offsets; RecentNews is
     * handled as if its list had one extra leading row that is not part of `news`.
     */
    public AppCommon.NewsType newsType = AppCommon.NewsType.RecentNews;
    public AppDataManager dataManager;
    /**
     * The list the adapter shows; it is cleared and refilled in place, so the adapter keeps
     * getting the same instance.
     */
    public ArrayList<AppCommon.News7tamil> news = new ArrayList<>();
    /**
     * Created in onCreate as a NewsListAdapter, which every cast in this class relies on.
     */
    public RecyclerView.Adapter adapter;
    public GridLayoutManager gridLayoutManager = null;
    public RecyclerView newsView;
    /**
     * Read back from the RecyclerView, so it is the same object as gridLayoutManager; the cast
     * holds because GridLayoutManager extends LinearLayoutManager.
     */
    public LinearLayoutManager layoutManager;
    public ProgressBar bottomLoader;
    public ProgressBar newsLoader;
    /**
     * True while a next-page request is in flight, so further scroll events send no duplicate
     * request; a BottomRefresh result or a short last page resets it.
     */
    public boolean loadingMore;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set when a top refresh arrives while another page is on screen; refreshIfPending and onStart
     * clear it.
     */
    public boolean refreshPending;
    public Toast toast;
    /**
     * The one error dialog this fragment keeps, so showErrorDialog can dismiss the old one before
     * it builds a new one.
     */
    public AlertDialog alertDialog = null;
    public boolean dialogShown;

    /**
     * Needs onCreate to have run first, because both context and adapter are set there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        Log.e(TAG, "onCreateView mNewsType : " + newsType);
        bottomLoader = view.findViewById(R.id.hfRlPbBtmLoader);
        newsLoader = view.findViewById(R.id.hfRlPbNewsLoader);
        newsView = view.findViewById(R.id.nfLlRvNewsList);
        refreshLayout = view.findViewById(R.id.hfLlSrlRefreshList);
        newsView.setHasFixedSize(true);
        gridLayoutManager = AppUtils.createGridLayoutManager(context);
        newsView.setLayoutManager(gridLayoutManager);
        newsView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = (LinearLayoutManager) newsView.getLayoutManager();
        // Detects the end of the list on each scroll event and asks the data manager for the next
        // page.
        newsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);
               int total;
               int current;

                // Both branches fire once the final row is visible. For RecentNews with 21 rows
                // (header plus 20 news), total is 20 and row 20 gives current 20. For other types
                // with 20 rows, total is 20 and row 19 gives current 20.
                if(newsType == AppCommon.NewsType.RecentNews) {
                    total = layoutManager.getItemCount() - 1;
                    current = layoutManager.findLastVisibleItemPosition();
                }
                else{
                    total = layoutManager.getItemCount();
                    current = layoutManager.findLastVisibleItemPosition() + 1;
                }

               // The loadingMore check keeps one request per end-of-list reach, even though
               // onScrolled fires many times.
               if (!loadingMore && current >= total) {
                   if(AppUtils.isNetworkAvailable(context)){
                       loadingMore = true;
                       bottomLoader.setVisibility(View.VISIBLE);
                       // pages hold 20 items
                       if(total % 20 == 0)
                       {
                           // Full pages mean the count divides by 20, so 40 loaded items requests
                           // page 2; a count such as 35 means the last page was short and goes to
                           // the else branch.
                           int nextPageNum = total/20;

                           Log.e(TAG, " nextNewsLoading : " + newsType + ", " + total + ", pageNum : " + nextPageNum);

                           // Types with no case here fall to default, and no request is sent.
                           switch (newsType) {
                               case RecentNews:
                                   dataManager.fetchNextRecentNews(nextPageNum);
                                   break;
                               case PopularNews:
                                   dataManager.fetchNextPopularNews(nextPageNum);
                                   break;
                               case WorldNews:
                                   dataManager.fetchNextWorldNews(nextPageNum);
                                   break;
                               case IndiaNews:
                                   dataManager.fetchNextIndiaNews(nextPageNum);
                                   break;
                               case TamiNaduNews:
                                   dataManager.fetchNextTamilNaduNews(nextPageNum);
                                   break;
                               case PoliticsNews:
                                   dataManager.fetchNextPoliticsNews(nextPageNum);
                                   break;
                               case EntertainmentNews:
                                   dataManager.fetchNextEntertainmentNews(nextPageNum);
                                   break;
                               case SportsNews:
                                   dataManager.fetchNextSportsNews(nextPageNum);
                                   break;
                               case TechnologyNews:
                                   dataManager.fetchNextTechnologyNews(nextPageNum);
                                   break;
                               case WeatherNews:
                                   dataManager.fetchNextWeatherNews(nextPageNum);
                                   break;
                               case BusinessNews:
                                   dataManager.fetchNextBusinessNews(nextPageNum);
                                   break;
                               default:
                                   break;
                           }
                       }
                       else{

                           // No further page exists, so loadingMore is cleared at once and the
                           // next scroll can test again.
                           showToast(getString(R.string.no_data));

                           loadingMore = false;
                           bottomLoader.setVisibility(View.GONE);
                       }

                   }
                   else{

                       // loadingMore stays false here, so every later scroll event at the end
                       // repeats the network check and the toast call.
                       showToast(getString(R.string.no_internet));

                       if(newsLoader != null) {
                           newsLoader.setVisibility(View.GONE);
                       }
                   }

               }

           }

           @Override
           public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
           }
       });

        return view;
    }

    /**
     * Re-pushes `news` to the adapter each time this fragment is made menu-visible; notifyAdapter
     * checks for null because this can be called before onCreate.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
           notifyAdapter();
        }
    }

    /**
     * Does nothing itself; the swipe spinner is turned off only by onNewsLoaded for TopRefresh and
     * by onNewsRefresh for the page on screen.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or the cast below throws; the adapter is built here so
        // that onCreateView can attach it.
        context = getActivity();
        dataManager = ((MainActivity) getActivity()).getDataManager();
        adapter = new NewsListAdapter(context, newsType, dataManager);
        ((NewsListAdapter) adapter).onItemClickListener = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when the adapter has no data yet, so returning to a filled fragment does not
        // fetch again.
        if (((NewsListAdapter) adapter).dataList.isEmpty()) {
            news.clear();

            Log.e(TAG, " onStart refreshNews====>" + ((NewsListAdapter) adapter).dataList.isEmpty());

            // Takes the list the data manager already holds for this category; null or empty leads
            // to a network refresh.
            ArrayList<AppCommon.News7tamil> newsList = dataManager.getNewsList(newsType);
            if(newsList == null || newsList.isEmpty()){
                if (AppUtils.isNetworkAvailable(context)) {
                    // The refresh result arrives later through onNewsLoaded, not here.
                    dataManager.refreshNews(newsType);
                    // The RecentNews page also refreshes editor's picks and flash news, and only
                    // this page shows the central loader while it waits.
                    if(newsType == AppCommon.NewsType.RecentNews){
                        dataManager.refreshNews(AppCommon.NewsType.EditPickNews);
                        dataManager.refreshNews(AppCommon.NewsType.FlashNews);
                        if(newsLoader != null) {
                            newsLoader.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    showToast(getString(R.string.no_internet));
                    if(newsLoader != null) {
                        newsLoader.setVisibility(View.GONE);
                    }
                }
            }
            else{
                // Copies the data manager's items into `news`, so later clears of `news` do not
                // touch the manager's list.
                news.addAll(newsList);
                ((NewsListAdapter) adapter).setNewsList(news);

                if(newsLoader != null) {
                    newsLoader.setVisibility(View.GONE);
                }
                refreshPending = false;
            }
        } else {
            if(newsLoader != null) {
                newsLoader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the flag first, so one selection of the page shows at most one update or error
     * dialog.
     */
    public void refreshIfPending(){
        if(refreshPending){
            refreshPending = false;
            // Only the cache is read here; no network request is made.
            ArrayList<AppCommon.News7tamil> cachedNews = getCachedNews();
            if(cachedNews != null && !cachedNews.isEmpty()){
                news.clear();
                news.addAll(cachedNews);
                ((NewsListAdapter) adapter).setNewsList(news);
            }
            else{
                showErrorDialog();
            }
        }
    }

    /**
     * Offers Live TV when the cache has nothing to show.
     */
    public final void showErrorDialog() {

        dialogShown = true;

        // Dismisses any earlier dialog, so repeated failures never stack dialogs.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(context)
            .setTitle("We are sorry")
            .setMessage("We are facing network issues. Do you wish to watch Live TV?")
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Needs context to be an Activity; onCreate sets it from getActivity, so the
                    // cast holds.
                    AppUtils.openLiveTv((Activity) context);
                }
            })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Returning true consumes every key; Back dismisses the dialog and every other
                    // key is swallowed.
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
            .setIcon(android.R.drawable.stat_notify_error).show();
    }

    /**
     * Null check lets setMenuVisibility call this before onCreate has built the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            ((NewsListAdapter) adapter).setNewsList(news);
        }
    }

    public final void onItemClick(int position, View v) {
        // Only rows that contain the news image view react; other rows are ignored.
        if (v.findViewById(R.id.nlciRlIvNewsImage) != null) {
            int newsPos = 0;

            // Shifts past the extra leading RecentNews row: position 3 opens news index 2, and
            // position 0 is clamped to 0.
            if (newsType == AppCommon.NewsType.RecentNews) {
                newsPos = position > 0 ? (position - 1) : 0;
            } else {
                newsPos = position;
            }
            // The selection goes through the shared data manager's fields, not through Intent
            // extras.
            dataManager.mCurrentNews = news.get(newsPos);
            dataManager.mDetailedNewsInfo = new AppCommon.DetailedNewsInfo(news, newsPos, newsType);

            // Request code 11 marks this launch if the host handles activity results.
            startActivityForResult(new Intent(context, DetailedNewsActivity.class), 11);
        }
    }

    /**
     * Only TopRefresh is handled; other refresh types return without doing anything.
     */
    public void onNewsRefresh(final AppCommon.NewsType newsType, final AppCommon.NewsRefreshType refreshType){
        if(refreshType == AppCommon.NewsRefreshType.TopRefresh){
            if(newsLoader != null) {
                newsLoader.setVisibility(View.GONE);
            }
            MainActivity mainActivity = ((MainActivity) getActivity());
            // Maps the pager index to a NewsType ordinal, so the pager's page order must match the
            // enum's order; index 0 is RecentNews.
            if(AppCommon.NewsType.values()[mainActivity.viewPager.getCurrentItem()] != newsType){
                refreshPending = true;
            }
            else {
                // Reads from the cache and not from the data manager; an empty or missing cache
                // shows the error dialog.
                ArrayList<AppCommon.News7tamil> cachedNews = getCachedNews();
                if(cachedNews != null && !cachedNews.isEmpty()){
                    if(news != null) {
                        news.clear();
                        news.addAll(cachedNews);

                        if (adapter != null) {
                            ((NewsListAdapter) adapter).setNewsList(news);
                        }
                    }
                }
                else {
                    showErrorDialog();
                }

                // Runs only for the page on screen; pending pages leave the spinner as it is.
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Returns null for any type without a case below; callers treat null like an empty cache.
     */
    public final ArrayList<AppCommon.News7tamil> getCachedNews(){
        ArrayList<AppCommon.News7tamil> cachedNews = null;
        switch (newsType){
            case RecentNews: {
                // The first load only checks for null, and the second supplies the value; each key
                // must match the one the list was saved under.
                if (PrefsCache.instance.loadNewsList("recent_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("recent_news_list");
                }
            }break;
            case PopularNews: {
                if (PrefsCache.instance.loadNewsList("popular_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("popular_news_list");
                }
            }break;
            case WorldNews: {
                if (PrefsCache.instance.loadNewsList("world_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("world_news_list");
                }
            }break;
            case IndiaNews: {
                if (PrefsCache.instance.loadNewsList("india_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("india_news_list");
                }
            }break;
            case TamiNaduNews: {
                if (PrefsCache.instance.loadNewsList("taminadu_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("taminadu_news_list");
                }
            }break;
            case EntertainmentNews: {
                if (PrefsCache.instance.loadNewsList("entertainment_news") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("entertainment_news");
                }
            }break;
            case SportsNews: {
                if (PrefsCache.instance.loadNewsList("sports_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("sports_news_list");
                }
            }break;
            case BusinessNews: {
                if (PrefsCache.instance.loadNewsList("business_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("business_news_list");
                }
            }break;
            case TechnologyNews: {
                if (PrefsCache.instance.loadNewsList("technology_news_list") != null) {
                    cachedNews = PrefsCache.instance.loadNewsList("technology_news_list");
                }
            }break;
        }


        return cachedNews;

    }

    /**
     * Updates the list when news of the given type has been loaded.
     */
    public void onNewsLoaded(final AppCommon.NewsType newsType, final ArrayList<AppCommon.News7tamil> newsData, final AppCommon.NewsRefreshType refreshType) {
        switch (refreshType) {
            // Hides the central loader for every TopRefresh, even when the result is for another
            // category.
            case TopRefresh:
                if(newsLoader != null) {
                    newsLoader.setVisibility(View.GONE);
                }

            // The one callback can reach every fragment, so this check makes sure only the
            // matching category takes the data.
            if (this.newsType == newsType) {
                news.clear();
                news.addAll(newsData);

                if (adapter != null) {
                    ((NewsListAdapter) adapter).setNewsList(news);
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // refreshPending is cleared only when an adapter exists to show the data.
                    refreshPending = false;
                }
            }
            break;
            case BottomRefresh:
                if (this.newsType == newsType) {
                // The list becomes exactly newsData, so earlier pages stay on screen only if
                // newsData includes them.
                news.clear();
                news.addAll(newsData);
                if (adapter != null) {
                    ((NewsListAdapter) adapter).setNewsList(news);
                }
                if (bottomLoader != null) {
                    bottomLoader.setVisibility(View.GONE);
                }
                // Lets the next end-of-list scroll ask for another page.
                loadingMore = false;
            }
            break;
            // Other refresh types are ignored.
            default:

            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the same page name for every category.
        dataManager.logPageName("HomeScreen");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
                // Stops the adapter's pager auto-scroll while the fragment is paused.
                if (((NewsListAdapter) adapter).newsPagerAdapter != null ) {
                    ((NewsListAdapter) adapter).newsPagerAdapter.stopAutoScroll();
                }

        }

    }

    /**
     * Reuses one Toast, so messages replace each other rather than queue.
     */
    public final void showToast(String message) {
        // Created with the first message only; later calls change its text through setText.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        // A text toast on newer Android has no view of its own; it is then shown again.
        if(toast.getView() == null || !toast.getView().isShown()) {
            toast.setText(message);
            toast.show();
        }
    }
}
