/*
 * Tests the photo gallery: the category tile screen, the detail screen's photo grid and pager, the
 * paging arrows, sharing under the storage permission, and pinch zoom and pan on TouchImageView.
 * Most tests open the detail screen directly through openCategory, then tap a cell with openPhoto
 * and wait until the served photo is shown. Permission tests set grants and rationale flags on the
 * application's shadow before the share button is clicked. assertSharedShownPhoto checks the
 * chooser and the image file it points to. touch builds multi-pointer events with explicit pointer
 * ids.
 */
package www.ns7.tv.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.ns7.tv.AppRunner;
import www.ns7.tv.R;
import www.ns7.tv.utils.TouchImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppRunner {

    /**
     * The permission whose grant decides whether share can write the photo.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void tileOpensItsCategoryAndAPhotoOpensThePagerAtIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.photo_gallery);
        ActivityGallery gallery = openedBy(main, ActivityGallery.class);
        RecyclerView tiles = gallery.findViewById(R.id.gridView);
        // One tile for each of the three categories.
        waitFor(() -> tiles.getChildCount() == 3);
        tiles.getChildAt(1).findViewById(R.id.thumbnail).performClick();

        // The detail screen is built from the intent recorded on the application, so it receives
        // the category the tile passed.
        ActivityDetailGallery detail = Robolectric.buildActivity(ActivityDetailGallery.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Tile 1 is the Sports category.
        assertEquals("Sports", ((TextView) detail.findViewById(R.id.toolbar_title2)).getText().toString());
        // Cell 5 is the second photo of the category's second entry.
        TouchImageView page = openPhoto(detail, 5);
        // The pager opens on page 1 of 5, and that page's view is tagged "myview" plus its
        // position.
        assertEquals(1, detail.viewPager.getCurrentItem());
        assertEquals(5, detail.viewPager.getAdapter().getCount());
        assertEquals("myview1", page.getTag());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rvLayout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tdpIbtnShare).getVisibility());
    }

    /**
     * Titles come from the shown tiles and ids from the screen's list in the same order. Each
     * category appears once, taken from its first entry: 5001, 5003 and 5005.
     */
    @Test
    public void oneTilePerCategoryFromItsFirstEntry() {
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        RecyclerView tiles = gallery.findViewById(R.id.gridView);
        waitFor(() -> tiles.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.title)).getText().toString());
            ids.add(gallery.galleryList.get(i).nid);
        }
        assertEquals(Arrays.asList("Cinema", "Sports", "Events"), titles);
        assertEquals(Arrays.asList("5001", "5003", "5005"), ids);
    }

    @Test
    public void arrowsPageThroughTheEntryAndHideAtItsEnds() {
        ActivityDetailGallery detail = openCategory("Cinema");
        // Cell 4 of Cinema opens the pager on page 0.
        openPhoto(detail, 4);
        View left = detail.findViewById(R.id.leftArrow);
        View right = detail.findViewById(R.id.rightArrow);
        assertEquals(0, detail.viewPager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        // Four clicks move the pager from page 0 to page 4, its last, where the right arrow hides.
        for (int i = 0; i < 4; i++) {
            right.performClick();
        }
        assertEquals(4, detail.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        assertEquals(3, detail.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void shareWithThePermissionOffersTheShownPhoto() {
        // The permission is granted before the screen opens, so the click shares at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityDetailGallery detail = openCategory("Events");
        openPhoto(detail, 2);
        detail.findViewById(R.id.tdpIbtnShare).performClick();
        assertSharedShownPhoto(detail);
    }

    @Test
    public void shareWithoutThePermissionAsksAndSharesOnlyOnAGrant() {
        // Denied, with no rationale to show: the click requests the permission directly.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, false);
        ActivityDetailGallery detail = openCategory("Events");
        openPhoto(detail, 2);
        ShadowActivity shadow = shadowOf(detail);
        detail.findViewById(R.id.tdpIbtnShare).performClick();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity. The null that follows
        // shows that nothing was shared yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // A denied result shares nothing; a granted result shares the shown photo.
        detail.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        detail.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSharedShownPhoto(detail);

        // After a refusal the request waits for the snackbar's action.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        detail.findViewById(R.id.tdpIbtnShare).performClick();
        waitFor(() -> detail.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        // With the rationale flag set, the click shows a snackbar and makes no new request until
        // its action is clicked.
        assertSame(first, shadow.getLastRequestedPermission());
        detail.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertNotSame(first, shadow.getLastRequestedPermission());
        // The repeated request uses the same request code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void pinchStopsAtThreeTimesAndPanStopsAtThePictureEdges() {
        // Page 0 of Sports; the first pointer goes down at y 157 and the second at y 257, 100 px
        // apart around y 207.
        TouchImageView page = openPhoto(openCategory("Sports"), 0);
        // The 480x270 photo fits the page's width; two fingers spread from 100 to 800 px apart.
        touch(page, MotionEvent.ACTION_DOWN, 160, 157);
        touch(page, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 157, 160, 257);
        for (int spread = 100; spread <= 800; spread += 100) {
            // The fingers move apart symmetrically about y 207 up to 800 px, eight times the
            // starting spread, yet the scale stops at 3.
            touch(page, MotionEvent.ACTION_MOVE, 160, 207 - spread / 2f, 160, 207 + spread / 2f);
        }
        // The second pointer lifts, then the first, ending the gesture.
        touch(page, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, -193, 160, 607);
        touch(page, MotionEvent.ACTION_UP, 160, -193);
        assertEquals(3f, page.saveScale, 0.001f);

        touch(page, MotionEvent.ACTION_DOWN, 160, 207);
        // A drag far down and right stops at a translation of (0, 0), the picture's left and top
        // edges. The page can then scroll right but not left.
        touch(page, MotionEvent.ACTION_MOVE, 3000, 3000);
        assertTranslation(page, 0, 0);
        assertFalse(page.canScrollHorizontally(-1));
        assertTrue(page.canScrollHorizontally(1));
        touch(page, MotionEvent.ACTION_MOVE, -3000, -3000);
        // A drag far up and left stops where the scaled picture's far edges meet the view's, for
        // example viewWidth minus three times origWidth.
        assertTranslation(page, page.viewWidth - page.origWidth * 3, page.viewHeight - page.origHeight * 3);
        assertTrue(page.canScrollHorizontally(-1));
        assertFalse(page.canScrollHorizontally(1));
    }

    /**
     * Dispatches one event with a pointer for each (x, y) pair, with pointer ids 0, 1 and so on;
     * an odd trailing value is ignored. The action may carry a pointer index shifted into it. Down
     * and event times are both the current uptime.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void assertTranslation(TouchImageView page, float x, float y) {
        float[] values = new float[9];
        // Reads the matrix's translation terms and compares them within half a pixel.
        page.matrix.getValues(values);
        assertEquals(x, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(y, values[Matrix.MTRANS_Y], 0.5f);
    }

    /**
     * Opens the detail screen for a category directly by its "category" extra, skipping the main
     * and tile screens.
     */
    static ActivityDetailGallery openCategory(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailGallery.class)
                .putExtra("category", category);
        return Robolectric.buildActivity(ActivityDetailGallery.class, intent).setup().get();
    }

    /** Taps a grid cell and waits until the pager shows the served photo. */
    static TouchImageView openPhoto(ActivityDetailGallery detail, int cell) {
        RecyclerView grid = detail.findViewById(R.id.gridView);
        // The cell must exist before it can be clicked.
        waitFor(() -> grid.getChildCount() > cell);
        grid.getChildAt(cell).performClick();
        // The pager's pages are found by the tag "myview" plus their position, so this waits for
        // the current page's view.
        waitFor(() -> detail.viewPager.findViewWithTag("myview" + detail.viewPager.getCurrentItem()) != null);
        TouchImageView page = detail.viewPager.findViewWithTag("myview" + detail.viewPager.getCurrentItem());
        // The wait ends when the drawable is 480 px wide, the width of the served photo.
        waitFor(() -> page.getDrawable().getIntrinsicWidth() == 480);
        return page;
    }

    static void assertSharedShownPhoto(ActivityDetailGallery detail) {
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap written = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(480, written.getWidth());
    }
}
