// Stand-in for Twitter Kit: the session manager; no session is stored here, so a logout has nothing to clear.
package com.twitter.sdk.android.core;

public class PersistedSessionManager<T> implements SessionManager<T> {
    @Override
    public void clearActiveSession() {
    }
}
