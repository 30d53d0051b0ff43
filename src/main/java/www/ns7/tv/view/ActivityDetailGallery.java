/*
 * Shows the photos of one category, named by the "category" intent extra, in a two-column grid and
 * a ViewPager, both driven by GalleryDetailAdapter. onCreate puts a new GalleryLoader into
 * AppDataManager's shared mGalleryManager slot with this activity as listener and requests that
 * category. onGalleryLoaded copies the result into galleryList and hands it to the adapter. Pager
 * pages are found by the tag "myview" plus an index. The back button clears those images before
 * leaving, and sharing writes the current one to a file. If storage permission is missing, sharing
 * asks for it and retries in onRequestPermissionsResult.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.news.adapter.GalleryDetailAdapter;
import app.news.request.GalleryLoader;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.FontManager;
import app.util.PermissionHelper;
import app.util.PermissionType;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class ActivityDetailGallery extends BaseActivity implements View.OnClickListener, GalleryLoader.GalleryListener {
    /**
     * Holds the last non-empty load; the back handler indexes it with the adapter's category
     * position.
     */
    public ArrayList<AppCommon.GalleryInfo> galleryList = new ArrayList<>();
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public GalleryDetailAdapter adapter;
    public String categoryName;
    /**
     * Passed to PermissionHelper.requestPermission when storage access has to be asked for.
     */
    public View mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_gallery);

        //get ids for views
        mainLayout = findViewById(R.id.mainLayout);
        RelativeLayout rvLayout =   findViewById(R.id.rvLayout);

        viewPager = findViewById(R.id.viewPager);
        ImageButton lArrow = findViewById(R.id.leftArrow);
        ImageButton rArrow = findViewById(R.id.rightArrow);
        progressBar = findViewById(R.id.pro);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#80DAEB"), PorterDuff.Mode.MULTIPLY);
        TextView titleText = findViewById(R.id.toolbar_title2);
        // The Montserrat typeface is applied only when AppUtils.isSupportedDevice is true;
        // otherwise the title keeps the layout's font.
        if (AppUtils.isSupportedDevice()) {
            titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        }
        ImageView liveTvButton = findViewById(R.id.liveTv);
        ImageView backButton = findViewById(R.id.btnBack);
        ImageButton shareButton = findViewById(R.id.tdpIbtnShare);


        Bundle bundle = getIntent().getExtras();
        // Without extras categoryName stays null, and that null goes to setText,
        // loadCategoryGallery and the log event as is.
        if (bundle != null) {
            categoryName = bundle.getString("category");
        }
        titleText.setText(categoryName);

        RecyclerView gridView =findViewById(R.id.gridView);

        backButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        AppDataManager dataManager;
        dataManager = AppDataManager.getInstance();
        if (dataManager.mGalleryManager != null)
            dataManager.mGalleryManager = null;
        // Any earlier loader in the shared slot is replaced, so the results of this request arrive
        // in this activity's onGalleryLoaded.
        dataManager.mGalleryManager = new GalleryLoader(this);
        GalleryLoader galleryLoader = AppDataManager.getInstance().mGalleryManager;
        if (galleryLoader != null) {
            galleryLoader.loadCategoryGallery(categoryName);
        }

        // The share button starts hidden; the same view is handed to the adapter below.
        shareButton.setVisibility(View.GONE);


        adapter = new GalleryDetailAdapter(getApplicationContext(), viewPager, rvLayout, rArrow, lArrow, shareButton);
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        gridView.setAdapter(adapter);


        // The category name is logged as the event label, so each category's visits are told
        // apart.
        AppDataManager.getInstance().logEvent("Photos",  categoryName , "",  "ActivityDetailGallery");
    }

    @Override
    public void onGalleryLoaded(ArrayList<AppCommon.GalleryInfo> list) {
        // An empty result is ignored: the list, the adapter and the visible spinner all stay as
        // they were.
        if(!list.isEmpty()) {
            galleryList.clear();
            galleryList.addAll(list);
            Log.e("ActivityDetailGallery", " list : " + list.size());

            // The adapter gets this activity's own list, not the loader's, so later reads of
            // galleryList match what the adapter shows.
            adapter.setList( galleryList);

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDataManager.getInstance().logPageName("DetailGalleryScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveTv:
                AppUtils.openLiveTv(this);
                break;

            case R.id.btnBack: {
                try {
                    if (!(galleryList.isEmpty())) {
                        // Goes over every image of the category at adapter.getCategoryPosition and
                        // empties each page found by tag (for example "myview0", "myview1"),
                        // dropping the bitmaps before leaving. Any exception here is only logged,
                        // so the back steps below still run.
                        for (int cIndex = 0; cIndex < galleryList.get(adapter.getCategoryPosition()).getImages().length; cIndex++) {
                            ImageView imgView = (ImageView) viewPager.findViewWithTag("myview" + cIndex);
                            if (imgView != null) {
                                imgView.setImageDrawable(null);
                                imgView.setImageResource(0);
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e(ActivityDetailGallery.class.getSimpleName(), "onClick:  " + e.getMessage());

                }
                // Order: the pager is emptied and dropped, back navigation starts, and only then
                // is the adapter released.
                viewPager.removeAllViews();
                viewPager = null;
                onBackPressed();
                adapter.releaseAdapter();
            }
            break;
            case R.id.tdpIbtnShare:
                String externalStoragePermission = PermissionHelper.getPermission(PermissionType.Storage);
                // The permission name comes from PermissionHelper for the Storage type; sharing
                // goes ahead only if it is already granted.
                boolean isExternalStoragePermissionGranted = ContextCompat.checkSelfPermission(this, externalStoragePermission) == PackageManager.PERMISSION_GRANTED;

                if (isExternalStoragePermissionGranted) {
                    // The current page's image is found by tag: on page 3 the lookup is "myview3".
                    shareImage(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()));
                } else {
                    // Asks for storage access; the answer comes back in
                    // onRequestPermissionsResult, which shares if it was granted.
                    PermissionHelper.requestPermission(ActivityDetailGallery.this, mainLayout, PermissionType.Storage);
                }
                break;
        }
    }

    /**
     * Writes the ImageView's bitmap as share_img.png inside ".hiddenFolder" on external storage,
     * replacing any earlier copy, and returns a file Uri. The view must be an ImageView holding a
     * BitmapDrawable; otherwise the exception is logged and null returned.
     */
    public final Uri getShareImageUri(View view) {
        File file = null;
        try {
            ImageView imgView = (ImageView) view;
            Drawable drawable = imgView.getDrawable();
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

            File destination = new File(Environment.getExternalStorageDirectory(), ".hiddenFolder");
            if (!destination.exists()) {
                // If the folder cannot be made, createNewFile below throws, the catch logs it, and
                // the method returns null.
                destination.mkdir();
            }
            file = new File(destination, "share_img.png");
            if (file.exists()) {
                // Deleting and recreating keeps a single fixed file, so each share overwrites the
                // picture of the one before.
                file.delete();
            }
            file.createNewFile();

            // The stream is closed even when writing fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 85 here.
                bmp.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
            }

        } catch (Exception e) {
            Log.e(ActivityDetailGallery.class.getSimpleName(), " error : " + e.getMessage());
            // No picture was written, so there is nothing to share.
            return null;
        }
        Uri bmpUri = Uri.fromFile(file);
        return bmpUri;
    }

    /**
     * Shares the image in the given view through a system chooser titled "Share via". It returns
     * quietly when no Uri could be made, and it logs any failure to start the chooser.
     */
    public final void shareImage(View view) {
        try {
            Uri uri = getShareImageUri(view);
            if (uri == null) {
                return;
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Share via"));

        } catch (Exception e) {
            Log.e(ActivityDetailGallery.class.getSimpleName(), " error : ", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 2 is acted on; any other code only reaches super.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, share the current image
                    shareImage(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()));
                }
                break;
            }
        }
    }

}
