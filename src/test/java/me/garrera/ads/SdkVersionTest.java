/*
 * Raises the server's minimum SDK version above this SDK's 1.7.1 and checks that the load fails
 * with the IOException's text before any bid is sent.
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.SdkTestCase;

/** Versions are fetched once for the process: this runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class SdkVersionTest extends SdkTestCase {
    @Test
    public void aServerMinVersionAboveTheSdksStopsTheLoad() throws Exception {
        // The replace targets the top-level min-version, the one followed by "networks", and lifts
        // it from 1.0.0 to 1.8.
        server.answers.put("/versions", AdServer.json(AdServer.VERSIONS.replace("\"min-version\":\"1.0.0\",\"networks\"", "\"min-version\":\"1.8\",\"networks\"")));
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> !events.calls.isEmpty());

        assertEquals("[loadFail: java.io.IOException]", events.calls.toString());
        server.take("/versions");
        // The version check stops the load before the bid request.
        assertFalse(server.got("/bid"));
    }
}
