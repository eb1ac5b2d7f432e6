/*
 * Tests GarreraRewardedAd's two load failures apart from GarreraAds. One is an error the player
 * page reports through the GarreraSDK bridge; the other is an activity without assets, where the
 * player template cannot be read. Both serve RewardedJobTest's ad JSON as the bid and record
 * callback events in calls, the error text standing for a failure.
 */
package me.garrera.ads.dsp.presentation.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

import me.garrera.ads.RewardedJobTest;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;
import me.garrera.ads.dsp.common.RequestInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.LoadingWebView;

/** The rewarded video's failures: the player page's error, and no player page at all. */
@RunWith(RobolectricTestRunner.class)
public class GarreraRewardedAdTest {
    private AdServer server;
    private final List<String> calls = new ArrayList<>();
    /**
     * JUnit makes a new test instance per test, so each test gets its own ad and calls list.
     */
    private final GarreraRewardedAd ad = new GarreraRewardedAd("pub", "unit");

    /** An activity whose app ships no assets. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // An AssetManager built by reflection is handed out instead of the app's, so the
                // player template cannot be read.
                return AssetManager.class.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A reflection failure turns into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.answers.put("/bid", AdServer.json(RewardedJobTest.AD));
        ad.setCallbacks(new GarreraCommonVideoCallbacks() {
            @Override public void onLoaded() { calls.add("loaded"); }
            @Override public void onLoadFailed(String error, RequestInfo info) { calls.add(error); }
            @Override public void onClicked() { }
            @Override public void onShown() { }
            @Override public void onClosed() { }
            @Override public void onFinished() { calls.add("finished"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aPlaybackErrorOfThePageFailsTheLoad() throws Exception {
        LoadingWebView.last = null;
        ad.load(Robolectric.buildActivity(Activity.class).setup().get());
        AdServer.await(() -> LoadingWebView.last != null);

        // The page's error text is passed on prefixed with "Video playback error. ".
        LoadingWebView.last.callBridge("GarreraSDK", "reportError", "The video could not be played.");
        AdServer.await(() -> !calls.isEmpty());

        assertEquals("[Video playback error. The video could not be played.]", calls.toString());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void noPlayerTemplateFailsTheLoad() throws Exception {
        ad.load(Robolectric.buildActivity(NoAssetsActivity.class).setup().get());

        // The failure arrives with no await, and got() shows no bid was sent: the template is read
        // before any bid request.
        assertEquals("[Failed to load video player template.]", calls.toString());
        assertFalse(server.got("/bid"));
    }
}
