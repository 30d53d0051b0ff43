/*
 * Plays a channel's YouTube live stream inside a WebView, from an inline HTML page whose iframe
 * player starts as soon as the YouTube script reports it ready, with a page-load progress bar and
 * a banner ad. The YouTubePlayer callbacks form a second playback path keyed on videoId. A
 * successful initialization stores the player in youTubePlayer, onResume reloads the video into
 * it, and back navigation and onDestroy release it. When the intent carries the
 * IsFlashNotification extra, leaving the screen opens MainActivity instead of simply returning.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;

public class YoutubeLiveTvActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {

    public YouTubePlayer youTubePlayer = null;
    public Handler handler = new Handler();
    public boolean paused;
    public String videoId = null;
    public boolean openedFromNotification=false;
    public Runnable pausedCheckTask = new Runnable() {
        public void run() {
            if (paused) {

            }
        }
    };
    public Runnable idleTask = new Runnable() {
        public void run() {

        }
    };
    public RelativeLayout parentLayout;
    public AdView adView;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if(savedInstanceState != null){
            //discard saved fragment state before restoring
            savedInstanceState.setClassLoader(getClassLoader());
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live_tv);
        parentLayout = findViewById(R.id.parent);
        adView  = findViewById(R.id.ad_view);
        PrefsCache.init(getApplicationContext());


        webView=findViewById(R.id.youtube_web_view);
        progressBar=findViewById(R.id.youtube_progress_bar);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript must be on for the embedded page's script to create the player and call
        // playVideo.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows page loading and disappears only at 100 percent; any later
                // progress below 100 shows it again.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the iframe start playing without a tap. The setting exists only from Android
            // 4.2 (API 17), hence the version check.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        String channelId="EXAMPLE_CHANNEL_ID";


        // Once the iframe API script loads, it wraps the iframe below as a YT.Player and calls
        // playVideo when the player is ready. enablejsapi=1 lets the script control the iframe,
        // and autoplay=1 asks it to start on its own.
        String frameVideo = "<html><body style='margin:0px;padding:0px;'>\n" +
                "        <script type='text/javascript' src='https://www.youtube.com/iframe_api'></script>" +
                "<script type='text/javascript'>\n" +
                "                var player;\n" +
                "        function onYouTubeIframeAPIReady()\n" +
                "        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                "        function onPlayerReady(event){player.playVideo();}\n" +
                "        </script>\n" +
                "        <iframe id='playerId' type='text/html' width='100%' height='100%'\n" +
                "        src='https://www.youtube.com/embed/live_stream?channel="+channelId+"&enablejsapi=1&autoplay=1' frameborder='0' allowfullscreen>\n" +
                "        </body></html>";

        // The page is loaded with a youtube.com base URL, so it is treated as coming from that
        // origin rather than from about:blank.
        webView.loadDataWithBaseURL("http://www.youtube.com", frameVideo, "text/html", "utf-8", null);

        Bundle extras = getIntent().getExtras();
        //check from where activity is opened
        if (extras != null && extras.getBoolean("IsFlashNotification")) {
            openedFromNotification=true;
        }


        AppDataManager.getInstance().logEvent("LiveTv","", "","YoutubeLiveTvActivity");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The stream and its scripts stop while the screen is away, until onResume.
        webView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This runs after super has saved, so each direct child of the parent layout stops saving
        // its state along with its parent only from the next save onward.
        if (parentLayout != null) {
            for (int i = 0; i < parentLayout.getChildCount(); ++i) {
                View v = parentLayout.getChildAt(i);
                v.setSaveFromParentEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // The player is released before the ad and the WebView are torn down. The null check covers
       // the case where initialization never stored a player.
       if (youTubePlayer!=null){
           youTubePlayer.release();
           youTubePlayer=null;
       }
        if (adView != null) {
            adView.destroy();
        }
        webView.destroy();
        handler.removeCallbacks(idleTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Resumes what onPause stopped. If a player was stored and a video id is set, the player
        // reloads that video, and any failure is only logged.
        webView.onResume();
        if (youTubePlayer != null && videoId != null) {
            try {
                youTubePlayer.loadVideo(videoId);
            } catch (Exception ex) {
                Log.e("YoutubeLiveTvActivity", ex.getMessage());
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

        // A player is taken only when it is fresh rather than restored, a video id is set, and the
        // activity is not finishing. It gets the minimal controls and this activity as its
        // playback listener before the video loads.
        if (!wasRestored && videoId != null) {
            try {
                if (!isFinishing()) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    youTubePlayer = player;
                    player.setPlaybackEventListener(this);
                    try {
                        player.loadVideo(videoId);
                    } catch (Exception ex) {
                        Log.e("YoutubeLiveTvActivity", ex.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("YoutubeLiveTvActivity", " error : ", e);
            }
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) {
    }

    @Override
    public void onBuffering(boolean arg0) {

    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onSeekTo(int arg0) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            default:
        }
    }

    public boolean superBackEnabled=false;
    @Override
    public void onBackPressed() {
        Log.e("YoutubeLiveTvActivity", "onBackPressed  " + superBackEnabled);


        Intent intent;
        // Both branches release the player first. If the screen was not opened from a
        // notification, superBackEnabled chooses between the default back handling and a plain
        // finish. If it was, MainActivity is started and this screen finishes with a fade.
        if (superBackEnabled) {
            if (youTubePlayer!=null){
                youTubePlayer.release();
                youTubePlayer=null;
            }
            if (!openedFromNotification) {
                super.onBackPressed();
                return;
            } else {
                 intent = new Intent(YoutubeLiveTvActivity.this, MainActivity.class);
            }
        } else {
            if (youTubePlayer!=null){
                youTubePlayer.release();
                youTubePlayer=null;
            }
            if (!openedFromNotification) {
                finish();
                return;
            } else {
                 intent = new Intent(YoutubeLiveTvActivity.this, MainActivity.class);
            }
        }

        // Reached only in the notification case, so MainActivity is left open in place of this
        // screen.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
