package me.garrera.ads.utils;

public class GarreraAdsUtils {

    /**
     * Returns true when minVersion is strictly greater. For example, "1.4" against "1.3.5"
     * gives true.
     */
    public static boolean isDeprecatedVersion(String minVersion, String currentVersion) {
        GarreraVersion min = new GarreraVersion(minVersion);
        GarreraVersion current = new GarreraVersion(currentVersion);

        return min.compareTo(current) > 0;
    }

    /**
     * Returns true only when latestVersion compares strictly greater than currentVersion.
     */
    public static boolean isNewVersionAvailable(String latestVersion, String currentVersion) {
        GarreraVersion latest = new GarreraVersion(latestVersion);
        GarreraVersion current = new GarreraVersion(currentVersion);

        return latest.compareTo(current) > 0;
    }
}
