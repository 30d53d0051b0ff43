/*
 * Shows the Photos landing screen: a two-column grid with one entry per category. onCreate puts a
 * new GalleryLoader, with this activity as listener, into AppDataManager's shared mGalleryManager
 * slot and loads the full gallery. onGalleryLoaded keeps the first item of each distinct first
 * category, and onDestroy detaches the listener if it still points here. The back arrow and system
 * back both end in returnToMain. It releases the adapter and starts MainActivity as the root of a
 * fresh task.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.news.adapter.GalleryAdapter;
import app.news.request.GalleryLoader;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.FontManager;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class ActivityGallery extends BaseActivity implements GalleryLoader.GalleryListener, View.OnClickListener {
    public ProgressBar progressBar;
    public GalleryAdapter adapter;

    public ArrayList<AppCommon.GalleryInfo> galleryList = new ArrayList<>();
    public final static String TAG = ActivityGallery.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        progressBar = findViewById(R.id.pro);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#80DAEB"), PorterDuff.Mode.MULTIPLY);
        TextView titleText = findViewById(R.id.toolbar_title2);
        if (AppUtils.isSupportedDevice()) {
            titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }
        titleText.setText("Photos");
        ImageView liveTvButton = (ImageView) findViewById(R.id.liveTv);
        ImageView backButton = findViewById(R.id.arrow);

        RecyclerView gridView =findViewById(R.id.gridView);
        adapter = new GalleryAdapter(getApplicationContext());
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        gridView.setAdapter(adapter);
        backButton.setOnClickListener(this);

        liveTvButton.setOnClickListener(this);
        AppDataManager dataManager;
        dataManager = AppDataManager.getInstance();
        if (dataManager.mGalleryManager != null)
            dataManager.mGalleryManager = null;
        // Replacing the shared loader routes the results of this request to this activity's
        // onGalleryLoaded.
        dataManager.mGalleryManager = new GalleryLoader(this);
        GalleryLoader galleryLoader = AppDataManager.getInstance().mGalleryManager;
        if (galleryLoader != null) {
            galleryLoader.loadGallery();
        }
        AppDataManager.getInstance().logEvent("Photos",  "Gallery"  , "", "ActivityGallery");


    }

    @Override
    public void onGalleryLoaded(ArrayList<AppCommon.GalleryInfo> list) {
        // An empty result is ignored, so the spinner stays visible and the grid stays empty.
        if(!list.isEmpty()) {
            galleryList.clear();
            //Multiple category will be represented as a single image
            ArrayList<String> ctList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Only the first category of each item decides grouping. For example, items with
                // categories [A], [B], [A, C], [B] keep just the first two, because A and B were
                // already seen.
                String category = list.get(i).getCategory()[0];
                if (ctList.isEmpty() || !ctList.contains(category)) {
                    ctList.add(category);
                    galleryList.add(list.get(i));
                }
            }
            Log.e(TAG, " mGalleryList " + galleryList.size());
            adapter.set_GALLERY_List(galleryList);

            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDataManager.getInstance().logPageName("GalleryScreen");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared loader lets go of this screen, unless another screen took it over.
        GalleryLoader galleryLoader = AppDataManager.getInstance().mGalleryManager;
        // The listener is cleared only if it is still this activity. A newer gallery screen may
        // have put its own loader or listener in the slot, and that one is left alone.
        if (galleryLoader != null && galleryLoader.listener == this)
            galleryLoader.listener = null;
    }
    public final void returnToMain()
    {
        adapter.releaseAdapter();
        Intent mainIntent = new Intent(ActivityGallery.this, MainActivity.class);

        // CLEAR_TASK with NEW_TASK drops every activity in the current task, so MainActivity
        // becomes the only one; finish then closes this screen with a fade.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; returnToMain still runs after it,
        // releasing the adapter and restarting MainActivity.
        super.onBackPressed();
        returnToMain();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow:
                returnToMain();
                break;
            case R.id.liveTv:
                AppUtils.openLiveTv(this);
                break;
        }
    }
}
