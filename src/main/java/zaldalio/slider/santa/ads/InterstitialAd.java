/*
 * Loads and at once shows one interstitial, through Garrera when built with PLATFORM_YABBY and
 * through the Yandex SDK otherwise, and relays the shown, closed and failed events to an
 * OnInterstitialAdListener. The platform field is the only routing state: the Garrera failure
 * handlers set it to PLATFORM_YANDEX and call loadAd again, which then takes the Yandex branch.
 * Unit IDs come from the shared AdManager, and each lookup overwrites the pair it stores.
 */
package zaldalio.slider.santa.ads;

import android.app.Activity;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import me.garrera.ads.GarreraAds;
import me.garrera.ads.GarreraConfiguration;
import me.garrera.ads.YbiInterstitialListener;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final AdManager mAdManager = AdManager.getInstance();
    /**
     * mBlockType selects the Yandex unit ID; the Garrera branch ignores it and always requests
     * GarreraAds.INTERSTITIAL.
     */
    public int mPlatformType, mBlockType;
    /**
     * Passed to the listener on close, and reset to false at the start of every loadAd call, the
     * fallback call included.
     */
    private boolean isAdWaiting = false;

    public InterstitialAd(int platformType, int blockType) {
        this.mPlatformType = platformType;
        this.mBlockType = blockType;
        Log.e(TAG, "Create new interstitial ad: " + platformType + ", " + blockType);
    }

    public void loadAd(Activity activity, OnInterstitialAdListener listener) {
        // Load and failure callbacks are asynchronous; this method re-enters itself when a Garrera
        // attempt fails.
        isAdWaiting = false;
        if (mPlatformType == AdManager.PLATFORM_YABBY) {
            // Both Garrera IDs are looked up here; the second lookup leaves AdManager holding
            // PLATFORM_YABBY and REWARDED_TYPE as its stored pair.
            GarreraConfiguration configuration = new GarreraConfiguration(
                    AdManager.PUBLISHER_ID,
                    mAdManager.getAdIdByType(
                            AdManager.PLATFORM_YABBY,
                            AdManager.INTERSTITIAL_TYPE
                    ),
                    mAdManager.getAdIdByType(
                            AdManager.PLATFORM_YABBY,
                            AdManager.REWARDED_TYPE
                    )
            );
            Log.e(TAG, "Config: " + configuration);
            // Initialised on each load with both Garrera unit ids, since one configuration covers
            // both formats.
            GarreraAds.initialize(configuration);
            // Replaces any earlier interstitial listener, so only the latest request gets Garrera
            // events.
            GarreraAds.setInterstitialListener(new YbiInterstitialListener() {
                // There is no separate show step: a successful load shows the ad at once in the
                // same activity.
                @Override public void onInterstitialLoaded() { GarreraAds.showAd(activity, GarreraAds.INTERSTITIAL); }
                @Override public void onInterstitialLoadFail(String reason) {
                    Log.e(TAG, "InterstitialLoad failed: " + reason);
                    // A Garrera load or show failure retries once on Yandex with the same listener;
                    // a Yandex failure reports to the listener with no further retry.
                    mPlatformType = AdManager.PLATFORM_YANDEX;
                    loadAd(activity, listener);
                }
                @Override public void onInterstitialShown() { listener.onInterstitialAdShowed(); }
                @Override public void onInterstitialShowFailed(String reason) {
                    Log.e(TAG, "InterstitialShow failed: " + reason);
                    mPlatformType = AdManager.PLATFORM_YANDEX;
                    loadAd(activity, listener);
                }
                @Override public void onInterstitialClosed() {
                    listener.onInterstitialAdClosed(isAdWaiting);
                }
            });
            GarreraAds.loadAd(activity, GarreraAds.INTERSTITIAL);
        } else if (mPlatformType == AdManager.PLATFORM_YANDEX) {
            // Each attempt builds a new Yandex SDK object, so its listener and unit ID belong to
            // this request alone.
            com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd =
                    new com.yandex.mobile.ads.interstitial.InterstitialAd(activity);
            // The unit ID follows mBlockType: 0 gives YANDEX_INTERSTITIAL_ID, 2 gives
            // YANDEX_BANNER_ID, and an unknown value gives null.
            interstitialAd.setAdUnitId(mAdManager.getAdIdByType(AdManager.PLATFORM_YANDEX, mBlockType));

            interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() { interstitialAd.show(); }
                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // The error becomes an Exception whose message joins code and description, so
                    // code 3 with description d reads "3, d".
                    listener.onInterstitialAdFailed(new Exception(adRequestError.getCode() + ", " + adRequestError.getDescription()));
                }
                @Override
                public void onAdShown() { listener.onInterstitialAdShowed(); }
                @Override
                public void onAdDismissed() {
                    // The close is reported first, and only then is the SDK object released; no
                    // later attempt reuses it.
                    listener.onInterstitialAdClosed(isAdWaiting);
                    interstitialAd.destroy();
                }
                @Override
                public void onAdClicked() { }
                @Override
                public void onLeftApplication() { }
                @Override
                public void onReturnedToApplication() { }
                @Override
                public void onImpression(ImpressionData impressionData) { }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } else {
            // Any platform other than PLATFORM_YABBY or PLATFORM_YANDEX, such as -1, fails at once
            // and no load is attempted.
            listener.onInterstitialAdFailed(new Exception("Unknown platform: " + mPlatformType));
        }
    }

    /**
     * Callbacks for one request; on the Garrera path no failure is reported directly, only after
     * the Yandex retry fails.
     */
    public interface OnInterstitialAdListener {
        void onInterstitialAdFailed(Exception e);
        void onInterstitialAdClosed(boolean isAdWaiting);
        void onInterstitialAdShowed();
    }
}
