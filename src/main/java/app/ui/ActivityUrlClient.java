/*
 * Keeps link clicks inside the detailed news screen by loading each URL into the activity's own
 * webView.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import www.ns7.tv.view.DetailedNewsActivity;

public class ActivityUrlClient extends WebViewClient {

    public final DetailedNewsActivity activity;

    public ActivityUrlClient(DetailedNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        activity.webView.loadUrl(url);
        // True tells the WebView the load was handled here, so it does not load the URL itself.
        return true;
    }
}
