package me.garrera.ads.common;

/**
 * Listener you need to implement to get in progress ad data
 */
public interface YbiInterstitialAdapterListener extends YbiAdapterListener {
    void onInterstitialAdLoaded(AdvertInfo advertInfo);
    /**
     * ExternalInfo gives the server parameters that go with the failed load.
     */
    void onInterstitialAdLoadFailed(YbiException error, ExternalInfo externalInfo);
    void onInterstitialAdShown(AdvertInfo advertInfo);
    void onInterstitialAdShowFailed(YbiException error);
    void onInterstitialAdClosed();
    void onInterstitialClicked(AdvertInfo advertInfo);
}
