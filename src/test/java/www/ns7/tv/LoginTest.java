/*
 * Signs in through each provider from the drawer's Settings row at group 5, child 7, and checks
 * the outcome in four places: preferences (is_login, login_info), AppDataManager.mLoginInfo, the
 * drawer header of FragmentDrawer.instance, and that row's label, which reads Login or Log Out.
 * The main screen is held as a controller so it can be paused when the login screen opens and
 * resumed when it closes, as returning to it would. Facebook reads its account from a system
 * property, while Twitter and Google answers are fed back through receiveResult.
 */
package www.ns7.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.LoginInfo;
import app.news.adapter.DrawerAdapter;
import app.util.PrefsCache;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.view.FragmentDrawer;
import www.ns7.tv.view.LoginActivity;
import www.ns7.tv.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRunner {

    ActivityController<MainActivity> main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void clearAccount() {
        // Without this, a later test would still find an account, but the failed sign-in test
        // needs none so that Facebook cancels.
        System.clearProperty("facebook.account");
    }

    String settingsLabel() {
        // Reads the row's title from the adapter, so no view needs to be laid out.
        return ((DrawerAdapter.MenuItem) main.get().drawerAdapter.getChild(5, 7)).title;
    }

    /** The drawer's Settings "Login" row, as the user taps it; the main screen pauses under it. */
    LoginActivity openLogin() {
        ExpandableListView list = main.get().findViewById(R.id.drawer_list);
        list.expandGroup(5);
        // A null view is enough because the list resolves the row from its flat position; 7 is
        // passed as the id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 7)), 7);
        main.pause();
        return openedBy(main.get(), LoginActivity.class);
    }

    /**
     * After a sign-in: stored, current, screen closed, the drawer header shows the user with the
     * account's picture (480 px wide from the server).
     */
    void assertSignedIn(LoginActivity login, LoginInfo.LoginType type, String name) {
        assertTrue(login.isFinishing());
        // The header and the row label are checked only after main resumes, as it does when the
        // login screen closes.
        main.resume();
        assertTrue(PrefsCache.instance.prefs.getBoolean("is_login", false));
        assertTrue(PrefsCache.instance.prefs.getString("login_info", "").contains(name));
        assertEquals(type, AppDataManager.getInstance().mLoginInfo.loginType);
        FragmentDrawer drawer = FragmentDrawer.instance;
        assertEquals(name, drawer.userName.getText().toString());
        assertEquals(View.VISIBLE, drawer.profileImage.getVisibility());
        waitFor(() -> {
            // Picasso hands decoded pictures over in batches 200 ms apart on the looper clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Drawable d = drawer.profileImage.getDrawable();
            // A width of 480 marks the decoded server picture. Each poll moves the clock 50 ms, so
            // a 200 ms batch comes due within four polls.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 480;
        });
        assertEquals("Log Out", settingsLabel());
    }

    void assertSignedOut() {
        assertFalse(PrefsCache.instance.prefs.getBoolean("is_login", false));
        assertEquals("", FragmentDrawer.instance.userName.getText().toString());
        assertEquals(View.GONE, FragmentDrawer.instance.profileImage.getVisibility());
        assertEquals("Login", settingsLabel());
    }

    /** Facebook takes the account from the facebook.account setting. */
    void facebookSignIn(String id, String name) {
        // Id and name go into the JSON unescaped, so they must not contain quotes; for id fb7 the
        // picture is served at /images/fb7.png.
        System.setProperty("facebook.account", "{\"id\":\"" + id + "\",\"name\":\"" + name + "\","
                + "\"picture\":\"" + server.baseUrl() + "/images/" + id + ".png\"}");
        LoginActivity login = openLogin();
        login.findViewById(R.id.FrameFb).performClick();
        // Facebook sign-in completes later, so the test waits for the screen to finish before
        // checking.
        waitFor(login::isFinishing);
        assertSignedIn(login, LoginInfo.LoginType.Facebook, name);
    }

    @Test
    public void facebookSignIn() {
        facebookSignIn("fb7", "Meena");
    }

    @Test
    public void twitterSignIn() {
        install("com.twitter.android", true);
        LoginActivity login = openLogin();
        login.findViewById(R.id.FrameTw).performClick();
        ShadowActivity.IntentForResult authorize = shadowOf(login).getNextStartedActivityForResult();
        // The provider screen is started for a result, and its answer carries id, name and picture
        // as extras.
        assertEquals(140, authorize.requestCode);
        shadowOf(login).receiveResult(authorize.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "tw3").putExtra("name", "Ravi")
                        .putExtra("picture", server.baseUrl() + "/images/tw3.png"));
        waitFor(login::isFinishing);
        assertSignedIn(login, LoginInfo.LoginType.Twitter, "Ravi");
    }

    @Test
    public void googleSignIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.FrameGg).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(100, signIn.requestCode);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g5").putExtra(GoogleSignInApi.EXTRA_NAME, "Kavya")
                .putExtra(GoogleSignInApi.EXTRA_PICTURE, server.baseUrl() + "/images/g5.png"));
        // There is no wait here: the Google result must close the screen within receiveResult
        // itself, since assertSignedIn checks isFinishing first.
        assertSignedIn(login, LoginInfo.LoginType.Google, "Kavya");
    }

    @Test
    public void logoutFromTheLoginScreenAndFromTheProfileMenu() {
        facebookSignIn("fb8", "Selvi");

        LoginActivity again = openLogin();
        again.findViewById(R.id.FLogout).performClick();
        // The Facebook logout row ends the screen with result code 12 and clears the Facebook
        // access token.
        assertEquals(12, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        assertNull(AccessToken.getCurrentAccessToken());
        main.resume();
        assertSignedOut();

        facebookSignIn("fb8", "Selvi");
        // The header picture opens a popup menu; its listener is called with the logout item
        // directly, as a menu tap would.
        FragmentDrawer.instance.profileImage.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.logout));
        assertNull(AccessToken.getCurrentAccessToken());
        assertSignedOut();
    }

    @Test
    public void failedSignInsLeaveTheUserSignedOut() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.FrameFb).performClick(); // no Facebook account given: cancel
        login.findViewById(R.id.FrameTw).performClick(); // no Twitter app
        assertEquals(" Twitter App is not Installed", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.FrameGg).performClick(); // Google answers with no account
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // Lets pending work run once before checking that none of the three attempts closed the
        // screen.
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        // No attempt may leave login info behind.
        assertNull(AppDataManager.getInstance().mLoginInfo);
        main.resume();
        assertSignedOut();
    }

    @Test
    public void signedInTheLoginScreenShowsOnlyThatProvidersLogoutRow() {
        // The assertion pairs row i with ordinal i, so the enum must list Facebook, Twitter and
        // Google in that order: Twitter, ordinal 1, shows only TLogout.
        int[] rows = {R.id.FLogout, R.id.TLogout, R.id.GLogout};
        for (LoginInfo.LoginType type : LoginInfo.LoginType.values()) {
            LoginActivity login = openLogin();
            // handleLogin signs in directly with made-up info, skipping any provider.
            login.handleLogin(true, new LoginInfo(type, "u1", "Usha", "", ""));
            main.resume();
            login = openLogin();
            assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
            for (int i = 0; i < rows.length; i++) {
                assertEquals(type + " row " + i, i == type.ordinal() ? View.VISIBLE : View.GONE,
                        login.findViewById(rows[i]).getVisibility());
            }
            // skip closes the screen, and main resumes before the next type signs in.
            login.findViewById(R.id.skip).performClick();
            assertTrue(login.isFinishing());
            main.resume();
        }
    }
}
