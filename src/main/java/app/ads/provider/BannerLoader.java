package app.ads.provider;

import android.app.Activity;
import android.view.View;

import callback.ResultCallback;

/**
 * Asynchronous banner source; results arrive through the callback rather than a return value.
 */
public interface BannerLoader {

    /**
     * Loads banner view and passes it to the callback
     * @param activity - current activity
     * @param layout - layout resource id
     * @param callback - where result is sent to
     */
    void loadBanner(Activity activity, int layout, ResultCallback<View> callback);

}
