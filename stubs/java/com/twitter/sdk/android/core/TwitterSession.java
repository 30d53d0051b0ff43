// Stand-in for Twitter Kit: a signed-in session, made for the account the login was given.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterSession {
    /** The account this session belongs to; the account service answers from it. */
    final User user;

    public TwitterSession(User user) {
        this.user = user;
    }
}
