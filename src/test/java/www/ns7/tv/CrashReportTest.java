/*
 * Checks the crash handler that the app installs as the default uncaught-exception handler. The
 * test calls it directly with an exception made in crash, while a security manager refuses the
 * process exit. When a mail app takes text sends, the handler is expected to start a mail intent
 * whose text is the device and error report. When only another app takes text sends, no activity
 * starts and a log entry carrying a NullPointerException is expected.
 */
package www.ns7.tv;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handler the app installs at its start, given an uncaught exception as the runtime would.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppRunner {

    /**
     * The Robolectric application, whose shadow records the activity the handler starts.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * The handler ends the process with System.exit(1) after the mail; here that exit is refused,
     * so the run goes on.
     */
    void crash() {
        // The handler must already be installed by the app's start, so the assertion fails first
        // if it is missing.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertNotNull(handler);
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other check is what lets the finally block remove this manager again,
            // since that removal is itself a permission check.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here makes System.exit return abruptly instead of ending the test JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("feed parse failed"));
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void anUncaughtExceptionOpensTheReportAsAMailToSupport() {
        // Registers the mail app's package as a text-send target, so the handler finds it.
        addSendTarget("com.google.android.gm");
        crash();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("message/rfc822", mail.getType());
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertArrayEquals(new String[]{"techsupport@devteam.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("HeadlineHub Crash Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.startsWith("App Ver : 1\n"));
        assertTrue(report, report.contains("Build.MANUFACTURER : " + Build.MANUFACTURER + "\n"));
        assertTrue(report, report.contains("Build.MODEL : " + Build.MODEL + "\n"));
        assertTrue(report, report.contains("Build.VERSION.RELEASE : " + Build.VERSION.RELEASE + "\n"));
        assertTrue(report, report.contains("Error Message : feed parse failed\n"));
        // The trace's first frame is crash because the exception is created there.
        assertTrue(report, report.contains("java.lang.IllegalStateException: feed parse failed\n\tat www.ns7.tv.CrashReportTest.crash"));
    }

    @Test
    public void withoutGmailTheReportIsOnlyLogged() {
        // Only a non-mail package takes text sends, so the handler finds no mail app.
        addSendTarget("com.example.messenger");
        crash();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").stream().anyMatch(
                log -> log.msg.equals(" error : ") && log.throwable instanceof NullPointerException));
    }
}
