/*
 * Shared base of the v1 waterfalls: it keeps an ordered list of adapters built from class names,
 * the current adapter, the AdState and the listener, while subclasses supply loading, showing and
 * response parameters. startWaterfall selects the first adapter, fetches the remote version info
 * once, then calls loadAdvert; subclasses call loadAdFromNextAdapter after a failed load to walk
 * the list. The static fields are shared by every waterfall instance, so a setter called on one
 * affects all.
 */
package me.garrera.ads.mediation.v1;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.garrera.ads.BuildConfig;
import me.garrera.ads.R;
import me.garrera.ads.YbiAdListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiAdapterResponseParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.mediation.AdState;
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
     * Waterfall order: the names passed in, minus any whose class could not be created.
     */
    private final List<YbiBaseMediationAdapter> adapters = new ArrayList<>();
    /**
     * Current adapter; reachedTheEnd and loadAdFromNextAdapter locate it with indexOf in adapters.
     */
    private YbiBaseMediationAdapter adapter;
    private Activity activity;
    private static boolean isDebug;
    private static boolean hasConsent;
    private static HashMap<String, String> metaData;
    private static HashMap<String, String> customParams;
    private T listener;
    private AdState state = AdState.NOT_LOADED;
    private OkHttpClient httpClient;
    private static String VERSION_REQUEST_URL;
    /**
     * Cached after the first HTTP response of any instance, even one whose body failed to parse;
     * from then on fetchVersion skips the request, and nothing in this class clears it.
     */
    private static MediationInfoResponse mediationInfo;

    protected MediationWaterfall(List<String> names) {
        for (String name : names) {
            YbiBaseMediationAdapter adapter = classFromString(name);
            if (adapter != null) adapters.add(adapter);
        }
    }

    private void debugPrint(String message) {
        if (isDebug) Log.i(MediationStrings.TAG, message);
    }

    /**
     * Plain concatenation with no separator added, e.g. host "h" and endpoint "/e" give "h/e".
     */
    private String makeUrl(String host, String endpoint) {
        return host + endpoint;
    }

    private void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    /**
     * Builds the client once per instance; the request URL comes from string resources and is
     * written to the shared static field each time an instance builds its client.
     */
    private void setHttpClient(Activity currentActivity) {
        if (httpClient != null) return;

        httpClient = new OkHttpClient.
                Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        VERSION_REQUEST_URL = makeUrl(
                currentActivity.getResources().getString(R.string.analytics_api_host),
                currentActivity.getResources().getString(R.string.get_versions_endpoint)
        );
    }

    protected abstract Callback createCallbackForRequest(Activity activity);

    protected abstract YbiAdapterResponseParameters createResponseParams();

    protected abstract void loadAdvert(Activity activity);

    /**
     * Same reflective creation as in AdaptersFactory: no-argument constructor, and any failure,
     * including a class of the wrong type, gives null.
     */
    private YbiBaseMediationAdapter classFromString(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return (YbiBaseMediationAdapter) clazz.newInstance();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only NOT_LOADED allows a load; LOADED is refused without a log message, while SHOWING and
     * LOADING log their reason when verbose is set and debug mode is on.
     */
    public boolean canLoadAd(boolean verbose) {
        if (state == AdState.SHOWING) {
            if (verbose) debugPrint(MediationStrings.adIsAlreadyShowing);
            return false;
        } else if (state == AdState.LOADED) {
            return false;
        } else if (state == AdState.LOADING) {
            if (verbose) debugPrint(MediationStrings.adIsAlreadyLoading);
            return false;
        }
        return true;
    }

    /**
     * Checks run in this order, so a LOADING state reports "already loading" even if an adapter is
     * set; showing also needs a non-null adapter.
     */
    public boolean canShowAd(boolean verbose) {
        if (state == AdState.SHOWING) {
            if (verbose) debugPrint(MediationStrings.adIsAlreadyShowing);
            return false;
        } else if (state == AdState.LOADING) {
            if (verbose) debugPrint(MediationStrings.adIsAlreadyLoading);
            return false;
        } else if (state != AdState.LOADED || adapter == null) {
            if (verbose) debugPrint(MediationStrings.adIsNotLoadedYet);
            return false;
        }
        return true;
    }

    /**
     * The getters read the static fields when called, not when this object is made, so later
     * setter calls are visible to it.
     */
    protected YbiAdapterInitializationParameters createInitializationParameters() {
        return new YbiAdapterInitializationParameters() {
            @Override
            public HashMap<String, String> getMetaData() {
                return metaData;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                return customParams;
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
     * Only drops the reference and resets the state; no adapter method is called.
     */
    public void destroyAd() {
        setAdapter(null);
        setState(AdState.NOT_LOADED);
    }

    protected void fetchVersion(Activity activity) {
        // With cached info the request is skipped, and loading starts at once on the calling
        // thread.
        if (mediationInfo != null) {
            loadAdvert(activity);
            return;
        }

        setHttpClient(activity);

        Request request = new Request.
                Builder().
                url(VERSION_REQUEST_URL).
                get().
                build();

        Callback callback = createCallbackForRequest(activity);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs both callbacks on a background thread; the state is reset before the
                // subclass callback reports the failure.
                setState(AdState.NOT_LOADED);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                mediationInfo = MediationInfoResponse.read(response);

                // SDK version warnings are only logged; the check below decides whether loading
                // goes on.
                validateVersion(
                        "SDK",
                        mediationInfo.version,
                        mediationInfo.minVersion,
                        BuildConfig.BUILD_VERSION
                );

                if (
                        GarreraAdsUtils.isDeprecatedVersion(
                                mediationInfo.minVersion,
                                BuildConfig.BUILD_VERSION
                        )
                ) {
                    setState(AdState.NOT_LOADED);
                    // A deprecated SDK is reported through the same failure path as a network
                    // error, with an IOException carrying no message.
                    callback.onFailure(call, new IOException());
                } else {
                    // Hands loadAdvert to the activity's UI thread instead of running it on the
                    // OkHttp thread.
                    activity.runOnUiThread(() -> loadAdvert(activity));
                }
            }
        });
    }

    protected YbiBaseMediationAdapter getAdapter() {
        return adapter;
    }

    protected boolean getConsent() {
        return hasConsent;
    }

    protected HashMap<String, String> getCustomParams() {
        return customParams;
    }

    protected T getListener() {
        return listener;
    }

    protected MediationInfoResponse getMediationInfo() {
        return mediationInfo;
    }

    protected AdState getState() {
        return state;
    }


    public boolean isAdLoading() {
        return state == AdState.LOADING;
    }

    /**
     * E.g. with adapters A, B and C and B current, indexOf gives 1, so C becomes current and is
     * loaded with the activity saved by startWaterfall.
     */
    protected void loadAdFromNextAdapter() {
        if (reachedTheEnd()) return;

        int currentIndex = adapters.indexOf(adapter);
        setState(AdState.LOADING);
        setAdapter(adapters.get(currentIndex + 1));
        loadAdvert(activity);
    }

    /**
     * True when the current adapter is the last entry, e.g. index 2 of three; a null current
     * adapter gives -1, which matches only an empty list.
     */
    protected boolean reachedTheEnd() {
        int currentIndex = adapters.indexOf(adapter);
        return adapters.size() - 1 == currentIndex;
    }

    protected void setAdapter(YbiBaseMediationAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * This and the debug, metadata and consent setters write static fields, so they apply to every
     * waterfall; the listener setter is per instance.
     */
    public void setCustomParams(HashMap<String, String> params) {
        customParams = params;
    }

    public void setDebug(boolean debug) {
        MediationWaterfall.isDebug = debug;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    public void setMetaData(HashMap<String, String> metaData) {
        MediationWaterfall.metaData = metaData;
    }

    protected void setState(AdState state) {
        this.state = state;
    }

    public void setUserConsent(boolean hasConsent) {
        MediationWaterfall.hasConsent = hasConsent;
    }

    public abstract void showAdvert(Activity activity);

    public void startWaterfall(Activity activity) {
        // An empty adapter list returns without any listener call.
        if (adapters.isEmpty()) return;

        boolean canLoad = canLoadAd(isDebug);
        if (canLoad) {
            setAdapter(adapters.get(0));
            setActivity(activity);
            // LOADING is set before the version request, so canLoadAd refuses repeated calls while
            // it runs.
            setState(AdState.LOADING);

            if (mediationInfo == null) {
                fetchVersion(this.activity);
            } else {
                loadAdvert(activity);
            }
        }
    }

    /**
     * Only logs and never stops loading; both messages can print for one call, and both are silent
     * unless debug mode is on.
     */
    protected void validateVersion(String name, String incomingVersion, String minVersion, String currentVersion) {
        boolean deprecated = GarreraAdsUtils.isDeprecatedVersion(minVersion, currentVersion);
        boolean isNew = GarreraAdsUtils.isNewVersionAvailable(incomingVersion, currentVersion);

        if (deprecated) {
            debugPrint(
                    "You use " + name + " " +
                            currentVersion + " which is deprecated. " +
                            "Please upgrade to " + name + " " + incomingVersion
            );
        }

        if (isNew) {
            debugPrint(
                    "You use " + name + " " +
                            currentVersion + ". " +
                            "Please upgrade to " + name + " " + incomingVersion
            );
        }
    }
}
