/*
 * Holds the SDK's shared state and routes each GarreraAds call by ad type to one of two
 * waterfalls, both built over the same four mediation adapters in the same order. Consent, custom
 * parameters, metadata and the debug flag are kept here and pushed to the interstitial waterfall
 * when initialize runs and again whenever a setter changes them. The rewarded waterfall receives
 * only its listener and unit ID. initialize must run before loadAd, since loading reads unit IDs
 * from the stored configuration.
 */
package me.garrera.ads;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.MediationAdapters;
import me.garrera.ads.mediation.v2.InterstitialWaterfall;
import me.garrera.ads.mediation.v2.RewardedWaterfall;

/**
 * Process-wide state behind GarreraAds: configuration, consent, parameters and one waterfall per ad
 * type.
 */
class SdkCore {

    private YbiInterstitialListener interstitialListener;
    private YbiRewardedListener rewardedListener;
    private final HashMap<String, String> customParams = new HashMap<>();
    private final HashMap<String, String> metaData = new HashMap<>();
    private GarreraConfiguration configuration;
    private boolean hasConsent;
    private boolean isDebug;
    private final InterstitialWaterfall interstitialWaterfall;
    private final RewardedWaterfall rewardedWaterfall;

    private static SdkCore singleInstance;

    /**
     * Starts with no-op listeners and with consent and debug off, so the waterfalls exist and can
     * be queried before initialize.
     */
    SdkCore() {
        interstitialListener = new DummyInterstitialListener();
        rewardedListener = new DummyRewardedListener();
        hasConsent = false;
        isDebug = false;

        interstitialWaterfall = new InterstitialWaterfall(Arrays.asList(
                MediationAdapters.garrera,
                MediationAdapters.yandex,
                MediationAdapters.ironsource,
                MediationAdapters.mintegral
        ));

        rewardedWaterfall = new RewardedWaterfall(Arrays.asList(
                MediationAdapters.garrera,
                MediationAdapters.yandex,
                MediationAdapters.ironsource,
                MediationAdapters.mintegral
        ));
    }

    /**
     * Builds a fresh map on each call. Custom params are added last, so a custom key equal to a
     * built-in name wins: setCustomParams("garreraPublisherID", "p2") replaces the configured
     * publisher ID. Before initialize, only the custom entries appear.
     */
    private HashMap<String, String> createParameters() {
        HashMap<String, String> params = new HashMap<>();
        if (configuration != null) {
            params.put("garreraPublisherID", configuration.publisherID);
            params.put("garreraInterstitialUnitId", configuration.interstitialUnitID);
            params.put("garreraRewardedUnitId", configuration.rewardedUnitID);
        }

        params.putAll(customParams);
        return params;
    }

    private void debugPrint(String str) {
        if (isDebug) {
            Log.i(SdkStrings.TAG, str);
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterward.
     */
    protected static SdkCore getInstance() {
        if (singleInstance == null) {
            singleInstance = new SdkCore();
        }

        return singleInstance;
    }

    /**
     * Returns false before initialize and for unknown types, without asking either waterfall.
     */
    protected boolean canLoadAd(int type) {
        if (!isInitialized()) {
            return false;
        }

        switch (type) {
            case GarreraAds.INTERSTITIAL:
                return interstitialWaterfall.canLoadAd(false);
            case GarreraAds.REWARDED:
                return rewardedWaterfall.canLoadAd(false);
            default:
                return false;
        }
    }

    void destroyAd(int type) {
        switch (type) {
            case GarreraAds.INTERSTITIAL:
                interstitialWaterfall.destroyAd();
                break;
            case GarreraAds.REWARDED:
                rewardedWaterfall.destroyAd();
                break;
            default:
                // DO NOTHING
        }
    }

    /**
     * Only the interstitial waterfall is told. The rewarded waterfall never receives the debug
     * flag.
     */
    void enableDebug(boolean enabled) {
        isDebug = enabled;

        interstitialWaterfall.enableDebug(enabled);
    }

    protected GarreraConfiguration getConfiguration() {
        return configuration;
    }

    protected boolean hasUserConsent() {
        return hasConsent;
    }

    protected void initialize(GarreraConfiguration sdkConfiguration) {
        // The configuration is assigned first because createParameters reads it to fill in the
        // built-in IDs.
        configuration = sdkConfiguration;

        // Re-pushes the values stored so far, so setters called before initialize take effect. A
        // second initialize call pushes them again with the new configuration.
        interstitialWaterfall.setUserConsent(hasConsent);
        interstitialWaterfall.setCustomParams(createParameters());
        interstitialWaterfall.setMetaData(metaData);
        interstitialWaterfall.enableDebug(isDebug);
        interstitialWaterfall.setListener(interstitialListener);

        rewardedWaterfall.setListener(rewardedListener);
    }

    /**
     * An ad counts as loaded when its waterfall reports it can show it.
     */
    protected boolean isAdLoaded(int type) {
        switch (type) {
            case GarreraAds.INTERSTITIAL:
                return interstitialWaterfall.canShowAd(false);
            case GarreraAds.REWARDED:
                return rewardedWaterfall.canShowAd(false);
            default:
                return false;
        }
    }

    protected boolean isAdLoading(int type) {
        switch (type) {
            case GarreraAds.INTERSTITIAL:
                return interstitialWaterfall.isAdLoading();
            case GarreraAds.REWARDED:
                return rewardedWaterfall.isAdLoading();
            default:
                return false;
        }
    }

    protected boolean isInitialized() {
        return configuration != null;
    }

    /**
     * When a new load cannot start but an ad is already LOADED, the listener is told at once, so a
     * repeated call still gets a callback. In any other state, such as loading, the call does
     * nothing. Unknown types are ignored.
     */
    void loadAd(Activity activity, int type) {
        switch (type) {
            case GarreraAds.INTERSTITIAL:
                if (interstitialWaterfall.canLoadAd(isDebug)) {
                    // configuration must be non-null here. loadAd does not check isInitialized, so
                    // calling it before initialize throws NullPointerException.
                    interstitialWaterfall.setUnitID(configuration.interstitialUnitID);
                    interstitialWaterfall.startWaterfall(activity);
                } else if (interstitialWaterfall.getState() == AdState.LOADED) {
                    interstitialListener.onInterstitialLoaded();
                }
                break;

            case GarreraAds.REWARDED:
                if (rewardedWaterfall.canLoadAd(isDebug)) {
                    rewardedWaterfall.setUnitID(configuration.rewardedUnitID);
                    rewardedWaterfall.startWaterfall(activity);
                } else if (rewardedWaterfall.getState() == AdState.LOADED) {
                    rewardedListener.onRewardedLoaded();
                }
                break;
        }
    }

    /**
     * Rebuilds the whole merged parameter map after each change. A repeated key overwrites its
     * earlier value.
     */
    protected void setCustomParams(String key, String value) {
        customParams.put(key, value);
        interstitialWaterfall.setCustomParams(createParameters());
    }

    /**
     * The listener is also kept in a field so initialize can re-push it and loadAd can call it
     * directly.
     */
    protected void setInterstitialListener(YbiInterstitialListener listener) {
        interstitialListener = listener;
        interstitialWaterfall.setListener(listener);
    }

    /**
     * The whole metadata map is handed over again after each change.
     */
    protected void setMetaData(String key, String value) {
        metaData.put(key, value);
        interstitialWaterfall.setMetaData(metaData);
    }

    protected void setRewardedListener(YbiRewardedListener listener) {
        rewardedListener = listener;
        rewardedWaterfall.setListener(listener);
    }

    /**
     * Stored so initialize can re-send it. Changes reach only the interstitial waterfall.
     */
    protected void setUserConsent(boolean consent) {
        hasConsent = consent;
        interstitialWaterfall.setUserConsent(hasConsent);
    }

    /**
     * No initialize check happens here, and unknown types are ignored.
     */
    void showAd(Activity activity, int type) {
        switch (type) {
            case GarreraAds.INTERSTITIAL:
                interstitialWaterfall.showAdvert(activity);
                break;

            case GarreraAds.REWARDED:
                rewardedWaterfall.showAdvert(activity);
                break;
        }
    }

    /**
     * The version comes from the BuildConfig constant.
     */
    protected String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }
}
