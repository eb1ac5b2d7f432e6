/*
 * Connects the mediation layer's interstitial and rewarded calls to Garrera DSP ad objects.
 * initialize stores the publisher ID from the server parameters. Each load call needs that ID and
 * a non-empty ad unit ID, builds a new ad, sets consent and a listener wrapper on it, and starts
 * loading. Each show call reuses the stored ad with a wrapper for the show-time listener. The
 * static helpers turn Garrera results into mediation types for the two listener classes, so the
 * call order is initialize, then load, then show.
 */
package me.garrera.ads.networks.garrera;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.SdkStrings;
import me.garrera.ads.dsp.presentation.ads.GarreraInterstitialAd;
import me.garrera.ads.dsp.presentation.ads.GarreraRewardedAd;

/**
 * Adapter that bridges the mediation layer to the Garrera DSP ads. It keeps at most one interstitial
 * and one rewarded ad at a time, and each load replaces the previous one.
 */
public class GarreraAdapter implements YbiBaseMediationAdapter {
    /**
     * Stays null until initialize succeeds, and initialize never stores an empty value; both load
     * methods are refused while it is unset.
     */
    private String publisherId;
    /**
     * Replaced only after a load passes its checks, so a refused load keeps the earlier
     * interstitial; read by showInterstitial and cleared by destroy.
     */
    private GarreraInterstitialAd interstitialAd;
    private GarreraRewardedAd rewardedAd;

    /**
     * The adapter version and the SDK version report the same build string.
     */
    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public boolean isInitialized() {
        return this.publisherId != null;
    }

    @Override
    public String getName() {
        return "garrera";
    }

    @Override
    public void initialize(
            final Activity activity,
            final YbiAdapterInitializationParameters parameters,
            final YbiAdapterInitializationListener listener) {

        // A missing or empty "garreraPublisherID" fails with AuthError and leaves any earlier
        // publisher ID in place.
        String publisherId = parameters.getServerParameters().get("garreraPublisherID");
        if (publisherId == null || publisherId.isEmpty()) {
            listener.onInitializationFailed(YbiException.AuthError);
            return;
        }

        this.publisherId = publisherId;
        listener.onInitializationFinished();
    }

    @Override
    public void loadInterstitial(
            final Activity activity,
            final YbiAdapterResponseParameters parameters,
            final YbiInterstitialAdapterListener listener) {

        String adUnitId = parameters.getAdUnitId();
        // The checks run before any ad object is built; on failure the listener gets AuthError
        // with no external info.
        if (adUnitId == null || adUnitId.isEmpty()
                || this.publisherId == null || this.publisherId.isEmpty()) {

            listener.onInterstitialAdLoadFailed(YbiException.AuthError, null);
            return;
        }

        this.interstitialAd = new GarreraInterstitialAd(this.publisherId, adUnitId);

        // Consent and callbacks are set before load() is called, so this listener's wrapper is the
        // one in place when the load starts.
        this.interstitialAd.setUserConsent(parameters.hasUserConsent());
        this.interstitialAd.setCallbacks(new GarreraInterstitialListener(listener));
        this.interstitialAd.load(activity);
    }

    @Override
    public void loadRewarded(
            final Activity activity,
            final YbiAdapterResponseParameters parameters,
            final YbiRewardedAdapterListener listener) {

        String adUnitId = parameters.getAdUnitId();
        if (adUnitId == null || adUnitId.isEmpty()
                || this.publisherId == null || this.publisherId.isEmpty()) {

            listener.onRewardedAdLoadFailed(YbiException.AuthError, null);
            return;
        }

        this.rewardedAd = new GarreraRewardedAd(this.publisherId, adUnitId);

        this.rewardedAd.setUserConsent(parameters.hasUserConsent());
        this.rewardedAd.setCallbacks(new GarreraRewardedListener(listener));
        this.rewardedAd.load(activity);
    }

    @Override
    public void showInterstitial(
            final Activity activity,
            final YbiAdapterResponseParameters parameters,
            final YbiInterstitialAdapterListener listener) {

        // NoContent is reported only when no interstitial has been built yet or destroy() has
        // cleared it.
        if (this.interstitialAd == null) {
            listener.onInterstitialAdShowFailed(YbiException.NoContent);
            return;
        }

        // The callbacks are swapped so that shown, clicked and closed events reach the listener
        // passed to this show call, not the one given at load.
        this.interstitialAd.setCallbacks(new GarreraInterstitialListener(listener));
        this.interstitialAd.show();
    }

    @Override
    public void showRewarded(
            final Activity activity,
            final YbiAdapterResponseParameters parameters,
            final YbiRewardedAdapterListener listener) {

        // As with interstitials, only a missing ad object fails here; the wrapper is then replaced
        // for the show-time listener.
        if (this.rewardedAd == null) {
            listener.onRewardedAdShowFailed(YbiException.NoContent);
            return;
        }

        this.rewardedAd.setCallbacks(new GarreraRewardedListener(listener));
        this.rewardedAd.show();
    }

    @Override
    public void destroy() {
        // Only the ad references are dropped; publisherId is kept, so isInitialized stays true and
        // show calls report NoContent until the next load.
        this.interstitialAd = null;
        this.rewardedAd = null;
    }

    /**
     * The checks run in order and the first match wins: a description that contains both the
     * incorrect-ad-unit text and "No content" gives IncorrectAdunit. A timeout needs both the
     * receiving-response text and "The request timed out.". Any other text gives ServerError, and
     * description must not be null.
     */
    public static YbiException mapError(String description) {

        if (description.contains(SdkStrings.incorrectAdUnit)) {
            return YbiException.IncorrectAdunit;
        }

        if (description.contains(SdkStrings.errorReceivingResponse)
                && description.contains("The request timed out.")) {

            return YbiException.TimeoutError;
        }

        if (description.contains("No content")) {
            return YbiException.NoContent;
        }

        return YbiException.ServerError;
    }

    /**
     * A new object is built on each call with no per-ad data, so every loaded, shown and clicked
     * event carries the same values.
     */
    static AdvertInfo mapAdInfo() {

        // Only the currency "RUB" and the network name "Garrera" are filled in.
        return new AdvertInfo(
                null,
                null,
                "RUB",
                null,
                "Garrera"
        );
    }

    /**
     * A null requestInfo gives an empty map; otherwise all six keys are present, and a value may
     * be null because HashMap allows it.
     */
    static ExternalInfo mapExtInfo(RequestInfo requestInfo) {

        HashMap<String, String> map = new HashMap<>();
        if (requestInfo != null) {

            map.put("requestID", requestInfo.getRequestID());
            map.put("ironSourceAppID", requestInfo.getIronSourceAppID());
            map.put("ironSourceInterstitialPlacementID", requestInfo.getIronSourceInterstitialPlacementID());
            map.put("ironSourceRewardedPlacementID", requestInfo.getIronSourceRewardedPlacementID());
            map.put("yandexInterstitialUnitID", requestInfo.getYandexInterstitialUnitID());
            map.put("yandexRewardedUnitID", requestInfo.getYandexRewardedUnitID());
        }

        // ExternalInfo is given as a lambda, and each call on it returns this same map instance.
        return () -> map;
    }
}
