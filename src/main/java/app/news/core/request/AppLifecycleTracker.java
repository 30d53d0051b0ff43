package app.news.core.request;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Counts the started activities and tells its listeners when the app comes to the foreground
 * (the first one starts) or goes to the background (the last one stops). The Application
 * registers it as its activity lifecycle callbacks.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static AppLifecycleTracker instance;
    private final ArrayList<Listener> listeners = new ArrayList<>();
    private int started;

    public static void init(Application application) {
        if (instance == null) {
            instance = new AppLifecycleTracker();
        }
    }

    public static AppLifecycleTracker getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
