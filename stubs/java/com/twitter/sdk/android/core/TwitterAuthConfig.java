// Stand-in for Twitter Kit: the app's consumer key and secret; no Twitter server is asked here, so neither is used.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
