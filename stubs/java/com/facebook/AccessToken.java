// Stand-in for the Facebook SDK: the access token a login grants, tied to the account that login was given.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken current;

    /** The account this token gives access to; the Graph "me" request answers from it. */
    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
