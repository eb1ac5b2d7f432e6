/*
 * Runs the interstitial waterfall: adapters are tried in list order, and this object is itself the
 * listener passed to each adapter's load and show calls. Adapter callbacks become AdState changes
 * and calls on the YbiInterstitialListener. A load failure moves on to the next adapter until the
 * list is exhausted, and only then is the failure reported. A successful load keeps the adapter so
 * showAdvert can use it, and a close or a failed show clears it.
 */
package me.garrera.ads.mediation.v1;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.garrera.ads.YbiInterstitialListener;
import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiInterstitialAdapterListener;
import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.AdapterInfoResponse;
import me.garrera.ads.mediation.MediationAdapters;
import me.garrera.ads.utils.GarreraAdsUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InterstitialWaterfall extends MediationWaterfall<YbiInterstitialListener>
        implements YbiInterstitialAdapterListener {

    public InterstitialWaterfall(List<String> names) {
        super(names);
    }

    @Override
    protected Callback createCallbackForRequest(Activity activity) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this on a background thread, hence the hop to the UI thread; "" + e
                // gives the exception's toString, e.g. "java.io.IOException" for the
                // deprecated-SDK case raised by the base class.
                activity.runOnUiThread(() -> getListener().onInterstitialLoadFail("" + e));
            }

            // The base class only forwards failures to this callback, so a response needs no
            // handling here.
            @Override
            public void onResponse(Call call, Response response) {
            }
        };
    }

    @Override
    protected YbiAdapterResponseParameters createResponseParams() {
        // The class name and parameter map are captured now; consent is read from the shared flag
        // each time hasUserConsent is called.
        String adapterClassName = getAdapter().getClass().getName();
        HashMap<String, String> customParams = getCustomParams();

        return new YbiAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                // Matching uses the full adapter class name, e.g.
                // me.garrera.ads.networks.yandex.YandexAdapter reads the yandexInterstitialUnitID
                // key; setCustomParams must have been called first, as get is invoked on the
                // shared map.
                if (adapterClassName.contains(MediationAdapters.garrera)) {
                    return customParams.get("garreraInterstitialUnitId");
                } else if (adapterClassName.contains(MediationAdapters.yandex)) {
                    return customParams.get("yandexInterstitialUnitID");
                } else if (adapterClassName.contains(MediationAdapters.mintegral)) {
                    return customParams.get("mintegralInterstitialUnitId");
                } else {
                    return null;
                }
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                // IronSource gets only a placement id, and garrera and yandex only a unit id; the
                // other method returns null for them.
                if (adapterClassName.contains(MediationAdapters.mintegral)) {
                    return customParams.get("mintegralInterstitialPlacementId");
                } else if (adapterClassName.contains(MediationAdapters.ironsource)) {
                    return customParams.get("ironSourceInterstitialPlacementID");
                } else {
                    return null;
                }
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

    /**
     * The garrera adapter only logs version warnings; any other adapter is rejected when it is
     * missing from the mediation info or older than its min-version.
     */
    @Override
    protected void loadAdvert(Activity activity) {
        // Expects getMediationInfo to be non-null, which startWaterfall and fetchVersion ensure
        // before calling this.
        String adapterName = getAdapter().getName();
        AdapterInfoResponse adapterInfo = getMediationInfo().getAdapterInfo(adapterName);

        // let's check if we use our adapter, and if we do - check adapter version
        boolean isThirdParty = !Objects.equals(adapterName, "garrera");

        if (!isThirdParty && adapterInfo != null) {
            validateVersion(
                    adapterName + " adapter",
                    adapterInfo.version,
                    adapterInfo.minVersion,
                    getAdapter().getAdapterVersion()
            );
        }

        if (
                isThirdParty &&
                        (
                                adapterInfo == null ||
                                        GarreraAdsUtils.isDeprecatedVersion(
                                                adapterInfo.minVersion,
                                                getAdapter().getAdapterVersion()
                                        )
                        )
        ) {
            // This goes through the same path as an adapter load failure, so the next adapter is
            // tried before anything is reported.
            onInterstitialAdLoadFailed(YbiException.DeprecatedVersion, null);
            return;
        }

        setState(AdState.LOADING);

        // These adapter instances are the waterfall's own, created in its constructor, so
        // initialization happens here without AdaptersFactory.
        if (getAdapter().isInitialized()) {
            YbiAdapterResponseParameters parameters = createResponseParams();
            getAdapter().loadInterstitial(activity, parameters, this);
        } else {
            YbiAdapterInitializationParameters initParameters = createInitializationParameters();
            getAdapter().initialize(activity, initParameters, new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    YbiAdapterResponseParameters parameters = createResponseParams();
                    getAdapter().loadInterstitial(activity, parameters, InterstitialWaterfall.this);
                }

                @Override
                public void onInitializationFailed(YbiException exception) {
                    // An initialization failure counts as a load failure and moves the waterfall
                    // on.
                    onInterstitialAdLoadFailed(exception, null);
                }
            });
        }
    }

    @Override
    public void onInterstitialClicked(AdvertInfo parameters) {
        // ignore
    }

    @Override
    public void onInterstitialAdClosed() {
        // Returning to NOT_LOADED is what lets canLoadAd accept the next startWaterfall call.
        setAdapter(null);
        setState(AdState.NOT_LOADED);
        getListener().onInterstitialClosed();
    }

    @Override
    public void onInterstitialAdLoadFailed(YbiException exception, ExternalInfo externalInfo) {
        // E.g. with adapters A, B and C, a failure on A or B loads the next one; a failure on C
        // clears the adapter and reports C's exception value. externalInfo is not used.
        if (!reachedTheEnd()) {
            loadAdFromNextAdapter();
        } else {
            setAdapter(null);
            setState(AdState.NOT_LOADED);
            getListener().onInterstitialLoadFail(exception.getValue());
        }
    }

    @Override
    public void onInterstitialAdLoaded(AdvertInfo parameters) {
        // The adapter is kept, which canShowAd requires along with LOADED.
        setState(AdState.LOADED);
        getListener().onInterstitialLoaded();
    }

    @Override
    public void onInterstitialAdShowFailed(YbiException exception) {
        setAdapter(null); // reset current adapter variable to free up memory
        setState(AdState.NOT_LOADED);
        getListener().onInterstitialShowFailed(exception.getValue());
    }

    @Override
    public void onInterstitialAdShown(AdvertInfo parameters) {
        // SHOWING blocks both new loads and new shows until a close, a failed show or destroyAd
        // resets it.
        setState(AdState.SHOWING);
        getListener().onInterstitialShown();
    }

    @Override
    public void showAdvert(Activity activity) {
        // When the ad cannot be shown, nothing reaches the listener; the reason is only logged in
        // debug mode.
        if (canShowAd(true)) {
            YbiAdapterResponseParameters parameters = createResponseParams();
            // State is set before showInterstitial, so an immediate onInterstitialAdShown or
            // failure callback decides it.
            setState(AdState.SHOWING);
            getAdapter().showInterstitial(activity, parameters, this);
        }
    }

    @Override
    public void startWaterfall(Activity activity) {
        // canLoadAd refuses LOADED without a message, so this branch reports the already loaded ad
        // again instead of starting a new load.
        if (getState() == AdState.LOADED) {
            getListener().onInterstitialLoaded();
        } else {
            super.startWaterfall(activity);
        }
    }
}
