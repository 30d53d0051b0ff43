package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * Process-wide singleton. install makes it the default uncaught-exception handler for every
 * thread; the handler it replaces (on a device, the system's, which ends the process) still runs
 * after the report.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public Context context = null;
    public Thread.UncaughtExceptionHandler previous = null;
    public static CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    /**
     * Returns null when no Gmail activity handles a text/plain ACTION_SEND.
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

    /**
     * Installing again (the Application starts once per process) keeps the first handler it
     * replaced instead of chaining to itself.
     */
    public void install(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Builds a crash report with app and device details and opens it in Gmail as a mail to the
     * support address. Without Gmail the report is only logged. Then the replaced handler runs.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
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

            // The Gmail package is already chosen, so changing the type to message/rfc822
            // afterwards does not change the target.
            Intent emailIntent = createEmailIntent(context);
            if (emailIntent == null) {
                Log.e("CrashReporter", "No mail app for the crash report:\n" + sb);
            } else {
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toAddressStr });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HeadlineHub Crash Report");
                emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(emailIntent);
            }
        } catch (Exception ex) {
            Log.e("b", " error : ", ex);
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
