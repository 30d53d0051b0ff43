/*
 * Stars a news item from the detail screen opened through DetailedNewsTest, then checks that the
 * favourites screen lists it, opens it again and drops it on a swipe. The stored list under
 * favourite_list in PrefsCache is read back after the toggles and after the swipe, so storage and
 * the RecyclerView are checked against each other.
 */
package www.ns7.tv;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.util.PrefsCache;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.ActivityFavorite;
import www.ns7.tv.view.DetailedNewsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppRunner {

    @Test
    public void starredNewsIsListedOpensItsDetailAndIsSwipedAway() {
        DetailedNewsActivity detail = DetailedNewsTest.openRow(1);
        String title = DetailedNewsTest.shownTitle(detail);
        View star = detail.findViewById(R.id.favourite);
        // Two taps star and then unstar, which leaves the stored list empty; the third tap stars
        // the item for good and must show the filled icon.
        star.performClick();
        star.performClick();
        assertTrue(PrefsCache.instance.loadNewsList("favourite_list").isEmpty());
        star.performClick();
        assertEquals(R.drawable.filled_star, shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId());

        ActivityFavorite favourites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        RecyclerView list = favourites.favoriteList;
        // Rows are bound only after layout runs, so the first view holder may not exist yet.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.home_text)).getText().toString());
        assertEquals(View.GONE, favourites.emptyText.getVisibility());

        // Opening from here must mark the shared detail info as FavouriteNews.
        row.findViewById(R.id.layoutfav).performClick();
        assertEquals(DetailedNewsActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppCommon.NewsType.FavouriteNews, AppDataManager.getInstance().mDetailedNewsInfo.getNewsType());

        // A swipe has to clear both the stored list and the adapter, and bring back the empty
        // text.
        swipe(list, row);
        assertTrue(PrefsCache.instance.loadNewsList("favourite_list").isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
    }

    @Test
    public void aNewsStarredWhileTheEmptyListWasAwayShowsOnReturn() {
        ActivityController<ActivityFavorite> screen = Robolectric.buildActivity(ActivityFavorite.class).setup();
        ActivityFavorite favourites = screen.get();
        assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
        // The screen is stopped while its list is empty and must refresh on return; the star below
        // is added while it is away.
        screen.pause().stop();

        DetailedNewsActivity detail = DetailedNewsTest.openRow(1);
        detail.findViewById(R.id.favourite).performClick();

        screen.restart().start().resume();
        waitFor(() -> favourites.favoriteList.findViewHolderForAdapterPosition(0) != null);
        assertEquals(DetailedNewsTest.shownTitle(detail), ((TextView) favourites.favoriteList
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_text)).getText().toString());
        assertEquals(View.GONE, favourites.emptyText.getVisibility());
    }

    /**
     * Drags the row to the right by most of its width, as a finger does.
     */
    static void swipe(RecyclerView list, View row) {
        // Ten moves of a twelfth of the row width each, 10 ms apart, then a release at ten
        // twelfths. For a 1200 px row the finger moves 100 px per step and ends 1000 px right of
        // the start. Two seconds of idle let the swipe-away animation and the removal finish.
        long start = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x + i * row.getWidth() / 12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x + row.getWidth() * 10 / 12f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
