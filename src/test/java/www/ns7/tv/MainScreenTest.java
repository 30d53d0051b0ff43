/*
 * Opens the main screen the way the app does, from the splash once its video ends, and checks it
 * against the news the test server returns. The tests cover the page set, the editor's pick
 * carousel, paging in pages of 20, end-of-data and offline toasts, a refresh failure deferred to
 * its page, and drawer navigation. State is shared through AppDataManager's lists and through each
 * NewsFragment's news list and its loadingMore and refreshPending flags. Pager page indexes equal
 * NewsType ordinals, which several tests rely on.
 */
package www.ns7.tv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import app.ui.NewsFragment;
import app.util.PrefsCache;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppRunner {

    /** The main screen as the app opens it: from the splash, once its video has ended. */
    static MainActivity openMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        endVideo(splash);
        MainActivity main = openedBy(splash, MainActivity.class);
        // Callers start with the first 20 recent items already loaded.
        waitFor(() -> main.recentNewsFragment.news.size() == 20);
        return main;
    }

    static void scrollToEnd(NewsFragment page) {
        // Bringing the last row into view and idling runs the list's scroll handling, which is
        // what asks for the next page.
        page.newsView.scrollToPosition(page.newsView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(RecyclerView list, int position) {
        // The list is scrolled first because only bound positions have a view holder; otherwise
        // findViewHolderForAdapterPosition gives null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nlciTvNewsTitle)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheServersNewsAndPagesOn() {
        MainActivity main = openMainScreen();
        AppDataManager data = AppDataManager.getInstance();
        assertEquals(11, main.viewPager.getAdapter().getCount());
        assertEquals("Business", main.viewPager.getAdapter().getPageTitle(AppCommon.NewsType.BusinessNews.ordinal()));
        waitFor(() -> !data.mFlashNewsList.isEmpty() && !data.mEditPickNewsList.isEmpty());
        // Only the start is compared, so the ticker may hold more text after the first title.
        assertTrue(main.flashNews.getText().toString().startsWith(data.mFlashNewsList.get(0).getNewsTitle()));

        RecyclerView list = main.recentNewsFragment.newsView;
        // Adapter position 0 is the editor's pick header, so news item n sits at position n + 1:
        // item 0 at 1, item 39 at 40, and 40 items make 41 rows.
        ViewPager editorsPick = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editPickPager);
        assertEquals(5, editorsPick.getAdapter().getCount());
        // Titles are compared after Html.fromHtml, since the row shows the rendered text.
        assertEquals(Html.fromHtml(data.mRecentNewsList.get(0).getNewsTitle()).toString(), title(list, 1));
        waitFor(() -> main.popularNewsFragment.news.size() == 20);
        assertEquals(data.mPopularNewsList.get(0).getNewsId(), main.popularNewsFragment.news.get(0).getNewsId());

        scrollToEnd(main.recentNewsFragment);
        waitFor(() -> main.recentNewsFragment.news.size() == 40);
        HashSet<String> ids = new HashSet<>();
        for (AppCommon.News7tamil news : main.recentNewsFragment.news) {
            ids.add(news.getNewsId());
        }
        // Forty distinct ids show the second page did not repeat the first.
        assertEquals(40, ids.size());
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals(Html.fromHtml(data.mRecentNewsList.get(39).getNewsTitle()).toString(), title(list, 40));
    }

    @Test
    public void editorsPickGrowingWhileShownKeepsEachPageToItsOwnDots() {
        MainActivity main = openMainScreen();
        AppDataManager data = AppDataManager.getInstance();
        waitFor(() -> !data.mEditPickNewsList.isEmpty());
        ViewPager pick = main.recentNewsFragment.newsView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editPickPager);
        pick.setCurrentItem(0, false);
        String firstTitle = Html.fromHtml(data.mEditPickNewsList.get(0).getNewsTitle()).toString();
        View first = null;
        // Pager children are not kept in page order, so the first page is found by its title.
        for (int i = 0; i < pick.getChildCount(); i++) {
            if (firstTitle.equals(((TextView) pick.getChildAt(i).findViewById(R.id.home_text)).getText().toString()))
                first = pick.getChildAt(i);
        }
        LinearLayout firstDots = first.findViewById(R.id.bulletsLayout);
        assertEquals(5, firstDots.getChildCount());

        // Five picks plus two recent items make seven; onNewsLoaded is called here as the data
        // manager would call it after a reload.
        ArrayList<AppCommon.News7tamil> more = new ArrayList<>(data.mEditPickNewsList);
        more.add(data.mRecentNewsList.get(5));
        more.add(data.mRecentNewsList.get(6));
        main.onNewsLoaded(AppCommon.NewsType.EditPickNews, more, AppCommon.NewsRefreshType.None);
        // Page 3 exists only in the grown list, so moving there shows the pager took the new data.
        pick.setCurrentItem(3, false);
        assertEquals(7, pick.getAdapter().getCount());
        // the first page, gone from the pager, no longer follows it
        assertEquals(R.drawable.drawable_fillcolor_bullet, shadowOf(((ImageView) firstDots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.drawable_transparent_bullet, shadowOf(((ImageView) firstDots.getChildAt(3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagingAsksForPagesOf20UntilAShortOneAndNotOffline() {
        MainActivity main = openMainScreen();
        main.showNews(AppCommon.NewsType.PoliticsNews);
        NewsFragment politics = main.politicsNewsFragment;
        waitFor(() -> politics.news.size() == 20);

        scrollToEnd(politics);
        // The server's second politics page is short, 3 items, bringing the total to 23.
        waitFor(() -> politics.news.size() == 23);
        assertFalse(politics.loadingMore);

        scrollToEnd(politics);
        // A third scroll at the end gets no new data and a no_data toast, and loadingMore is
        // cleared again.
        assertEquals(main.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertFalse(politics.loadingMore);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Scrolling back to the top first makes reaching the end again a fresh scroll, and the
        // toast reset ensures the next toast read is a new one.
        politics.newsView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        scrollToEnd(politics);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(politics.loadingMore);
    }

    @Test
    public void aFailedRefreshWaitsUntilItsPageShows() {
        MainActivity main = openMainScreen();
        NewsFragment popular = main.popularNewsFragment;
        waitFor(() -> popular.news.size() == 20);
        // nothing saved to fall back on
        PrefsCache.instance.remove("popular_news_list");

        // The listener is called directly, as if a top refresh of the popular page had failed
        // while another page is shown.
        AppDataManager.getInstance().mListener.onNewsFailed(AppCommon.NewsType.PopularNews, AppCommon.NewsRefreshType.TopRefresh);
        assertTrue(popular.refreshPending);
        assertNull(popular.alertDialog);

        // Showing the page is what turns the pending refresh into a visible dialog.
        main.viewPager.setCurrentItem(AppCommon.NewsType.PopularNews.ordinal());
        assertFalse(popular.refreshPending);
        assertTrue(popular.alertDialog.isShowing());
    }

    @Test
    public void drawerCategoryShowsItsPage() {
        MainActivity main = openMainScreen();
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawerList = main.findViewById(R.id.drawer_list);
        drawerList.expandGroup(1);
        // Child 7 of group 1 is the sports category.
        int sports = drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 7));
        drawerList.performItemClick(null, sports, 7);
        // Two seconds cover the page switch and the start of the drawer closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AppCommon.NewsType.SportsNews.ordinal(), main.viewPager.getCurrentItem());
        // No frames are drawn here, so the drawer's closing slide is stepped as drawing would.
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        waitFor(() -> main.sportsNewsFragment.news.size() == 20);
    }
}
