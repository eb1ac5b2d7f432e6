/*
 * Drives interstitial loads through GarreraAds against SdkTestCase's mock AdServer to see how
 * failures reach the listener. A loop feeds three bad bid answers and then a stopped server, and
 * expects one identical loadFail each time, with the type free to load again. Other tests check
 * that a custom unit param overrides the configured unit and that an ironSource placement without
 * an app id fails as an auth error.
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.SdkTestCase;

@RunWith(RobolectricTestRunner.class)
public class InterstitialErrorsTest extends SdkTestCase {
    /**
     * Type 1 is the kind this interstitial accepts; the loop's type 3 answer is the wrong kind.
     */
    private static final String AD = "{\"requestID\":\"r1\",\"type\":1,\"markup\":\"<b>ad</b>\"}";

    @Test
    public void eachFailureReachesTheListenerOnceAfterTheLastAdapter() throws Exception {
        // In order: a 500, an answer without any ad, a type 3 ad, and null, which stops the
        // server. Null is last because nothing can be served after the stop.
        MockResponse[] answers = {
                new MockResponse().setResponseCode(500),
                AdServer.json("{\"requestID\":\"r1\"}"),
                AdServer.json("{\"requestID\":\"r1\",\"type\":3,\"markup\":\"<b>ad</b>\"}"),
                null,
        };
        for (MockResponse answer : answers) {
            // Clearing first makes the await wait for this round's event rather than the previous
            // one.
            events.calls.clear();
            if (answer == null) {
                server.stop(); // unreachable
            } else {
                server.answers.put("/bid", answer);
            }
            GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
            // Waits for the first event only; the exact list compare then proves it was also the
            // only one.
            AdServer.await(() -> !events.calls.isEmpty());
            // ironSource, the last adapter, has no app id: the DSP's answer carried none
            assertEquals("[loadFail: No content! Ad not received.]", events.calls.toString());
            // After a failure, the type must accept a new load, or the next round could not start.
            assertTrue(GarreraAds.canLoadAd(GarreraAds.INTERSTITIAL));
        }
    }

    @Test
    public void aCustomParamOverridesTheConfiguredUnitAndConsentAloneSendsNoLocation() throws Exception {
        server.answers.put("/bid", AdServer.json(AD));
        GarreraAds.setCustomParams("garreraInterstitialUnitId", "custom-unit");
        GarreraAds.setUserConsent(true);
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> events.has("loaded"));
        // server.take returns the recorded bid request, whose body holds the params actually sent.
        JSONObject bid = new JSONObject(server.take("/bid").getBody().readUtf8());
        assertEquals("custom-unit", bid.getString("unitID"));
        // Consent alone, with no location, yields no geo field.
        assertFalse(bid.has("geo"));
        // Releases the loaded interstitial before the test ends.
        GarreraAds.destroyAd(GarreraAds.INTERSTITIAL);
    }

    @Test
    public void ironSourceWithoutAnAppIdIsAnAuthErrorWhenItHasAPlacement() throws Exception {
        // The answer carries an interstitial placement but no ironSource app id.
        server.answers.put("/bid", AdServer.json("{\"error\":\"No content\",\"requestID\":\"r9\",\"ironSourceInterstitialPlacementID\":\"ip\"}"));
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> !events.calls.isEmpty());
        assertEquals("[loadFail: Incorrect auth parameters]", events.calls.toString());
    }
}
