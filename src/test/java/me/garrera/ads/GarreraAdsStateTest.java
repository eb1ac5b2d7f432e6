/*
 * Checks, in one test, the static state GarreraAds keeps around initialize. Before it, there is no
 * configuration and nothing can load. After it, both ad types can load but none is loading or
 * loaded, and a raw type of 2 stays refused. The first asserts need a process in which initialize
 * has not yet run.
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarreraAdsStateTest {

    @Test
    public void stateBeforeAndAfterInitialize() {
        assertFalse(GarreraAds.isInitialized());
        assertNull(GarreraAds.getConfiguration());
        assertFalse(GarreraAds.canLoadAd(GarreraAds.INTERSTITIAL));
        assertFalse(GarreraAds.canLoadAd(GarreraAds.REWARDED));
        // The SDK reports a fixed version string, 1.7.1.
        assertEquals("1.7.1", GarreraAds.getSdkVersion());

        GarreraConfiguration configuration = new GarreraConfiguration("pub", "inter", "rewarded");
        GarreraAds.initialize(configuration);

        assertTrue(GarreraAds.isInitialized());
        // assertSame: initialize keeps the very object it was given, not a copy.
        assertSame(configuration, GarreraAds.getConfiguration());
        for (int type : new int[] {GarreraAds.INTERSTITIAL, GarreraAds.REWARDED}) {
            assertTrue(GarreraAds.canLoadAd(type));
            assertFalse(GarreraAds.isAdLoaded(type));
            assertFalse(GarreraAds.isAdLoading(type));
        }
        // Even after initialize, type 2 is refused by all three queries.
        assertFalse(GarreraAds.canLoadAd(2));
        assertFalse(GarreraAds.isAdLoaded(2));
        assertFalse(GarreraAds.isAdLoading(2));

        // Consent starts false, and setUserConsent(true) turns it on.
        assertFalse(GarreraAds.hasUserConsent());
        GarreraAds.setUserConsent(true);
        assertTrue(GarreraAds.hasUserConsent());
    }
}
