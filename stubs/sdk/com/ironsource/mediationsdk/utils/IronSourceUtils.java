/* Stand-in for ironSource's IronSourceUtils (see com.ironsource.mediationsdk.IronSource). */
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    private IronSourceUtils() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
