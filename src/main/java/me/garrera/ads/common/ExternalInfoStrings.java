/*
 * Key names for the maps returned by ExternalInfo.getServerParameters, grouped by ad network as
 * the comments inside mark them. Each value is the constant's own name, spelled the same way. A
 * map filled elsewhere must use these exact case-sensitive strings, or a HashMap lookup returns
 * null.
 */
package me.garrera.ads.common;

/** Represents descriptions of getServerParameters from ExternalInfo
 * please use keys with "ExternalInfo.getServerParameters().get(key)" method.
 * Example: ExternalInfo.getServerParameters().get(ExternalInfoStrings.requestID)
 * */
public class ExternalInfoStrings {
    /**
     * Holds the current load request's id, kept apart from the per-network unit and publisher keys
     * below.
     */
    public static final String requestID = "requestID";
    public static final String garreraInterstitialUnitId = "garreraInterstitialUnitId";
    public static final String garreraRewardedUnitId = "garreraRewardedUnitId";
    public static final String garreraPublisherID = "garreraPublisherID";
    // Yandex params
    public static final String yandexInterstitialUnitID = "yandexInterstitialUnitID";
    public static final String yandexRewardedUnitID = "yandexRewardedUnitID";
    // Mintegral params
    public static final String mintegralAppID = "mintegralAppID";
    /**
     * This network needs both an app id and an API key, which sit beside each other and come
     * before its per-ad-type keys.
     */
    public static final String mintegralApiKey = "mintegralApiKey";
    public static final String mintegralInterstitialUnitId = "mintegralInterstitialUnitId";
    /**
     * Networks that use both ids have separate unit and placement keys for each ad type,
     * interstitial and rewarded.
     */
    public static final String mintegralInterstitialPlacementId = "mintegralInterstitialPlacementId";
    public static final String mintegralRewardedUnitId = "mintegralRewardedUnitId";
    public static final String mintegralRewardedPlacementId = "mintegralRewardedPlacementId";
    // IronSource params
    public static final String ironSourceAppID = "ironSourceAppID";
    public static final String ironSourceInterstitialPlacementID = "ironSourceInterstitialPlacementID";
    public static final String ironSourceRewardedPlacementID = "ironSourceRewardedPlacementID";
}
