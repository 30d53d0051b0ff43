// Stand-in for Google Play services: an API a GoogleApiClient can be built with, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
}
