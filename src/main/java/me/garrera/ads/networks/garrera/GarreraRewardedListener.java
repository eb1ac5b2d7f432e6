/*
 * Forwards each Garrera rewarded-video callback to one mediation rewarded listener. Loaded, shown
 * and clicked events carry mapAdInfo from GarreraAdapter. Load failures are translated through
 * mapError and mapExtInfo. The adapter builds a fresh instance for each load and each show.
 */
package me.garrera.ads.networks.garrera;

import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;

class GarreraRewardedListener implements GarreraCommonVideoCallbacks {
    private final YbiRewardedAdapterListener listener;

    GarreraRewardedListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
        this.listener.onRewardedAdLoaded(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onShown() {
        this.listener.onRewardedAdShown(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onLoadFailed(String error, RequestInfo requestInfo) {
        this.listener.onRewardedAdLoadFailed(GarreraAdapter.mapError(error), GarreraAdapter.mapExtInfo(requestInfo));
    }

    @Override
    public void onClicked() {
        this.listener.onRewardedClicked(GarreraAdapter.mapAdInfo());
    }

    @Override
    public void onClosed() {
        this.listener.onRewardedAdClosed();
    }

    /**
     * The finished event carries no info and is passed on unchanged, as closed is.
     */
    @Override
    public void onFinished() {
        this.listener.onRewardedAdFinished();
    }
}
