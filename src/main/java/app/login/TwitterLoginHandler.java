/*
 * Handles Twitter sign-in through the shared instance. A click triggers the Twitter Kit login
 * button only when the Twitter app is installed. getUserDetails asks the API to verify the session
 * and passes the resulting user to TwitterUserCallback. logout clears session cookies and the
 * active Twitter session. context and loginButton must be set before a click, and listener, cast
 * to LoginActivity by the callbacks, receives the outcome.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.services.AccountService;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import app.util.AppUtils;

public class TwitterLoginHandler implements View.OnClickListener{
    /**
     * Public and reassignable; LoginInfo.logout creates a new one when this is null.
     */
    public static TwitterLoginHandler instance = new TwitterLoginHandler();

    public TwitterLoginButton loginButton;
    public View view;
    public Context context;
    public LoginInfo.LoginScreen listener;
    static final String TAG = TwitterLoginHandler.class.getSimpleName();


    public TwitterLoginHandler() {
    }

    public static TwitterLoginHandler getInstance() {
        return instance;
    }


    @Override
    public void onClick(View v) {
        // Checks for the installed package; without it the user sees a toast and no login starts.
        if (AppUtils.isAppInstalled(context, "com.twitter.android"))
        {

            loginButton.performClick();
        }
        else
            Toast.makeText(context, " Twitter App is not Installed", Toast.LENGTH_SHORT).show();

    }

    // Fetches the user's profile for the given session
    public void getUserDetails(TwitterSession session) {
        // The account service comes from the API client tied to this session, so the check runs as
        // that user.
        AccountService accountService = Twitter.getInstance().core.getApiClient(session).getAccountService();
        Boolean include = Boolean.TRUE;
        // The same TRUE value goes to both optional flags; enqueue runs the call asynchronously,
        // and the user or the error reaches TwitterUserCallback.
        accountService.verifyCredentials(include, include).enqueue(new TwitterUserCallback(this));
    }

    // Clears web cookies and the active Twitter session
    public void logout(Context context) {
        // Creates the cookie sync manager before the cookie manager is used; removeSessionCookie
        // drops session cookies only, not persistent ones.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
        // Without an initialized Twitter Kit, logout stops here with IllegalStateException after
        // the cookies are already cleared.
        if (Twitter.getInstance() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
        TwitterCore twitterCore = Twitter.getInstance().core;
        // checkInitialized throws if the core is not set up, so the session is cleared only on an
        // initialized core.
        TwitterCore.checkInitialized();
        twitterCore.sessionManager.clearActiveSession();
        if (Twitter.getInstance() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
        TwitterCore core = Twitter.getInstance().core;
        TwitterCore.checkInitialized();
        TwitterCore.checkInitialized();
        SessionManager<TwitterSession> sessionManager = core.sessionManager;
        if (sessionManager != null) {
            sessionManager.clearActiveSession();
        }
    }


}
