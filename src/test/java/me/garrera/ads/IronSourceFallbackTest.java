/*
 * Feeds a DSP "No content" bid that carries ironSource ids, so the load falls through to
 * ironSource, and checks the analytics that follow that network. On load, a register post carries
 * the request id, unit, price, currency, ad type and network name; on show, view and click posts
 * carry the request id. A third test has the bid report a timeout and counts three bid requests
 * before a single loadFail.
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.SdkTestCase;

/** A DSP unit with no ad of its own: the waterfall goes on to ironSource, and analytics follow it. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceFallbackTest extends SdkTestCase {
    /**
     * Both placements are present, so one answer serves the interstitial and the rewarded tests.
     */
    private static final String NO_CONTENT = "{\"error\":\"No content\",\"requestID\":\"r9\","
            + "\"ironSourceAppID\":\"app\",\"ironSourceInterstitialPlacementID\":\"ip\",\"ironSourceRewardedPlacementID\":\"rp\"}";

    @Test
    public void interstitialFallsBackToIronSourceAndIsTracked() throws Exception {
        server.answers.put("/bid", AdServer.json(NO_CONTENT));
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        // Here "loaded" comes from ironSource, since the DSP answer holds no ad of its own.
        AdServer.await(() -> events.has("loaded"));

        JSONObject register = new JSONObject(server.take("/register").getBody().readUtf8());
        assertEquals("r9", register.getString("id"));
        assertEquals("inter-1", register.getString("unitID"));
        // Each ironSource load registers with a price of 0.01 in USD.
        assertEquals(0.01, register.getDouble("price"), 0);
        assertEquals("USD", register.getString("cur"));
        // addUnitID carries the ad type's name, not a unit id.
        assertEquals("INTERSTITIAL", register.getString("addUnitID"));
        assertEquals("IronSource", register.getString("networkName"));

        GarreraAds.showAd(activity, GarreraAds.INTERSTITIAL);
        // The test does nothing between show and close; the close arrives on its own.
        AdServer.await(() -> events.has("closed"));
        assertEquals("{\"id\":\"r9\"}", server.take("/view").getBody().readUtf8());
        assertEquals("{\"id\":\"r9\"}", server.take("/click").getBody().readUtf8());
        assertEquals("[loaded, shown, closed]", events.calls.toString());
    }

    @Test
    public void rewardedFallsBackToIronSourceAndFinishes() throws Exception {
        server.answers.put("/bid", AdServer.json(NO_CONTENT));
        GarreraAds.loadAd(activity, GarreraAds.REWARDED);
        AdServer.await(() -> events.has("loaded"));
        server.take("/register");

        GarreraAds.showAd(activity, GarreraAds.REWARDED);
        AdServer.await(() -> events.has("closed"));
        server.take("/view");
        // The rewarded flow adds "finished" between shown and closed.
        assertEquals("[loaded, shown, finished, closed]", events.calls.toString());
    }

    @Test
    public void aDspTimeoutIsRetriedTwiceOnTheDsp() throws Exception {
        // This error text is the one the SDK treats as a timeout.
        server.answers.put("/bid", AdServer.json("{\"error\":\"Error receiving a response. The request timed out.\"}"));
        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> !events.calls.isEmpty());

        assertEquals("[loadFail: Timeout error! SampleSdk has problem with connection.]", events.calls.toString());
        // Three takes cover the first bid and its two retries; got() being false afterwards proves
        // there was no fourth.
        for (int attempt = 0; attempt < 3; attempt++) {
            server.take("/bid");
        }
        assertEquals(false, server.got("/bid"));
    }
}
