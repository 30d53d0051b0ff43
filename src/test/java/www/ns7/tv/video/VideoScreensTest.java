package www.ns7.tv.video;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerVideosCardPlaysItsLink() {
        MainActivity main = main();
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        drawer.expandGroup(1);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        VideoNewsActivity videos = openedBy(main, VideoNewsActivity.class);
        waitFor(() -> videos.newsList.getChildCount() > 0);
        videos.newsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        VideoNewsYouTubeActivity video = openedBy(videos, VideoNewsYouTubeActivity.class);
        waitFor(() -> video.player != null);
        assertEquals("Xk3fQ9aLm2c", video.player.getVideoId());
        assertTrue(video.player.isPlaying());
    }

    @Test
    public void playlistCardPlaysFirstVideoOfItsPlaylist() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.youtube_playlists);
        YouTubeListActivity list = openedBy(main, YouTubeListActivity.class);
        waitFor(() -> list.recyclerView.getChildCount() == 3);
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
        YoutubeLiveTvActivity live = openedBy(main, YoutubeLiveTvActivity.class);
        assertTrue(shadowOf(live.webView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/live_stream?channel="));
        live.onBackPressed();
        assertTrue(live.isFinishing());
        assertNull(shadowOf(live).getNextStartedActivity());

        YoutubeLiveTvActivity fromNotification = open(YoutubeLiveTvActivity.class,
                new Intent(main, YoutubeLiveTvActivity.class).putExtra("IsFlashNotification", true));
        fromNotification.onBackPressed();
        assertTrue(fromNotification.isFinishing());
        openedBy(fromNotification, MainActivity.class);
    }

    @Test
    public void liveAudioPlaysIdFromVersionCheckAndButtonToggles() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> "Vc6tLive001".equals(PrefsCache.instance.getString("live_tv_url")));
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.live_audio);
        LiveAudioStreamActivity audio = openedBy(main, LiveAudioStreamActivity.class);
        waitFor(() -> audio.youTubePlayer != null && audio.waveformThread != null);
        assertEquals("Vc6tLive001", audio.youTubePlayer.getVideoId());

        audio.playButton.performClick();
        waitFor(() -> true);
        assertFalse(audio.youTubePlayer.isPlaying());
        assertNull(audio.waveformThread);
        audio.playButton.performClick();
        waitFor(() -> true);
        assertTrue(audio.youTubePlayer.isPlaying());
        assertNotNull(audio.waveformThread);
    }
}
