/*
 * Contract for a mediation adapter: name and version getters, initialization that reports through
 * its own listener, and load and show calls for interstitial and rewarded ads. Each load and show
 * call takes an activity, the server response parameters and a listener of the matching ad type,
 * and destroy releases the adapter.
 */
package me.garrera.ads.common;

import android.app.Activity;

/**
 * Base interface that describes methods/behavior
 * of YbiBaseMediationAdapter.
 */
public interface YbiBaseMediationAdapter {

    String getName();
    String getAdapterVersion();
    String getSdkVersion();
    boolean isInitialized();

    /**
     * Nothing is returned; the outcome arrives through the listener's finished or failed callback,
     * and the failure carries a YbiException.
     */
    void initialize(Activity activity,
            YbiAdapterInitializationParameters params,
            YbiAdapterInitializationListener listener);

    void loadInterstitial(Activity activity,
            YbiAdapterResponseParameters params,
            YbiInterstitialAdapterListener listener);

    void showInterstitial(Activity activity,
            YbiAdapterResponseParameters params,
            YbiInterstitialAdapterListener listener);

    void loadRewarded(Activity activity,
            YbiAdapterResponseParameters params,
            YbiRewardedAdapterListener listener);

    void showRewarded(Activity activity,
            YbiAdapterResponseParameters params,
            YbiRewardedAdapterListener listener);

    void destroy();
}
