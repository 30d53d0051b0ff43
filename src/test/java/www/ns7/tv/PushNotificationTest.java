/*
 * Delivers data messages to FcmListenerService as a service start carrying a messaging event
 * Intent, waits for the service to stop itself, then reads what the NotificationManager holds. The
 * tests cover news and flash notifications with their tap targets and three share actions, the
 * enable switch, the sleep window, a repeated id, a broken payload, and how a push item survives a
 * Parcel, a Bundle and Java serialization. Each test starts with notifications enabled, and the
 * default time zone is restored afterwards because clockAt changes it for the whole process.
 */
package www.ns7.tv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import app.util.PrefsCache;
import www.ns7.tv.fcm.FcmListenerService;
import www.ns7.tv.fcm.NotificationReceiver;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;
import www.ns7.tv.view.YoutubeLiveTvActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppRunner {
    /**
     * Seeded from the wall clock modulo 10^9 and incremented for every message, so ids differ
     * across runs as well as within one; a repeated id posts nothing.
     */
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L);
    /**
     * Captured when the test instance is built, before clockAt can change the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private NotificationManager manager;

    @Before
    public void enableNotifications() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        setting("notification_enabled", true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void messageBecomesNotification() throws Exception {
        String id = newId();
        String image = server.baseUrl() + "/images/n1001.png";
        deliver(payload(id, "news", image));
        Notification n = posted();
        assertEquals("101", n.getChannelId());
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertTrue(n.extras.containsKey(Notification.EXTRA_PICTURE));
        // The saved Intent is the one wrapped in the PendingIntent that a tap sends.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DetailedNewsActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("IsDetailedNotification", false));
        JSONObject item = new JSONObject(tap.getStringExtra("NotificationNews"));
        assertEquals("Title " + id, item.getString("node_title"));
        assertEquals(image, item.getString("Image"));
        // The detail screen is built from that very Intent to prove it carries enough to show the
        // item.
        DetailedNewsActivity detail = Robolectric.buildActivity(DetailedNewsActivity.class, tap).setup().get();
        waitFor(() -> true);
        assertEquals("Title " + id, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        String[] titles = {"Whatsapp", "Facebook", "Twitter"};
        String[] actions = {NotificationReceiver.ACTION_WHATSAPP, NotificationReceiver.ACTION_FACEBOOK,
                NotificationReceiver.ACTION_TWITTER};
        assertEquals(3, n.actions.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], n.actions[i].title);
            Intent share = shadowOf(n.actions[i].actionIntent).getSavedIntent();
            assertEquals(actions[i], share.getAction());
            assertEquals(id, share.getStringExtra(NotificationReceiver.ID));
        }

        // Cleared so that posted sees only the next notification, the flash one.
        manager.cancelAll();
        // A flash item with no image gets the big-text style and opens live TV.
        deliver(payload(newId(), "flash", ""));
        n = posted();
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(YoutubeLiveTvActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("IsFlashNotification", false));
        assertEquals(3, n.actions.length);
    }

    @Test
    public void aPushItemCrossesParcelsExtrasAndSerialization() throws Exception {
        FcmListenerService push = Robolectric.setupService(FcmListenerService.class);
        // The fields are set directly on the service before sixteen items are built from it.
        push.newsId = newId();
        push.notificationImageUrl = "";
        ArrayList<AppCommon.News7tamil> items = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            items.add(push.createNewsData("Flood warning " + i));
        }
        Parcel parcel = Parcel.obtain();
        // The item is written, the parcel is rewound to the start, and the item is read back
        // through the Parcel constructor; the video URL returns as a one-element array holding an
        // empty string.
        items.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppCommon.News7tamil copy = new AppCommon.News7tamil(parcel);
        parcel.recycle();
        assertEquals("Flood warning 0", copy.getNewsTitle());
        assertArrayEquals(new String[]{""}, (String[]) copy.getVideoUrl());

        // carried in an extra, the items hold no file descriptors
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("news", items);
        assertFalse(extras.hasFileDescriptors());

        // writeObject throws if anything reachable from the info is not serializable, so finishing
        // without an exception is the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
                new AppCommon.DetailedNewsInfo(items, 0, AppCommon.NewsType.PushNotification));
    }

    @Test
    public void switchOffPostsNothing() throws Exception {
        setting("notification_enabled", false);
        deliver(payload(newId(), "news", ""));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void sleepModePassesOnlyBetweenSixAndNine() throws Exception {
        setting("notification_sleep_mode", true);
        // Minutes 360 (06:00) and 1260 (21:00) are both held back, while 1259 (20:59) posts, so
        // both ends of the window count as sleep.
        for (int minute : new int[]{6 * 60, 21 * 60}) {
            clockAt(minute);
            deliver(payload(newId(), "news", ""));
            assertEquals("at minute " + minute, 0, shadowOf(manager).size());
        }
        clockAt(20 * 60 + 59);
        deliver(payload(newId(), "news", ""));
        posted();
    }

    @Test
    public void repeatedIdPostsNothing() throws Exception {
        // The same payload string, and so the same newsid, is delivered twice.
        String message = payload(newId(), "news", "");
        deliver(message);
        posted();
        manager.cancelAll();
        deliver(message);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void brokenPayloadPostsNothing() throws Exception {
        deliver("{not json");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void shareActionsFallBackWhenTheAppIsMissing() throws Exception {
        String id = newId();
        deliver(payload(id, "news", ""));
        Notification n = posted();
        String link = server.baseUrl() + "/news/" + id;

        // Without the apps, WhatsApp only shows a toast, Facebook falls back to the web sharer
        // with the link as u, and Twitter to a twitter.com link with url and text.
        tap(n, 0);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent sharer = tap(n, 1);
        assertEquals("/sharer/sharer.php", sharer.getData().getPath());
        assertEquals(link, sharer.getData().getQueryParameter("u"));
        Intent tweet = tap(n, 2);
        assertEquals("twitter.com", tweet.getData().getHost());
        assertEquals(link, tweet.getData().getQueryParameter("url"));
        assertEquals("Title " + id, tweet.getData().getQueryParameter("text"));

        // Once installed, each action targets its app's package; the Twitter action names a
        // component and puts the title into the shared text.
        for (String pkg : new String[]{"com.whatsapp", "com.facebook.katana", "com.twitter.android"}) {
            install(pkg, true);
        }
        assertEquals("com.whatsapp", tap(n, 0).getPackage());
        assertEquals("com.facebook.katana", tap(n, 1).getPackage());
        Intent composer = tap(n, 2);
        assertEquals("com.twitter.android", composer.getComponent().getPackageName());
        assertTrue(composer.getStringExtra(Intent.EXTRA_TEXT).contains("Title " + id));
    }

    private static String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String payload(String id, String type, String image) throws Exception {
        // Title and link are built from the id so assertions can rebuild them: id 7 gives Title 7
        // and /news/7 on the test server.
        return new JSONObject().put("newstype", type).put("title", "Title " + id).put("description", "Body " + id)
                .put("image", image).put("newsid", id).put("link", server.baseUrl() + "/news/" + id).toString();
    }

    private void setting(String key, boolean on) {
        // commit rather than apply, so the value is written before the service reads it.
        PrefsCache.instance.prefs.edit().putBoolean(key, on).commit();
    }

    private void deliver(String json) {
        // The whole JSON goes in as a single data entry under the default key.
        deliver(Collections.singletonMap("default", json));
    }

    /** As Firebase delivers: the service started with the data map, handled on its worker thread. */
    private void deliver(Map<String, String> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Each data entry becomes an Intent extra; startCommand with flags 0 and start id 1 runs
        // the service as one start.
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        ServiceController<FcmListenerService> service =
                Robolectric.buildService(FcmListenerService.class, intent).create().startCommand(0, 1);
        // The service stopping itself marks the end of handling on its worker thread, so checks
        // made after deliver see the result.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private Notification posted() {
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The default zone the code reads its clock in, chosen so that the local time is now minuteOfDay. */
    private static void clockAt(int minuteOfDay) {
        // Local time is UTC plus the zone offset, so the offset is the gap from now to the wanted
        // minute, folded into ±12 h. At 10:00 UTC, minute 1260 gives +11 h, while minute 360 gives
        // 20 h, folded to -4 h, and 10:00 - 4 h is 06:00.
        long day = 24 * 3600_000L;
        long offset = Math.floorMod(minuteOfDay * 60_000L - new Date().getTime(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    private Intent tap(Notification n, int action) throws Exception {
        // Sending the action's PendingIntent reaches the receiver; after pending work runs, the
        // next started activity is returned, or null if there is none.
        n.actions[action].actionIntent.send();
        waitFor(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }
}
