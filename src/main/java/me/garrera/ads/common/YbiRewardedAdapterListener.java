package me.garrera.ads.common;

/**
 * Listener you need to implement to get in progress ad data
 */
public interface YbiRewardedAdapterListener extends YbiAdapterListener {
    void onRewardedAdLoaded(AdvertInfo advertInfo);
    void onRewardedAdLoadFailed(YbiException error, ExternalInfo externalInfo);
    void onRewardedAdShown(AdvertInfo advertInfo);
    void onRewardedAdShowFailed(YbiException error);
    void onRewardedClicked(AdvertInfo advertInfo);
    /**
     * Fired when the rewarded ad finishes, separately from closing.
     */
    void onRewardedAdFinished();
    void onRewardedAdClosed();
}
