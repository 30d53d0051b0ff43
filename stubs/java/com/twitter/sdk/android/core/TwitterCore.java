// Stand-in for Twitter Kit: TwitterCore holds the session manager and makes API clients for sessions.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.Twitter;

public class TwitterCore {
    public final SessionManager<TwitterSession> sessionManager = new PersistedSessionManager<>();

    public static void checkInitialized() {
        if (Twitter.getInstance() == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
