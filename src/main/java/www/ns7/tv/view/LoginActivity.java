/*
 * Lets the user sign in with Facebook, Google or Twitter, or sign out of the current account.
 * onCreate hooks the three shared login handlers to this screen's views, with this screen as their
 * listener. It then shows either the sign-in buttons or the logout row of the current login type.
 * Replies from the providers' sign-in screens arrive in onActivityResult, which hands them to each
 * provider. A completed Google sign-in is turned into LoginInfo there and passed to handleLogin,
 * which stores the login, refreshes the drawer and closes the screen. onDestroy unhooks the
 * handlers that still point here.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.login.FacebookLoginHandler;
import app.login.GoogleLoginHandler;
import app.login.LoginInfo;
import app.login.TwitterLoginHandler;
import app.login.TwitterSessionCallback;
import app.ui.BaseActivity;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;

public class LoginActivity extends BaseActivity implements LoginInfo.LoginScreen,
        View.OnClickListener {

    public static final String TAG = LoginActivity.class.getSimpleName();

    public RelativeLayout skipButton;

    public FacebookLoginHandler facebookHelper;

    public FrameLayout facebookContainer;

    public LoginButton facebookLoginButton;

    /**
     * Serializes LoginInfo to JSON for the "login_info" preference.
     */
    public Gson gson = new Gson();

    public TwitterLoginHandler twitterHelper;

    public FrameLayout twitterContainer;

    public TwitterLoginButton twitterLoginButton;

    public GoogleLoginHandler googleHelper;

    public FrameLayout googleContainer;

    public SignInButton googleLoginButton;

    /**
     * One logout row per provider; when signed in, only the row for the stored login type is
     * shown.
     */
    public LinearLayout facebookLogout, twitterLogout, googleLogout;

    public LinearLayout loginForm;

    public TextView loginText;

    /**
     * Does nothing when isLogin is false. Otherwise it stores the login flag and the info as JSON,
     * then sets the info as the shared login so other screens read it without parsing; any
     * exception is logged and skips the remaining steps.
     */
    public void handleLogin(boolean isLogin, LoginInfo info) {
        try {
            if (isLogin) {
                // Each edit is committed synchronously, so the stored login exists before the
                // screen closes.
                PrefsCache.instance.prefs.edit().putBoolean("is_login", true).commit();
                PrefsCache.instance.prefs.edit().putString("login_info", gson.toJson(info)).commit();
                AppDataManager.getInstance().mLoginInfo = info;
                Log.e(TAG, " LoginInfo : " + AppDataManager.getInstance().mLoginInfo.toString());

                // finish only schedules closing, so the toast and the drawer refresh after it
                // still run.
                finish();
                Toast.makeText(LoginActivity.this, "Logged in successfully", Toast.LENGTH_SHORT).show();

                // Refresh navigation menu
                if (FragmentDrawer.instance != null)
                    FragmentDrawer.instance.refreshProfile();
                // The Twitter handler is kept in a static field, so it drops its references to
                // this screen and its views here.
                TwitterLoginHandler twitterHandler = TwitterLoginHandler.instance;
                if (twitterHandler != null) {
                    twitterHandler.listener = null;
                    twitterHandler.context = null;
                    twitterHandler.view = null;
                    twitterHandler.loginButton = null;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, " error : ", e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result is forwarded to Facebook before any request code is checked; the callback
        // manager is the one created in onCreate.
        FacebookLoginHandler.instance.callbackManager.onActivityResult(requestCode, resultCode, intent);

        GoogleLoginHandler googleHandler = GoogleLoginHandler.getInstance();
        // 100 is the request code this method treats as the Google sign-in reply; a failed result
        // is dropped silently.
        if (requestCode == 100) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                String displayName = account.getDisplayName();
                String email = account.getEmail();
                // A missing photo URL becomes an empty string rather than null.
                String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                String id = account.getId();
                LoginInfo googleInfo = new LoginInfo(LoginInfo.LoginType.Google, id, displayName, email, photoUrl);
                // The Google handler's listener is this screen as set in onCreate, or null after
                // onDestroy, in which case the sign-in result is dropped.
                LoginInfo.LoginScreen listener = googleHandler.listener;
                if (listener != null) {
                    ((LoginActivity) listener).handleLogin(true, googleInfo);
                }
            }
        }

        new TwitterAuthClient().onActivityResult(requestCode, resultCode, intent);
        try {
            // The button's own client gets the result only when the request code matches its own;
            // a missing button or any other error is only logged.
            if (requestCode == twitterLoginButton.getTwitterAuthClient().getRequestCode())
                twitterLoginButton.getTwitterAuthClient().onActivityResult(requestCode, resultCode, intent);
        } catch (final Exception e) {
            Log.e(TAG, " error : " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginForm = (LinearLayout) findViewById(R.id.login_form);
        facebookLogout = (LinearLayout) findViewById(R.id.FLogout);
        twitterLogout = (LinearLayout) findViewById(R.id.TLogout);
        googleLogout = (LinearLayout) findViewById(R.id.GLogout);
        loginText = (TextView) findViewById(R.id.login_txt);

        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);

        facebookContainer = (FrameLayout) findViewById(R.id.FrameFb);
        // The Facebook and Google handlers are shared instances, so this screen overwrites their
        // listener, view and button, replacing whatever an earlier screen set.
        facebookHelper = FacebookLoginHandler.instance;
        facebookHelper.listener = this;
        facebookHelper.view = facebookContainer;
        facebookHelper.loginButton = facebookLoginButton;
        facebookContainer.setOnClickListener(facebookHelper);
        // A new callback manager is created for each screen and stored on the handler, so
        // onActivityResult forwards to the same one the button registered with.
        CallbackManager callbackManager = facebookHelper.callbackManager = CallbackManager.Factory.create();
        facebookHelper.loginButton.registerCallback(callbackManager, facebookHelper);

        googleContainer = (FrameLayout) findViewById(R.id.FrameGg);
        googleLoginButton = (SignInButton) findViewById(R.id.google_login_button);

        googleHelper = GoogleLoginHandler.getInstance();
        googleHelper.listener = this;
        googleHelper.view = googleContainer;
        googleHelper.context = this;
        googleContainer.setOnClickListener(googleHelper);

        twitterContainer = (FrameLayout) findViewById(R.id.FrameTw);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);

        // The Twitter handler is created on first use and then reused through its static field.
        if (TwitterLoginHandler.instance == null)
            TwitterLoginHandler.instance = new TwitterLoginHandler();
        twitterHelper = TwitterLoginHandler.instance;
        twitterHelper.listener = this;
        twitterHelper.context = this;
        twitterHelper.view = twitterContainer;
        twitterHelper.loginButton = twitterLoginButton;
        twitterContainer.setOnClickListener(twitterHelper);
        twitterHelper.loginButton.setCallback(new TwitterSessionCallback(twitterHelper));

        skipButton = (RelativeLayout) findViewById(R.id.skip);

        skipButton.setOnClickListener(this);
        facebookLogout.setOnClickListener(this);
        twitterLogout.setOnClickListener(this);
        googleLogout.setOnClickListener(this);

        // When signed in, the form is hidden and only the logout row matching mLoginInfo.loginType
        // appears; any other type shows no row.
        if (PrefsCache.instance.prefs.getBoolean("is_login", false)) {
            loginText.setVisibility(View.GONE);
            loginForm.setVisibility(View.GONE);
            switch (AppDataManager.getInstance().mLoginInfo.loginType) {
                case Facebook:
                    facebookLogout.setVisibility(View.VISIBLE);
                    break;
                case Twitter:
                    twitterLogout.setVisibility(View.VISIBLE);
                    break;
                case Google:
                    googleLogout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            loginText.setVisibility(View.VISIBLE);
            loginForm.setVisibility(View.VISIBLE);
            facebookLogout.setVisibility(View.GONE);
            twitterLogout.setVisibility(View.GONE);
            googleLogout.setVisibility(View.GONE);
        }

        // Until "is_already_launch" is true, an existing Facebook token is logged out when the
        // screen opens.
        if (!PrefsCache.instance.prefs.getBoolean("is_already_launch", false)) {
            if (facebookHelper != null) {
                if (AccessToken.getCurrentAccessToken() != null)
                    facebookHelper.logOut();
            }
        }

        try {
            // Computes a SHA digest of each signing certificate of the package and logs it in
            // Base64.
            PackageInfo info = getPackageManager().getPackageInfo("www.ns7.tv",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + keyHash);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }

        AppDataManager.getInstance().logEvent("SocialMedia", "Login", "",
                "LoginActivity");
    }

    /**
     * All three logout rows share one action: log out the stored login and close with result 12.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FLogout:
            case R.id.TLogout:
            case R.id.GLogout:
                // When no login is stored, a logout tap leaves the screen open and does nothing.
                if (PrefsCache.instance.prefs.getBoolean("is_login", false)) {
                    AppDataManager.getInstance().mLoginInfo.logout(getApplicationContext());
                    setResult(12, new Intent());
                    finish();
                }
                break;
            // Skipping closes the screen without changing any login state.
            case R.id.skip:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page name each time the screen comes to the front.
        AppDataManager.getInstance().logPageName("LoginScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared handlers outlive this screen: they let go of it, unless a newer one took them.
        if (facebookHelper.listener == this) {
            facebookHelper.listener = null;
            facebookHelper.view = null;
            facebookHelper.loginButton = null;
        }
        if (googleHelper.listener == this) {
            googleHelper.listener = null;
            googleHelper.view = null;
            googleHelper.context = null;
        }
        if (twitterHelper.listener == this) {
            twitterHelper.listener = null;
            twitterHelper.context = null;
            twitterHelper.view = null;
            twitterHelper.loginButton = null;
        }
    }

}
