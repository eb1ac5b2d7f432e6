/*
 * Shows a full-screen ad whose layout arrives over the EventBus. onCreate reads the ad id, close
 * timeout and orientation from the intent, registers for events and posts AdRequestEvent. A
 * matching AdViewEvent installs the view, hides the close button and starts a one-shot timer that
 * reveals it after closeTimeout ms; an AdFailEvent reveals it at once. Closing posts AdClosedEvent
 * with the same id and finishes. Each handler compares the event's ad id with its own.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.VisibilityAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullscreenAdActivity extends AppCompatActivity {
    public static final String EXTRA_ORIENTATION = "ORIENTATION";
    public static final String EXTRA_CLOSE_TIMEOUT = "CLOSE_TIMEOUT";
    public static final String EXTRA_ID = "ID";

    protected ImageButton closeButton, informerButton;

    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected long closeTimeout = 1000;
    protected String adId;

    protected TextView informerText;
    protected WebView webView;

    protected VisibilityAnimator visibilityAnimator;
    private CountDownTimer closeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before posting the request lets a reply that is posted while the request is
        // being handled reach this activity.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        this.adId = intent.getStringExtra(EXTRA_ID);
        // Missing extras fall back to 1000 ms and portrait.
        closeTimeout = intent.getLongExtra(EXTRA_CLOSE_TIMEOUT, 1000);
        this.orientation = intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setRequestedOrientation(this.orientation);

        // WebView remote debugging is turned on only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        EventBus.getDefault().post(new AdRequestEvent(adId));
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer keep event handlers and onFinish from running on
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (closeTimer != null)
            closeTimer.cancel();
        super.onDestroy();
    }

    protected void setCloseVisible(boolean visible) {
        // closeButton stays null until an AdViewEvent installs the layout, so earlier calls do
        // nothing.
        if (closeButton != null)
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Subscribe
    public void onFailEvent(AdFailEvent event) {
        // Every registered activity receives each post, so events for other ad ids are ignored.
        if (event.adId.equals(adId)) {
            setCloseVisible(true);
        }
    }

    @Subscribe
    public void onSetViewEvent(AdViewEvent event) {
        if (event.adId.equals(adId)) {
            // The child views are looked up in the posted view, so it must contain the webview,
            // close, informer and infromerText ids.
            setContentView(event.view);
            webView = findViewById(R.id.webview);
            closeButton = findViewById(R.id.close);
            informerButton = findViewById(R.id.informer);
            informerText = findViewById(R.id.infromerText);
            informerText.setVisibility(View.INVISIBLE);
            setCloseVisible(false);
            // A repeated AdViewEvent restarts the countdown so that two timers never run at once.
            if (closeTimer != null)
                closeTimer.cancel();
            // The interval equals the total, so only onFinish does anything; with the 1000 ms
            // default, the close button appears one second after the view is set.
            closeTimer = new CountDownTimer(closeTimeout, closeTimeout) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setCloseVisible(true);
                    // The close button gets its click handler only here, when the timer fires.
                    closeButton.setOnClickListener(this::onCloseClicked);
                }

                private void onCloseClicked(View v) {
                    close();
                }
            }.start();


            informerButton.setOnClickListener(this::setupInformer);
        }
    }

    private void setupInformer(View v) {
        // The animator is built on the first tap with visible false, so that first toggle shows
        // the text; tapping the text opens the publishers page.
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(informerText, this, false);
            informerText.setOnClickListener(this::openPublishers);
        }
        visibilityAnimator.toggle();
    }

    protected void close() {
        // The close is posted before finish, so listeners learn of it while the activity still
        // exists.
        EventBus.getDefault().post(new AdClosedEvent(adId));
        finish();
    }

    private void openPublishers(View v) {
        // Hands the URI to whichever app handles ACTION_VIEW for it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://adnetwork.example/publishers"));
        startActivity(i);
    }

    /**
     * Posted from onCreate to ask for the view of this ad.
     */
    public static final class AdRequestEvent {
        public final String adId;

        public AdRequestEvent(String adId) {
            this.adId = adId;
        }
    }

    /**
     * Reply carrying the layout that the activity with the matching id installs.
     */
    public static final class AdViewEvent {
        public final String adId;
        public final View view;

        public AdViewEvent(String adId, View v) {
            this.adId = adId;
            this.view = v;
        }
    }

    public static final class AdFailEvent {
        public final String adId;

        public AdFailEvent(String adId) {
            this.adId = adId;
        }
    }

    public static final class AdClosedEvent {
        public final String adId;

        public AdClosedEvent(String adId) {
            this.adId = adId;
        }
    }
}
