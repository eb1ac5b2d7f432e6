package app.ads.provider;

import android.app.Activity;

/**
 * Answers whether the app holds a given permission, checked against the passed activity.
 */
public interface PermissionChecker {

    /**
     * Check access to permission
     * @param activity - activity instance
     * @param permission - permission name in string value (ex. android.permission.ACCESS_FINE_LOCATION)
     * @return true if app has permission, otherwise - false
     */
    boolean hasPermission(Activity activity, String permission);
}
