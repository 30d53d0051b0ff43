/*
 * Dialog button listener that passes the activity to MainActivity.goHome, whichever button is
 * pressed.
 */
package app.ui;

import android.content.DialogInterface;

import www.ns7.tv.view.MainActivity;

public class RetryClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public RetryClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MainActivity.goHome(activity);
    }
}
