/* Stand-in: the events the Yandex interstitial and rewarded listeners share (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.common;

public interface FullscreenAdEventListener {
    void onAdLoaded();
    void onAdFailedToLoad(AdRequestError error);
    void onAdShown();
    void onAdDismissed();
    void onAdClicked();
    void onLeftApplication();
    void onReturnedToApplication();
    void onImpression(ImpressionData impressionData);
}
