/* Stand-in: what the Yandex interstitial and rewarded ads share (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAd<L extends FullscreenAdEventListener> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected L listener;
    private String adUnitId;
    private boolean loaded;

    protected FullscreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            AdRequestError error = new AdRequestError(AdRequestError.CODE_INVALID_REQUEST, "Ad unit id is not set");
            handler.post(() -> listener.onAdFailedToLoad(error));
        } else {
            loaded = true;
            handler.post(listener::onAdLoaded);
        }
    }

    /** Shown, (rewarded) rewarded, then dismissed. */
    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(() -> {
                listener.onAdShown();
                onShown();
                listener.onAdDismissed();
            });
        }
    }

    public void destroy() {
        loaded = false;
    }

    protected void onShown() {
    }
}
