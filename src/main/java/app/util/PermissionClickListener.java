package app.util;

import android.app.Activity;
import android.view.View;

import h.y.y;

/**
 * Each click requests only this one permission for activity, passing type through y.l.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String permission;
    public final PermissionType type;

    @Override
    public void onClick(View v) {
        androidx.core.app.ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, y.l(this.type));
    }

    public PermissionClickListener(Activity activity, String permission, PermissionType type) {
        super();
        this.activity = activity;
        this.permission = permission;
        this.type = type;
    }
}
