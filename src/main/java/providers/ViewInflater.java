/*
 * Inflates a banner layout on the UI thread with no parent view and passes the resulting view to
 * the callback.
 */
package providers;

import android.app.Activity;
import android.view.View;

import app.ads.provider.BannerLoader;

import callback.ResultCallback;

public final class ViewInflater implements BannerLoader {
    private static void inflateLayout(
        final Activity activity,
        final int layout,
        final ResultCallback<View> callback
    ) {
        final View bannerView = activity.getLayoutInflater().inflate(layout, null);
        callback.onResult(bannerView);
    }

    @Override
    public void loadBanner(
        final Activity activity,
        final int layout,
        final ResultCallback<View> callback
    ) {
        // runOnUiThread runs inline when already on the UI thread and posts otherwise, so the
        // callback may fire before or after loadBanner returns.
        activity.runOnUiThread(
            () -> inflateLayout(activity, layout, callback)
        );
    }
}
