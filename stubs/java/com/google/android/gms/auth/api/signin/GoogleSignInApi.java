// Stand-in for Google sign-in: the sign-in API (intent to start, result read from the returned intent).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    String EXTRA_ID = "id";
    String EXTRA_NAME = "name";
    String EXTRA_EMAIL = "email";
    String EXTRA_PICTURE = "picture";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
