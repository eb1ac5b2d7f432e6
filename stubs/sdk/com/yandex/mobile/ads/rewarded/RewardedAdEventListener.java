/* Stand-in for Yandex Mobile Ads' rewarded listener (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface RewardedAdEventListener extends FullscreenAdEventListener {
    void onRewarded(Reward reward);
}
