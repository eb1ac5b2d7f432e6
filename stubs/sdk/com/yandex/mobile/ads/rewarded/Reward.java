/* Stand-in for Yandex Mobile Ads' Reward (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.rewarded;

public final class Reward {
    final int amount;
    final String type;

    Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
