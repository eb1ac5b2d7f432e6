package me.garrera.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.Events;

/** Versions are fetched once for the process: this runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class AdapterVersionTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void anAdapterBelowItsMinVersionIsSkipped() throws Exception {
        server.answers.put("/versions", AdServer.json(AdServer.VERSIONS.replace(
                "\"ironsource\",\"version\":\"1.1.3\",\"min-version\":\"1.0.0\"", "\"ironsource\",\"version\":\"1.2\",\"min-version\":\"1.2\"")));
        server.answers.put("/bid", AdServer.json("{\"error\":\"No content\",\"requestID\":\"r9\","
                + "\"ironSourceAppID\":\"app\",\"ironSourceInterstitialPlacementID\":\"ip\"}"));
        Events events = new Events();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarreraAds.initialize(new GarreraConfiguration("pub-1", "inter-1", "rewarded-1"));
        GarreraAds.setInterstitialListener(events);

        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> !events.calls.isEmpty());

        assertEquals("[loadFail: Adapter version is deprecated]", events.calls.toString());
    }
}
