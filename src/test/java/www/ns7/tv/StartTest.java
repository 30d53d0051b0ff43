/*
 * Tests the app's start: the splash video leading to MainActivity, and the update dialog driven by
 * the version answer set through system properties. It also covers a start with no network that
 * fills every news list and the login from saved preferences, and AppUtils.timeAgo's wording. The
 * version properties are cleared after each test so one test's answer cannot reach the next.
 * Dialog checks press a button and then idle the main looper before reading which activity
 * started.
 */
package www.ns7.tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.fabric.sdk.android.Fabric;

import app.util.AppUtils;
import app.util.FontManager;
import app.util.PrefsCache;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRunner {

    @After
    public void serverVersionBack() {
        System.clearProperty("news.server.version");
        System.clearProperty("news.server.versionStatus");
    }

    static String nextStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gives the class name of an explicit intent, otherwise its data string (the store link),
        // or null when nothing started; Robolectric removes the intent it returns, so each start
        // is read once.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensMainScreenWhenTheVideoEnds() {
        AppDataManager app = (AppDataManager) RuntimeEnvironment.getApplication();
        // The application's onCreate must already have made the REST client, initialized Fabric
        // and loaded the bold font.
        assertTrue(app.mRestApi != null && Fabric.isInitialized() && FontManager.instance.montserratBold != null);
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = screen.get();
        // The splash sets this up, and the check after destroy shows it is released again.
        assertTrue(app.mVersionControlManager != null);
        VideoView video = splash.findViewById(R.id.logo_video);
        assertEquals("android.resource://www.ns7.tv/2131755008", shadowOf(video).getVideoURIString());
        endVideo(splash);
        // Ending the video opens MainActivity and finishes the splash.
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
        screen.destroy();
        assertNull(app.mVersionControlManager);
    }

    @Test
    public void newerOptionalVersionOffersUpdateOrMainScreen() {
        System.setProperty("news.server.version", "2");
        // Version 2 with status 0 gives a dialog with both buttons.
        System.setProperty("news.server.versionStatus", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.updateDialog != null);
        AlertDialog dialog = splash.updateDialog;
        // The positive button opens the Play Store page; the same dialog's negative button then
        // opens MainActivity instead.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=www.ns7.tv", nextStarted(splash));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerForcedVersionCannotBePassed() {
        System.setProperty("news.server.version", "3");
        // With status 1 the dialog hides its negative button and cannot be cancelled.
        System.setProperty("news.server.versionStatus", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.updateDialog != null);
        AlertDialog dialog = splash.updateDialog;
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // Neither Back nor the end of the video closes the dialog or starts anything, so the
        // splash stays open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        endVideo(splash);
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void versionNotNewerOrBrokenLetsTheMainScreenOpen() {
        // "1" is this app's own version; the other two answers cannot be read as a version.
        for (String version : new String[]{"1", "1.0.2", "1\"]"}) {
            System.setProperty("news.server.version", version);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // No dialog is awaited: the test waits 1.5 s for the answer, then checks that none
            // appeared.
            long answered = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > answered);
            assertNull(version, splash.updateDialog);
            endVideo(splash);
            // The version is the assertion message, so a failure names the case.
            assertEquals(version, MainActivity.class.getName(), nextStarted(splash));
        }
        // The readable answer's live stream id is kept for the live screens.
        assertEquals("Vc6tLive001", PrefsCache.instance.getString("live_tv_url"));
    }

    /**
     * Android starts the app with no network; the preferences hold the lists and the login of an
     * earlier run.
     */
    public static class OfflineStart extends AppDataManager {
        /**
         * One key per saved list; index i becomes the nid of that list's single item.
         */
        static final String[] KEYS = {"recent_news_list", "flash_news_list", "edit_pick_news_list",
                "popular_news_list", "world_news_list", "india_news_list", "taminadu_news_list",
                "politics_news_list", "entertainment_news", "sports_news_list", "technology_news_list",
                "weather_news_list", "business_news_list"};

        @Override
        public void onCreate() {
            // The active network is removed before super.onCreate, so the app starts with no
            // connection.
            shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // Written to preferences file "o" with the synchronous commit, so the data is stored
            // before the application's own onCreate reads it.
            android.content.SharedPreferences.Editor saved = getSharedPreferences("o", MODE_PRIVATE).edit();
            for (int i = 0; i < KEYS.length; i++) {
                // Each list gets one item titled "Saved <key>", so a title shows which key filled
                // which list.
                saved.putString(KEYS[i], "[{\"nid\":\"" + i + "\",\"node_title\":\"Saved " + KEYS[i]
                        + "\",\"created_date\":\"1700000000\",\"Category\":[\"Saved\"]}]");
            }
            saved.putBoolean("is_login", true).putString("login_info", "{\"id\":\"7\",\"name\":\"Saved Reader\",\"loginType\":\"Google\"}");
            saved.commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = OfflineStart.class)
    public void offlineStartFillsEachListFromItsSavedCopy() {
        // With OfflineStart as the application, the saved data is loaded before the test body
        // runs.
        AppDataManager app = AppDataManager.getInstance();
        assertEquals("Saved edit_pick_news_list", app.mEditPickNewsList.get(0).getNewsTitle());
        assertEquals("Saved flash_news_list", app.mFlashNewsList.get(0).getNewsTitle());
        AppCommon.NewsType[] types = AppCommon.NewsType.values();
        // Every NewsType up to BusinessNews by ordinal must hold exactly one item; later types are
        // not checked.
        for (int i = 0; i <= AppCommon.NewsType.BusinessNews.ordinal(); i++) {
            assertEquals(types[i].toString(), 1, app.getNewsList(types[i]).size());
        }
        // These two lists use keys spelled unlike the rest, so they are checked by title.
        assertEquals("Saved taminadu_news_list", app.mTamilNaduNewsList.get(0).getNewsTitle());
        assertEquals("Saved entertainment_news", app.mEntertainmentNewsList.get(0).getNewsTitle());
        assertEquals("Saved Reader", app.mLoginInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        endVideo(splash);
        MainActivity main = openedBy(splash, MainActivity.class);
        assertEquals("Saved recent_news_list", main.recentNewsFragment.news.get(0).getNewsTitle());
        // Offline, MainActivity also shows its dialog.
        assertTrue(main.dialog.isShowing());
    }

    @Test
    public void timeAgoUnitsAndEdges() {
        // Each pair is seconds back from now and the expected text. 90 s rounds down to 1 min, 24
        // h is still hours, 25 h becomes 1 day, 8 days becomes 1 week and 34 days 4 weeks. A time
        // 60 s in the future gives an empty string.
        String[][] elapsed = {
                {"59", "59 secs ago"}, {"90", "1 min ago"}, {"3599", "59 mins ago"},
                {"3600", "1 hr ago"}, {"" + 24 * 3600, "24 hrs ago"}, {"" + 25 * 3600, "1 day ago"},
                {"" + 7 * 86400, "7 days ago"}, {"" + 8 * 86400, "1 week ago"}, {"" + 34 * 86400, "4 weeks ago"},
                {"-60", ""}};
        long now = System.currentTimeMillis() / 1000;
        for (String[] c : elapsed) {
            // timeAgo takes epoch seconds as a string.
            assertEquals(c[0], c[1], AppUtils.timeAgo(String.valueOf(now - Long.parseLong(c[0]))));
        }
        // Months count calendar months: the 15th of 12 and 13 months back.
        String[] monthly = {"12 months ago", "1 year ago"};
        int[] back = {12, 13};
        for (int i = 0; i < back.length; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.MONTH, -back[i]);
            // Day 15 exists in every month, so the date stays valid after the month shift.
            day.set(Calendar.DAY_OF_MONTH, 15);
            assertEquals(monthly[i], AppUtils.timeAgo(String.valueOf(day.getTimeInMillis() / 1000)));
        }
        // A null input returns null rather than throwing.
        assertNull(AppUtils.timeAgo(null));
    }
}
