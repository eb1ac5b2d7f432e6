/*
 * Before each test, starts AdServer, builds an activity, initialises GarreraAds with a publisher
 * and two unit ids, and registers one Events object as both the interstitial and rewarded
 * listener. After each test it stops the server, which frees the fixed port for the next test.
 */
package testing;

import android.app.Activity;

import me.garrera.ads.GarreraAds;
import me.garrera.ads.GarreraConfiguration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** An app that has initialised the SDK and listens to it, with the SDK's servers answering. */
public abstract class SdkTestCase {
    protected AdServer server;
    protected final Events events = new Events();
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        // The server starts before initialize, so any request the SDK makes from initialize finds
        // it listening.
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarreraAds.initialize(new GarreraConfiguration("pub-1", "inter-1", "rewarded-1"));
        GarreraAds.setInterstitialListener(events);
        GarreraAds.setRewardedListener(events);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }
}
