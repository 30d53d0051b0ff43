// Stand-in for Twitter Kit: the session manager; here the active session is kept in memory for the process.
package com.twitter.sdk.android.core;

public class PersistedSessionManager<T> implements SessionManager<T> {
    private T active;

    @Override
    public synchronized T getActiveSession() {
        return active;
    }

    @Override
    public synchronized void setActiveSession(T session) {
        active = session;
    }

    @Override
    public synchronized void clearActiveSession() {
        active = null;
    }
}
