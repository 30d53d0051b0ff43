// Stand-in for Crashlytics: the crash-reporting kit; it reports nothing here (the app's own CrashReporter handles crashes).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
