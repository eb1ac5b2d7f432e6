/*
 * Callbacks for rewarded ad events, adding onRewardedFinished to the interstitial set. Failures
 * carry a reason string.
 */
package me.garrera.ads;

public interface YbiRewardedListener extends YbiAdListener {

    void onRewardedLoaded();

    void onRewardedLoadFail(String reason);

    void onRewardedShown();

    void onRewardedFinished();

    void onRewardedShowFailed(String reason);

    void onRewardedClosed();

}
