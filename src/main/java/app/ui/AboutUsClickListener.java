/*
 * Closes the About Us activity when the view this listener is attached to is clicked.
 */
package app.ui;

import android.view.View;

import www.ns7.tv.view.ActivityAboutUs;

public class AboutUsClickListener implements View.OnClickListener {

    public final ActivityAboutUs activity;
    public AboutUsClickListener(ActivityAboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
