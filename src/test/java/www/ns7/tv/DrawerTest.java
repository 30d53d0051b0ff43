/*
 * Builds the main screen fresh before each test and reaches drawer rows the way the list itself
 * does. row expands a child's group, lets the main looper run and turns a packed position into the
 * on-screen view, which clickGroup and clickChild hand to performItemClick. Results are read back
 * from shared preferences, the snackbar, toasts, the latest dialog and the queue of started
 * Intents, which started drains one at a time. Group 5 holds the settings rows that several tests
 * use: children 0 to 2 carry switches, and later children open screens or dialogs.
 */
package www.ns7.tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.PrefsCache;
import www.ns7.tv.view.ActivityAboutUs;
import www.ns7.tv.view.ActivityFavorite;
import www.ns7.tv.view.ActivityPrivacyPolicy;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.YoutubeLiveTvActivity;

import static com.google.android.material.R.id.snackbar_action;
import static com.google.android.material.R.id.snackbar_text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer of the main screen, tapped as a user would: group headers and child rows through
 * the ExpandableListView, switches through their own click.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppRunner {

    MainActivity main;
    ExpandableListView list;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.drawer_list);
    }

    /**
     * Runs main-looper tasks due within the next 50 ms, so work posted by a click, such as
     * relayout after an expand, has happened before the test looks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * A child row only exists once its group is expanded, so expanding comes first. getChildAt
     * counts from the first visible row, hence the subtraction: with groups 0 to 4 collapsed and
     * group 5 expanded, child (5, 0) sits at flat position 6, and with nothing scrolled that is
     * getChildAt(6).
     */
    View row(long packed) {
        if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            list.expandGroup(ExpandableListView.getPackedPositionGroup(packed));
        }
        idle();
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    void clickGroup(int group) {
        long packed = ExpandableListView.getPackedPositionForGroup(group);
        // Passing the real row view and its flat position lets the list resolve which group or
        // child was hit and call its own click handling, as a tap would.
        list.performItemClick(row(packed), list.getFlatListPosition(packed), group);
        idle();
    }

    void clickChild(int group, int child) {
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(row(packed), list.getFlatListPosition(packed), child);
        idle();
    }

    Switch settingsSwitch(int child) {
        // Each call expands group 5 again through row, then looks for the switch inside that
        // child's row view.
        return row(ExpandableListView.getPackedPositionForChild(5, child)).findViewById(R.id.mySwitch);
    }

    Intent started() {
        // Robolectric removes the Intent it returns, so each call yields the next started activity
        // and null once none remain; tests rely on that to prove a click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsSwitchesAreSavedShownAgainAndSleepModeShowsItsNotice() {
        // The index matches the child position in group 5, so child 1 must write
        // notification_sound.
        String[] keys = {"notification_enabled", "notification_sound", "notification_sleep_mode"};
        for (int child = 0; child < 3; child++) {
            Switch toggle = settingsSwitch(child);
            assertFalse(toggle.isChecked());
            toggle.performClick();
            // With a default of false, the assertion fails if the key was never written.
            assertTrue(keys[child], PrefsCache.instance.prefs.getBoolean(keys[child], false));
        }
        // Turning on sleep mode raises the notice; idling lets it show before it is checked.
        idle();
        assertTrue(main.snackbar.isShownOrQueued());
        View notice = main.snackbar.getView();
        assertEquals("Notification disabled between 9pm to 6am.",
                ((TextView) notice.findViewById(snackbar_text)).getText().toString());
        TextView ok = notice.findViewById(snackbar_action);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        idle();
        assertFalse(main.snackbar.isShownOrQueued());

        // A new MainActivity has to read all three values back from preferences to show them
        // checked.
        openMain();
        for (int child = 0; child < 3; child++) {
            assertTrue(keys[child], settingsSwitch(child).isChecked());
        }
        settingsSwitch(0).performClick();
        // The default is true here, so only an explicit write of false passes.
        assertFalse(PrefsCache.instance.prefs.getBoolean("notification_enabled", true));
    }

    @Test
    public void aboutUsOpensFromSettingsWithItsBackArrowAndLiveTv() {
        clickChild(5, 6);
        // Settings child 6 opens About Us; openedBy gives that screen as started from main.
        ActivityAboutUs about = openedBy(main, ActivityAboutUs.class);
        Toolbar bar = about.findViewById(R.id.toolbar);
        assertEquals("About Us", ((TextView) bar.findViewById(R.id.toolbar_title2)).getText().toString());
        about.liveTvButton.performClick();
        assertEquals(YoutubeLiveTvActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.arrow).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyPolicyOpensFromItsHeaderAndGoesBack() {
        clickGroup(6);
        ActivityPrivacyPolicy page = openedBy(main, ActivityPrivacyPolicy.class);
        assertEquals("Privacy Policy", page.titleText.getText().toString());
        assertEquals(View.GONE, page.liveTvButton.getVisibility());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void headersOpenThirukuralFavouritesAndLiveTvOnlyOnline() {
        clickGroup(2);
        // Group 2 raises a dialog holding the first entry of the thirukural array.
        AlertDialog kural = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getResources().getStringArray(R.array.thirukural)[0],
                shadowOf(kural).getMessage().toString());
        kural.dismiss();
        clickGroup(3);
        assertEquals(ActivityFavorite.class.getName(), started().getComponent().getClassName());
        clickGroup(0);
        assertEquals(YoutubeLiveTvActivity.class.getName(), started().getComponent().getClassName());

        // With no active network, the live TV header must start nothing and show a toast instead.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickGroup(0);
        assertNull(started());
        assertEquals("No Internet ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreFromItsDialogAndShareAppOffersAChooser() {
        clickChild(5, 3);
        // Child 3 asks first; only the positive button opens the store page for the app's package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=www.ns7.tv", started().getDataString());
        clickChild(5, 4);
        Intent chooser = started();
        // Child 4 wraps its share Intent in a chooser; the inner Intent sits under EXTRA_INTENT
        // and carries the store link as text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=www.ns7.tv", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Taps a child of group 4 (0 Facebook, 1 Twitter) and returns the data URI of the Intent it
     * started.
     */
    String socialPage(int child) {
        clickChild(4, child);
        return started().getDataString();
    }

    @Test
    public void socialPagesUseTheirAppOnlyWhenInstalledAndEnabled() {
        assertEquals("https://www.facebook.com/headlinehub", socialPage(0));
        assertEquals("https://twitter.com/headlinehub", socialPage(1));

        // Apps that are present but not enabled still get web links; the app schemes appear only
        // when the second argument is true.
        install("com.facebook.katana", false);
        install("com.twitter.android", false);
        assertEquals("https://www.facebook.com/headlinehub", socialPage(0));
        assertEquals("https://twitter.com/headlinehub", socialPage(1));

        install("com.facebook.katana", true);
        install("com.twitter.android", true);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/headlinehub", socialPage(0));
        assertEquals("twitter://user?screen_name=headlinehub", socialPage(1));
    }

    @Test
    public void feedbackIsMailedThroughGmailElseAToastAsksForIt() {
        // A send target from another package does not count: no activity starts and a toast asks
        // for Gmail.
        addSendTarget("com.example.messenger");
        clickChild(5, 5);
        assertNull(started());
        assertEquals("Please Install Gmail application", ShadowToast.getTextOfLatestToast());

        addSendTarget("com.google.android.gm");
        clickChild(5, 5);
        // Once the Gmail package is a target, the mail Intent is pinned to it with recipients,
        // copy and subject.
        Intent mail = started();
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"feedback@headlinehub.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"techsupport@devteam.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
