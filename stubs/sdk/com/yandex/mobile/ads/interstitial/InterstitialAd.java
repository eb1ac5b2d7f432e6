/* Stand-in for Yandex Mobile Ads' InterstitialAd (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAd;

public final class InterstitialAd extends FullscreenAd<InterstitialAdEventListener> {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }
}
