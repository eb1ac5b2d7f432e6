/*
 * Adds an onClosed event to the loader events and redeclares the inherited ones unchanged.
 */
package ads;

import me.garrera.ads.dsp.common.RequestInfo;

public interface AdCloseCallbacks extends AdCallbacks {
    @Override
    void onLoaded();
    @Override
    void onLoadFailed(final String error, final RequestInfo requestInfo);
    void onClosed();
    @Override
    void onClicked();
    @Override
    void onShown();
}
