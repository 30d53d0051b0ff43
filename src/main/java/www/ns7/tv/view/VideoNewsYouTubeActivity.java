/*
 * Plays one YouTube video full screen from a link passed in the "video" extra. onCreate parses the
 * link into pendingVideoId and starts player initialization. onInitializationSuccess then loads
 * that id and keeps the player, which onDestroy releases. A recoverable initialization error shows
 * the API's dialog with request code 1, and onActivityResult retries initialization when that code
 * comes back.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.BaseActivity;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;

public class VideoNewsYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static final String TAG = VideoNewsYouTubeActivity.class.getSimpleName();
    public YouTubePlayerView playerView;
    /**
     * Last id parsed. parseVideoId returns this field, so a link with no match yields the previous
     * value, which is null at first.
     */
    public String videoId;
    /**
     * The id handed to the player once it is ready.
     */
    public String pendingVideoId;
    public YouTubePlayer player;

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        if (request == 1) {
            playerView.initialize(getResources().getString(R.string.youtube_api_key), this);
        }
    }

    /**
     * Example: "watch?v=Ab_1-x&t=5" matches the pattern, and [\w-]+ stops at "&", giving "Ab_1-x".
     */
    public final String parseVideoId(String video) {

        try {
            // links carry the id after "v=" or "videos/"
            if (video.contains("v=") || video.contains("videos/")) {
                Pattern pattern = Pattern.compile("(?:videos\\/|v=)([\\w-]+)");
                Matcher matcher = pattern.matcher(video);
                if (matcher.find()) {
                    // group 1 is the id, without its "v=" or "videos/" prefix.
                    videoId = matcher.group(1);
                }
            } else {
                // otherwise the last path segment, before any query, is the id
                String path = video.split("\\?")[0];
                // Example: "a/b/XYZ?t=5" becomes "a/b/XYZ", and the loop leaves the last segment,
                // "XYZ". A trailing "/" gives the segment before it, because split drops trailing
                // empty strings.
                String[] segments = path.split("/");
                for (int i = 0; i < segments.length; i++) {
                    Log.e(TAG, "video_token-->" + segments[i]);
                    videoId = segments[i];
                }
            }

        } catch (Exception e) {

            // A null link fails at contains and lands here, so the method returns whatever videoId
            // already held.
            Log.e(TAG, " error : ", e);
        }
        return videoId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Full screen for the player's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            try {
                String uri = getIntent().getStringExtra("video");
                pendingVideoId = parseVideoId(uri);
                playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
                playerView.initialize(getResources().getString(R.string.youtube_api_key), this);
            } catch (Exception e) {

                Log.e(TAG, " error : ", e);
                // Initialization is tried again whenever the view was found before the failure.
                if (playerView != null) {
                    playerView.initialize(getResources().getString(R.string.youtube_api_key), this);
                }
            }
        } else {
            // Without an intent there is nothing to play.
            finish();
        }
        AppDataManager.getInstance().logEvent("Video", "Youtube video", "", "VideoNewsYouTubeActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player kept by onInitializationSuccess, then drops the view.
        if (player != null) {
            player.release();
            player = null;
        }

        if (playerView != null) {
            playerView.removeAllViews();
            playerView = null;
        }

        finish();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Request code 1 ties the result of this dialog to onActivityResult.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            // player_error is a format string that receives the text of the reason.
            String errorMessage = String.format(
                    getString(R.string.player_error), errorReason.toString()
            );
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video, so loading is skipped then. It is also skipped
        // when no id was parsed.
        if (!wasRestored && pendingVideoId != null) {
            this.player = player;
            try {
                player.loadVideo(pendingVideoId);
            } catch (Exception e) {
                // The inner catch covers a failure of the logging call itself.
                try {
                    Log.e(TAG, e.getMessage());
                } catch (Exception ex) {
                    Log.e(TAG, " error : ", ex);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This class extends YouTubeBaseActivity, so the data manager is reached through
        // BaseActivity's static accessor.
        BaseActivity.getDataManager().logPageName("YoutubeScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
