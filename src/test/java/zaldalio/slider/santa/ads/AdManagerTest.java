/*
 * Tests AdManager's table of unit ids by platform and block type, and its error paths.
 * getAdIdByType returns null for an unknown platform or block. Platform -1 is treated as Garrera
 * (PLATFORM_YABBY), and the manager keeps that platform and the given block type afterwards. A
 * load for an unknown platform fails inside the call with "Unknown platform: N". A Yandex load
 * with block type 5 fails later, through the main looper.
 */
package zaldalio.slider.santa.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The same instance on every call, so a platform and block type it stores stay on it after the
     * call that stored them.
     */
    private final AdManager manager = AdManager.getInstance();

    @Test
    public void unitIdsByPlatformAndBlock() {
        assertEquals("YOUR_GARRERA_INTERSTITIAL_ID", manager.getAdIdByType(AdManager.PLATFORM_YABBY, AdManager.INTERSTITIAL_TYPE));
        assertEquals("YOUR_YANDEX_REWARDED_ID", manager.getAdIdByType(AdManager.PLATFORM_YANDEX, AdManager.REWARDED_TYPE));
        // Block type 2 has a Yandex id, the banner constant, but no Garrera one.
        assertEquals(AdManager.YANDEX_BANNER_ID, manager.getAdIdByType(AdManager.PLATFORM_YANDEX, 2));
        assertNull(manager.getAdIdByType(AdManager.PLATFORM_YABBY, 2));
        // Platform 5 is unknown, so the lookup gives null whatever the block type.
        assertNull(manager.getAdIdByType(5, AdManager.INTERSTITIAL_TYPE));

        // an unset platform is Garrera's, with the block type just given
        assertEquals("YOUR_GARRERA_REWARDED_ID", manager.getAdIdByType(-1, AdManager.REWARDED_TYPE));
        // These values come from the -1 call just above: the manager stored Garrera and the
        // rewarded type as its current platform and block.
        assertEquals(AdManager.PLATFORM_YABBY, manager.getPlatformAdType());
        assertEquals(AdManager.REWARDED_TYPE, manager.getBlockAdType());
    }

    @Test
    public void anUnknownPlatformFailsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] failure = new String[2];
        // Arguments are activity, block type, platform and listener; platform 7 matches no known
        // platform.
        manager.loadInterstitialAd(activity, AdManager.INTERSTITIAL_TYPE, 7, new InterstitialAd.OnInterstitialAdListener() {
            @Override public void onInterstitialAdFailed(Exception e) { failure[0] = e.getMessage(); }
            @Override public void onInterstitialAdClosed(boolean isAdWaiting) { }
            @Override public void onInterstitialAdShowed() { }
        });
        manager.loadRewardedAd(activity, AdManager.REWARDED_TYPE, 7, new RewardedAd.OnRewardedAdListener() {
            @Override public void onRewardedAdFailed(Exception e) { failure[1] = e.getMessage(); }
            @Override public void onRewardedAdClosed(boolean isAdWaiting) { }
            @Override public void onRewardedAdReward(boolean hasReward) { }
            @Override public void onRewardedAdShowed() { }
        });
        // Checked straight after the calls with no looper pumping, so both failures are delivered
        // inside the load calls.
        assertEquals("Unknown platform: 7", failure[0]);
        assertEquals("Unknown platform: 7", failure[1]);
    }

    @Test
    public void aYandexFailureReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] failure = new String[1];
        // Here block type 5 is paired with the Yandex platform, which is a known platform, so the
        // load goes ahead instead of failing as unknown.
        manager.loadInterstitialAd(activity, 5, AdManager.PLATFORM_YANDEX, new InterstitialAd.OnInterstitialAdListener() {
            @Override public void onInterstitialAdFailed(Exception e) { failure[0] = e.getMessage(); }
            @Override public void onInterstitialAdClosed(boolean isAdWaiting) { }
            @Override public void onInterstitialAdShowed() { }
        });
        // This failure comes later than the ones above, so the main looper is pumped until the
        // listener has run.
        testing.AdServer.await(() -> failure[0] != null);
        assertEquals("1, Ad unit id is not set", failure[0]);
    }
}
