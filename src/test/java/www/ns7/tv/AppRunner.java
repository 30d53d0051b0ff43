package www.ns7.tv;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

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
}
