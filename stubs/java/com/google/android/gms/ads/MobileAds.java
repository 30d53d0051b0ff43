// Stand-in for Google Mobile Ads: MobileAds is initialised with the app id; no ads are fetched here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
