package app.login;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.services.AccountService;

import j.d.e.a.b.q_2;
import j.d.e.a.b.w;
import j.d.e.a.b.z;

import app.util.AppUtils;

public class TwitterLoginHandler implements View.OnClickListener{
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
        // Login starts only when the official app is installed. Otherwise a toast is shown and no
        // login callback fires.
        if (AppUtils.isAppInstalled(context, "com.twitter.android"))
        {

            loginButton.performClick();
        }
        else
            Toast.makeText(context, " Twitter App is not Installed", Toast.LENGTH_SHORT).show();

    }

    // Fetches the user's profile for the given session
    public void getUserDetails(z session) {
        // Both Boolean arguments are TRUE, and the profile result goes to TwitterUserCallback.
        AccountService accountService = j.d.e.a.a.m().g.n(session).a();
        Boolean include = Boolean.TRUE;
        accountService.verifyCredentials(include, include).enqueue(new TwitterUserCallback(this));
    }

    // Clears web cookies and the active Twitter session
    public void logout(Context context) {
        // Cookies are cleared first, so they are removed even if the start check below throws
        // IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
        if (j.d.e.a.a.m() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
        w twitterCore = j.d.e.a.a.m().g;
        w.m();
        ((j.d.e.a.b.f) twitterCore.g).a();
        // The start check is repeated before the second lookup and throws the same way.
        if (j.d.e.a.a.m() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
        w core = j.d.e.a.a.m().g;
        w.m();
        w.m();
        q_2<z> sessionManager = core.g;
        // If the session-manager field is null, the final call is skipped.
        if (sessionManager != null) {
            ((j.d.e.a.b.f) sessionManager).a();
        }
    }


}
