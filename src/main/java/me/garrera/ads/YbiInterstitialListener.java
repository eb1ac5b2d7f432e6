/*
 * Callbacks for interstitial ad events. The two failure callbacks receive a reason string.
 */
package me.garrera.ads;

public interface YbiInterstitialListener extends YbiAdListener {

    void onInterstitialLoaded();

    void onInterstitialLoadFail(String reason);

    void onInterstitialShown();

    void onInterstitialShowFailed(String reason);

    void onInterstitialClosed();

}
