/*
 * Getters for the request id and the per-network app, unit and placement ids; implementations
 * supply every value.
 */
package me.garrera.ads.dsp.common;

public interface RequestInfo {
    String getRequestID();
    String getIronSourceAppID();
    String getYandexInterstitialUnitID();
    String getYandexRewardedUnitID();
    String getIronSourceInterstitialPlacementID();
    String getIronSourceRewardedPlacementID();
}
