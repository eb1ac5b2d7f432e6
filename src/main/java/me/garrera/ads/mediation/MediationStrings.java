/*
 * Fixed log tag and messages that the waterfall's debug logging prints when a load or show request
 * is refused.
 */
package me.garrera.ads.mediation;

abstract public class MediationStrings {
    public final static String TAG = "[GarreraAds]";

    public static final String adIsAlreadyLoading = "Ad is already loading.";
    public static final String adIsNotLoadedYet = "Ad is not loaded yet.";
    public static final String adIsAlreadyShowing = "Ad is already showing.";
}
