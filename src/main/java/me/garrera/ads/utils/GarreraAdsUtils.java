package me.garrera.ads.utils;

public class GarreraAdsUtils {

    /**
     * Returns true when previousVersion is strictly greater. For example, "1.4" against "1.3.5"
     * gives true.
     */
    public static boolean isDeprecatedVersion(String previousVersion, String currentVersion) {
        GarreraVersion previous = new GarreraVersion(previousVersion);
        GarreraVersion current = new GarreraVersion(currentVersion);

        return previous.compareTo(current) > 0;
    }

    /**
     * Returns true only when currentVersion compares strictly greater than presumablyNewVersion.
     */
    public static boolean isNewVersionAvailable(String currentVersion, String presumablyNewVersion) {
        GarreraVersion current = new GarreraVersion(currentVersion);
        GarreraVersion presumablyNew = new GarreraVersion(presumablyNewVersion);

        return current.compareTo(presumablyNew) > 0;
    }
}
