/*
 * Demo screen that wires two buttons to the app's AdManager, one for an interstitial and one for a
 * rewarded ad, and reports each listener event in one status line. A failure or a "shown" event
 * replaces the text, while "closed" and reward events append to it, so a full interstitial run
 * reads "Interstitial shown, closed".
 */
package zaldalio.slider.santa;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zaldalio.slider.santa.ads.AdManager;
import zaldalio.slider.santa.ads.InterstitialAd;
import zaldalio.slider.santa.ads.RewardedAd;

/**
 * The app's start: one button for each kind of ad, and a line that tells what the ad did.
 */
public class MainActivity extends AppCompatActivity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // status must be found before the listeners are set, since each callback writes into it.
        status = findViewById(R.id.status);

        // Each click starts a new load with this activity. The anonymous listener holds the
        // activity and its status view for as long as AdManager keeps it.
        findViewById(R.id.interstitial_button).setOnClickListener(v -> AdManager.getInstance().loadInterstitialAd(
                this, AdManager.INTERSTITIAL_TYPE, new InterstitialAd.OnInterstitialAdListener() {
                    @Override public void onInterstitialAdFailed(Exception e) { status.setText("Interstitial failed: " + e.getMessage()); }
                    // isAdWaiting is ignored; every close only appends ", closed".
                    @Override public void onInterstitialAdClosed(boolean isAdWaiting) { status.append(", closed"); }
                    @Override public void onInterstitialAdShowed() { status.setText("Interstitial shown"); }
                }));

        findViewById(R.id.rewarded_button).setOnClickListener(v -> AdManager.getInstance().loadRewardedAd(
                this, AdManager.REWARDED_TYPE, new RewardedAd.OnRewardedAdListener() {
                    @Override public void onRewardedAdFailed(Exception e) { status.setText("Rewarded failed: " + e.getMessage()); }
                    @Override public void onRewardedAdClosed(boolean isAdWaiting) { status.append(", closed"); }
                    // The flag is appended as its text, e.g. ", reward: true".
                    @Override public void onRewardedAdReward(boolean hasReward) { status.append(", reward: " + hasReward); }
                    @Override public void onRewardedAdShowed() { status.setText("Rewarded shown"); }
                }));
    }
}
