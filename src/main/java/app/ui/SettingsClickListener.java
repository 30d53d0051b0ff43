/*
 * Dialog button listener that opens the system Settings screen; request code 0 is what the
 * activity's onActivityResult sees when Settings returns.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import www.ns7.tv.view.MainActivity;

public class SettingsClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }
}
