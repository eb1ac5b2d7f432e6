/*
 * Reports whether the activity holds the named runtime permission, true only when ActivityCompat
 * returns PERMISSION_GRANTED.
 */
package providers;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public final class PermissionChecker implements app.ads.provider.PermissionChecker {
    @Override
    public boolean hasPermission(
        Activity activity,
        String permission
    ) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
