// Stand-in for Google Play services: GoogleApiClient, a local client that connects at once (no Play services here).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Connecting here just flips a flag at once, with no callbacks, and options passed to addApi are
 * dropped.
 */
public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Set<Api<?>> apis;
    private boolean connected;

    private GoogleApiClient(Set<Api<?>> apis) {
        this.apis = apis;
    }

    public boolean hasApi(Api<?> api) {
        return apis.contains(api);
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Set<Api<?>> apis = new HashSet<>();

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new HashSet<>(apis));
        }
    }
}
