/*
 * Receives the reply to the credential check that TwitterLoginHandler.getUserDetails enqueues, and
 * uses the handler only for its listener. Both outcomes end in handleLogin on that listener cast
 * to LoginActivity, and both are dropped when no listener is set.
 */
package app.login;

import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

import www.ns7.tv.view.LoginActivity;

/**
 * Builds a Twitter LoginInfo from the profile fields and hands it to the login screen; failure reports a
 * failure instead.
 */
class TwitterUserCallback extends Callback<User> {
    private final TwitterLoginHandler handler;

    public TwitterUserCallback(TwitterLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(Result<User> result) {
        String name = result.data.name;
        // Stored as received, so LoginInfo can carry a null email when the reply has none.
        String email = result.data.email;
        String id = result.data.idStr;
        String imageUrl = result.data.profileImageUrl;
        LoginInfo loginInfo = new LoginInfo(
                LoginInfo.LoginType.Twitter, id, name, email, imageUrl);
        // Logs the whole profile, email included, at error level under the handler's tag.
        Log.e(TwitterLoginHandler.TAG, loginInfo.toString());
        if (handler.listener == null)
            return;
        ((LoginActivity) handler.listener).handleLogin(true, loginInfo);

    }



    @Override
    public void failure(TwitterException e) {
        e.printStackTrace();
        if (handler.listener == null)
            return;
        ((LoginActivity) handler.listener).handleLogin(false, null);

    }
}
