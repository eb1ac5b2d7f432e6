/*
 * Adapts LevelPlay manual rewarded-video callbacks to YbiRewardedAdapterListener calls, such as
 * RewardedWaterfall's methods, converting data through IronSourceAdapter's mappers.
 */
package me.garrera.ads.networks.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import me.garrera.ads.common.YbiRewardedAdapterListener;

/**
 * Forwards LevelPlay manual rewarded-video events to the most recently set Garrera listener. Events
 * are ignored while no listener is set.
 */
class RewardedListener implements LevelPlayRewardedVideoManualListener {

    private YbiRewardedAdapterListener listener;

    /**
     * IronSourceAdapter sets this before each rewarded load and each show.
     */
    public void setListener(YbiRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        if (listener != null)
            listener.onRewardedAdLoaded(IronSourceAdapter.mapAdInfo(adInfo));
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
        // This failure carries a null ExternalInfo, and that null is what a DSP waterfall stores.
        if (listener != null)
            listener.onRewardedAdLoadFailed(IronSourceAdapter.mapError(ironSourceError), null);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        // Opening counts as shown, so RewardedWaterfall sets SHOWING and tracks the view on this
        // event.
        if (listener != null)
            listener.onRewardedAdShown(IronSourceAdapter.mapAdInfo(adInfo));
    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        if (listener != null)
            listener.onRewardedAdShowFailed(IronSourceAdapter.mapError(ironSourceError));
    }

    /**
     * The Placement argument is ignored here and in onAdRewarded; only AdInfo is mapped.
     */
    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        if (listener != null)
            listener.onRewardedClicked(IronSourceAdapter.mapAdInfo(adInfo));
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        // The reward callback becomes the finished event, which RewardedWaterfall passes to the
        // app as onRewardedFinished.
        if (listener != null)
            listener.onRewardedAdFinished();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // On close, RewardedWaterfall destroys the ad before notifying the app.
        if (listener != null)
            listener.onRewardedAdClosed();
    }
}
