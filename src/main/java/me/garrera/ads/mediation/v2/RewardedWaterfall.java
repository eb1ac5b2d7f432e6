/*
 * Runs the rewarded-ad waterfall. It loads from the active adapter. On each load failure it either
 * retries the same adapter (DSP timeouts only) or moves to the next one, until an ad loads or the
 * list ends. Adapters report back through the YbiRewardedAdapterListener methods this class
 * implements, and each result is passed on to the app's YbiRewardedListener. State moves through
 * LOADING, LOADED and SHOWING, and destroyAd runs on close, on show failure and on final load
 * failure. Per-network settings for each adapter come from createResponseParams.
 */
package me.garrera.ads.mediation.v2;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.garrera.ads.YbiRewardedListener;
import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.AdapterInfoResponse;
import me.garrera.ads.mediation.AdaptersFactory;
import me.garrera.ads.mediation.MediationAdapters;
import me.garrera.ads.utils.GarreraAdsUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RewardedWaterfall extends MediationWaterfall<YbiRewardedListener> implements YbiRewardedAdapterListener {

    public RewardedWaterfall(List<String> adapters) {
        super(adapters);
    }

    /**
     * Retries the same adapter while the count is below maxRetries. With maxRetries at 3 the count
     * goes 1, 2, 3, and the next timeout sets NOT_LOADED and reports TimeoutError without calling
     * destroyAd. The count is reset only in startWaterfall.
     */
    private void retryToLoadAd(){
        if (getRetries() < maxRetries){
            setRetries(getRetries() + 1);
            loadAdFromActiveAdapter();
        }
        else {
            setState(AdState.NOT_LOADED);
            getListener().onRewardedLoadFail(YbiException.TimeoutError.getValue());
        }
    }

    @Override
    protected Callback createCallbackForRequest(Activity activity) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Request failures skip the waterfall and go straight to the app listener on the
                // UI thread, using the exception's string form as the message.
                activity.runOnUiThread(() -> getListener().onRewardedLoadFail(e + ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        };
    }

    @Override
    protected YbiAdapterResponseParameters createResponseParams(){
        // The class name is read once, when the parameters are built, so the object stays tied to
        // the adapter active at that moment. Matching is by substring, tested in order, so the
        // first network that matches wins.
        final String name = getAdapter().getClass().getName();
        return new YbiAdapterResponseParameters() {
            @Override
            public HashMap<String, String> getServerParameters() {
                return null;
            }

            @Override
            public String getAdUnitId() {
                if (name.contains(MediationAdapters.garrera)){
                    return getExternalInfoParameters().get("garreraRewardedUnitId");
                }
                else if (name.contains(MediationAdapters.yandex)){
                    return getExternalInfoParameters().get("yandexRewardedUnitID");
                }
                else if (name.contains(MediationAdapters.mintegral)){
                    return getExternalInfoParameters().get("mintegralRewardedUnitId");
                }
                // Networks not listed here, ironSource among them, get a null ad unit ID.
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                if (name.contains(MediationAdapters.mintegral)){
                    return getExternalInfoParameters().get("mintegralRewardedPlacementId");
                }
                else if (name.contains(MediationAdapters.ironsource)){
                    return getExternalInfoParameters().get("ironSourceRewardedPlacementID");
                }
                // A null placement makes IronSourceAdapter.loadRewarded fail with NoContent, which
                // comes back through onRewardedAdLoadFailed like any other failure.
                return null;
            }

            @Override
            public boolean hasUserConsent() {
                // Consent is read on each call rather than captured, so a later change still
                // reaches the adapter.
                return getConsent();
            }
        };
    }

    @Override
    protected void loadAdvert(final Activity activity) {
        String entity = getAdapter().getName();
        AdapterInfoResponse adapterInfoResponse = getMediationInfo().getAdapterInfo(entity);

        // DSP sources skip both version checks. Otherwise, a missing adapter entry or a deprecated
        // adapter version fails this adapter with DeprecatedVersion through the normal failure
        // path. The waterfall then moves on, or reports the failure if this was the last adapter.
        if (!isDsp() && adapterInfoResponse != null)
            validateVersion(entity + " adapter", adapterInfoResponse.version, adapterInfoResponse.minVersion, getAdapter().getAdapterVersion());
        if (!isDsp() && (adapterInfoResponse == null || GarreraAdsUtils.isDeprecatedVersion(adapterInfoResponse.minVersion, getAdapter().getAdapterVersion()))) {
            onRewardedAdLoadFailed(YbiException.DeprecatedVersion, null);
            return;
        }
        // LOADING is set only once the version check has passed.
        setState(AdState.LOADING);
        if (!getAdapter().isInitialized()){
            // An uninitialized adapter is initialized first and loaded from the completion
            // callback. An initialization failure is posted to the UI thread and handled as a load
            // failure.
            AdaptersFactory.getInstance().initializeAdapter(activity, createInitializationParameters(), getAdapter().getName(), new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    YbiAdapterResponseParameters params = createResponseParams();
                    getAdapter().loadRewarded(activity, params, RewardedWaterfall.this);
                }

                @Override
                public void onInitializationFailed(YbiException error) {
                    activity.runOnUiThread(() -> onRewardedAdLoadFailed(error, null));
                }
            });
        }
        else {
            YbiAdapterResponseParameters params = createResponseParams();
            getAdapter().loadRewarded(activity, params, this);
        }
    }

    @Override
    public void showAdvert(Activity activity){
        if (!canShowAd(true))
            return;
        YbiAdapterResponseParameters params = createResponseParams();
        // SHOWING is set right before the show request, before the adapter confirms;
        // onRewardedAdShown sets it again, and a show failure resets it.
        setState(AdState.SHOWING);
        getAdapter().showRewarded(activity, params, this);
    }

    @Override
    public void onRewardedAdClosed() {
        // The ad is released before the app hears of the close.
        destroyAd();
        debugPrint("onRewardedAdClosed");
        getListener().onRewardedClosed();
    }

    @Override
    public void onRewardedAdFinished() {
        debugPrint("onRewardedAdFinished");
        getListener().onRewardedFinished();
    }

    @Override
    public void onRewardedAdLoadFailed(YbiException e, ExternalInfo externalInfo) {
        // Only DSP failures record ExternalInfo, and the value may be null, as when the failure
        // comes from the version check or from ironSource.
        if (isDsp())
            setExternalInfo(externalInfo);
        // At the end of the list the failure goes to the app. Otherwise only a DSP TimeoutError
        // retries the same adapter, and every other error, including a non-DSP timeout, advances
        // to the next adapter.
        if (reachedTheEnd()) {
            destroyAd();
            debugPrint("onRewardedLoadFail: " + e.getValue());
            getListener().onRewardedLoadFail(e.getValue());
        }
        else{
           if (e == YbiException.TimeoutError && isDsp()){
               retryToLoadAd();
           }
           else
               loadAdFromNextAdapter();
        }
    }

    @Override
    public void onRewardedAdLoaded(AdvertInfo advertInfo) {
        setState(AdState.LOADED);
        registerRequestID(advertInfo);
        debugPrint("onRewardedLoaded");
        getListener().onRewardedLoaded();
    }

    @Override
    public void onRewardedAdShowFailed(YbiException error) {
        destroyAd();
        debugPrint("onRewardedShowFailed: " + error.getValue());
        getListener().onRewardedShowFailed(error.getValue());
    }

    @Override
    public void onRewardedAdShown(AdvertInfo advertInfo) {
        setState(AdState.SHOWING);
        // The impression is tracked with the AdvertInfo the adapter reports for the shown ad,
        // before the app is notified.
        trackView(advertInfo);
        debugPrint("onRewardedShown");
        getListener().onRewardedShown();
    }

    @Override
    public void onRewardedClicked(AdvertInfo advertInfo) {
        debugPrint("onRewardedClicked");
        // Clicks are tracked but not forwarded to the app listener.
        trackClick(advertInfo);
    }

    @Override
    public void startWaterfall(Activity activity){
        // An ad that is already loaded is reported again without a new request. Otherwise the
        // retry count is reset, so each waterfall run gets the full maxRetries for DSP timeouts.
        if (getState() == AdState.LOADED){
            getListener().onRewardedLoaded();
        }
        else {
            setRetries(0);
            super.startWaterfall(activity);
        }
    }
}
