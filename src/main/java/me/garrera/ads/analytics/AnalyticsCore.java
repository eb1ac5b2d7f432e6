/*
 * Sends ad analytics events (request registration, view and click) to a server, each as an
 * asynchronous OkHttp call. setRequestID must come first: it stores the request id and rebuilds
 * the three endpoint URLs from the activity's string resources. Every send method returns without
 * sending while the id is null. The URLs and the debug flag are static, so all instances share
 * them, while the ids and the HTTP client belong to each instance. Each send gets its request from
 * a request factory, with a JSON builder chosen per event.
 */
package me.garrera.ads.analytics;

import android.app.Activity;
import android.util.Log;

import app.ads.json.BasicAdJsonBuilder;
import app.ads.json.DetailedAdJsonBuilder;

import java.io.IOException;
import java.util.Objects;

import me.garrera.ads.common.AdvertInfo;
import me.garrera.ads.dsp.common.SdkStrings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Analytics Core implements internal logic required by Analytics
 * Service and it's clients.
 */
final class AnalyticsCore {

    /**
     * Static, so enableDebug on one instance changes logging for every instance. It starts true,
     * so messages are logged until enableDebug(false) is called.
     */
    private static boolean debugEnabled = true;
    /**
     * These stay null until the first setRequestID call. Every instance then sees the values from
     * the most recent call.
     */
    private static String clickUrl;
    private static String viewUrl;
    private static String registerUrl;

    private final OkHttpClient httpClient;

    /**
     * Null means there is no active request, and the three send methods skip their call while it
     * is null.
     */
    private String requestId;
    private String unitId;

    final Callback callback;

    {
        httpClient = new OkHttpClient.Builder().build();
        // Responses are closed unread and failures ignored, so tracking is fire-and-forget and a
        // failed send is neither retried nor reported.
        callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // nothing
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        };
    }

    /**
     * An empty id and a null id both become null, which stops all sending. The URLs are still
     * rebuilt on every call, even in that case.
     */
    protected void setRequestID(Activity activity, String requestID) {
        if (requestID != null && !requestID.isEmpty()) {
            this.requestId = requestID;
        } else {
            this.requestId = null;
        }

        registerUrl = buildUrl(
                activity.getResources().getString(R.string.analytics_api_host),
                activity.getResources().getString(R.string.register_request_endpoint));

        clickUrl = buildUrl(
                activity.getResources().getString(R.string.analytics_api_host),
                activity.getResources().getString(R.string.tracker_click_endpoint));

        viewUrl = buildUrl(
                activity.getResources().getString(R.string.analytics_api_host),
                activity.getResources().getString(R.string.tracker_view_endpoint));

        logDebug("Setted the request with id - " + requestID);
    }

    protected void setUnitID(String unitID) {
        // Objects.equals copes with null on either side, so the log fires only on a real change,
        // such as null to "u1". The new value is stored either way.
        if (!Objects.equals(this.unitId, unitID)) {
            logDebug("Setted the unit with id - " + unitID);
        }

        this.unitId = unitID;
    }

    protected void trackView() {
        if (this.requestId == null) return;

        var jsonBuilder = new BasicAdJsonBuilder();
        var factory = new network.RequestFactory();

        var request = factory.buildRequest(
                requestId, unitId, viewUrl, null, jsonBuilder);

        // enqueue returns at once and the call runs later on OkHttp's threads, so the log below
        // means the event was queued, not delivered.
        httpClient.newCall(request).enqueue(callback);

        logDebug("Tracked the view with request id " + requestId);
    }

    /**
     * Plain concatenation adds no separator, so any slash must already be in one of the two
     * strings: host "A" and endpoint "/b" give "A/b".
     */
    private String buildUrl(String baseUrl, String endPoint) {
        return baseUrl + endPoint;
    }

    protected void registerRequest(AdvertInfo advertInfo) {
        if (this.requestId == null) return;

        // Registration differs from view and click here: it uses the detailed builder and passes
        // the ad info object to the factory instead of null.
        var jsonBuilder = new DetailedAdJsonBuilder();
        var factory = new network.RequestFactory();

        var request = factory.buildRequest(
                requestId, unitId, registerUrl, advertInfo, jsonBuilder);

        httpClient.newCall(request).enqueue(callback);

        logRegistration("Registered the request with ad info", advertInfo);
    }

    protected void trackClick() {
        if (this.requestId == null) return;

        var jsonBuilder = new BasicAdJsonBuilder();
        var factory = new network.RequestFactory();

        var request = factory.buildRequest(
                requestId, unitId, clickUrl, null, jsonBuilder);

        httpClient.newCall(request).enqueue(callback);

        logDebug("Tracked the click with request id " + requestId);
    }

    /**
     * The message appears only when enable is true, because logDebug checks the flag that was just
     * set.
     */
    protected void enableDebug(boolean enable) {
        AnalyticsCore.debugEnabled = enable;
        logDebug("Debug mode enabled.");
    }

    private void logDebug(String message) {
        if (!AnalyticsCore.debugEnabled) return;
        Log.i(SdkStrings.TAG,message);
    }

    /**
     * In debug mode this logs the message and then each ad info field through debugPrint.
     */
    private void logRegistration(String message, AdvertInfo advertInfo){
        if (!AnalyticsCore.debugEnabled) return;
        Log.i(SdkStrings.TAG,message);
        advertInfo.debugPrint();
    }
}
