/*
 * View click listener that hides the snackbar held by the given MainActivity, which must be set
 * before any click arrives.
 */
package app.ui;

import android.view.View;

import www.ns7.tv.view.MainActivity;

public class DismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.snackbar.dismiss();
    }
}
