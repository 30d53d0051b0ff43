package www.ns7.tv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;
import www.ns7.tv.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one news server stand-in for the whole run, which the app's OkHttp
 * client is pointed at through the news.server setting before the Application starts.
 */
public abstract class AppRunner {

    public static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = NewsServer.start(0);
        }
        System.setProperty("news.server", server.baseUrl());
    }

    /**
     * An installed app is signed; the splash screen logs its signature.
     */
    @Before
    public void signPackage() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("www.ns7.tv");
        info.signatures = new Signature[]{new Signature("0102")};
    }

    /**
     * Runs the main looper until the condition holds, so network answers reach their callbacks.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Moves the clock too, so delayed posts (Picasso hands over pictures after 200 ms) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the intent names, checking that it is the expected one. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that from started last. */
    public static <T extends Activity> T openedBy(Activity from, Class<T> type) {
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    /** The splash screen's video ends, as it does after playing. */
    public static void endVideo(SplashActivity splash) {
        shadowOf((VideoView) splash.findViewById(R.id.logo_video)).getOnCompletionListener().onCompletion(null);
    }

    /** Installs another app (a recent version), enabled or not. */
    public static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 4000000;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Another app that takes a text/plain ACTION_SEND. */
    public static void addSendTarget(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ComposeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }
}
