/*
 * Tests GarreraInterstitialAd on its own, without GarreraAds. The load helper makes a fresh ad for
 * a chosen /bid answer and returns the single onLoadFailed text, leaving its RequestInfo in a
 * field. It also asserts that exactly one failure came, that nothing counts as loaded, and that
 * the ad is off the EventBus. The cases are a wrong ad type, an answer without an ad, a 500, a
 * non-JSON body, a stopped server, and a "No content" answer whose RequestInfo carries the other
 * networks' ids.
 */
package me.garrera.ads.dsp.presentation.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import me.garrera.ads.dsp.common.GarreraCommonInterstitialCallbacks;
import me.garrera.ads.dsp.common.RequestInfo;

import okhttp3.mockwebserver.MockResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;

/** What the DSP's interstitial reports for each kind of answer of the ad server. */
@RunWith(RobolectricTestRunner.class)
public class GarreraInterstitialAdTest {
    private AdServer server;
    private Activity activity;
    /**
     * failures is cleared per load. requestInfo is overwritten by each failure, so after a failure
     * with no info it is null.
     */
    private final List<String> failures = new ArrayList<>();
    private RequestInfo requestInfo;
    /**
     * loaded is never reset, so one stray success would fail every later load in the test.
     */
    private boolean loaded;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private String load(MockResponse answer) throws Exception {
        server.answers.put("/bid", answer);
        failures.clear();
        GarreraInterstitialAd ad = new GarreraInterstitialAd("pub", "unit");
        ad.setCallbacks(new GarreraCommonInterstitialCallbacks() {
            @Override public void onLoaded() { loaded = true; }
            @Override public void onLoadFailed(String error, RequestInfo info) { failures.add(error); requestInfo = info; }
            @Override public void onClicked() { }
            @Override public void onShown() { }
            @Override public void onClosed() { }
        });
        ad.load(activity);
        // Waits for the first failure; the size check then rules out a second one.
        AdServer.await(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        assertFalse(loaded || ad.isLoaded());
        assertFalse("the bus holds a discarded ad", EventBus.getDefault().isRegistered(ad));
        return failures.get(0);
    }

    private static void assertStarts(String start, String text) {
        assertTrue(text, text.startsWith(start));
    }

    @Test
    public void eachBadAnswerIsALoadFailureWithItsText() throws Exception {
        // A type 3 ad on an interstitial unit fails with the wrong-ad-type text, yet still passes
        // the request id on.
        assertEquals("Incorrect unitID! UnitID is setup for different ad type.",
                load(AdServer.json("{\"requestID\":\"r1\",\"type\":3,\"markup\":\"<video/>\"}")));
        assertEquals("r1", requestInfo.getRequestID());

        // With only a request id, there is no ad, so this counts as content not received.
        assertEquals("Error receiving a response. Content not received.", load(AdServer.json("{\"requestID\":\"r2\"}")));

        // A 500 with the JSON body "{}" gives "Server error 500: {}".
        assertStarts("Server error 500", load(new MockResponse().setResponseCode(500).setBody("{}")));
        // A body that is not JSON fails at the JSON parse.
        assertStarts("Failed parsing JSON response", load(new MockResponse().setBody("not json")));

        // With the server stopped, the connect fails, no answer exists, and the failure comes with
        // null info.
        server.stop();
        assertStarts("Error receiving a response. Failed to connect", load(new MockResponse()));
        assertNull(requestInfo);
    }

    @Test
    public void noContentCarriesTheIdsForTheOtherNetworks() throws Exception {
        assertEquals("No content", load(AdServer.json("{\"error\":\"No content\",\"requestID\":\"r3\","
                + "\"ironSourceAppID\":\"app\",\"ironSourceInterstitialPlacementID\":\"ip\",\"ironSourceRewardedPlacementID\":\"\","
                + "\"yandexInterstitialUnitID\":\"yi\",\"yandexRewardedUnitID\":\"yr\"}")));
        assertEquals("r3", requestInfo.getRequestID());
        assertEquals("app", requestInfo.getIronSourceAppID());
        assertEquals("ip", requestInfo.getIronSourceInterstitialPlacementID());
        assertNull(requestInfo.getIronSourceRewardedPlacementID());
        assertEquals("yi", requestInfo.getYandexInterstitialUnitID());
        assertEquals("yr", requestInfo.getYandexRewardedUnitID());
    }
}
