/*
 * Holds the shared waterfall logic. It tracks the current adapter by name, the ad state and the
 * listener, and walks the AdaptersFactory list from first to last. startWaterfall picks the first
 * adapter, fetches the server's version info over HTTP once if it is not cached, and then calls
 * the subclass's loadAdvert. On failure, subclasses call loadAdFromNextAdapter or
 * loadAdFromActiveAdapter and use reachedTheEnd to decide when to stop. Consent, metadata, custom
 * params, debug mode, the version URL and the fetched version info are static and shared by every
 * waterfall, while the adapter, state, listener, retries and analytics belong to one instance.
 */
package me.garrera.ads.mediation.v2;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.garrera.ads.BuildConfig;
import me.garrera.ads.R;
import me.garrera.ads.YbiAdListener;
import me.garrera.ads.analytics.GarreraAnalyticsService;
import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.common.ExternalInfo;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.mediation.AdState;
import me.garrera.ads.mediation.AdaptersFactory;
import me.garrera.ads.mediation.MediationInfoResponse;
import me.garrera.ads.mediation.MediationStrings;
import me.garrera.ads.utils.GarreraAdsUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

abstract class MediationWaterfall<T extends YbiAdListener> {
    /**
     * Static, so consent set through any instance's setUserConsent applies to all waterfalls,
     * through createInitializationParameters and getConsent.
     */
    private static boolean hasConsent = false;
    private static HashMap<String, String> metaData = new HashMap<>();
    /**
     * Base values for adapter ids; getExternalInfoParameters copies this map and lays the DSP's
     * server parameters over it.
     */
    private static HashMap<String, String> customParams = new HashMap<>();
    private static boolean isDebug = false;
    /**
     * Built from resources on the first setHttpClient call of an instance, and read by
     * fetchVersion.
     */
    private static String VERSION_REQUEST_URL;
    /**
     * Upper bound on DSP timeout retries per run, compared with retries by subclasses.
     */
    protected static final int maxRetries = 2;
    /**
     * Server version info. Once set, it is never cleared here, so every later fetchVersion in any
     * waterfall skips the request.
     */
    private static MediationInfoResponse mediationInfo;
    private Activity activity;
    private OkHttpClient httpClient;
    private T listener;
    private AdState state = AdState.NOT_LOADED;
    /**
     * Name of the current adapter in AdaptersFactory. Null means none is chosen, which canLoadAd
     * treats as free to load and canShowAd as nothing to show.
     */
    private String adapterName;
    protected final GarreraAnalyticsService analyticService = new GarreraAnalyticsService();
    /**
     * DSP retry count for the current run, reset by the subclass when a run starts.
     */
    private int retries = 0;

    /**
     * Last response stored from the DSP adapter, or null; cleared at each startWaterfall.
     */
    protected ExternalInfo externalInfo;

    /**
     * Passes the adapter list to the AdaptersFactory instance that every adapter lookup in this
     * class goes through.
     */
    protected MediationWaterfall(List<String> adapters) {
        AdaptersFactory.getInstance().setAdapters(adapters);
    }

    private String makeUrl(String hostName, String endPoint) {
        return hostName + endPoint;
    }

    private void setActivity(Activity a) {
        activity = a;
    }

    private void setAdapterName(String value) {
        adapterName = value;
    }

    /**
     * Builds the client once per instance, with 10-second connect, write and read timeouts. Later
     * calls return early, before the URL step.
     */
    private void setHttpClient(Activity activity) {
        if (httpClient != null) {
            return;
        }

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        String host = activity.getResources().getString(R.string.analytics_api_host);
        String endpoint = activity.getResources().getString(R.string.get_versions_endpoint);
        // The URL is a plain concatenation of host and endpoint, so any separating slash must be
        // in one of the two resources.
        VERSION_REQUEST_URL = makeUrl(host, endpoint);
    }

    protected abstract Callback createCallbackForRequest(Activity activity);

    protected abstract YbiAdapterResponseParameters createResponseParams();

    protected abstract void loadAdvert(Activity activity);

    public abstract void showAdvert(Activity activity);

    /**
     * Each getter reads the static fields when the adapter calls it, not when this object is
     * built, so later changes to consent, metadata or debug mode are still seen.
     */
    protected YbiAdapterInitializationParameters createInitializationParameters() {
        return new YbiAdapterInitializationParameters() {
            @Override
            public HashMap<String, String> getMetaData() {
                return metaData;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                return getExternalInfoParameters();
            }

            @Override
            public boolean hasUserConsent() {
                return hasConsent;
            }

            @Override
            public boolean isDebugMode() {
                return isDebug;
            }
        };
    }

    /**
     * Loading is allowed with no adapter chosen or in NOT_LOADED. LOADING and SHOWING are refused,
     * with a debug log when printLog is set. LOADED falls to the default and is refused silently,
     * so a ready ad is not replaced.
     */
    public boolean canLoadAd(boolean printLog) {
        if (adapterName == null) {
            return true;
        }

        switch (state) {
            case NOT_LOADED: {
                return true;
            }
            case LOADING: {
                if (printLog) {
                    debugPrint(MediationStrings.adIsAlreadyLoading);
                }
                return false;
            }
            case SHOWING: {
                if (printLog) {
                    debugPrint(MediationStrings.adIsAlreadyShowing);
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Showing needs a chosen adapter and the LOADED state. SHOWING and every other state are
     * refused, with the reason logged when printLog is set.
     */
    public boolean canShowAd(boolean printLog) {
        if (adapterName == null) {
            return false;
        }

        switch (state) {
            case SHOWING: {
                if (printLog) {
                    debugPrint(MediationStrings.adIsAlreadyShowing);
                }
                return false;
            }
            case LOADED: {
                return true;
            }
            default: {
                if (printLog) {
                    debugPrint(MediationStrings.adIsNotLoadedYet);
                }
                return false;
            }
        }
    }

    protected void debugPrint(String message) {
        if (isDebug) {
            Log.i(MediationStrings.TAG, message);
        }
    }

    /**
     * Clearing the adapter name is what lets canLoadAd accept the next start.
     */
    public void destroyAd() {
        setAdapterName(null);
        setState(AdState.NOT_LOADED);
    }

    /**
     * isDebug is static and affects all waterfalls, while only this instance's analytics service
     * is switched.
     */
    public void enableDebug(boolean debugEnabled) {
        isDebug = debugEnabled;
        analyticService.enableDebug(debugEnabled);
    }

    /**
     * With cached info it loads at once. Otherwise it builds the client and URL and sends the GET
     * asynchronously. OkHttp runs the callbacks on a background thread, which is why loading is
     * posted to the UI thread. Failures reset the state to NOT_LOADED and go to the subclass
     * callback.
     */
    protected void fetchVersion(Activity activity) {
        if (mediationInfo != null) {
            loadAdvert(activity);
            return;
        }

        setHttpClient(activity);

        final Request request = new Request.Builder()
                .url(VERSION_REQUEST_URL)
                .get()
                .build();

        final Callback callback = createCallbackForRequest(activity);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setState(AdState.NOT_LOADED);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The info is cached in the static field before the SDK check, so later starts in
                // any waterfall go straight to loadAdvert without a request.
                mediationInfo = MediationInfoResponse.read(response);

                // The running SDK version is checked against the server's minimum
                validateVersion("SDK", mediationInfo.version, mediationInfo.minVersion, BuildConfig.BUILD_VERSION);

                // An SDK below the server minimum fails the start with an IOException that has no
                // message, reported through the subclass callback.
                if (GarreraAdsUtils.isDeprecatedVersion(mediationInfo.minVersion, BuildConfig.BUILD_VERSION)) {
                    setState(AdState.NOT_LOADED);
                    callback.onFailure(call, new IOException());
                } else {
                    activity.runOnUiThread(() -> loadAdvert(activity));
                }
            }
        });
    }

    protected YbiBaseMediationAdapter getAdapter() {
        return AdaptersFactory.getInstance().getAdapter(adapterName);
    }

    protected boolean getConsent() {
        return hasConsent;
    }

    /**
     * Builds a new map on every call: a copy of the custom params with the DSP's server parameters
     * put over it. On equal keys the DSP value wins, e.g. custom {requestID=a} and DSP
     * {requestID=b} give requestID=b.
     */
    protected HashMap<String, String> getExternalInfoParameters() {
        HashMap<String, String> externalInfoParameters = new HashMap<>(customParams);

        if (externalInfo != null) {
            externalInfoParameters.putAll(externalInfo.getServerParameters());
        }

        return externalInfoParameters;
    }

    protected T getListener() {
        return listener;
    }

    protected MediationInfoResponse getMediationInfo() {
        return mediationInfo;
    }

    protected int getRetries() {
        return retries;
    }

    public AdState getState() {
        return state;
    }

    public boolean isAdLoading() {
        return state == AdState.LOADING;
    }

    /**
     * Exact, case-sensitive match on the current adapter's name.
     */
    boolean isDsp() {
        return Objects.equals(getAdapter().getName(), "garrera");
    }

    /**
     * Restarts from the first adapter in the list (index 0), but does nothing when the current
     * adapter is the last one.
     */
    protected void loadAdFromActiveAdapter() {
        if (reachedTheEnd()) {
            return;
        }

        setState(AdState.LOADING);
        setAdapterName(AdaptersFactory.getInstance().getAdapters().get(0).getName());
        loadAdvert(activity);
    }

    /**
     * Finds the current adapter's index and moves to the next one, e.g. from index 0 to 1 in a
     * three-adapter list. The end check comes first, so index + 1 stays inside the list.
     */
    protected void loadAdFromNextAdapter() {
        if (reachedTheEnd()) {
            return;
        }

        YbiBaseMediationAdapter adapter = AdaptersFactory.getInstance().getAdapter(adapterName);
        int currentAdapterIndex = AdaptersFactory.getInstance().getAdapters().indexOf(adapter);

        setState(AdState.LOADING);
        setAdapterName(AdaptersFactory.getInstance().getAdapters().get(currentAdapterIndex + 1).getName());

        loadAdvert(activity);
    }

    /**
     * True when the current adapter is last in the list, e.g. index 2 of three adapters, since 3 -
     * 1 == 2.
     */
    protected boolean reachedTheEnd() {
        YbiBaseMediationAdapter adapter = AdaptersFactory.getInstance().getAdapter(adapterName);
        int currentAdapterIndex = AdaptersFactory.getInstance().getAdapters().indexOf(adapter);
        return AdaptersFactory.getInstance().getAdapters().size() - 1 == currentAdapterIndex;
    }

    /**
     * Only infos whose network name contains "IronSource" (case-sensitive) reach analytics;
     * trackClick and trackView use the same filter.
     */
    protected void registerRequestID(AdvertInfo info) {
        if (info.networkName.contains("IronSource")) {
            analyticService.registerRequest(info);
        }
    }

    /**
     * Replaces the static map for all waterfalls and keeps the caller's map by reference, so later
     * changes the caller makes to it are seen.
     */
    public void setCustomParams(HashMap<String, String> params) {
        customParams = params;
    }

    /**
     * The analytics request id is refreshed only once an activity is known. It is looked up in the
     * merged parameters, so with null info it comes from the custom params alone.
     */
    protected void setExternalInfo(ExternalInfo externalInfo) {
        this.externalInfo = externalInfo;

        if (activity != null) {
            String requestID = getExternalInfoParameters().get("requestID");
            analyticService.setRequestID(activity, requestID);
        }
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    public void setMetaData(HashMap<String, String> data) {
        metaData = data;
    }

    protected void setRetries(int value) {
        retries = value;
    }

    protected void setState(AdState state) {
        this.state = state;
    }

    public void setUnitID(String unitId) {
        analyticService.setUnitID(unitId);
    }

    /**
     * Static, so the value applies to every waterfall.
     */
    public void setUserConsent(boolean value) {
        hasConsent = value;
    }

    /**
     * Does nothing, not even a listener call, when no adapters are registered or canLoadAd
     * refuses. The activity is stored before setExternalInfo(null) so the analytics request id
     * gets reset. The state becomes LOADING before any version fetch, so canLoadAd refuses a
     * second start while the request is pending.
     */
    public void startWaterfall(Activity activity) {
        if (AdaptersFactory.getInstance().getAdapters().isEmpty()) {
            return;
        }

        if (canLoadAd(isDebug)) {
            setAdapterName(AdaptersFactory.getInstance().getAdapters().get(0).getName());
            setActivity(activity);
            setExternalInfo(null);
            setState(AdState.LOADING);

            if (mediationInfo == null) {
                fetchVersion(this.activity);
            } else {
                loadAdvert(activity);
            }
        }
    }

    protected void trackClick(AdvertInfo info) {
        if (info.networkName.contains("IronSource")) {
            analyticService.trackClick();
        }
    }

    protected void trackView(AdvertInfo info) {
        if (info.networkName.contains("IronSource")) {
            analyticService.trackView();
        }
    }

    /**
     * Only logs, and only in debug mode. Both messages can print for one version, and the result
     * never blocks loading.
     */
    protected void validateVersion(String title, String latestVersion, String minVersion, String currentVersion) {
        boolean isDeprecated = GarreraAdsUtils.isDeprecatedVersion(minVersion, currentVersion);
        boolean isUpgradeAvailable = GarreraAdsUtils.isNewVersionAvailable(latestVersion, currentVersion);

        if (isDeprecated) {
            debugPrint("You use " + title + " " + currentVersion + " which is deprecated." +
                    " Please upgrade to " + title + " " + latestVersion);
        }
        if (isUpgradeAvailable) {
            debugPrint("You use " + title + " " + currentVersion + "." +
                    " Please upgrade to " + title + " " + latestVersion);
        }
    }
}
