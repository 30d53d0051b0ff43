/*
 * Opens each video screen the way the app does, from a drawer item, an options menu item or a
 * button. Each test then checks the screen plays or loads what the server serves. The next screen
 * is built from the intent the previous one started, and waitFor polls for asynchronous loads. The
 * live TV test covers the embedded page, pausing and resuming the web view, and where back leads.
 * The live audio tests cover the stream id saved by the splash screen, the play toggle with its
 * waveform thread, and a player failure.
 */
package www.ns7.tv.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.android.youtube.player.YouTubeInitializationResult;

import app.util.PrefsCache;
import www.ns7.tv.AppRunner;
import www.ns7.tv.R;
import www.ns7.tv.view.LiveAudioStreamActivity;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.SplashActivity;
import www.ns7.tv.view.VideoNewsActivity;
import www.ns7.tv.view.VideoNewsYouTubeActivity;
import www.ns7.tv.view.YouTubeActivity;
import www.ns7.tv.view.YouTubeListActivity;
import www.ns7.tv.view.YoutubeLiveTvActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each video screen opened from the main screen as the app opens it, playing what the server serves. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest extends AppRunner {

    /**
     * Every test starts from a fully set-up main screen.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerVideosCardPlaysItsLink() {
        MainActivity main = main();
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        // Group 1 is expanded first because children of a collapsed group have no flat list
        // position to click.
        drawer.expandGroup(1);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        VideoNewsActivity videos = openedBy(main, VideoNewsActivity.class);
        // Waiting for a child guarantees a view holder exists at position 0.
        waitFor(() -> videos.newsList.getChildCount() > 0);
        View card = videos.newsList.findViewHolderForAdapterPosition(0).itemView;
        // its one tag is its category
        assertEquals("Cricket", ((TextView) card.findViewById(R.id.newsCategory)).getText().toString());
        // The click target is the card view inside the row, not the row itself.
        card.findViewById(R.id.cv).performClick();
        VideoNewsYouTubeActivity video = openedBy(videos, VideoNewsYouTubeActivity.class);
        waitFor(() -> video.player != null);
        assertEquals("Xk3fQ9aLm2c", video.player.getVideoId());
        // The video plays as soon as the player is ready, with no extra tap.
        assertTrue(video.player.isPlaying());
    }

    @Test
    public void playlistCardPlaysFirstVideoOfItsPlaylist() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.youtube_playlists);
        YouTubeListActivity list = openedBy(main, YouTubeListActivity.class);
        // The server serves four playlists, so the grid shows four cards.
        waitFor(() -> list.recyclerView.getChildCount() == 4);
        // Card 1 is the second playlist; its first video is v0201.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        YouTubeActivity playlist = openedBy(list, YouTubeActivity.class);
        waitFor(() -> playlist.player != null);
        assertEquals("v0201", playlist.player.getVideoId());
        assertEquals("Last-ball six: full over", playlist.titleText.getText().toString());
    }

    @Test
    public void liveTvLoadsLiveStreamPageAndBackFromNotificationOpensMain() {
        MainActivity main = main();
        main.findViewById(R.id.live_tv).performClick();
        // The live screen is built from the intent main started, so it receives the same extras.
        ActivityController<YoutubeLiveTvActivity> screen = Robolectric.buildActivity(YoutubeLiveTvActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        YoutubeLiveTvActivity live = screen.get();
        // The page is loaded as data with a base URL rather than by URL, so its HTML can be read
        // back here.
        String page = shadowOf(live.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("youtube.com/embed/live_stream?channel="));
        assertTrue(page.contains("src='https://www.youtube.com/iframe_api'"));
        // the stream stops while the screen is away, and plays again on return
        screen.pause();
        assertTrue(shadowOf(live.webView).wasOnPauseCalled());
        screen.resume();
        assertTrue(shadowOf(live.webView).wasOnResumeCalled());
        // Without the notification extra, back only finishes the screen and starts nothing else.
        live.onBackPressed();
        assertTrue(live.isFinishing());
        assertNull(shadowOf(live).getNextStartedActivity());

        // With the IsFlashNotification extra, back finishes the screen and also opens the main
        // screen.
        YoutubeLiveTvActivity fromNotification = open(YoutubeLiveTvActivity.class,
                new Intent(main, YoutubeLiveTvActivity.class).putExtra("IsFlashNotification", true));
        fromNotification.onBackPressed();
        assertTrue(fromNotification.isFinishing());
        openedBy(fromNotification, MainActivity.class);
    }

    @Test
    public void liveAudioPlaysIdFromVersionCheckAndButtonToggles() throws InterruptedException {
        // The splash screen runs the version check, which stores the live stream id under
        // "live_tv_url". The audio screen reads that id later.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> "Vc6tLive001".equals(PrefsCache.instance.getString("live_tv_url")));
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.live_audio);
        ActivityController<LiveAudioStreamActivity> screen = Robolectric.buildActivity(LiveAudioStreamActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LiveAudioStreamActivity audio = screen.get();
        // The player and the waveform thread both exist once playback has started.
        waitFor(() -> audio.youTubePlayer != null && audio.waveformThread != null);
        assertEquals("Vc6tLive001", audio.youTubePlayer.getVideoId());

        // The first click pauses: the player stops and the waveform thread field is cleared. The
        // second click starts both again.
        audio.playButton.performClick();
        waitFor(() -> true);
        assertFalse(audio.youTubePlayer.isPlaying());
        assertNull(audio.waveformThread);
        audio.playButton.performClick();
        waitFor(() -> true);
        assertTrue(audio.youTubePlayer.isPlaying());
        assertNotNull(audio.waveformThread);

        // leaving the screen ends the waveform thread
        Thread waveform = audio.waveformThread;
        screen.pause().stop().destroy();
        waveform.join(2000);
        assertFalse(waveform.isAlive());
    }

    @Test
    public void liveAudioPlayerFailureEndsTheWait() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.live_audio);
        // the player answers once the screen is created
        LiveAudioStreamActivity audio = Robolectric.buildActivity(LiveAudioStreamActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        assertTrue(audio.progressDialog.isShowing());
        ProgressDialog wait = audio.progressDialog;
        // The failure callback is called directly with SERVICE_MISSING. It must close the dialog
        // and toast the player_error string formatted with that result's name.
        audio.onInitializationFailure(audio.playerView, YouTubeInitializationResult.SERVICE_MISSING);
        assertFalse(wait.isShowing());
        assertEquals(audio.getString(R.string.player_error, "SERVICE_MISSING"), ShadowToast.getTextOfLatestToast());
    }
}
