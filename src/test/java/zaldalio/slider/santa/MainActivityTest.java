/*
 * Drives the sample app's MainActivity against AdServer. In the first test, an interstitial bid
 * answer leads the app to start InterstitialAdActivity, and tapping close after the close timeout
 * sets the closed status. In the second, a "No content" bid error for the rewarded button ends in
 * a rewarded ad shown and closed without any activity start on main. Robolectric only records
 * activity starts, so the test builds the started screen itself from the recorded intent.
 */
package zaldalio.slider.santa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import me.garrera.ads.dsp.presentation.activities.InterstitialAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AdServer server;
    private MainActivity main;
    private TextView status;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        status = main.findViewById(R.id.status);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void interstitialButtonShowsTheGarreraAdUntilClosed() throws Exception {
        // A type 1 bid with a closeTimeout of 1000 ms; the clock is advanced by that amount before
        // close is tapped.
        server.answers.put("/bid", AdServer.json("{\"requestID\":\"r1\",\"type\":1,\"closeTimeout\":1000,\"markup\":\"<b>ad</b>\"}"));
        main.findViewById(R.id.interstitial_button).performClick();
        // Pumps the main looper until a start is recorded; peek leaves the intent in place for
        // getNextStartedActivity.
        AdServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so the screen gets whatever extras the app put there.
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        // The status already reads shown once the screen is set up, before any close.
        assertEquals("Interstitial shown", status.getText().toString());

        // Moves the main looper's clock forward by the bid's closeTimeout, so any delay tied to it
        // has run out before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        screen.findViewById(me.garrera.ads.dsp.R.id.close).performClick();
        AdServer.await(() -> status.getText().toString().endsWith("closed"));
        assertEquals("Interstitial shown, closed", status.getText().toString());
    }

    @Test
    public void rewardedButtonFallsBackToYandexWhenGarreraFails() throws Exception {
        // An error body instead of markup, so the Garrera bid fails and the app falls back to
        // Yandex.
        server.answers.put("/bid", AdServer.json("{\"error\":\"No content\",\"requestID\":\"r2\"}"));
        main.findViewById(R.id.rewarded_button).performClick();
        AdServer.await(() -> status.getText().toString().endsWith("closed"));

        // The status records the reward as well as the show and close.
        assertEquals("Rewarded shown, reward: true, closed", status.getText().toString());
        // No activity start was recorded on main, so the Garrera ad screen never opened.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
