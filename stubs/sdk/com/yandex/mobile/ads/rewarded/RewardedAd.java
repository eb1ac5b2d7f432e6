/* Stand-in for Yandex Mobile Ads' RewardedAd (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAd;

public final class RewardedAd extends FullscreenAd<RewardedAdEventListener> {
    public RewardedAd(Context context) {
        super(context);
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        listener.onRewarded(new Reward(1, "reward"));
    }
}
