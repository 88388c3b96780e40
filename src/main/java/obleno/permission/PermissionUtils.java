/*
 * Turns the app's granted permissions into one comma-separated string of short names for the ad
 * server.
 */
package obleno.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The permissions the app holds, as the ad server is told of them.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** The granted permissions the app asks for, short names joined by commas ("RECORD_AUDIO,..."). */
    public static String getPermissions(Context context) {
        StringBuilder granted = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissionsFlags runs parallel to requestedPermissions, so index i flags
            // the permission at i; a null list ends the loop at once.
            for (int i = 0; info.requestedPermissions != null && i < info.requestedPermissions.length; i++) {
                if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    String name = info.requestedPermissions[i];
                    // Keeps only the part after the last dot, e.g. android.permission.RECORD_AUDIO
                    // becomes RECORD_AUDIO; a name without a dot stays whole, and commas go only
                    // between names.
                    granted.append(granted.length() > 0 ? "," : "").append(name.substring(name.lastIndexOf('.') + 1));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no permissions to tell
        }
        return granted.toString();
    }
}
