// Stand-in for Twitter Kit: the Twitter kit started through Fabric.with; it holds the TwitterCore.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    public final TwitterCore core;

    public Twitter(TwitterAuthConfig authConfig) {
        core = new TwitterCore();
    }

    /** The kit given to Fabric.with, or null before that. */
    public static Twitter getInstance() {
        return Fabric.getKit(Twitter.class);
    }
}
