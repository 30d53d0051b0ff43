// Stand-in for Google+ in Play services: Plus.AccountApi, whose clearDefaultAccount needs a connected client.
package com.google.android.gms.plus;

public final class Plus {
    public static final Account AccountApi = client -> {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient must be connected.");
    };

    private Plus() {
    }
}
