// Stand-in for the Facebook SDK: AppEventsLogger; activating the app only writes a log line (tag "AppEventsLogger").
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
