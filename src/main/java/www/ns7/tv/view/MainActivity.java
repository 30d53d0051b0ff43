/*
 * Builds the home screen's pager of news pages, keeping each page and its tab title at the same
 * index in two parallel lists, and wires the side drawer, the flash-news ticker and the options
 * menu around it. The data manager reports each load or failure here. Flash news goes to the
 * ticker and the editor's pick goes into the first page's header. Every load or failure is then
 * passed on to each page currently attached. When the device is offline, a dialog offers settings,
 * a retry or a cancel. goHome moves to the first page and reloads it, or brings the dialog back if
 * the device is still offline.
 */
package www.ns7.tv.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.listener.LoginListener;
import app.login.LoginInfo;
import app.news.adapter.DrawerAdapter;
import app.news.adapter.NewsListAdapter;
import app.ui.BaseActivity;
import app.ui.CancelClickListener;
import app.ui.FinishClickListener;
import app.ui.NewsFragment;
import app.ui.PageChangeListener;
import app.ui.RetryClickListener;
import app.ui.SettingsClickListener;
import app.util.AppUtils;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

/**
 * The home screen: one NewsFragment page per NewsType from RecentNews to BusinessNews, the pager
 * position being the type's ordinal, with the drawer beside it. It is the data manager's
 * NewsListener and hands every load on to the pages.
 */
public class MainActivity extends BaseActivity implements AppDataManager.NewsListener, LoginListener, LoginInfo.MainScreen {

    public static final String TAG = MainActivity.class.getSimpleName();

    public ViewPager viewPager;
    /**
     * Direct handles on the pages that the listeners and tests reach by name; the Weather page has
     * no field and is reachable only through the fragments list.
     */
    public NewsFragment recentNewsFragment, popularNewsFragment, worldNewsFragment, indiaNewsFragment,
            tamilNaduNewsFragment, politicsNewsFragment, entertainmentNewsFragment, sportsNewsFragment,
            technologyNewsFragment, businessNewsFragment;
    /**
     * Parallel to titles: index i in both lists is the same page and also its pager position.
     */
    public final ArrayList<NewsFragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();
    public Snackbar snackbar;
    public View mainHolder;
    public DrawerLayout drawerLayout;
    public DrawerAdapter drawerAdapter;
    public TextView flashNews;
    /**
     * Holds the last network dialog so that showNetworkDialog can dismiss it before opening
     * another, which keeps repeated offline checks from stacking dialogs.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below from the data manager's lists; restored copies would
        // lose their NewsType and stand apart from the fields that the listeners use.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mainHolder = findViewById(R.id.main_holder);
        drawerLayout = findViewById(R.id.drawer_layout);
        flashNews = findViewById(R.id.flash_news);
        // A marquee TextView scrolls only while it is selected, so this starts the ticker moving.
        flashNews.setSelected(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The order of these calls fixes each page's pager position, and showNews maps a NewsType
        // to a position by its ordinal, so reordering or skipping a call shifts every later page
        // off its type.
        recentNewsFragment = addPage(AppCommon.NewsType.RecentNews, getString(R.string.tittle_editor));
        popularNewsFragment = addPage(AppCommon.NewsType.PopularNews, "Popular");
        worldNewsFragment = addPage(AppCommon.NewsType.WorldNews, "World");
        indiaNewsFragment = addPage(AppCommon.NewsType.IndiaNews, "India");
        tamilNaduNewsFragment = addPage(AppCommon.NewsType.TamiNaduNews, "TamilNadu");
        politicsNewsFragment = addPage(AppCommon.NewsType.PoliticsNews, "Politics");
        entertainmentNewsFragment = addPage(AppCommon.NewsType.EntertainmentNews, "Entertainment");
        sportsNewsFragment = addPage(AppCommon.NewsType.SportsNews, "Sports");
        technologyNewsFragment = addPage(AppCommon.NewsType.TechnologyNews, "Technology");
        addPage(AppCommon.NewsType.WeatherNews, "Weather");
        businessNewsFragment = addPage(AppCommon.NewsType.BusinessNews, "Business");

        viewPager = findViewById(R.id.viewpager);
        // getItem hands back the instances built above rather than new ones, so the fields and the
        // pager point at the same fragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // The drawer header is its own fragment, placed into the header container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_header, new FragmentDrawer()).commit();
        drawerAdapter = new DrawerAdapter(this, getDataManager());
        drawerAdapter.mainCallback = this;
        ExpandableListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnGroupClickListener(drawerAdapter.groupClickListener);
        drawerList.setOnChildClickListener(drawerAdapter.childClickListener);

        findViewById(R.id.live_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openLiveTv(MainActivity.this);
            }
        });

        // Shows whatever flash list the data manager already holds, so the ticker has content
        // before the next load; an empty list hides the ticker.
        showFlashNews(getDataManager().mFlashNewsList);
        // Checked once at creation; goHome repeats the check when the user asks for a reload.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNetworkDialog();
        }
    }

    /**
     * Appends to both lists in the same step, so a page and its title can never get out of step.
     */
    private NewsFragment addPage(AppCommon.NewsType type, String title) {
        NewsFragment fragment = new NewsFragment();
        fragment.newsType = type;
        fragments.add(fragment);
        titles.add(title);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens, such as the video list, take the listener while they show.
        getDataManager().setListener(this);
        // The login info may not exist yet; when it does, it is pointed at this screen so sign-in
        // results come back here.
        if (getDataManager().mLoginInfo != null) {
            getDataManager().mLoginInfo.activity = this;
        }
        // A sign-in on the login screen changes the Login / Log Out row.
        addSettingsMenuItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.live_audio:
                startActivity(new Intent(this, LiveAudioStreamActivity.class));
                return true;
            case R.id.photo_gallery:
                startActivity(new Intent(this, ActivityGallery.class));
                return true;
            case R.id.youtube_playlists:
                startActivity(new Intent(this, YouTubeListActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNewsLoaded(AppCommon.NewsType type, ArrayList<AppCommon.News7tamil> newsList, AppCommon.NewsRefreshType refreshType) {
        // Two types get extra handling before the common fan-out below: flash news rewrites the
        // ticker, and the editor's pick fills the header pager inside the Recent page's list
        // adapter.
        if (type == AppCommon.NewsType.FlashNews) {
            showFlashNews(newsList);
        } else if (type == AppCommon.NewsType.EditPickNews) {
            NewsListAdapter adapter = (NewsListAdapter) recentNewsFragment.adapter;
            // Both are null until the Recent page has built its list, so a pick that arrives
            // earlier is not placed in the header.
            if (adapter != null && adapter.newsPagerAdapter != null) {
                adapter.newsPagerAdapter.setNewsList(newsList);
            }
        }
        // Only attached pages have views to update; a page that is not attached is skipped and
        // gets no copy of this load.
        for (NewsFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onNewsLoaded(type, newsList, refreshType);
            }
        }
    }

    @Override
    public void onNewsFailed(AppCommon.NewsType type, AppCommon.NewsRefreshType refreshType) {
        // Each attached page is told of the failure through onNewsRefresh, with the same type and
        // refresh kind.
        for (NewsFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onNewsRefresh(type, refreshType);
            }
        }
    }

    public void showFlashNews(ArrayList<AppCommon.News7tamil> newsList) {
        StringBuilder text = new StringBuilder();
        for (AppCommon.News7tamil news : newsList) {
            // Html.fromHtml turns tags and entities into plain text; five spaces separate the
            // titles, and the trailing gap is trimmed off. For example, titles A and B give "A
            // B".
            text.append(Html.fromHtml(news.getNewsTitle())).append("     ");
        }
        flashNews.setText(text.toString().trim());
        flashNews.setVisibility(newsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void onDrawerItemSelected() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void showNews(AppCommon.NewsType type) {
        // The ordinal is used directly as the pager position, which holds because the pages were
        // added in NewsType order.
        viewPager.setCurrentItem(type.ordinal());
        onDrawerItemSelected();
    }

    public void showThirukural(int index) {
        // The modulo wraps any non-negative index into the array: with 10 couplets, index 23 shows
        // couplet 3.
        String[] couplets = getResources().getStringArray(R.array.thirukural);
        new AlertDialog.Builder(this)
                .setTitle("Thirukural")
                .setMessage(couplets[index % couplets.length])
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Rebuilds the Settings children, so the Login / Log Out row reads the current state.
     */
    public void addSettingsMenuItem() {
        // Group 5 is taken as the Settings group, so this depends on the order in which the
        // adapter builds its groups.
        drawerAdapter.groups.get(5).children = drawerAdapter.buildSettingsItems();
        drawerAdapter.notifyDataSetChanged();
    }

    public void showNetworkDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.no_internet)
                .setMessage("Please check your network connection.")
                .setPositiveButton("Settings", new SettingsClickListener(this))
                .setNeutralButton("Retry", new RetryClickListener(this))
                .setNegativeButton("Cancel", new CancelClickListener(this))
                .show();
    }

    /**
     * Shows the first page and, once the network is back, loads it again; still offline, the
     * dialog comes back.
     */
    public static void goHome(MainActivity activity) {
        // Moves to the first page before anything else, so the user lands there whether or not the
        // reload can start.
        activity.viewPager.setCurrentItem(0);
        if (AppUtils.isNetworkAvailable(activity)) {
            // Reloads the three things the first page and the ticker show: the recent list, its
            // editor's-pick header and the flash ticker.
            activity.getDataManager().refreshNews(AppCommon.NewsType.RecentNews);
            activity.getDataManager().refreshNews(AppCommon.NewsType.EditPickNews);
            activity.getDataManager().refreshNews(AppCommon.NewsType.FlashNews);
        } else {
            activity.showNetworkDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it ask before leaving.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new FinishClickListener(this))
                .setNegativeButton("No", new CancelClickListener(this))
                .show();
    }
}
