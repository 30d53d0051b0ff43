// Stand-in for Google sign-in: Auth; the account comes from the result intent's extras "id", "name", "email", "picture" (no id = failed sign-in).
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The sign-in intent only names an action and carries no client options, and a missing or empty id
 * gives a failed result.
 */
public final class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            if (client == null || !client.hasApi(GOOGLE_SIGN_IN_API)) {
                throw new IllegalStateException("The client must be built with Auth.GOOGLE_SIGN_IN_API");
            }
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(EXTRA_ID);
            if (id == null || id.isEmpty()) return new GoogleSignInResult(null);
            String picture = data.getStringExtra(EXTRA_PICTURE);
            Uri photo = picture == null || picture.isEmpty() ? null : Uri.parse(picture);
            return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_NAME),
                    data.getStringExtra(EXTRA_EMAIL), photo));
        }
    };

    private Auth() {
    }
}
