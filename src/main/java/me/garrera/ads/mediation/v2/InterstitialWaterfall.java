/*
 * Runs an interstitial ad through the adapter list held by AdaptersFactory, using the shared
 * MediationWaterfall logic and mapping adapter callbacks onto YbiInterstitialListener events. Each
 * adapter is version-checked against the cached mediation info, initialized through
 * AdaptersFactory when needed, and then asked to load with this object as its listener. When the
 * adapter named "garrera" fails, its response is stored as external info, and its server
 * parameters then feed the ids of later adapters. A timeout from that adapter is retried up to
 * maxRetries times before the whole load fails with TimeoutError. Clicks, views and IronSource
 * request ids go to analytics, and a close or show failure resets the waterfall for a new load.
 */
package me.garrera.ads.mediation.v2;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.garrera.ads.YbiInterstitialListener;
import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.AdapterInfoResponse;
import me.garrera.ads.mediation.AdaptersFactory;
import me.garrera.ads.mediation.MediationAdapters;
import me.garrera.ads.utils.GarreraAdsUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InterstitialWaterfall extends MediationWaterfall<YbiInterstitialListener>
        implements YbiInterstitialAdapterListener {

    /**
     * Retries from the first adapter in the list while retries is under maxRetries. With
     * maxRetries 2 and retries reset to 0 by startWaterfall, a DSP that keeps timing out is
     * retried twice (0→1, then 1→2). The third timeout ends the run with TimeoutError, and later
     * adapters are not tried.
     */
    private void retryToLoadAd() {
        if (getRetries() < maxRetries) {
            setRetries(getRetries() + 1);
            // loadAdFromActiveAdapter does nothing when the current adapter is the last, but
            // callers reach this line only when it is not.
            loadAdFromActiveAdapter();
        } else {
            setState(AdState.NOT_LOADED);
            getListener().onInterstitialLoadFail(YbiException.TimeoutError.getValue());
        }
    }

    public InterstitialWaterfall(List<String> adapters) {
        super(adapters);
    }

    @Override
    protected Callback createCallbackForRequest(Activity activity) {
        // fetchVersion only ever calls onFailure on this callback; an IOException without a
        // message is reported as its class name.
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> getListener().onInterstitialLoadFail("" + e));
            }

            @Override
            public void onResponse(Call call, Response response) { }
        };
    }

    @Override
    protected YbiAdapterResponseParameters createResponseParams() {
        // Only the adapter class name is captured. Every getter rebuilds the merged map through
        // getExternalInfoParameters, so ids stored from the DSP's failure response reach adapters
        // loaded after it.
        String name = getAdapter().getClass().getName();

        return new YbiAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                if (name.contains(MediationAdapters.garrera)) {
                    // DSP server parameters are laid over the custom params. A key such as
                    // "garreraInterstitialUnitId" sent by the DSP therefore wins over the same key
                    // set through setCustomParams.
                    return getExternalInfoParameters().get("garreraInterstitialUnitId");
                } else if (name.contains(MediationAdapters.yandex)) {
                    return getExternalInfoParameters().get("yandexInterstitialUnitID");
                } else if (name.contains(MediationAdapters.mintegral)) {
                    return getExternalInfoParameters().get("mintegralInterstitialUnitId");
                }
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                if (name.contains(MediationAdapters.mintegral)) {
                    return getExternalInfoParameters().get("mintegralInterstitialPlacementId");
                } else if (name.contains(MediationAdapters.ironsource)) {
                    return getExternalInfoParameters().get("ironSourceInterstitialPlacementID");
                }
                return null;
            }

            @Override
            public boolean hasUserConsent() {
                return getConsent();
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                return null;
            }
        };
    }

    @Override
    protected void loadAdvert(Activity activity) {
        final String adapterName = getAdapter().getName();
        final AdapterInfoResponse adapterVersionResponse = getMediationInfo().getAdapterInfo(adapterName);

        // Version checks apply to every adapter except the DSP adapter named "garrera".
        if (!isDsp() && adapterVersionResponse != null) {
            validateVersion(adapterName + " adapter", adapterVersionResponse.version,
                    adapterVersionResponse.minVersion, getAdapter().getAdapterVersion());
        }

        // A missing version entry counts as deprecated for non-DSP adapters. The rejection runs
        // through onInterstitialAdLoadFailed with DeprecatedVersion, so it never triggers a retry:
        // it tries the next adapter or ends the run.
        if (!isDsp() && (
                adapterVersionResponse == null
                        || GarreraAdsUtils.isDeprecatedVersion(
                        adapterVersionResponse.minVersion,
                        getAdapter().getAdapterVersion()))) {
            onInterstitialAdLoadFailed(YbiException.DeprecatedVersion, null);
            return;
        }

        setState(AdState.LOADING);

        if (getAdapter().isInitialized()) {
            YbiAdapterResponseParameters responseParams = createResponseParams();
            getAdapter().loadInterstitial(activity, responseParams, this);
        } else {
            AdaptersFactory.getInstance()
                    .initializeAdapter(activity, createInitializationParameters(),
                            getAdapter().getName(), new YbiAdapterInitializationListener() {
                        @Override
                        public void onInitializationFailed(YbiException reason) {
                            // An initialization failure is moved onto the UI thread, so the
                            // waterfall continues and the listener is notified there. The finished
                            // path loads on whatever thread the callback arrives.
                            activity.runOnUiThread(() -> onInterstitialAdLoadFailed(reason, null));
                        }

                        @Override
                        public void onInitializationFinished() {
                            YbiAdapterResponseParameters responseParams = createResponseParams();
                            // InterstitialWaterfall.this is required because a plain this would be
                            // the anonymous initialization listener.
                            getAdapter().loadInterstitial(activity, responseParams, InterstitialWaterfall.this);
                        }
                    });
        }
    }

    @Override
    public void onInterstitialClicked(AdvertInfo info) {
        debugPrint("onInterstitialClicked");
        // trackClick reports only for networks whose name contains "IronSource".
        trackClick(info);
    }

    @Override
    public void onInterstitialAdClosed() {
        // destroyAd clears the adapter name and state, so canLoadAd accepts the next
        // startWaterfall.
        destroyAd();
        debugPrint("onInterstitialAdClosed");
        getListener().onInterstitialClosed();
    }

    @Override
    public void onInterstitialAdLoadFailed(YbiException reason, ExternalInfo dspResponse) {
        // The DSP's response is stored first, while the current adapter is still the DSP. Its
        // server parameters then feed later adapters, and its requestID goes to analytics.
        // Failures from other adapters leave the stored info as it is.
        if (isDsp()) {
            setExternalInfo(dspResponse);
        }

        // The last adapter always ends the run, even on a DSP timeout. A DSP timeout anywhere else
        // retries, and any other failure moves on. For example, with [garrera, yandex]: a garrera
        // timeout retries, any other garrera failure goes to yandex, and a yandex failure ends the
        // run.
        if (reachedTheEnd()) {
            destroyAd();
            debugPrint("onInterstitialLoadFail: " + reason.getValue());
            getListener().onInterstitialLoadFail(reason.getValue());
        } else if (reason == YbiException.TimeoutError && isDsp()) {
            retryToLoadAd();
        } else {
            loadAdFromNextAdapter();
        }
    }

    @Override
    public void onInterstitialAdLoaded(AdvertInfo info) {
        // registerRequestID forwards the info to analytics only when its network name contains
        // "IronSource".
        setState(AdState.LOADED);
        registerRequestID(info);
        debugPrint("onInterstitialLoaded");
        getListener().onInterstitialLoaded();
    }

    @Override
    public void onInterstitialAdShowFailed(YbiException reason) {
        destroyAd();
        debugPrint("onInterstitialShowFailed: " + reason.getValue());
        getListener().onInterstitialShowFailed(reason.getValue());
    }

    @Override
    public void onInterstitialAdShown(AdvertInfo info) {
        setState(AdState.SHOWING);
        trackView(info);
        debugPrint("onInterstitialShown");
        getListener().onInterstitialShown();
    }

    @Override
    public void showAdvert(Activity activity) {
        // A show is attempted only in LOADED state with an adapter chosen. Otherwise canShowAd
        // logs the reason in debug mode and the listener hears nothing.
        if (canShowAd(true)) {
            YbiAdapterResponseParameters responseParams = createResponseParams();
            // State is set before the show call, so a synchronous show callback decides it.
            setState(AdState.SHOWING);
            getAdapter().showInterstitial(activity, responseParams, this);
        }
    }

    @Override
    public void startWaterfall(Activity activity) {
        // A LOADED ad is re-reported instead of reloaded. A new run resets retries, so every run
        // gets the full maxRetries budget for DSP timeouts.
        if (getState() == AdState.LOADED) {
            getListener().onInterstitialLoaded();
        } else {
            setRetries(0);
            super.startWaterfall(activity);
        }
    }
}
