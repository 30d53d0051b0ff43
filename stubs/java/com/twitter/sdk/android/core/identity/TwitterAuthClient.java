// Stand-in for Twitter Kit: login takes the account from the system property "twitter.account" (JSON id/name/email/picture) or else from the extras "id", "name", "email", "picture" of the result of its authorize intent (request code 140); no account = failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterAuthClient {
    public static final String ACCOUNT_PROPERTY = "twitter.account";
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    private static final int REQUEST_CODE = 140;

    /** The login waiting for its result; shared by all clients, as one authorization runs at a time. */
    private static Callback<TwitterSession> pending;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String given = System.getProperty(ACCOUNT_PROPERTY);
        if (given != null && !given.trim().isEmpty()) {
            try {
                JSONObject o = new JSONObject(given);
                finish(callback, o.optString("id", null), o.optString("name", null),
                        o.optString("email", null), o.optString("picture", null));
            } catch (JSONException e) {
                callback.failure(new TwitterException("Unreadable " + ACCOUNT_PROPERTY, e));
            }
            return;
        }
        // A null activity fails the callback in this stub, where Twitter Kit throws
        // IllegalArgumentException.
        if (activity == null) {
            callback.failure(new TwitterException("Authorization failed: no account given"));
            return;
        }
        synchronized (TwitterAuthClient.class) {
            pending = callback;
        }
        try {
            // No OAuth happens here; Twitter Kit signs in through the installed Twitter app or,
            // failing that, a web page.
            activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            synchronized (TwitterAuthClient.class) {
                pending = null;
            }
            callback.failure(new TwitterException("Authorization failed: no account given", e));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        Callback<TwitterSession> callback;
        synchronized (TwitterAuthClient.class) {
            callback = pending;
            pending = null;
        }
        if (callback == null) return;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        finish(callback, data.getStringExtra("id"), data.getStringExtra("name"),
                data.getStringExtra("email"), data.getStringExtra("picture"));
    }

    private static void finish(Callback<TwitterSession> callback, String id, String name, String email, String picture) {
        if (id == null || id.isEmpty()) {
            callback.failure(new TwitterException("Authorization failed: no account given"));
            return;
        }
        callback.success(new Result<>(new TwitterSession(new User(id, name, email, picture))));
    }
}
