/*
 * Drives a rewarded VAST video through GarreraAds, the player page in a LoadingWebView, and
 * RewardedAdActivity. loadAndShow loads the ad until the page itself reports it through the
 * GarreraSDK bridge, then shows it. The tests then call the bridge and read the
 * javascript:adsManager calls the activity sends back. Playing to the end gives "finished" before
 * "closed"; confirming an early close gives no "finished".
 */
package me.garrera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.activities.RewardedAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AdServer;
import testing.SdkTestCase;
import testing.LoadingWebView;

@RunWith(RobolectricTestRunner.class)
public class RewardedJobTest extends SdkTestCase {
    /**
     * The quotes are escaped twice because VAST is embedded in the AD JSON string: \\\" in the
     * source becomes \" in the JSON, and a plain quote in the markup.
     */
    public static final String VAST = "<VAST version=\\\"3.0\\\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
            + "<MediaFile type=\\\"video/mp4\\\">http://localhost:18080/media/ad.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    /**
     * Type 3 is the rewarded video kind, and fill is true. closeTimeout 5000 stays unchecked here.
     */
    public static final String AD = "{\"requestID\":\"r1\",\"type\":3,\"fill\":true,\"closeTimeout\":5000,"
            + "\"markup\":\"" + VAST + "\",\"viewUrl\":\"http://localhost:18080/ad/view\"}";

    private LoadingWebView player;

    /** Loads the ad as far as the page's own report, and starts its screen. */
    private RewardedAdActivity loadAndShow() throws Exception {
        server.answers.put("/bid", AdServer.json(AD));
        // Resetting last makes the await wait for the WebView this load creates, not one left from
        // an earlier load.
        LoadingWebView.last = null;
        GarreraAds.loadAd(activity, GarreraAds.REWARDED);
        AdServer.await(() -> LoadingWebView.last != null);
        player = LoadingWebView.last;
        // The page, loaded by loadDataWithBaseURL, holds the adsManager player, and getAdMarkup
        // hands it the VAST with its media url.
        assertTrue(player.getLastLoadDataWithBaseURL().data.contains("window.adsManager"));
        assertTrue(String.valueOf(player.callBridge("GarreraSDK", "getAdMarkup")).contains("http://localhost:18080/media/ad.mp4"));
        // The SDK reports "loaded" only after the page's own reportLoad, which is why the await
        // follows this call.
        player.callBridge("GarreraSDK", "reportLoad");
        AdServer.await(() -> events.has("loaded"));

        GarreraAds.showAd(activity, GarreraAds.REWARDED);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardedAdActivity.class.getName(), intent.getComponent().getClassName());
        RewardedAdActivity screen = Robolectric.buildActivity(RewardedAdActivity.class, intent).setup().get();
        AdServer.await(() -> events.has("shown"));
        server.take("/ad/view");
        return screen;
    }

    /**
     * After the click, the main looper is idled so the work the click posts has run before the
     * next assert.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsToTheEndAndCloses() throws Exception {
        RewardedAdActivity screen = loadAndShow();
        // By the time the screen is up, it has already sent commands to the player.
        assertTrue(player.getLastLoadedUrl().startsWith("javascript:adsManager."));

        // At 3.4 s of 15 s, 11.6 s remain, which the timer shows as 12. The text is Russian for
        // "12 seconds left".
        player.callBridge("GarreraSDK", "reportProgress", 3.4f, 15f);
        AdServer.await(() -> true);
        assertEquals("Осталось 12 секунд", ((TextView) screen.findViewById(R.id.timerText)).getText().toString());

        ImageButton sound = screen.findViewById(R.id.sound);
        assertEquals(R.drawable.ic_action_volume_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        // Muting sends setVolume(0.0) to the player and swaps the icon to volume-off.
        assertEquals("javascript:adsManager.setVolume(0.0);", player.getLastLoadedUrl());
        assertEquals(R.drawable.ic_action_volume_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // closing before the end asks; "continue" goes on with the video
        screen.onBackPressed();
        // Back before the end pauses the video and asks in a dialog; the positive button resumes
        // it.
        assertEquals("javascript:adsManager.pause();", player.getLastLoadedUrl());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:adsManager.resume();", player.getLastLoadedUrl());

        player.callBridge("GarreraSDK", "reportComplete");
        AdServer.await(() -> events.has("finished"));
        // Clearing the recorded dialogs makes the null check below prove that back after
        // completion asks nothing.
        ShadowAlertDialog.reset();
        screen.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdServer.await(() -> events.has("closed"));
        assertEquals("[loaded, shown, finished, closed]", events.calls.toString());
    }

    @Test
    public void closingBeforeTheEndEndsWithoutTheReward() throws Exception {
        RewardedAdActivity screen = loadAndShow();
        screen.onBackPressed();
        // The negative button ends the ad early: "closed" arrives with no "finished" before it.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        AdServer.await(() -> events.has("closed"));
        assertTrue(screen.isFinishing());
        assertEquals("[loaded, shown, closed]", events.calls.toString());
        assertTrue(GarreraAds.canLoadAd(GarreraAds.REWARDED));
    }
}
