/*
 * Drives Facebook sign-in through one shared handler. A click forwards to the SDK login button,
 * and onSuccess asks the Graph API for the user's id, name and large picture;
 * FacebookProfileCallback turns that reply into a LoginInfo. Cancel and error report a failed
 * login instead. Every report goes to listener cast to LoginActivity, so listener and loginButton
 * must be set before use.
 */
package app.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import www.ns7.tv.view.LoginActivity;

public class FacebookLoginHandler  implements FacebookCallback, View.OnClickListener {
    public CallbackManager callbackManager;
    static final String TAG = FacebookLoginHandler.class.getSimpleName();

    public static FacebookLoginHandler instance = new FacebookLoginHandler();
    public LoginInfo.LoginScreen listener;

    public View view;
    public LoginButton loginButton;

    public FacebookLoginHandler() {

    }

    @Override
    public void onSuccess(Object object) {
        // The callback type is raw, so the result arrives as Object; anything but a LoginResult
        // throws ClassCastException here.
        LoginResult loginResult = (LoginResult)object;
        Log.e("Facebook Login","Get Result");
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(), new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        // Limits the reply to these fields; FacebookProfileCallback reads exactly id, name and
        // picture.data.url.
        parameters.putString("fields", "id,name,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();

    }

    public void logOut(){
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onCancel() {
        // With no listener set, the cancellation is dropped silently.
        if (listener == null) return;
        ((LoginActivity) listener).handleLogin(false, null);


    }

    @Override
    public void onClick(View v) {
        Log.e("Facebook Login","Login Click");
        // loginButton must be assigned before any click, or this throws NullPointerException.
        loginButton.performClick();

    }

    @Override
    public void onError(FacebookException e) {
        e.printStackTrace();
        Log.e(TAG, "onError: FacebookException:: " + e.getMessage());
        if (listener == null) return;
        ((LoginActivity) listener).handleLogin(false, null);

    }



}
