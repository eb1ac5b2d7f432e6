/*
 * Forwards each Garrera interstitial callback to one mediation interstitial listener. Loaded,
 * shown and clicked events carry mapAdInfo. Load failures carry mapError and mapExtInfo from
 * GarreraAdapter, and closed passes no info. The adapter makes one of these when it loads and
 * another when it shows.
 */
package me.garrera.ads.networks.garrera;

import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.GarreraCommonInterstitialCallbacks;

class GarreraInterstitialListener implements GarreraCommonInterstitialCallbacks {
    private final YbiInterstitialAdapterListener listener;

    GarreraInterstitialListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
        this.listener.onInterstitialAdLoaded(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onShown() {
        this.listener.onInterstitialAdShown(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onLoadFailed(String error, RequestInfo requestInfo) {
        this.listener.onInterstitialAdLoadFailed(GarreraAdapter.mapError(error), GarreraAdapter.mapExtInfo(requestInfo));
    }

    @Override
    public void onClicked() {
        this.listener.onInterstitialClicked(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onClosed() {
        this.listener.onInterstitialAdClosed();
    }
}
