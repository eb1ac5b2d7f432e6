/*
 * Walks one interstitial from bid to close, through GarreraAds and the DSP's
 * InterstitialAdActivity under Robolectric. It checks the bid body, the intent extras showAd
 * builds, the view and click trackers hitting the mock server, the delayed close button and
 * informer text, and the external opening of a tapped link. It ends on the listener order loaded,
 * shown, closed.
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.activities.InterstitialAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AdServer;
import testing.SdkTestCase;

@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest extends SdkTestCase {
    /**
     * The tracker urls point at the mock server on port 18080, so server.take can assert each hit.
     * closeTimeout 2000 is the wait the close button is checked against.
     */
    private static final String AD = "{\"requestID\":\"r1\",\"type\":1,\"width\":320,\"height\":480,\"fill\":false,"
            + "\"closeTimeout\":2000,\"markup\":\"<a href='https://shop.example/'>Buy</a>\","
            + "\"viewUrl\":\"http://localhost:18080/ad/view\",\"clickUrl\":\"http://localhost:18080/ad/click\"}";

    @Test
    public void loadsShowsAndCloses() throws Exception {
        server.answers.put("/bid", AdServer.json(AD));

        GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        AdServer.await(() -> events.has("loaded"));

        // The versions request is taken first; the bid request is read after it.
        server.take("/versions");
        JSONObject bid = new JSONObject(server.take("/bid").getBody().readUtf8());
        assertEquals("pub-1", bid.getString("pubID"));
        assertEquals("inter-1", bid.getString("unitID"));
        assertEquals(activity.getPackageName(), bid.getString("bundle"));
        assertEquals("00000000-0000-0000-0000-000000000000", bid.getString("ifa"));
        assertEquals("02:00:00:00:00:00", bid.getString("wifiMacAddress"));
        // Without consent and location, the bid has no geo field.
        assertTrue(bid.has("userAgent") && bid.has("appName") && !bid.has("geo"));
        assertTrue(GarreraAds.isAdLoaded(GarreraAds.INTERSTITIAL));

        GarreraAds.showAd(activity, GarreraAds.INTERSTITIAL);
        // showAd only starts the ad activity. Robolectric records that start, and the test builds
        // the activity from the recorded intent at the next step.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        // CLOSE_TIMEOUT carries the ad's 2000, not the 1000 default. ORIENTATION is portrait,
        // matching the test activity.
        assertEquals(2000L, intent.getLongExtra("CLOSE_TIMEOUT", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, intent.getIntExtra("ORIENTATION", -1));

        // setup() runs create, start and resume; after that the shown event fires and the view url
        // is hit.
        ActivityController<InterstitialAdActivity> screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
        InterstitialAdActivity adActivity = screen.get();
        AdServer.await(() -> events.has("shown"));
        server.take("/ad/view");

        View close = adActivity.findViewById(R.id.close);
        assertEquals(View.GONE, close.getVisibility());
        // Advancing the main looper clock by the 2000 ms closeTimeout makes the close button go
        // from GONE to VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, close.getVisibility());

        // The id is spelled infromerText, as the layout names it.
        View informerText = adActivity.findViewById(R.id.infromerText);
        assertEquals(View.INVISIBLE, informerText.getVisibility());
        adActivity.findViewById(R.id.informer).performClick();
        // The informer text shows after a click on the informer and 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, informerText.getVisibility());

        WebView webView = adActivity.findViewById(R.id.webview);
        // Returning true means the WebView does not navigate itself. Instead, an intent for the
        // link is started, and the click tracker url is hit.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://shop.example/"));
        assertEquals("https://shop.example/", shadowOf(adActivity).getNextStartedActivity().getDataString());
        server.take("/ad/click");

        close.performClick();
        AdServer.await(() -> events.has("closed"));
        assertTrue(adActivity.isFinishing());
        // Closing frees the slot, so a new interstitial can be loaded.
        assertTrue(GarreraAds.canLoadAd(GarreraAds.INTERSTITIAL));
        assertEquals("[loaded, shown, closed]", events.calls.toString());
    }
}
