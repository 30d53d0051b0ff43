/*
 * Sets up Google sign-in. buildClient creates a GoogleApiClient with the default sign-in options
 * plus the email scope, and a click launches the sign-in intent from that client. A connection
 * failure reports a failed login to listener, cast to LoginActivity. buildClient must run before
 * any click, and the context field must hold an Activity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import www.ns7.tv.view.LoginActivity;

public class GoogleLoginHandler implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    private static GoogleLoginHandler instance = new GoogleLoginHandler();
    public Context context;
    public View view;
    public GoogleApiClient client;
    public LoginInfo.LoginScreen listener;


    public GoogleLoginHandler() {

    }

    public static GoogleLoginHandler getInstance() {
        return instance;
    }


    /**
     * Uses only its parameter; the context field that onClick reads is set separately.
     */
    public void buildClient(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        client = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (listener == null) return;
        ((LoginActivity) listener).handleLogin(false, null);

    }

    @Override
    public void onClick(View v) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        Activity activity = (Activity) context;
        // The outcome comes back to that activity's onActivityResult under request code 100.
        activity.startActivityForResult(signInIntent,100);
    }
}
