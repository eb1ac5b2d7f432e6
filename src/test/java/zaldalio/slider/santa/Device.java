package zaldalio.slider.santa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garrera.ads.dsp.presentation.activities.FullscreenAdActivity;
import me.garrera.ads.dsp.presentation.activities.VideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.LoadingWebView;

/**
 * Plays the device for the README's start command, with the stand-in server running; its name is
 * no test's, so the test run leaves it out. It starts MainActivity, taps what -Dtaps names in
 * order (interstitial, rewarded: the buttons; link: the first link of the ad's page; close: the ad
 * screen's close button), starts each screen the app asks for, plays the video a player page is
 * given, and prints what it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private TextView status;

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screens.push(main);
        status = main.findViewById(R.id.status);
        print("start");
        // Taps are split on runs of spaces or commas. Any word other than close, link or rewarded
        // taps the interstitial button.
        for (String tap : System.getProperty("taps", "interstitial link close rewarded close").split("[ ,]+")) {
            Activity top = screens.peek();
            if (tap.equals("close")) {
                // Ten seconds of looper time pass first, so a close button held back by the ad's
                // close timeout is showing before the tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                top.findViewById(me.garrera.ads.dsp.R.id.close).performClick();
                // The screen is only dropped from the stack and is not finished.
                screens.pop();
            } else if (tap.equals("link")) {
                WebView webView = top.findViewById(me.garrera.ads.dsp.R.id.webview);
                // Only the first link on the page is followed, and a page with no link makes this
                // tap do nothing.
                Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(((LoadingWebView) shadowOf(webView)).getLastLoadDataWithBaseURL().data);
                if (link.find()) {
                    // Handing the URL to the client acts as the user following the link.
                    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
                }
            } else {
                top.findViewById(tap.equals("rewarded") ? R.id.rewarded_button : R.id.interstitial_button).performClick();
            }
            settle();
            print(tap);
        }
    }

    /** Runs the app while it waits on the network, a few seconds after the last thing it did. */
    private void settle() throws Exception {
        // Only pages loaded after this tap are looked at.
        LoadingWebView.last = null;
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Intent intent = shadowOf(screens.peek()).getNextStartedActivity();
            // An intent with no component names no screen of the app, so it is only printed.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("  [device] opens " + intent.getDataString());
            } else if (intent != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                screens.push(screen);
                if (screen instanceof VideoAdActivity) {
                    play(3);
                }
                // Each new screen restarts the three quiet seconds.
                quietUntil = System.currentTimeMillis() + 3000;
            }
            LoadingWebView page = LoadingWebView.last;
            // The adsManager script marks a player page. Clearing last makes each page report only
            // once.
            if (page != null && page.getLastLoadDataWithBaseURL().data.contains("window.adsManager")) {
                LoadingWebView.last = null;
                System.out.println("  [browser] player page, video ad markup of " + page.callBridge("GarreraSDK", "getAdMarkup").toString().length() + " chars: can play");
                page.callBridge("GarreraSDK", "reportLoad");
            }
        }
    }

    /** What the player page reports while its video plays to the end. */
    private void play(int seconds) throws Exception {
        LoadingWebView page = (LoadingWebView) shadowOf((WebView) screens.peek().findViewById(me.garrera.ads.dsp.R.id.webview));
        for (int second = 1; second <= seconds; second++) {
            // Progress goes as second out of total: with 3, that is 1/3, 2/3 and 3/3, one looper
            // second apart.
            page.callBridge("GarreraSDK", "reportProgress", (float) second, (float) seconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        page.callBridge("GarreraSDK", "reportComplete");
        System.out.println("  [browser] video played to the end");
    }

    private void print(String step) {
        Activity top = screens.peek();
        System.out.println("after " + step + ": status \"" + status.getText() + "\", screen " + top.getClass().getSimpleName());
        if (top instanceof FullscreenAdActivity) {
            WebView webView = top.findViewById(me.garrera.ads.dsp.R.id.webview);
            String page = ((LoadingWebView) shadowOf(webView)).getLastLoadDataWithBaseURL().data;
            View close = top.findViewById(me.garrera.ads.dsp.R.id.close);
            // (?s) lets a match span lines, and the lazy .*? stops at the first closing tag, so
            // text between two scripts is kept.
            String shown = page.replaceAll("(?s)<head>.*?</head>|<script>.*?</script>|<!--.*?-->", "");
            // At most 400 characters are printed.
            System.out.println("  page: " + shown.substring(0, Math.min(shown.length(), 400)));
            System.out.println("  close button " + (close.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
    }
}
