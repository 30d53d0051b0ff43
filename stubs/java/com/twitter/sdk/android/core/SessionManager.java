// Stand-in for Twitter Kit: the session manager a logout clears.
package com.twitter.sdk.android.core;

public interface SessionManager<T> {
    void clearActiveSession();
}
