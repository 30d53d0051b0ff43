/*
 * Handles link clicks from the request-based callback by loading the request's URL into the
 * detailed news activity's webView.
 */
package app.ui;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import www.ns7.tv.view.DetailedNewsActivity;

public class ActivityWebViewClient extends WebViewClient {

    public final DetailedNewsActivity activity;

    public ActivityWebViewClient(DetailedNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // WebResourceRequest.getUrl needs Lollipop or later, so below that no URL is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.webView.loadUrl(webResourceRequest.getUrl().toString());
        }
        // True marks the navigation as handled, on every SDK.
        return true;
    }
}
