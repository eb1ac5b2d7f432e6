/* Stand-in: what the Yandex interstitial and rewarded ads share (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAd {
    protected final Handler handler = new Handler(Looper.getMainLooper());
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
            handler.post(() -> onFailedToLoad(error));
        } else {
            loaded = true;
            handler.post(this::onLoaded);
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(this::onShow);
        }
    }

    public void destroy() {
        loaded = false;
    }

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(AdRequestError error);

    /** Shown, (rewarded) rewarded, then dismissed. */
    protected abstract void onShow();
}
