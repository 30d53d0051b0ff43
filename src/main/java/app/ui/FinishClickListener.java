/*
 * Dialog button listener that finishes the given MainActivity and closes that screen, whichever
 * button it is attached to.
 */
package app.ui;

import android.content.DialogInterface;

import www.ns7.tv.view.MainActivity;

public class FinishClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public FinishClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
