package rogo.iot.module.rogocore.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {


    /**
     * Check the given permissions for the calling context.
     *
     * @param context     the calling context.
     * @param permissions a set of permissions.
     * @return false if fine location is denied and coarse location was not granted earlier in the list, true otherwise.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Only a fine location denial can fail this check, and not if coarse location is granted
        // earlier in the list. Other denials are ignored, and an empty list returns true.
        boolean checkLocation = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkLocation = true;
                }
            } else
            {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && !checkLocation) {
                    return false;
                }
            }
        }

        return true;
    }
}
