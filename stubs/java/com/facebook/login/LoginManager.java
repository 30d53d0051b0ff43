// Stand-in for the Facebook SDK: LoginManager logs in with the account given by the system property "facebook.account" (JSON id/name/email/picture); none means cancel.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final String ACCOUNT_PROPERTY = "facebook.account";
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The login a LoginButton click starts. */
    public void logIn() {
        FacebookCallback<LoginResult> cb = callback;
        String given = System.getProperty(ACCOUNT_PROPERTY);
        if (given == null || given.trim().isEmpty()) {
            if (cb != null) cb.onCancel();
            return;
        }
        try {
            JSONObject account = new JSONObject(given);
            account.getString("id"); // an account without an id is an error
            AccessToken token = new AccessToken(account);
            AccessToken.setCurrentAccessToken(token);
            if (cb != null) cb.onSuccess(new LoginResult(token));
        } catch (JSONException e) {
            if (cb != null) cb.onError(new FacebookException("Unreadable " + ACCOUNT_PROPERTY + ": " + e.getMessage(), e));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
