package me.garrera.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.SdkTestCase;

/** Versions are fetched once for the process: this runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class AdapterVersionTest extends SdkTestCase {
    @Test
    public void anAdapterBelowItsMinVersionIsSkipped() throws Exception {
        // The replaced text must match AdServer.VERSIONS exactly, or the answer stays unchanged
        // and the test fails for another reason.
        server.answers.put("/versions", AdServer.json(AdServer.VERSIONS.replace(
                "\"ironsource\",\"version\":\"1.1.3\",\"min-version\":\"1.0.0\"", "\"ironsource\",\"version\":\"1.2\",\"min-version\":\"1.2\"")));
        // With no DSP unit both adapters fail at once, right after the versions arrive.
        GarreraAds.setCustomParams("garreraInterstitialUnitId", "");
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> !events.calls.isEmpty());

        // A single event: the listener hears once, with the version reason.
        assertEquals("[loadFail: Adapter version is deprecated]", events.calls.toString());
    }
}
