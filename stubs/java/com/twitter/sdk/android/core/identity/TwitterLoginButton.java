// Stand-in for Twitter Kit: TwitterLoginButton, whose click authorizes through its TwitterAuthClient and reports to the set callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;
    private TwitterAuthClient authClient;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the click is set up here, while Twitter Kit's button also applies its own Twitter
        // logo, colours and label.
        setOnClickListener(v -> {
            if (callback == null) throw new IllegalStateException("Callback must not be null, did you call setCallback?");
            getTwitterAuthClient().authorize(activity(), callback);
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) authClient = new TwitterAuthClient();
        return authClient;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}
