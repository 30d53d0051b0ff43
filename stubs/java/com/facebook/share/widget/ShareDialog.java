// Stand-in for the Facebook SDK: ShareDialog hands the link content to the system share chooser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        StringBuilder text = new StringBuilder();
        if (content.getContentDescription() != null) text.append(content.getContentDescription());
        if (content.getContentUrl() != null) text.append(text.length() > 0 ? "\n" : "").append(content.getContentUrl());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "Share"));
    }
}
