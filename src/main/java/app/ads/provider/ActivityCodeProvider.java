package app.ads.provider;

import android.app.Activity;

/**
 * Maps an activity to a numeric code, such as a banner id.
 */
public interface ActivityCodeProvider {

    /**
     * Get activity's numeric code
     * @param activity - activity instance
     * @return activity's code
     */
    int getActivityCode(Activity activity);
}
