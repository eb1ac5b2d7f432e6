package ads;

import me.garrera.ads.dsp.common.RequestInfo;

/**
 * Events a loader reports; onLoadFailed carries the error text and request details of the failed
 * request.
 */
public interface AdCallbacks {
    void onLoaded();
    void onLoadFailed(final String error, final RequestInfo requestInfo);
    void onClicked();
    void onShown();
}
