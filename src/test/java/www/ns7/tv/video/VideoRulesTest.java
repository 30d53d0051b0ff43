/*
 * Robolectric tests for the rules behind the video screens: reading a video id from a link,
 * choosing a playlist thumbnail by screen size, paging the playlist grid and a playlist's video
 * list, row taps, sharing, hiding untitled entries, and reading card times as UTC. Each test
 * builds a real activity, lets it load pages from the server that AppRunner provides, and polls
 * with waitFor until the asynchronous result arrives before asserting on the activity's fields and
 * views. Some tests change process-wide state: the detected screen size, the
 * "news.server.youtubePageMax" system property and the default time zone. Each restores that state
 * in a finally block so later tests see the defaults. Helpers at the end drive touches and the
 * share popup menus.
 */
package www.ns7.tv.video;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppUtils;
import app.util.ScreenMetrics;
import www.ns7.tv.AppRunner;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon.YoutubePlayListItem;
import www.ns7.tv.view.VideoNewsYouTubeActivity;
import www.ns7.tv.view.YouTubeActivity;
import www.ns7.tv.view.YouTubeListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest extends AppRunner {

    @Test
    public void parseVideoIdTakesIdFromShortLinks() {
        // get() without setup() runs no lifecycle callbacks; parseVideoId is called on a bare
        // instance.
        VideoNewsYouTubeActivity activity = Robolectric.buildActivity(VideoNewsYouTubeActivity.class).get();
        assertEquals("Rt7pW1zNq8e", activity.parseVideoId("https://youtu.be/Rt7pW1zNq8e"));
        // A query string after the id is dropped, so "?t=42" is not part of the result.
        assertEquals("Qw1eR4tYu7i", activity.parseVideoId("https://youtu.be/Qw1eR4tYu7i?t=42"));
        // A full-host link with a "/videos/" path also yields the id alone, again without its
        // query.
        assertEquals("Bn4sH6yVx0u", activity.parseVideoId("https://www.youtube.com/videos/Bn4sH6yVx0u?autoplay=1"));
    }

    /**
     * Loads one page of playlists with the shared ScreenMetrics singleton reporting the given size
     * in inches. The AtomicReference holds the page handed to the callback and stays null until it
     * arrives, which is what waitFor polls. The finally block puts the old size back even when the
     * wait fails, so other tests are not affected.
     */
    private static List<YoutubePlayListItem> loadPlaylists(double screenInches) {
        ScreenMetrics.ScreenInfo screen = ScreenMetrics.instance.getScreenInfo();
        double was = screen.detectInches;
        // Set before the request starts, so the parse of this answer sees the new size.
        screen.detectInches = screenInches;
        try {
            AtomicReference<List<YoutubePlayListItem>> page = new AtomicReference<>();
            AppDataManager.getInstance().startYouTubeManager(page::set,
                    "https://www.googleapis.com/youtube/v3/playlists?part=snippet&channelId=C&maxResults=50&key=K");
            waitFor(() -> page.get() != null);
            return page.get();
        } finally {
            screen.detectInches = was;
        }
    }

    @Test
    public void playlistParserPicksThumbnailBySizeAndKeepsNoTokenOnLastPage() {
        // 4.4 inches picks the medium thumbnail, 6.5 picks high, and 10.5 picks default.
        assertTrue(loadPlaylists(4.4).get(0).getThumbnailUrl().endsWith("/images/pl1_medium.png"));
        assertTrue(loadPlaylists(6.5).get(0).getThumbnailUrl().endsWith("/images/pl1_high.png"));
        List<YoutubePlayListItem> large = loadPlaylists(10.5);
        assertTrue(large.get(0).getThumbnailUrl().endsWith("/images/pl1_default.png"));
        // All four playlists fit one page. Because it is the last page, no item carries an inner
        // next-page token.
        assertEquals(4, large.size());
        for (YoutubePlayListItem item : large) {
            assertNull(item.getInnerNextToken());
        }
    }

    /**
     * Builds the grid screen fully, then waits until it has asked for more and the progress bar is
     * hidden again. It returns the ids in list order.
     */
    private static List<String> gridIds() {
        YouTubeListActivity list = Robolectric.buildActivity(YouTubeListActivity.class).setup().get();
        // the next page is asked for once the grid's end shows; its answer hides the progress bar
        waitFor(() -> list.loadingMore && list.progressBar.getVisibility() == View.GONE);
        List<String> ids = new ArrayList<>();
        for (YoutubePlayListItem item : list.playListItems) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void playlistGridAsksForNextPageAndShowsEachPlaylistOnce() {
        // The expected order of the ids; equality on the list also rules out repeats.
        List<String> all = List.of("PLnews0001", "PLnews0002", "PLnews0003", "PLnews0004");
        // one page holds all four; then one a page, each page asked for once the one before is in
        assertEquals(all, gridIds());
        // With a page limit of 1, the four playlists come on four pages. Getting the same list
        // shows that page boundaries add no duplicates and drop nothing.
        System.setProperty("news.server.youtubePageMax", "1");
        try {
            assertEquals(all, gridIds());
        } finally {
            System.clearProperty("news.server.youtubePageMax");
        }
    }

    /**
     * Taps the centre of the row at this adapter position. The row must already be laid out, or
     * findViewHolderForAdapterPosition returns null. getX and getY are relative to the
     * RecyclerView, which is where the events are dispatched.
     */
    private static void tap(RecyclerView list, int position, long at) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same point, which makes it a tap rather
        // than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void playlistRowsOnceSecondTapWithin700msReplacesFirstShareSharesShownVideo() {
        // The playlist to show is passed as the PLAYLIST_ID extra.
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class,
                new Intent().putExtra("PLAYLIST_ID", "PLnews0001")).setup().get();
        // the first page is listed, and the player plays its first video
        waitFor(() -> activity.player != null && "v0101".equals(activity.player.getVideoId()));
        // The share text is the title, a newline, a space, then the short youtu.be link to the
        // playing video.
        assertEquals("Flood relief update\n http://youtu.be/v0101", shared(activity));
        Set<String> shown = new HashSet<>();
        for (YoutubePlayListItem item : activity.playlistItems) {
            // HashSet.add returns false for a repeat, so each video id is listed only once.
            assertTrue(shown.add(item.getInnerVideoId()));
        }
        // The listener is attached after the first video is already playing, so only plays started
        // by the taps below are counted.
        AtomicInteger plays = new AtomicInteger();
        activity.player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            public void onPlaying() { plays.incrementAndGet(); }
            public void onPaused() { }
            public void onStopped() { }
            public void onBuffering(boolean isBuffering) { }
            public void onSeekTo(int newPositionMillis) { }
        });

        // A single uptime base keeps the two taps exactly 400 ms apart.
        long now = SystemClock.uptimeMillis();
        // 400 ms apart: two single taps (beyond the double-tap timeout), within 700 ms
        tap(activity.recyclerView, 1, now);
        tap(activity.recyclerView, 2, now + 400);
        waitFor(() -> "v0103".equals(activity.player.getVideoId()));
        // One play for two taps: only the second tap's video v0103 started, and the title followed
        // it.
        assertEquals(1, plays.get());
        assertEquals("Budget in five minutes", activity.titleText.getText().toString());

        // After the switch, the toolbar share sends the video now shown, not the first one.
        assertEquals("Budget in five minutes\n http://youtu.be/v0103", shared(activity));

        // a row's own menu shares that row's video
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.popup_menu).performClick();
        assertEquals("Metro late-night service explained\n http://youtu.be/v0102", sharedByMenu(activity));
    }

    @Test
    public void laterPlaylistPagesKeepTheVideoShownAndComeToTheEnd() {
        // With at most 3 items a page, the ten videos arrive as pages of 3, 3, 3 and 1.
        System.setProperty("news.server.youtubePageMax", "3");
        try {
            YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class,
                    new Intent().putExtra("PLAYLIST_ID", "PLnews0001")).setup().get();
            waitFor(() -> activity.player != null && "v0101".equals(activity.player.getVideoId()));
            // pages come as the list's end shows; the last one is still to come
            assertTrue(activity.playlistItems.size() < 10);
            tap(activity.recyclerView, 1, SystemClock.uptimeMillis());
            waitFor(() -> "v0102".equals(activity.player.getVideoId()));

            // Each poll scrolls to the last row so the list's end shows and the next page is asked
            // for. The wait ends once all ten items are in.
            waitFor(() -> {
                activity.recyclerView.scrollToPosition(activity.playlistItems.size() - 1);
                return activity.playlistItems.size() == 10;
            });
            // Appending pages must not change the playing video or its title.
            assertEquals("v0102", activity.player.getVideoId());
            assertEquals("Metro late-night service explained", activity.titleText.getText().toString());
        } finally {
            System.clearProperty("news.server.youtubePageMax");
        }
    }

    @Test
    public void aPlaylistWithoutVideosSaysSo() {
        // This playlist is served with no videos.
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class,
                new Intent().putExtra("PLAYLIST_ID", "PLnews0004")).setup().get();
        // The loading bar is hidden once the empty answer has been handled.
        waitFor(() -> activity.loadingBar.getVisibility() == View.GONE);
        assertEquals("Video Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_videos).getVisibility());
    }

    @Test
    public void untitledPlaylistEntryIsHiddenAndOnlyIt() {
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class,
                new Intent().putExtra("PLAYLIST_ID", "PLnews0001")).setup().get();
        // Scrolls to the end on every poll until all ten entries are loaded.
        waitFor(() -> {
            activity.recyclerView.scrollToPosition(activity.playlistItems.size() - 1);
            return activity.playlistItems.size() == 10;
        });
        RecyclerView list = activity.recyclerView;
        // scrolled back up from the end, as a finger does: rows leaving the list take new entries
        while (list.canScrollVertically(-1)) {
            // Scrolls up 40 px at a time and idles the main looper so layout and binding run. Each
            // attached row is then checked. Rows are recycled, so a row that held the untitled
            // entry must be shown again when it is rebound to a titled one.
            list.scrollBy(0, -40);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean untitled = activity.playlistItems.get(list.getChildAdapterPosition(row)).getInnerTitle().isEmpty();
                assertEquals(untitled ? View.GONE : View.VISIBLE, row.getVisibility());
            }
        }
    }

    @Test
    public void playlistCardTimeIsReadAsUtc() {
        TimeZone was = TimeZone.getDefault();
        // India's zone is offset from UTC, so reading the time as local time would shift the
        // result by hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            YouTubeListActivity grid = Robolectric.buildActivity(YouTubeListActivity.class).setup().get();
            // Two hours ago, in epoch seconds.
            long published = System.currentTimeMillis() / 1000 - 2 * 3600;
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Formats the time as UTC with a literal 'Z', the form the card's time is parsed from.
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            YoutubePlayListItem item = new YoutubePlayListItem();
            item.setId("PLnew");
            item.setTitle("Two hours old");
            item.setThumbnailUrl(AppRunner.server.baseUrl() + "/images/pl1_high.png");
            item.setTime(utc.format(new Date(published * 1000)));
            // Hands the item straight to the screen's playlist callback, bypassing the server.
            grid.onPlaylistLoaded(new ArrayList<>(List.of(item)));
            // Looked up by index because the screen may already hold playlists loaded from the
            // server.
            int row = grid.playListItems.indexOf(item);
            waitFor(() -> grid.recyclerView.findViewHolderForAdapterPosition(row) != null);
            TextView time = grid.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_time);
            // The card must match timeAgo on the same epoch seconds, which only holds if the 'Z'
            // time was read as UTC.
            assertEquals(AppUtils.timeAgo(String.valueOf(published)), time.getText().toString());
        } finally {
            // The original default zone is restored even if an assertion failed.
            TimeZone.setDefault(was);
        }
    }

    /** The text the toolbar's share menu sends. */
    private static String shared(YouTubeActivity activity) {
        // The click opens the toolbar's share popup; sharedByMenu then chooses its share item.
        activity.shareButton.performClick();
        return sharedByMenu(activity);
    }

    /** The text sent by choosing the share in the menu shown last. */
    private static String sharedByMenu(YouTubeActivity activity) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the menu's click listener with item 0 directly, which acts as choosing the share
        // item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The started activity is a chooser; the send intent it wraps carries the text.
        // getNextStartedActivity also removes it from the recorded list.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
