/*
 * Shows a channel's YouTube playlists as a grid of cards and pages through them. onCreate builds
 * the grid, with two or three columns by screen size, and asks AppDataManager for the first page.
 * Results come back through onPlaylistLoaded, which hands each page to the PlaylistCardAdapter and
 * hides the progress bar. Scrolling to the last card asks for the next page using the page token
 * stored on the last loaded item. The loadingMore flag is set before each scroll request and
 * cleared by onPlaylistLoaded unless that page was the last, which stops a second request while
 * one is pending.
 */
package www.ns7.tv.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.news.adapter.PlaylistCardAdapter;
import app.news.request.YoutubePlaylistLoader;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.ScreenMetrics;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon.YoutubePlayListItem;

public class YouTubeListActivity extends BaseActivity implements YoutubePlaylistLoader.PlaylistListener,View.OnClickListener {

    /**
     * The adapter shows this list, and the scroll listener reads its last element for the next
     * page token.
     */
    public List<YoutubePlayListItem> playListItems = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    //For Progress Bar
    public boolean loadingMore = false;
    public ImageView liveTvButton;
    public ImageView arrowButton;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_videos);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recycler_view);
        liveTvButton=findViewById(R.id.liveTv);
        arrowButton=findViewById(R.id.arrow);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        if (adapter==null)
        {
            adapter = new PlaylistCardAdapter(YouTubeListActivity.this, playListItems);
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Screen size is rounded to whole inches first: 5.7 rounds to 6 and gives two columns,
        // while 6.5 rounds to 7 and gives three.
        if( (int) Math.round(ScreenMetrics.instance.getScreenInfo().detectInches)<=6){
            gridLayoutManager = new GridLayoutManager(YouTubeListActivity.this, 2);
        }else {
          gridLayoutManager=new GridLayoutManager(YouTubeListActivity.this,3);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        arrowButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        // GridLayoutManager extends LinearLayoutManager, so casting the grid set above succeeds
        // and gives the scroll listener getItemCount and findLastVisibleItemPosition.
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();
                // Adding one turns the zero-based position into a count: with 50 items loaded and
                // position 49 visible, 50 >= 50 and the next page is requested.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                if (!loadingMore && lastVisibleItem >= total) {
                    // Without a network nothing is requested and loadingMore stays false, so the
                    // next scroll event tries again.
                    if (AppUtils.isNetworkAvailable(YouTubeListActivity.this)) {
                        loadingMore = true;
                        progressBar.setVisibility(View.VISIBLE);
                        //request the next page with the last item's page token
                        YoutubePlayListItem lastRaw = playListItems.get(playListItems.size() - 1);
                        AppDataManager.getInstance().startYouTubeManager(YouTubeListActivity.this,"https://www.googleapis.com/youtube/v3/playlists?part=snippet&channelId=EXAMPLE_CHANNEL_ID&maxResults=50&key="+getResources().getString(R.string.youtube_api_key)+"&pageToken="+lastRaw.getInnerNextToken());
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The first page request; its result reaches onPlaylistLoaded, which fills the grid and
        // hides the progress bar shown above.
        AppDataManager.getInstance().startYouTubeManager(YouTubeListActivity.this,"https://www.googleapis.com/youtube/v3/playlists?part=snippet&channelId=EXAMPLE_CHANNEL_ID&maxResults=50&key="+getResources().getString(R.string.youtube_api_key)+"&pageToken="+"CDIQAQ");
        AppDataManager.getInstance().logEvent("Youtube video","", "","YouTubeListActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every card from the adapter's data when the screen comes back.
        adapter.notifyDataSetChanged();
        AppDataManager.getInstance().logPageName("YoutubePlaylistScreen");
    }

    /**
     * The adapter adds the page to playListItems, the list it shows. An empty page changes
     * nothing, and the progress bar stays visible.
     */
    @Override
    public void onPlaylistLoaded(ArrayList<YoutubePlayListItem> playlistItems) {
        if (!playlistItems.isEmpty()) {
            // Another page may be asked for now, unless this one was the last.
            loadingMore = playlistItems.get(playlistItems.size() - 1).getInnerNextToken() == null;
            ((PlaylistCardAdapter)adapter).setData(playlistItems);
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The back arrow closes this screen, and the live TV icon opens live TV through AppUtils.
        switch (v.getId()){
            case R.id.arrow:
                finish();
            break;
            case R.id.liveTv:
                AppUtils.openLiveTv(YouTubeListActivity.this);
                break;
        }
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
