// Stand-in for Twitter Kit: TweetComposer.Builder.show opens the web tweet intent with the text and URL.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Context must not be null.");
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Goes straight to the web intent, while Twitter Kit first tries the Twitter app's own
         * share intent.
         */
        public void show() {
            Uri.Builder web = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
            if (text != null) web.appendQueryParameter("text", text);
            if (url != null) web.appendQueryParameter("url", url.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, web.build());
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
