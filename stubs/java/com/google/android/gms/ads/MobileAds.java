// Stand-in for Google Mobile Ads: MobileAds keeps the app id it is initialised with; no ads are fetched here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
