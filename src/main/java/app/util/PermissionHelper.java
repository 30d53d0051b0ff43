package app.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Runtime permission helper: the permission of each PermissionType, its request code (the
 * type's ordinal, so Storage is 2) and the request itself.
 */
public final class PermissionHelper {

    public static String getPermission(PermissionType type) {
        switch (type) {
            case Call:
                return Manifest.permission.CALL_PHONE;
            case Camera:
                return Manifest.permission.CAMERA;
            default:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    public static int getRequestCode(PermissionType type) {
        return type.ordinal();
    }

    /**
     * Asks for the permission; after an earlier refusal it first explains on a snackbar whose
     * action asks again.
     */
    public static void requestPermission(Activity activity, View view, PermissionType type) {
        String permission = getPermission(type);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Snackbar.make(view, "This permission is needed to share", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Allow", new PermissionClickListener(activity, permission, type))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, getRequestCode(type));
        }
    }
}
