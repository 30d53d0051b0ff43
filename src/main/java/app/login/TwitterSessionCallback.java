package app.login;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import www.ns7.tv.view.LoginActivity;

/**
 * failure reports a failed login to the screen when a listener is set; success passes the session
 * in result.data to getUserDetails.
 */
public class TwitterSessionCallback extends Callback<TwitterSession> {
    private final TwitterLoginHandler handler;

    public TwitterSessionCallback(TwitterLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void failure(TwitterException e) {
        if (handler.listener != null)
            ((LoginActivity) handler.listener).handleLogin(false, null);
        e.printStackTrace();


    }

    @Override
    public void success(Result<TwitterSession> result) {
        handler.getUserDetails(result.data);

    }
}
