/*
 * Loads and at once shows one rewarded ad, through Garrera when built with PLATFORM_YABBY and
 * through the Yandex SDK otherwise, and relays the shown, closed, reward and failure events to an
 * OnRewardedAdListener. A Garrera load or show failure switches the platform field to
 * PLATFORM_YANDEX and calls loadAd again, which then takes the Yandex branch. Unit IDs are
 * resolved through the shared AdManager, and each lookup also overwrites the pair it stores.
 */
package zaldalio.slider.santa.ads;

import android.app.Activity;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import me.garrera.ads.GarreraAds;
import me.garrera.ads.GarreraConfiguration;
import me.garrera.ads.YbiRewardedListener;

public class RewardedAd {

    private static final String TAG = "InterstitialAd";

    private final AdManager mAdManager = AdManager.getInstance();
    /**
     * mBlockType picks the Yandex unit ID; the Garrera branch always loads GarreraAds.REWARDED,
     * whatever its value.
     */
    public int mPlatformType, mBlockType;
    /**
     * Reported on close, and reset to false at the top of each loadAd call, the fallback call
     * included.
     */
    private boolean isAdWaiting = false;

    public RewardedAd(int platformType, int blockType) {
        Log.e(TAG, "Create new rewarded ad: " + platformType + ", " + blockType);
        this.mPlatformType = platformType;
        this.mBlockType = blockType;
    }

    public void loadAd(Activity activity, OnRewardedAdListener listener) {
        isAdWaiting = false;
        if (mPlatformType == AdManager.PLATFORM_YABBY) {
            // Garrera is initialised with the interstitial and rewarded IDs together, and the
            // second lookup leaves AdManager holding PLATFORM_YABBY with REWARDED_TYPE.
            GarreraAds.initialize(
                    new GarreraConfiguration(
                            AdManager.PUBLISHER_ID,
                            mAdManager.getAdIdByType(
                                    AdManager.PLATFORM_YABBY,
                                    AdManager.INTERSTITIAL_TYPE
                            ),
                            mAdManager.getAdIdByType(
                                    AdManager.PLATFORM_YABBY,
                                    AdManager.REWARDED_TYPE
                            )
                    )
            );
            // Replaces any earlier rewarded listener, so overlapping requests lose Garrera events
            // for the older one.
            GarreraAds.setRewardedListener(new YbiRewardedListener() {
                // A successful load shows the ad at once; this class has no separate show method.
                @Override public void onRewardedLoaded() { GarreraAds.showAd(activity, GarreraAds.REWARDED); }
                @Override public void onRewardedLoadFail(String reason) {
                    Log.e(TAG, "RewardedLoad failed: " + reason);
                    // On a Garrera load or show failure the request is retried on Yandex; failures
                    // there go to onRewardedAdFailed with no further fallback.
                    mPlatformType = AdManager.PLATFORM_YANDEX;
                    loadAd(activity, listener);
                }
                // Fires on the Garrera show event only; the reward arrives separately through
                // onRewardedFinished.
                @Override public void onRewardedShown() { listener.onRewardedAdShowed(); }
                @Override public void onRewardedShowFailed(String reason) {
                    Log.e(TAG, "RewardedShow failed: " + reason);
                    mPlatformType = AdManager.PLATFORM_YANDEX;
                    loadAd(activity, listener);
                }
                @Override public void onRewardedClosed() { listener.onRewardedAdClosed(isAdWaiting); }
                // Reaching the end of a Garrera ad counts as earning the reward; the listener only
                // ever receives true.
                @Override public void onRewardedFinished() { listener.onRewardedAdReward(true); }
            });
            GarreraAds.loadAd(activity, GarreraAds.REWARDED);
        } else if (mPlatformType == AdManager.PLATFORM_YANDEX) {
            com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd =
                    new com.yandex.mobile.ads.rewarded.RewardedAd(activity);
            // The unit ID follows mBlockType: 1 gives YANDEX_REWARDED_ID, 0 gives the interstitial
            // ID, 2 gives the banner ID, and any other value gives null.
            rewardedAd.setAdUnitId(mAdManager.getAdIdByType(AdManager.PLATFORM_YANDEX, mBlockType));
            rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdLoaded() { rewardedAd.show(); }
                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // Load errors become an Exception whose message joins code and description, so
                    // code 3 with description d reads "3, d".
                    listener.onRewardedAdFailed(new Exception(adRequestError.getCode() + ", " + adRequestError.getDescription()));
                }
                @Override
                public void onAdShown() { listener.onRewardedAdShowed(); }
                @Override
                public void onAdDismissed() {
                    // The close goes to the listener before the SDK object is destroyed; each
                    // attempt builds its own object, so none is reused.
                    listener.onRewardedAdClosed(isAdWaiting);
                    rewardedAd.destroy();
                }
                @Override
                public void onRewarded(Reward reward) { listener.onRewardedAdReward(true); }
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
            rewardedAd.loadAd(adRequest);
        } else {
            // Platform codes other than PLATFORM_YABBY and PLATFORM_YANDEX fail immediately and
            // nothing is loaded.
            listener.onRewardedAdFailed(new Exception("Unknown platform: " + mPlatformType));
        }
    }

    /**
     * Events for one request; onRewardedAdFailed comes only from the Yandex branch or an unknown
     * platform, never straight from a Garrera failure.
     */
    public interface OnRewardedAdListener {
        void onRewardedAdFailed(Exception e);
        void onRewardedAdClosed(boolean isAdWaiting);
        void onRewardedAdReward(boolean hasReward);
        void onRewardedAdShowed();
    }
}
