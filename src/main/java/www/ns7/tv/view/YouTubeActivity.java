/*
 * Shows a YouTube playlist: a player for one video above a scrolling list of the playlist's items,
 * plus a share menu. onCreate builds the playlist API URL from the "PLAYLIST_ID" extra and asks
 * the data manager to load it, passing this activity, which implements PlaylistListener.
 * onPlaylistLoaded appends each page to playlistItems, and the first page starts the player, which
 * onInitializationSuccess points at videoId. Scrolling to the last row asks for the next page
 * using the last item's next-page token. loadingMore keeps a second request from starting before
 * the first returns. onDestroy releases the player, the timer and any pending handler callback.
 */
package www.ns7.tv.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Timer;

import app.news.adapter.PlaylistAdapter;
import app.news.request.YoutubePlaylistLoader;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.RecyclerTouchListener;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YoutubePlaylistLoader.PlaylistListener {

    /**
     * Id of the video shown. It is set from the first item of the first page and used by the
     * player and the share menu.
     */
    public String videoId;
    public YouTubePlayerView playerView;
    public YouTubePlayer player;
    public static final String TAG = YouTubeActivity.class.getSimpleName();
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public ArrayList<AppCommon.YoutubePlayListItem> playlistItems = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public ProgressBar loadingBar;
    public TextView titleText;
    /**
     * Cancelled and purged in onDestroy when set.
     */
    public Timer timer;
    public String playlistId;
    /**
     * Playlist API request without a page token. Scroll loads append "&pageToken=" and the token
     * to it.
     */
    public String playlistUrl;
    public FrameLayout videoContainer;
    public Button shareButton;
    public String videoTitle;
    public RelativeLayout innerLayout;
    public Handler mHandler = new Handler();
    /**
     * Any pending post of this runnable on mHandler is removed in onDestroy.
     */
    public Runnable runnable;
    public int loadCount = 0;

    /**
     * True while a page is being fetched or when no further page exists. While it is true,
     * scrolling asks for nothing.
     */
    public boolean loadingMore;

    /**
     * The first batch, even an empty one, initializes the player and shows the first item, or
     * that no video was found. A later batch is only added to the list; an empty one is ignored.
     */
    @Override
    public void onPlaylistLoaded(ArrayList<AppCommon.YoutubePlayListItem> items) {
        try{
        // Another page may be asked for once this one is in, unless it was the last.
        loadingMore = items.isEmpty() || items.get(items.size() - 1).getInnerNextToken() == null;
        boolean firstBatch = playlistItems.isEmpty();
        // An empty later page skips everything below. An empty first page still runs it, so the
        // no-video state is shown.
        if(!items.isEmpty() || firstBatch){
            if (firstBatch)
                playerView.initialize(getResources().getString(R.string.youtube_api_key), this);
            // playlistItems is the adapter's own list, used also for the first video and the
            // next-page token.
            playlistItems.addAll(items);
            if (!items.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
            if (loadingBar.isShown()) {
                loadingBar.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            if(playlistItems.size()!=0) {
                // a later page leaves the video shown as it is
                if (firstBatch) {
                    videoId = playlistItems.get(0).getInnerVideoId();
                    videoTitle = playlistItems.get(0).getInnerTitle();
                }
                videoContainer.setVisibility(View.VISIBLE);
                titleText.setText(videoTitle);
                innerLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
            else{
                // Reached only when the first page came back empty.
                Toast.makeText(getBaseContext(), "Video Not Found", Toast.LENGTH_LONG).show();
                TextView textView = (TextView) findViewById(R.id.no_videos);
                textView.setVisibility(View.VISIBLE);
                // Orientation stops following the sensor while the empty state is shown.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }

            adapter.notifyDataSetChanged();
        }

        }
        catch (Exception e) {

            Log.e(TAG, " error : ", e);
        }
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // Request code 1 matches the error dialog from onInitializationFailure. Initialization is
        // retried whatever the result code is.
        if (request == 1) {
            playerView.initialize(getResources().getString(R.string.youtube_api_key), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_activity);

        Intent intent = getIntent();
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        videoContainer = (FrameLayout) findViewById(R.id.video_paly);
        titleText = (TextView) findViewById(R.id.txt_Video_Name);
        innerLayout = (RelativeLayout) findViewById(R.id.inner_linear);
        titleText = (TextView) findViewById(R.id.txt_Video_Name);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        if (intent != null) {
            playlistId = intent.getStringExtra("PLAYLIST_ID");
            // maxResults=50 caps each page at 50 items. The same resource key serves the Data API
            // and the player.
            playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId="+ playlistId +"&key="+ getResources().getString(R.string.youtube_api_key);

            //share
            shareButton = (Button)findViewById(R.id.btn_share);
            // The popup is created once. Its item listener is set again on each tap, with the same
            // body each time.
            final PopupMenu popupMenu = new PopupMenu(YouTubeActivity.this,shareButton);
            popupMenu.inflate(R.menu.popup_share);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // the video shown, not the row the adapter bound last
                            ((PlaylistAdapter) adapter).videoTitle = videoTitle;
                            ((PlaylistAdapter) adapter).videoId = videoId;
                            ((PlaylistAdapter) adapter).shareItem(YouTubeActivity.this);
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new PlaylistAdapter(this, playlistItems, recyclerView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The first request carries no page token.
            BaseActivity.getDataManager().startYouTubeManager(this,playlistUrl);
            AppDataManager.getInstance().logEvent("video","youtube","","YouTubeActivity");
        }
        // Taps on rows go through PlaylistController.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getBaseContext(), new PlaylistController()));


        // The local manager created above shadows this field. The field now holds that same
        // instance for the scroll listener.
        layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalCount = layoutManager.getItemCount();
                // Adding 1 turns the last visible position into a count to compare with the item
                // count. Example: with 50 items and position 49 visible, 50 >= 50, so the next
                // page is requested.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;

                if (!loadingMore && lastVisibleItem >= totalCount && AppUtils.isNetworkAvailable(YouTubeActivity.this)) {
                    // Set before the request, so further scroll events do nothing until
                    // onPlaylistLoaded recomputes it.
                    loadingMore = true;
                    loadingBar.setVisibility(View.VISIBLE);
                    // The next-page token is carried on the last loaded item.
                    AppCommon.YoutubePlayListItem lastItem = playlistItems.get(playlistItems.size() - 1);
                    BaseActivity.getDataManager().startYouTubeManager(YouTubeActivity.this,playlistUrl + "&pageToken=" + lastItem.getInnerNextToken());
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

              }

        });
   }


    @Override
    public void onDestroy() {

        // Releases the player kept by onInitializationSuccess before the view is cleared.
        if (player != null) {
            player.release();
            player = null;
        }

        if (playerView != null) {
            playerView.removeAllViews();
            playerView = null;
        }

        // The timer and the handler's pending runnable are cancelled, so neither runs after the
        // activity is gone.
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
        mHandler.removeCallbacks(runnable);
        super.onDestroy();

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.player_error), errorReason.toString()
            );
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Skipped for a restored player, or when no video id is set yet.
        if (!wasRestored && videoId != null) {
            try {
                this.player = player;
                try {
                    player.loadVideo(videoId);
                } catch (Exception e) {

                    Log.e(TAG, e.getMessage());
                }
                player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {

                    }
                });
            } catch (Exception e) {

                Log.e(TAG, " error : ", e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reached through BaseActivity's static accessor, since this class extends
        // YouTubeBaseActivity.
        BaseActivity.getDataManager().logPageName("YoutubeSingleScreen");

    }

    /**
     * The tap holder: RecyclerTouchListener schedules a tapped row through it, and the timer task
     * and the load runnable reach this activity's timer, handler and runnable through it.
     */
    public class PlaylistController implements RecyclerTouchListener.GestureTapListener {
        public final YouTubeActivity activity = YouTubeActivity.this;
    }
}
