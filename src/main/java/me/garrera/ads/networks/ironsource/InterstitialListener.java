/*
 * Adapts LevelPlay interstitial callbacks to the Garrera interstitial listener, converting AdInfo
 * and IronSourceError through IronSourceAdapter's static mappers.
 */
package me.garrera.ads.networks.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import me.garrera.ads.common.YbiInterstitialAdapterListener;

/**
 * Forwards LevelPlay interstitial events to whichever Garrera listener was set most recently. Events
 * that arrive before any listener is set are dropped.
 */
class InterstitialListener implements LevelPlayInterstitialListener {
    private YbiInterstitialAdapterListener listener;

    /**
     * IronSourceAdapter calls this before each load and each show, so later events go to that
     * caller's listener.
     */
    public void setListener(YbiInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdLoaded(IronSourceAdapter.mapAdInfo(adInfo));
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
        // Load failures carry no ExternalInfo.
        if (listener != null)
            listener.onInterstitialAdLoadFailed(IronSourceAdapter.mapError(ironSourceError), null);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        // Opening the ad is reported to Garrera as the shown event.
        if (listener != null){
            listener.onInterstitialAdShown(IronSourceAdapter.mapAdInfo(adInfo));
        }
    }

    /**
     * Show success is not forwarded, so the shown event comes from onAdOpened only.
     */
    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {

    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        if (listener != null)
            listener.onInterstitialAdShowFailed(IronSourceAdapter.mapError(ironSourceError));
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (listener != null)
            listener.onInterstitialClicked(IronSourceAdapter.mapAdInfo(adInfo));
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // The close is forwarded without any ad info.
        if (listener != null)
            listener.onInterstitialAdClosed();
    }
}
