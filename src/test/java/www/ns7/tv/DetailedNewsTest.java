/*
 * Drives the news detail screen through its three ways in: a tap on a main-screen row, an intent
 * built as a push notification builds it, and a list set directly on the data manager. Pages come
 * from the shared test server that AppRunner starts, and waitFor runs the looper until they load
 * or bind. The tests check which item is shown, what is loaded into the web view, and what share
 * and favourite produce. The share checks include the cover file written once per news id and the
 * plain-text share used when no cover can be had.
 */
package www.ns7.tv;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import app.news.adapter.NewsListAdapter;
import app.ui.NewsFragment;
import app.util.CoverCallback;
import app.util.ImageDownloader;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.fcm.FcmListenerService;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.ActivityFavorite;
import www.ns7.tv.view.DetailedNewsActivity;
import www.ns7.tv.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailedNewsTest extends AppRunner {

    /**
     * Opens the main screen, clicks the row at adapter position row of its first page and opens
     * the detail screen with the intent that the click started.
     */
    public static DetailedNewsActivity openRow(int row) {
        // setup runs create through resume, so the main screen becomes the data manager's listener
        // and its pages load from the test server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment recent = main.recentNewsFragment;
        // The row must exist in the adapter and also be bound to a view holder before it can be
        // clicked.
        waitFor(() -> ((NewsListAdapter) recent.adapter).dataList.size() > row
                && recent.newsView.findViewHolderForAdapterPosition(row) != null);
        recent.newsView.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A request started from a fragment carries the fragment's index in the upper 16 bits, so
        // masking leaves the fragment's own code, 11.
        assertEquals(11, started.requestCode & 0xffff);
        // Pops the next plain started intent as well, so a later check on the main screen does not
        // read it.
        shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailedNewsActivity.class, started.intent).setup().get();
    }

    /**
     * The title of the page shown, read beside the body that links load in.
     */
    public static String shownTitle(DetailedNewsActivity detail) {
        // Each pager page has its own title view with the same id, so the search starts from the
        // web view's parent to read the page being shown.
        return ((TextView) ((View) detail.webView.getParent()).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void rowOnTheMainScreenOpensItsNewsAtItsPosition() {
        // Row 0 is the editors' pick, so row 2 is the second news item.
        DetailedNewsActivity detail = openRow(2);
        AppCommon.DetailedNewsInfo info = AppDataManager.getInstance().mDetailedNewsInfo;
        // List index 1 is row 2 minus the header row; the pager index equals the list index.
        assertEquals(1, detail.viewPager.getCurrentItem());
        assertEquals(info.getNewsList().size(), detail.adapter.getCount());
        assertEquals(info.getNewsList().get(1).getNewsTitle(), shownTitle(detail));
        // The body goes in through loadDataWithBaseURL, so the last data passed there must hold
        // the item's content.
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data
                .contains(info.getNewsList().get(1).getNewsContent()));
    }

    /**
     * A news notification carries its one item as JSON: the detail shows that item alone, with no
     * time, video or cover; starred, it is listed among the favourites without a date.
     */
    @Test
    public void notificationOpensItsOwnItem() {
        // A list left by an earlier opener is not shown.
        ArrayList<AppCommon.News7tamil> earlier = new ArrayList<>();
        // Two items with index 1 selected; showing them would put "Cover 7004" on the page.
        earlier.add(news("7003", ""));
        earlier.add(news("7004", ""));
        AppDataManager.getInstance().mDetailedNewsInfo = new AppCommon.DetailedNewsInfo(earlier, 1, AppCommon.NewsType.RecentNews);
        // The intent that the notification opens, as FcmListenerService builds it from a push.
        FcmListenerService push = Robolectric.setupService(FcmListenerService.class);
        push.newsId = "9001";
        push.notificationDescription = "<p>Schools closed.</p>";
        // An empty image URL means the item has no cover, which steers the share to plain text
        // below.
        push.notificationImageUrl = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedNewsActivity.class)
                .putExtra("IsDetailedNotification", true)
                .putExtra("NotificationNews", push.gson.toJson(push.createNewsData("Heavy rain alert")));

        DetailedNewsActivity detail = Robolectric.buildActivity(DetailedNewsActivity.class, intent).setup().get();
        // Only the pushed item is paged; the earlier list of two is ignored.
        assertEquals(1, detail.adapter.getCount());
        assertEquals("Heavy rain alert", shownTitle(detail));
        View page = (View) detail.webView.getParent();
        assertEquals("", ((TextView) page.findViewById(R.id.time)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.play).getVisibility());
        // The description is loaded as-is, without any wrapper around it.
        assertEquals("<p>Schools closed.</p>", shadowOf(detail.webView).getLastLoadDataWithBaseURL().data);

        // No cover URL: the share offers the text at once.
        detail.findViewById(R.id.share).performClick();
        // The share is a chooser wrapping the real intent in EXTRA_INTENT, read without waiting
        // because nothing needs downloading.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());

        detail.findViewById(R.id.favourite).performClick();
        ActivityFavorite favourites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        RecyclerView list = favourites.favoriteList;
        // The favourites list binds through the looper, so the first row is awaited.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Heavy rain alert", ((TextView) row.findViewById(R.id.home_text)).getText().toString());
        // The pushed item has no date, so the second text line is empty.
        assertEquals("", ((TextView) row.findViewById(R.id.home_text1)).getText().toString());
    }

    /**
     * Share downloads the cover through the server into one file per news id: written by the
     * first share, reused untouched by the next, none for a cover the server does not have.
     */
    @Test
    public void coverFileIsWrittenOncePerNewsId() throws Exception {
        ArrayList<AppCommon.News7tamil> list = new ArrayList<>();
        // The first cover exists on the test server and the second path does not, giving one
        // download that succeeds and one that fails.
        list.add(news("7001", server.baseUrl() + "/images/c7001.png"));
        list.add(news("7002", server.baseUrl() + "/missing/c7002.png"));
        AppDataManager.getInstance().mDetailedNewsInfo = new AppCommon.DetailedNewsInfo(list, 0, AppCommon.NewsType.RecentNews);
        DetailedNewsActivity detail = Robolectric.buildActivity(DetailedNewsActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Brightcast");
        File cover = new File(folder, "brightcast_cover_7001.png");
        // Deleted so that the first share has to write the file itself.
        cover.delete();

        Intent first = share(detail);
        assertEquals("image/*", first.getType());
        assertEquals(Uri.fromFile(cover), first.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] png = Files.readAllBytes(cover.toPath());
        // A PNG file starts with 0x89 followed by "PNG", so byte 1 being 'P' shows real image
        // bytes were saved.
        assertEquals('P', png[1]);

        // Three bytes replace the picture; if the next share rewrote the file, its length would no
        // longer be 3.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        Intent again = share(detail);
        assertEquals(Uri.fromFile(cover), again.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(3, cover.length());

        // The second item is shown without animation, so share reads it at once.
        detail.viewPager.setCurrentItem(1, false);
        Intent missing = share(detail);
        assertEquals("text/plain", missing.getType());
        assertNull(missing.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(new File(folder, "brightcast_cover_7002.png").exists());
        // The fallback text is the title, a newline, then the item's link.
        assertEquals("Cover 7002\n" + server.baseUrl() + "/news/7002", missing.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCoverThatFailsOnTheNetworkIsReportedWithoutAFile() {
        // A one-element array lets the lambda record what the listener received.
        String[] got = {"none"};
        // The cast gives the lambda its target interface.
        ImageDownloader downloader = new ImageDownloader(news("7005", server.baseUrl() + "/images/c7005.png"),
                (DetailedNewsActivity.CoverListener) (done, path) -> got[0] = done + " " + path);
        // Calls the network failure path directly with no call object; the listener should get
        // false and a null path.
        new CoverCallback(downloader).onFailure(null, new IOException("timeout"));
        assertEquals("false null", got[0]);
    }

    /**
     * Clicks share and waits for the chooser, since a cover download finishes on the network
     * before the chooser starts.
     */
    static Intent share(DetailedNewsActivity detail) {
        detail.findViewById(R.id.share).performClick();
        ShadowActivity shadow = shadowOf(detail);
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the intent that was popped, since each read
        // removes it from the shadow.
        waitFor(() -> (chooser[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Builds an item whose title is "Cover " plus the id and whose link is the server's /news/
     * path for that id, which the fallback share text repeats.
     */
    static AppCommon.News7tamil news(String id, String image) {
        AppCommon.News7tamil news = new AppCommon.News7tamil();
        news.setNewsId(id);
        news.setNewsTitle("Cover " + id);
        news.newsLink = server.baseUrl() + "/news/" + id;
        news.setNewsCategory(new String[]{"World"});
        news.setImageUrl(image);
        return news;
    }
}
