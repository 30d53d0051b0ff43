/*
 * Runs the launch as a test: it builds SplashActivity from a launcher intent, ends its video and
 * follows it to MainActivity. It waits for the recent news list to fill, then keeps waiting three
 * seconds more. It then lays the window out at 800×1600 px, prints the tab titles and visible news
 * titles, and draws the window to a PNG.
 */
package www.ns7.tv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.news.adapter.NewsListAdapter;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.SplashActivity;


/**
 * The start command (README): starts the app as Android does against the news server stand-in,
 * lets the splash video end, reaches the main screen, prints what it shows and writes a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp extends AppRunner {

    @Test
    public void start() throws Exception {
        // This is the intent a launcher sends, so the splash starts as it would from the home
        // screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(() -> true);
        endVideo(splash);
        MainActivity main = openedBy(splash, MainActivity.class);
        // The loop below keeps calling waitFor for three more seconds after the recent-news
        // adapter first holds data.
        waitFor(() -> !((NewsListAdapter) main.recentNewsFragment.adapter).dataList.isEmpty());
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
        }

        View screen = main.getWindow().getDecorView();
        // 800×1600 px is the configured 400dp×800dp at xhdpi (2×); exact measure specs make the
        // layout match the bitmap size below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 800, 1600);
        waitFor(() -> true);

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < main.viewPager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(main.viewPager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs: " + tabs);
        RecyclerView list = main.recentNewsFragment.newsView;
        // Only attached child rows are printed, so items below the laid-out 1600 px are not
        // listed, and rows without the title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.nlciTvNewsTitle);
            if (title != null) {
                System.out.println("News: " + title.getText());
            }
        }

        // ARGB_8888 keeps alpha; PNG is lossless, so the quality of 100 has no effect, and
        // FileOutputStream throws if the target directory is missing.
        Bitmap bitmap = Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
