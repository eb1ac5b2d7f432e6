/*
 * Holds the publisher ID and the two ad unit IDs that initialize stores. loadAd reads the unit ID
 * of the requested type from it.
 */
package me.garrera.ads;

public class GarreraConfiguration {
    final String publisherID;
    final String interstitialUnitID;
    final String rewardedUnitID;

    public GarreraConfiguration(String pubId, String interstitialUnitID, String rewardedUnitID) {
        this.publisherID = pubId;
        this.interstitialUnitID = interstitialUnitID;
        this.rewardedUnitID = rewardedUnitID;
    }
}
