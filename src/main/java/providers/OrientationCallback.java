package providers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import app.ads.provider.ActivityCodeProvider;

/**
 * Gives the screen orientation of the activity as the code the ad activity requests.
 */
public final class OrientationCallback implements ActivityCodeProvider {
    @Override
    public int getActivityCode(Activity activity) {
        // Only landscape maps to landscape; portrait, square and undefined all give
        // SCREEN_ORIENTATION_PORTRAIT.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
