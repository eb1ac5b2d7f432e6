package ads;

import me.garrera.ads.dsp.common.RequestInfo;

/**
 * Events a loader reports; onLoadFailed carries the unit id and request details of the failed
 * request.
 */
public interface AdCallbacks {
    void onLoaded();
    void onLoadFailed(final String adUnitId, final RequestInfo requestInfo);
    void onClicked();
    void onShown();
}
