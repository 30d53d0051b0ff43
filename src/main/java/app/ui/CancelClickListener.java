/*
 * Dialog button listener that cancels its own dialog, so any cancel listener on that dialog runs
 * before it is dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import www.ns7.tv.view.MainActivity;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public CancelClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
