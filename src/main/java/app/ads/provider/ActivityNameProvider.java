package app.ads.provider;

import android.app.Activity;

/**
 * Contract for turning an activity into a descriptive string, used as activity info.
 */
public interface ActivityNameProvider {

    /**
     * Get information about activity
     * @param activity - activity instance
     * @return string that contains information about activity
     */
    String getActivityName(Activity activity);
}
