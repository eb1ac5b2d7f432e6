/* Stand-in for Yandex Mobile Ads' interstitial listener (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface InterstitialAdEventListener extends FullscreenAdEventListener {
}
