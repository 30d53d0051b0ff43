// Stand-in for Twitter Kit: TwitterCore holds the session manager and makes API clients for sessions.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.Twitter;

public class TwitterCore {
    private final TwitterAuthConfig authConfig;
    /** The active Twitter session (a PersistedSessionManager). */
    public final SessionManager<TwitterSession> sessionManager = new PersistedSessionManager<>();

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        checkInitialized();
        return Twitter.getInstance().core;
    }

    public static void checkInitialized() {
        if (Twitter.getInstance() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
