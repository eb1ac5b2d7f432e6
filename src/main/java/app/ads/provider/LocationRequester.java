package app.ads.provider;

import android.app.Activity;
import android.location.Location;

import callback.ResultCallback;

/**
 * Asynchronous location source; implementations own all lookup logic and report through the
 * callback.
 */
public interface LocationRequester {

    /**
     * Requests current user's location. All location retrieving logic should be here.
     * @param activity - current activity
     * @param callback - where result is sent to
     */
    void requestLocation(Activity activity, ResultCallback<Location> callback);

}
