/*
 * Each click asks the platform for one runtime permission, and the result comes back to the given
 * activity's permission callback with a request code chosen by permission type.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Each click requests only this one permission for activity, passing type through
 * PermissionHelper.getRequestCode.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String permission;
    public final PermissionType type;

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, PermissionHelper.getRequestCode(this.type));
    }

    public PermissionClickListener(Activity activity, String permission, PermissionType type) {
        this.activity = activity;
        this.permission = permission;
        this.type = type;
    }
}
