/*
 * Installs a process-wide handler for uncaught exceptions. The handler writes the app version,
 * crash time, device fields and stack trace into a text report, opens a mail activity with the
 * report filled in, and then ends the process. install must be called with a usable Context before
 * the first crash, because the handler reads packages through that context. The class has one
 * shared instance that install also stores the context on.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class CrashReporter {

    public Context context = null;
    public static CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    /**
     * Queries plain-text ACTION_SEND handlers and returns the intent pinned to the first handler
     * whose package or activity name contains the mail package string, or null when none matches.
     */
    public final Intent createEmailIntent(Context context){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(i, 0);
        Intent best = null;

        for (final ResolveInfo info : matches){
            if (info.activityInfo.packageName.toLowerCase().contains("com.google.android.gm") ||
                    info.activityInfo.name.toLowerCase().contains("com.google.android.gm")){

                i.setPackage(info.activityInfo.packageName);
                best = i;
                break;
            }

        }

        return best;
    }

    public void install(Context context) {
        this.context = context;
        // Setting this replaces the default handler, and the new handler does not pass the
        // exception on to any earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Intent emailIntent = null;
                final StringBuilder sb = new StringBuilder();
                try {
                    String stackTrace = Log.getStackTraceString(e);
                    String toAddressStr = "techsupport@devteam.example";

                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    sb.append("App Ver : " + (pInfo != null ? pInfo.versionCode : 0)).append("\n");
                    sb.append("App crashed on : " + AppUtils.formatDate(System.currentTimeMillis())).append("\n");
                    sb.append("Build.MANUFACTURER : " + Build.MANUFACTURER).append("\n");
                    sb.append("Build.MODEL : " + Build.MODEL).append("\n");
                    sb.append("Build.DEVICE : " + Build.DEVICE).append("\n");
                    sb.append("Build.VERSION.RELEASE : " + Build.VERSION.RELEASE).append("\n");
                    sb.append("Error Message : " + e.getMessage()).append("\n");
                    sb.append("Error trace: " + stackTrace).append("\n");

                    emailIntent = createEmailIntent(context);
                    // The type used for the query is replaced with message/rfc822 before the
                    // report is sent.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toAddressStr });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HeadlineHub Crash Report");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    // A new task is required because the stored Context may not be an Activity.
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(emailIntent);
                    // The process exits only after the mail activity has been started. If any step
                    // above throws, the error is logged and the handler returns without calling
                    // exit.
                    System.exit(1);
                } catch (Exception ex) {
                    Log.e("CrashReporter", " error : ", ex);
                }
            }
        });
    }
}
