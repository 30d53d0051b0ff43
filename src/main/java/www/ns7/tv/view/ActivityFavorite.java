package www.ns7.tv.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.news.adapter.FavouriteAdapter;
import app.ui.BaseActivity;
import app.ui.FavoriteSwipeCallback;
import app.util.AppUtils;
import app.util.FontManager;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

/**
 * Lists the favourite news saved in PrefsCache under "favourite_list". Items can be swiped left or
 * right through FavoriteSwipeCallback.
 */
public class ActivityFavorite extends BaseActivity implements View.OnClickListener{
    public ImageView backButton;

    //favourite container
    public ArrayList<AppCommon.News7tamil> newsList = new ArrayList<>();
    public RecyclerView favoriteList;
    public FavouriteAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public ImageView liveTvButton;
    public TextView emptyText;

    public Paint paint = new Paint();

    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        favoriteList = findViewById(R.id.news_list);
        emptyText = findViewById(R.id.availablity);
        titleText = findViewById(R.id.toolbar_title2);

        if (AppUtils.isSupportedDevice()) {
            titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }
        titleText.setText("Favourites");
        liveTvButton = findViewById(R.id.liveTv);
        backButton = findViewById(R.id.arrow);
        backButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);

        // A null list means nothing is saved. newsList then stays empty, and onStart shows the
        // empty text.
        if (PrefsCache.instance.loadNewsList("favourite_list") != null)
            newsList.addAll(PrefsCache.instance.loadNewsList("favourite_list"));

        AppDataManager.getInstance().logEvent("Favourites", ""  , "", "ActivityFavorite");
    }

    @Override
    public void onResume() {
        super.onResume();

        AppDataManager.getInstance().logPageName("FavouriteNews");
        // Reloads on every resume so changes made on other screens appear. The list is cleared
        // first to avoid duplicates. The adapter is null when onStart found no items, so only the
        // data is refreshed then; onStart reloads too, before it decides.
        if (PrefsCache.instance.loadNewsList("favourite_list") != null) {
            newsList.clear();
            newsList.addAll(PrefsCache.instance.loadNewsList("favourite_list"));
            if (adapter != null)
                adapter.setList(newsList);
            // onStart showed the list as it was before this reload; the last favourite unstarred on
            // the detail screen would otherwise leave an empty list without the empty text.
            emptyText.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start. A one-column GridLayoutManager set to vertical behaves as a
        // plain list.
        favoriteList.removeAllViews();
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        favoriteList.setLayoutManager(mLayoutManager);
        if (PrefsCache.instance.loadNewsList("favourite_list") != null) {
            newsList.clear();
            newsList.addAll(PrefsCache.instance.loadNewsList("favourite_list"));
        }

        // The adapter and swipe helper are attached only when there are items to show; the
        // helper of an earlier start lets go of the list first.
        if (newsList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            adapter = new FavouriteAdapter(this, AppDataManager.getInstance());
            favoriteList.setAdapter(adapter);
            FavoriteSwipeCallback callback = new FavoriteSwipeCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            if (itemTouchHelper != null)
                itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(favoriteList);
            adapter.setList(newsList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow: {
                onBackPressed();
            }
            break;
            case R.id.liveTv: {
                AppUtils.openLiveTv(this);
            }
            break;
        }
    }
}
