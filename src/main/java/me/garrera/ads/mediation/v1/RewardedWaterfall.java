/*
 * Drives a rewarded ad through a list of mediation adapters and turns adapter callbacks into
 * rewarded listener events. startWaterfall either re-reports an ad that is already loaded or hands
 * off to the inherited start. loadAdvert checks the current adapter's version, initializes the
 * adapter if needed and asks it to load, passing this object as the adapter listener. A load
 * failure calls loadAdFromNextAdapter until reachedTheEnd holds, and a close or show failure
 * clears the adapter and resets the state to NOT_LOADED.
 */
package me.garrera.ads.mediation.v1;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.garrera.ads.YbiRewardedListener;
import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.common.YbiRewardedAdapterListener;
import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.AdapterInfoResponse;
import me.garrera.ads.mediation.MediationAdapters;
import me.garrera.ads.utils.GarreraAdsUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RewardedWaterfall extends MediationWaterfall<YbiRewardedListener>
        implements YbiRewardedAdapterListener {
    public RewardedWaterfall(List<String> adapters) {
        super(adapters);
    }

    @Override
    protected Callback createCallbackForRequest(Activity activity) {
        // Only failures reach the listener, on the UI thread, as the exception's toString, so an
        // IOException without a message gives just its class name.
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> getListener().onRewardedLoadFail("" + e));
            }

            @Override
            public void onResponse(Call call, Response response) { }
        };
    }

    @Override
    protected YbiAdapterResponseParameters createResponseParams() {
        // The adapter class name is read once, when this object is built. Each getter matches it
        // by substring against the MediationAdapters names, and the first match wins. An adapter
        // that matches none gets null unit and placement ids.
        String name = getAdapter().getClass().getName();
        HashMap<String, String> customParams = getCustomParams();

        return new YbiAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                if (name.contains(MediationAdapters.garrera)) {
                    return customParams.get("garreraRewardedUnitId");
                } else if (name.contains(MediationAdapters.yandex)) {
                    return customParams.get("yandexRewardedUnitID");
                } else if (name.contains(MediationAdapters.mintegral)) {
                    return customParams.get("mintegralRewardedUnitId");
                }
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                // Only Mintegral and ironSource get a placement id. Key spellings differ per
                // network (for example "yandexRewardedUnitID" against "garreraRewardedUnitId") and
                // must match the custom params exactly.
                if (name.contains(MediationAdapters.mintegral)) {
                    return customParams.get("mintegralRewardedPlacementId");
                } else if (name.contains(MediationAdapters.ironsource)) {
                    return customParams.get("ironSourceRewardedPlacementID");
                }
                return null;
            }

            @Override
            public boolean hasUserConsent() {
                return getConsent();
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // No server parameters are passed for rewarded loads, so the ids come from the
                // custom params alone.
                return null;
            }
        };
    }

    @Override
    protected void loadAdvert(Activity activity) {
        final String adapterName = getAdapter().getName();
        final AdapterInfoResponse adapterVersionResponse = getMediationInfo().getAdapterInfo(adapterName);
        // Only the adapter named exactly "garrera" skips the version checks.
        final boolean isThirdParty = !Objects.equals(adapterName, "garrera");

        // validateVersion gets the server's latest and minimum versions and the adapter's own
        // version. With no adapter info this step is skipped, and the next check rejects the
        // adapter.
        if (isThirdParty && adapterVersionResponse != null) {
            validateVersion(adapterName + " adapter", adapterVersionResponse.version,
                    adapterVersionResponse.minVersion, getAdapter().getAdapterVersion());
        }

        // A third-party adapter with no version info, or one below the minimum, is rejected
        // through the normal load-failure handler. The waterfall then either tries the next
        // adapter or, on the last one, reports DeprecatedVersion.
        if (isThirdParty && (
                adapterVersionResponse == null
                        || GarreraAdsUtils.isDeprecatedVersion(
                        adapterVersionResponse.minVersion,
                        getAdapter().getAdapterVersion()))) {
            onRewardedAdLoadFailed(YbiException.DeprecatedVersion, null);
            return;
        }

        setState(AdState.LOADING);

        // An initialized adapter loads at once. Otherwise it is initialized first and loads only
        // in the finished callback, and an initialization failure takes the same path as a load
        // failure.
        if (getAdapter().isInitialized()) {
            YbiAdapterResponseParameters responseParams = createResponseParams();
            getAdapter().loadRewarded(activity, responseParams, this);
        } else {
            getAdapter().initialize(activity, createInitializationParameters(), new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFailed(YbiException reason) {
                    onRewardedAdLoadFailed(reason, null);
                }

                @Override
                public void onInitializationFinished() {
                    YbiAdapterResponseParameters responseParams = createResponseParams();
                    // RewardedWaterfall.this is needed because a plain this here would be the
                    // anonymous initialization listener.
                    getAdapter().loadRewarded(activity, responseParams, RewardedWaterfall.this);
                }
            });
        }
    }

    @Override
    public void onRewardedClicked(AdvertInfo info) {}

    @Override
    public void onRewardedAdClosed() {
        // Clearing the adapter and resetting to NOT_LOADED after close lets the next
        // startWaterfall load a fresh ad instead of re-reporting the old one.
        setAdapter(null);
        setState(AdState.NOT_LOADED);
        getListener().onRewardedClosed();
    }

    @Override
    public void onRewardedAdFinished() {
        // Finishing changes no state; the ad stays SHOWING until the close callback resets it.
        getListener().onRewardedFinished();
    }

    @Override
    public void onRewardedAdLoadFailed(YbiException reason, ExternalInfo dspResponse) {
        // On the last adapter the run ends: the adapter is cleared and the listener gets the
        // reason's text. Otherwise the next adapter is tried. dspResponse is not used here.
        if (reachedTheEnd()) {
            setAdapter(null);
            setState(AdState.NOT_LOADED);
            getListener().onRewardedLoadFail(reason.getValue());
        } else {
            loadAdFromNextAdapter();
        }
    }

    @Override
    public void onRewardedAdLoaded(AdvertInfo info) {
        setState(AdState.LOADED);
        getListener().onRewardedLoaded();
    }

    @Override
    public void onRewardedAdShowFailed(YbiException reason) {
        setAdapter(null);
        setState(AdState.NOT_LOADED);
        getListener().onRewardedShowFailed(reason.getValue());
    }

    @Override
    public void onRewardedAdShown(AdvertInfo info) {
        setState(AdState.SHOWING);
        getListener().onRewardedShown();
    }

    @Override
    public void showAdvert(Activity activity) {
        // Showing is attempted only when canShowAd allows it; otherwise the call returns without
        // notifying the listener.
        if (canShowAd(true)) {
            YbiAdapterResponseParameters responseParams = createResponseParams();
            // State is set before the show call, so a show result that the adapter reports
            // synchronously decides it.
            setState(AdState.SHOWING);
            getAdapter().showRewarded(activity, responseParams, this);
        }
    }

    @Override
    public void startWaterfall(Activity activity) {
        // A start while an ad is LOADED only re-reports onRewardedLoaded, so repeated calls do not
        // throw away a ready ad.
        if (getState() == AdState.LOADED) {
            getListener().onRewardedLoaded();
        } else {
            super.startWaterfall(activity);
        }
    }
}
