/*
 * Stand-in for the ironSource LevelPlay SDK, which no package registry serves: only the members
 * the SDK's ironSource adapter calls. Init completes at once; a load after init reports the ad
 * ready, a load before init fails; a show reports opened, one tap on the ad (clicked), (rewarded)
 * rewarded, then closed. The callbacks come on the main looper, as the real SDK's do.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.Arrays;
import java.util.List;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    /** ironSource's code for a load with no initialised ad unit. */
    public static final int ERROR_CODE_NOT_INITIALIZED = 508;
    private static final double REVENUE = 0.01;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static List<AD_UNIT> initializedUnits = Arrays.asList();
    private static String appKey;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        initializedUnits = Arrays.asList(adUnits);
        handler.post(listener::onInitializationComplete);
    }

    /** Consent, debug and metadata change nothing in what the stand-in serves. */
    public static void setConsent(boolean consent) {
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void loadInterstitial() {
        if (isReady(AD_UNIT.INTERSTITIAL)) {
            AdInfo info = new AdInfo(REVENUE, AD_UNIT.INTERSTITIAL.name());
            handler.post(() -> interstitialListener.onAdReady(info));
        } else {
            handler.post(() -> interstitialListener.onAdLoadFailed(notInitialized(AD_UNIT.INTERSTITIAL)));
        }
    }

    public static void showInterstitial(String placementName) {
        AdInfo info = new AdInfo(REVENUE, AD_UNIT.INTERSTITIAL.name());
        handler.post(() -> {
            interstitialListener.onAdOpened(info);
            interstitialListener.onAdShowSucceeded(info);
            interstitialListener.onAdClicked(info);
            interstitialListener.onAdClosed(info);
        });
    }

    public static void loadRewardedVideo() {
        if (isReady(AD_UNIT.REWARDED_VIDEO)) {
            AdInfo info = new AdInfo(REVENUE, AD_UNIT.REWARDED_VIDEO.name());
            handler.post(() -> rewardedListener.onAdReady(info));
        } else {
            handler.post(() -> rewardedListener.onAdLoadFailed(notInitialized(AD_UNIT.REWARDED_VIDEO)));
        }
    }

    public static void showRewardedVideo(String placementName) {
        AdInfo info = new AdInfo(REVENUE, AD_UNIT.REWARDED_VIDEO.name());
        Placement placement = new Placement(placementName);
        handler.post(() -> {
            rewardedListener.onAdOpened(info);
            rewardedListener.onAdClicked(placement, info);
            rewardedListener.onAdRewarded(placement, info);
            rewardedListener.onAdClosed(info);
        });
    }

    private static boolean isReady(AD_UNIT unit) {
        return appKey != null && initializedUnits.contains(unit);
    }

    private static IronSourceError notInitialized(AD_UNIT unit) {
        return new IronSourceError(ERROR_CODE_NOT_INITIALIZED, unit + " is not initialized");
    }
}
