/*
 * Adapts Garrera's adapter calls to the static IronSource API. initialize checks the app ID,
 * applies consent, the debug flag and metadata, registers the two listeners and starts the SDK;
 * only the SDK's completion callback marks the adapter ready. Each load and show first points the
 * shared listener at the caller's Garrera listener and then calls the SDK, so SDK events reach
 * whoever asked last. SDK errors and ad info are converted through mapError and mapAdInfo, which
 * the listener classes also call.
 */
package me.garrera.ads.networks.ironsource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.common.YbiRewardedAdapterListener;

/**
 * Connects Garrera mediation to the ironSource LevelPlay SDK. Interstitial and rewarded use one
 * shared listener each, and only one load or show per format can be tracked at a time.
 */
public class IronSourceAdapter implements YbiBaseMediationAdapter {

    /**
     * These keys are looked up in the initialization server parameters. The rewarded key matches
     * the one RewardedWaterfall reads from external info for its placement ID.
     */
    private static final String APP_ID_PARAMETER = "ironSourceAppID";
    private static final String INTERSTITIAL_PLACEMENT_ID_PARAMETER = "ironSourceInterstitialPlacementID";
    private static final String REWARDED_PLACEMENT_ID_PARAMETER = "ironSourceRewardedPlacementID";

    /**
     * Static, so one callbacks object is shared by every adapter instance. It passes resume and
     * pause of app activities to IronSource but skips activities whose class name starts with
     * com.ironsource.sdk.
     */
    private static final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) {
                    if (!activity.getClass().getName().startsWith("com.ironsource.sdk")) {
                        IronSource.onResume(activity);
                    }
                }
                @Override public void onActivityPaused(Activity activity) {
                    if (!activity.getClass().getName().startsWith("com.ironsource.sdk")) {
                        IronSource.onPause(activity);
                    }
                }
                @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
                @Override public void onActivityDestroyed(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
            };
    /**
     * Becomes true only in the SDK init completion callback, not when init is called.
     */
    private boolean isInitialized = false;
    /**
     * There is one listener per format for the adapter's lifetime. initialize registers them with
     * the SDK, and each load or show swaps the Garrera listener they forward to.
     */
    private final RewardedListener rewardedListener = new RewardedListener();
    private final InterstitialListener interstitialListener = new InterstitialListener();

    @Override
    public String getName() {
        return "ironsource";
    }

    @Override
    public String getSdkVersion() {
        return IronSourceUtils.getSDKVersion();
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void initialize(Activity activity, YbiAdapterInitializationParameters params, YbiAdapterInitializationListener listener) {
        String appId = params.getServerParameters().get(APP_ID_PARAMETER);
        // Without an app ID, initialization fails without touching the SDK. It fails with
        // NoContent when neither placement key is present either, and with AuthError when a
        // placement key exists; for example, setting only ironSourceRewardedPlacementID gives
        // AuthError.
        if (appId == null){
            String interstitialPlacementId = params.getServerParameters().get(INTERSTITIAL_PLACEMENT_ID_PARAMETER);
            String rewardedPlacementId = params.getServerParameters().get(REWARDED_PLACEMENT_ID_PARAMETER);
            if (interstitialPlacementId == null && rewardedPlacementId == null)
                listener.onInitializationFailed(YbiException.NoContent);
            else
                listener.onInitializationFailed(YbiException.AuthError);
            return;
        }

        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Consent and debug mode are applied before IronSource.init.
        IronSource.setConsent(params.hasUserConsent());
        IronSource.setAdaptersDebug(params.isDebugMode());

        HashMap<String,String> metaData = params.getMetaData();
        Set<String> keys = metaData.keySet();
        // Each metadata entry is passed to the SDK by its key; an empty map sets nothing.
        for (String key : keys){
            IronSource.setMetaData(key, metaData.get(key));
        }

        // Both listeners are registered before init, so they are in place before any load is
        // issued.
        IronSource.setLevelPlayRewardedVideoManualListener(rewardedListener);
        IronSource.setLevelPlayInterstitialListener(interstitialListener);

        // The completion callback validates the integration, sets the ready flag and only then
        // tells Garrera, so isInitialized is already true when onInitializationFinished runs.
        IronSource.init(activity, appId, () -> {
            IntegrationHelper.validateIntegration(application);

            isInitialized = true;
            listener.onInitializationFinished();
        }, getAdFormatsToInitialize(params));
    }

    /**
     * Both branches return INTERSTITIAL and REWARDED_VIDEO in that order, so the SDK is started
     * for both formats whichever placement keys are present.
     */
    private IronSource.AD_UNIT[] getAdFormatsToInitialize(YbiAdapterInitializationParameters params){
        String interstitialPlacementId = params.getServerParameters().get(INTERSTITIAL_PLACEMENT_ID_PARAMETER);
        String rewardedPlacementId = params.getServerParameters().get(REWARDED_PLACEMENT_ID_PARAMETER);

        if (interstitialPlacementId == null && rewardedPlacementId == null)
            return new IronSource.AD_UNIT[] {IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO};

        List<IronSource.AD_UNIT> formats = new ArrayList<>();
        formats.add(IronSource.AD_UNIT.INTERSTITIAL);
        formats.add(IronSource.AD_UNIT.REWARDED_VIDEO);
        return formats.toArray(new IronSource.AD_UNIT[formats.size()]);
    }

    @Override
    public void loadInterstitial(Activity activity, YbiAdapterResponseParameters params, YbiInterstitialAdapterListener listener) {
        String placementId = params.getThirdPartyAdPlacementId();
        // A missing placement fails the load with NoContent before consent or the listener is
        // changed. The ID is only checked here, since IronSource.loadInterstitial takes no
        // placement.
        if (placementId == null) {
            listener.onInterstitialAdLoadFailed(YbiException.NoContent, null);
            return;
        }

        // Consent is sent again on each load, because the value comes from the per-request
        // parameters.
        IronSource.setConsent(params.hasUserConsent());
        // The shared listener is redirected before the load, so the result goes to this caller.
        interstitialListener.setListener(listener);

        IronSource.loadInterstitial();
    }

    @Override
    public void loadRewarded(Activity activity, YbiAdapterResponseParameters params, YbiRewardedAdapterListener listener) {
        // Follows the same order as loadInterstitial: placement check, consent, listener swap,
        // then the manual rewarded load.
        String placementId = params.getThirdPartyAdPlacementId();
        if (placementId == null) {
            listener.onRewardedAdLoadFailed(YbiException.NoContent, null);
            return;
        }

        IronSource.setConsent(params.hasUserConsent());
        rewardedListener.setListener(listener);

        IronSource.loadRewardedVideo();
    }

    @Override
    public void showInterstitial(Activity activity, YbiAdapterResponseParameters params, YbiInterstitialAdapterListener listener) {
        // Shows do not check the placement; it is passed to the SDK as it is, and the listener is
        // redirected first so show events reach this caller.
        String placementId = params.getThirdPartyAdPlacementId();

        interstitialListener.setListener(listener);
        IronSource.showInterstitial(placementId);
    }

    @Override
    public void showRewarded(Activity activity, YbiAdapterResponseParameters params, YbiRewardedAdapterListener listener) {
        String placementId = params.getThirdPartyAdPlacementId();

        rewardedListener.setListener(listener);
        IronSource.showRewardedVideo(placementId);
    }

    @Override
    public void destroy() {

    }

    /**
     * Converts ironSource error codes into Garrera errors. Unlisted codes become InternalError. For
     * example, code 1055 gives TimeoutError, which makes the waterfall retry when the source is
     * DSP.
     */
    static YbiException mapError(IronSourceError error){
        int errorCode = error.getErrorCode();
        YbiException exception = YbiException.InternalError;
        switch (errorCode){
            case 501:
            case 502:
            case 505:
            case 506:
            case 615:
            case 616:
            case 1031:
            case 1029:
            case 1020:
            case 1021:
                exception = YbiException.AuthError;
                break;
            case 601:
            case 603:
            case 1010:
            case 602:
                exception = YbiException.IncorrectAdunit;
                break;
            case 606:
            case 509:
            case 1024:
            case 1158:
            case 1035:
            case 1058:
                exception = YbiException.NoContent;
                break;
            case 1055:
            case 1052:
            case 608:
            case 609:
            case 524:
            case 526:
            case 1033:
            case 1032:
            case 1006:
                exception = YbiException.TimeoutError;
                break;
            // Codes are matched by value only. This group and the earlier 601 group both give
            // IncorrectAdunit, so 600 and 602, for example, map to the same result.
            case 508:
            case 600:
            case 607:
                exception = YbiException.IncorrectAdunit;
                break;
            // Only 520 maps to ServerError.
            case 520:
                exception = YbiException.ServerError;
                break;
        }
        return exception;
    }

    /**
     * Builds AdvertInfo with a null first field, the revenue and ad unit from AdInfo, the currency
     * fixed as USD and the network label IronSource.
     */
    static AdvertInfo mapAdInfo(AdInfo adInfo){
        return new AdvertInfo(null, adInfo.getRevenue(), "USD", adInfo.getAdUnit(), "IronSource");
    }
}
