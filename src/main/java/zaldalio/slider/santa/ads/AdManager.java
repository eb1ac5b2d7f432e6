/*
 * Process-wide singleton that maps a platform and block type pair to an ad unit ID and starts
 * interstitial or rewarded loads. Each load call stores the pair it was given, builds a new
 * InterstitialAd or RewardedAd and hands it the activity and listener; those classes call
 * getAdIdByType back while loading. getAdIdByType also writes its arguments into the shared
 * fields, so getPlatformAdType and getBlockAdType report whichever pair a load or lookup stored
 * last.
 */
package zaldalio.slider.santa.ads;

import android.app.Activity;
import android.util.Log;

public class AdManager {

    private static final String TAG = "AdManager";

    public static final String PUBLISHER_ID = "YOUR_GARRERA_PUBLISHER_ID";
    public static final String YANDEX_BANNER_ID = "YOUR_YANDEX_BANNER_ID";
    private static final String YANDEX_INTERSTITIAL_ID = "YOUR_YANDEX_INTERSTITIAL_ID";
    private static final String YANDEX_REWARDED_ID = "YOUR_YANDEX_REWARDED_ID";
    private static final String YABBY_INTERSTITIAL_ID = "YOUR_GARRERA_INTERSTITIAL_ID";
    private static final String YABBY_REWARDED_ID = "YOUR_GARRERA_REWARDED_ID";

    /**
     * Platform codes; -1 in the fields means none has been stored yet.
     */
    public static final int PLATFORM_YABBY = 0;
    public static final int PLATFORM_YANDEX = 1;

    /**
     * Block type codes; getAdIdByType also accepts 2 as a banner block, for PLATFORM_YANDEX only.
     */
    public static final int INTERSTITIAL_TYPE = 0;
    public static final int REWARDED_TYPE = 1;

    /**
     * Created on the first getInstance call and kept in this static field for the life of the
     * process.
     */
    private static AdManager sInstance;
    private int mPlatformAdType = -1;
    private int mBlockAdType = -1;

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }

        return sInstance;
    }

    public void loadInterstitialAd(
            Activity activity,
            int blockAdType,
            InterstitialAd.OnInterstitialAdListener listener
    ) {
        // Defaults to PLATFORM_YABBY; any switch to Yandex happens inside InterstitialAd, not
        // here.
        loadInterstitialAd(activity, blockAdType, PLATFORM_YABBY, listener);
    }

    public void loadInterstitialAd(
            Activity activity,
            int blockAdType,
            int platformAdType,
            InterstitialAd.OnInterstitialAdListener listener
    ) {
        this.mPlatformAdType = platformAdType;
        this.mBlockAdType = blockAdType;
        Log.e(TAG, "loading interstitial ad from platform: " + mPlatformAdType + ", with block: " + mBlockAdType);
        // A fresh ad object per call, so a platform switch made during one request's fallback does
        // not carry into the next request.
        InterstitialAd interstitialAd = new InterstitialAd(mPlatformAdType, mBlockAdType);
        interstitialAd.loadAd(activity, listener);
    }

    public void loadRewardedAd(
            Activity activity,
            int blockAdType,
            RewardedAd.OnRewardedAdListener listener
    ) {
        // Defaults to PLATFORM_YABBY; RewardedAd handles any switch to Yandex itself.
        loadRewardedAd(activity, blockAdType, PLATFORM_YABBY, listener);
    }

    public void loadRewardedAd(
            Activity activity,
            int blockAdType,
            int platformAdType,
            RewardedAd.OnRewardedAdListener listener
    ) {
        this.mPlatformAdType = platformAdType;
        this.mBlockAdType = blockAdType;
        Log.e(TAG, "loading rewarded ad from platform: " + mPlatformAdType + ", with block: " + mBlockAdType);
        RewardedAd rewardedAd = new RewardedAd(mPlatformAdType, mBlockAdType);
        rewardedAd.loadAd(activity, listener);
    }

    public int getBlockAdType() {
        return mBlockAdType;
    }

    public int getPlatformAdType() {
        return mPlatformAdType;
    }

    /**
     * Uses whichever block type was stored last, and an earlier load or lookup may have
     * overwritten it.
     */
    public String getAdIdByType(int platformAdType) {
        return getAdIdByType(platformAdType, mBlockAdType);
    }

    /**
     * Worked cases: (PLATFORM_YANDEX, 2) returns YANDEX_BANNER_ID; (PLATFORM_YABBY, 2) returns
     * null; (-1, 1) stores PLATFORM_YABBY and returns YABBY_REWARDED_ID; (7, 0) logs and returns
     * null. Both arguments are stored before any check, even when the result is null.
     */
    public String getAdIdByType(int platformAdType, int blockAdType) {
        mPlatformAdType = platformAdType;
        mBlockAdType = blockAdType;

        // An unset platform falls back to Garrera, keeping the block type just stored.
        if (mPlatformAdType == -1) {
            mPlatformAdType = PLATFORM_YABBY;
            return getAdIdByType(PLATFORM_YABBY);
        }

        if (mPlatformAdType == PLATFORM_YABBY) {
            switch (mBlockAdType) {
                case INTERSTITIAL_TYPE:
                    return YABBY_INTERSTITIAL_ID;
                case REWARDED_TYPE:
                    return YABBY_REWARDED_ID;
                // Garrera has no banner block, so 2 gives null here.
                default:
                    Log.e(TAG, "Unknown block ad type: " + mBlockAdType);
                    return null;
            }
        }

        else if (mPlatformAdType == PLATFORM_YANDEX) {
            switch (mBlockAdType) {
                case INTERSTITIAL_TYPE:
                    return YANDEX_INTERSTITIAL_ID;
                case REWARDED_TYPE:
                    return YANDEX_REWARDED_ID;
                case 2: // banner block
                    return YANDEX_BANNER_ID;
                default:
                    Log.e(TAG, "Unknown block ad type: " + mBlockAdType);
                    return null;
            }
        }

        else {
            Log.e(TAG, "Unknown platform: " + mPlatformAdType);
            return null;
        }
    }
}
