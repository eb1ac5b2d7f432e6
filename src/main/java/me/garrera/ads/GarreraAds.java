/*
 * Public static entry point of the SDK. Every method forwards to the one SdkCore instance, created
 * on first use, so state set through any call is shared across the app. Call initialize with a
 * configuration before loadAd, because loading reads the unit IDs from it. Listeners, consent,
 * metadata and custom params may be set before or after initialize.
 */
package me.garrera.ads;

import android.app.Activity;

public class GarreraAds {

    /**
     * Ad type codes for every type-taking method. Any other value makes the queries return false
     * and the actions do nothing.
     */
    public static final int INTERSTITIAL = 1;
    public static final int REWARDED = 3;

    /**
     * Returns false before initialize, whatever the waterfall state.
     */
    public static boolean canLoadAd(int type) {
        return SdkCore.getInstance().canLoadAd(type);
    }

    public static void destroyAd(int type) {
        SdkCore.getInstance().destroyAd(type);
    }

    public static void enableDebug(boolean enabled) {
        SdkCore.getInstance().enableDebug(enabled);
    }

    public static GarreraConfiguration getConfiguration() {
        return SdkCore.getInstance().getConfiguration();
    }

    /**
     * Returns current SDK version.
     *
     * @return GarreraAds SDK version
     */
    public static String getSdkVersion() {
        return SdkCore.getInstance().getSdkVersion();
    }

    public static boolean hasUserConsent() {
        return SdkCore.getInstance().hasUserConsent();
    }

    public static void initialize(GarreraConfiguration sdkConfiguration) {
        SdkCore.getInstance().initialize(sdkConfiguration);
    }

    public static boolean isAdLoaded(int type) {
        return SdkCore.getInstance().isAdLoaded(type);
    }

    public static boolean isAdLoading(int type) {
        return SdkCore.getInstance().isAdLoading(type);
    }

    /**
     * Becomes true once a non-null configuration is passed to initialize. Passing null leaves the
     * SDK uninitialized.
     */
    public static boolean isInitialized() {
        return SdkCore.getInstance().isInitialized();
    }

    /**
     * If an ad of this type is already loaded, the loaded callback fires again instead of a new
     * load starting.
     */
    public static void loadAd(Activity activity, int type) {
        SdkCore.getInstance().loadAd(activity, type);
    }

    /**
     * Keys equal to the built-in garrera id names override the configured values.
     */
    public static void setCustomParams(String key, String value) {
        SdkCore.getInstance().setCustomParams(key, value);
    }

    public static void setInterstitialListener(YbiInterstitialListener listener) {
        SdkCore.getInstance().setInterstitialListener(listener);
    }

    public static void setMetaData(String key, String value) {
        SdkCore.getInstance().setMetaData(key, value);
    }

    public static void setRewardedListener(YbiRewardedListener listener) {
        SdkCore.getInstance().setRewardedListener(listener);
    }

    public static void setUserConsent(boolean consent) {
        SdkCore.getInstance().setUserConsent(consent);
    }

    public static void showAd(Activity activity, int type) {
        SdkCore.getInstance().showAd(activity, type);
    }
}
