/*
 * Shows video news in a two-column grid. onCreate registers this activity as the data manager's
 * news listener and starts a fresh VideoNewsLoader on the singleton. onNewsLoaded then adds each
 * batch to the adapter and hides the loading views, and news of other types reaching the shared
 * listener is dropped. The toolbar arrow goes back, and the live-TV icon opens live TV.
 */
package www.ns7.tv.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.news.adapter.NewsAdapter;
import app.news.request.VideoNewsLoader;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.FontManager;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class VideoNewsActivity extends BaseActivity implements View.OnClickListener, AppDataManager.NewsListener {

    public TextView availabilityText, titleText;
    public ProgressBar progressBar;
    public NewsAdapter adapter;
    public RecyclerView newsList;
    public ImageView liveTvButton, arrowButton;
    public ArrayList<AppCommon.News7tamil> news = new ArrayList<>();

    @Override
    public void onNewsLoaded(AppCommon.NewsType type, ArrayList<AppCommon.News7tamil> newses, AppCommon.NewsRefreshType refreshType) {
        // While this screen holds the news listener, loads the main screen started still arrive
        // here; only the video list belongs in this grid.
        if (type != AppCommon.NewsType.VideoNews) {
            return;
        }
        availabilityText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // news holds only the latest batch, but adapter.NewsList is appended to, never cleared, so
        // each non-empty batch adds to what is shown. An empty batch still hides the progress bar.
        news.clear();
        news.addAll(newses);
        if (!news.isEmpty()) {
            adapter.NewsList.addAll(news);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsFailed(AppCommon.NewsType type, AppCommon.NewsRefreshType refreshType) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_news);
        AppDataManager.getInstance().setListener(this);
        newsList = (RecyclerView) findViewById(R.id.news_list);
        availabilityText = (TextView) findViewById(R.id.availablity);
        progressBar = (ProgressBar) findViewById(R.id.pro);
        titleText = (TextView) findViewById(R.id.toolbar_title2);

        // The custom font is applied only where AppUtils reports the device as supported;
        // otherwise the default typeface stays.
        if (AppUtils.isSupportedDevice()) {
            titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }
        titleText.setText("Videos");
        liveTvButton = (ImageView) findViewById(R.id.liveTv);
        arrowButton = (ImageView) findViewById(R.id.arrow);

        arrowButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);

        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        // onNewsLoaded adds rows to this adapter's NewsList.
        adapter = new NewsAdapter(this, AppDataManager.getInstance());
        newsList.setAdapter(adapter);
        AppDataManager dataManager = AppDataManager.getInstance();
        // Any earlier loader reference is dropped before a new one replaces it on the singleton.
        if (dataManager.mVideoNewsManager != null) {
            dataManager.mVideoNewsManager = null;
        }
        // setListener runs again just before dataManager.mListener is handed to the new loader on
        // the next line.
        dataManager.setListener(this);
        (dataManager.mVideoNewsManager = new VideoNewsLoader(dataManager.mListener)).loadVideoNews();

        AppDataManager.getInstance().logEvent("Videos", "", "", "VideoNewsActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on each resume.
        AppDataManager.getInstance().logPageName("VideoNewsScreen");
    }

    @Override
    public void onClick(View view) {
        // Only the arrow and live-TV icons have this listener. Any other id matches no case and
        // does nothing.
        switch (view.getId()) {

            case R.id.arrow:

                onBackPressed();
                break;

            case R.id.liveTv:
                AppUtils.openLiveTv(VideoNewsActivity.this);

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
