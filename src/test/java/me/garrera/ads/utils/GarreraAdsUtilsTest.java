/*
 * Checks the dotted-version comparisons behind the deprecation and upgrade checks: the first
 * argument is the minimum or latest version, the second the current one.
 */
package me.garrera.ads.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GarreraAdsUtilsTest {

    @Test
    public void aMinimumAboveTheCurrentVersionIsDeprecated() {
        assertTrue(GarreraAdsUtils.isDeprecatedVersion("1.4", "1.3.5"));
        // 1.10 ranks above 1.9, so the parts are compared as numbers, not as text.
        assertTrue(GarreraAdsUtils.isDeprecatedVersion("1.10", "1.9"));
        // 1.3 against 1.3.0 is not deprecated, so a missing trailing part behaves like zero.
        assertFalse(GarreraAdsUtils.isDeprecatedVersion("1.3", "1.3.0"));
        assertFalse(GarreraAdsUtils.isDeprecatedVersion("1.0.0", "1.7.1"));
        // A null minimum never marks a version deprecated.
        assertFalse(GarreraAdsUtils.isDeprecatedVersion(null, "1.7.1"));
    }

    @Test
    public void aLatestAboveTheCurrentVersionIsAnUpgrade() {
        assertTrue(GarreraAdsUtils.isNewVersionAvailable("1.7.2", "1.7.1"));
        assertFalse(GarreraAdsUtils.isNewVersionAvailable("1.7.1", "1.7.1"));
    }
}
