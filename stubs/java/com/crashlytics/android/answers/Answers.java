// Stand-in for Crashlytics Answers: logContentView writes each event to the log (tag "Answers") instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", String.valueOf(event));
    }
}
