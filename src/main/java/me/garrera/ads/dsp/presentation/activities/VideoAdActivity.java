/*
 * Adds a video player to the full-screen ad, run by JavaScript calls into the WebView's adsManager
 * object. When the view arrives, playback starts at full volume and the sound toggle and countdown
 * label are set up. AdProgressEvent updates the label and AdFinishEvent marks the ad finished.
 * onPause pauses and onStart resumes. timerAnimator toggles the label, including each time the
 * close button's visibility is set.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.presentation.VisibilityAnimator;

import org.greenrobot.eventbus.Subscribe;

public class VideoAdActivity extends FullscreenAdActivity {
    public static final class AdFinishEvent {
        public final String adId;

        public AdFinishEvent(String adId) {
            this.adId = adId;
        }
    }

    public static final class AdProgressEvent {
        public final String adId;
        public final int remainingSeconds;

        public AdProgressEvent(String adId, int remainingSeconds) {
            this.adId = adId;
            this.remainingSeconds = remainingSeconds;
        }
    }
    private static final float DEFAULT_VOLUME = 1.0f;

    protected TextView timerText;
    protected ImageButton soundButton;

    /**
     * Set by AdFinishEvent and cleared for each new view; RewardedAdActivity reads it to decide
     * whether close may end the ad.
     */
    protected boolean finished = false;
    protected VisibilityAnimator timerAnimator;
    private float volume = DEFAULT_VOLUME;

    @Override
    protected void setCloseVisible(boolean visible) {
        super.setCloseVisible(visible);
        // Toggles the label on every call whatever the argument; toggle drops calls made while an
        // animation runs.
        if (timerAnimator != null) {
            timerAnimator.toggle();
        }
    }

    protected void pauseVideo() {
        if (webView != null) {
            webView.loadUrl("javascript:adsManager.pause();");
        }
    }

    protected void resumeVideo() {
        if (webView != null) {
            webView.loadUrl("javascript:adsManager.resume();");
        }
    }

    @Subscribe
    public void onFinishEvent(AdFinishEvent event) {
        if (event.adId.equals(adId)) {
            this.finished = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Subscribe
    public void onProgressEvent(AdProgressEvent event) {
        if (event.adId.equals(adId)) {
            // Reads the previous count back by stripping non-digits from the label, so "Осталось
            // 15 секунд" gives 15; the label must hold exactly one number.
            final int oldRemainingSeconds = Integer.parseInt(timerText.getText().toString().replaceAll("\\D+", ""));
            if (oldRemainingSeconds == event.remainingSeconds)
                return;
            updateTimer(event.remainingSeconds);
            // At zero, the informer text is hidden if it is shown and the timer label is toggled.
            if (event.remainingSeconds == 0) {
                if (visibilityAnimator != null && visibilityAnimator.visible) {
                    visibilityAnimator.toggle();
                }
                timerAnimator.toggle();
            }
        }
    }

    @Override
    public void onSetViewEvent(AdViewEvent event) {
        super.onSetViewEvent(event);

        soundButton = findViewById(R.id.sound);
        timerText = findViewById(R.id.timerText);
        // Created once with visible true, so the immediate toggle plays the hide animation on the
        // label.
        if (timerAnimator == null) {
            timerAnimator = new VisibilityAnimator(timerText, this, true);
            timerAnimator.toggle();
        }
        // Each new view starts at full volume with finished cleared before start is sent.
        setVolume(DEFAULT_VOLUME);
        soundButton.setOnClickListener(this::toggleSound);
        finished = false;
        // start is sent only once the layout and its webView are in place.
        webView.loadUrl("javascript:adsManager.start();");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before a view arrives, webView is null and this does nothing.
        resumeVideo();
    }

    private void toggleSound(View v) {
        // Switches between 1 and 0 from the 1.0 default: 1 - 1 = 0, then 1 - 0 = 1.
        volume = 1 - volume;
        setVolume(volume);
    }

    private void setVolume(float volume) {
        this.volume = volume;
        // Float concatenation produces script such as adsManager.setVolume(0.0).
        webView.loadUrl("javascript:adsManager.setVolume(" + volume + ");");

        if (soundButton != null) {
            // Anything up to 0.1 shows the muted icon.
            soundButton.setImageResource(volume > 0.1f
                    ? R.drawable.ic_action_volume_on
                    : R.drawable.ic_action_volume_off);
        }
    }

    protected void updateTimer(int remainingSeconds) {
        if (timerText != null) {
            // onProgressEvent parses the number in this text back.
            timerText.setText("Осталось " + remainingSeconds + " секунд");
        }
    }
}
