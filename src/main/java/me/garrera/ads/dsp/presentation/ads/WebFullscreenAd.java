package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.AdCloseCallbacks;
import ads.AdLoader;

import model.AdResponse;

import providers.BidRequestBuilder;
import providers.OrientationCallback;
import providers.ViewInflater;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.SdkStrings;
import me.garrera.ads.dsp.domain.usecases.IntValueReader;
import me.garrera.ads.dsp.domain.usecases.ViewLoader;
import me.garrera.ads.dsp.presentation.UrlPinger;
import me.garrera.ads.dsp.presentation.activities.FullscreenAdActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Web view ad that is displayed as a full-screen screen with web content.
 * Method {@link #getRequestInfo()} returns information about the last ad request.
 */
public abstract class WebFullscreenAd<CommonFullscreenAdCallbacksType extends AdCloseCallbacks> extends AdLoader<CommonFullscreenAdCallbacksType> {
    /**
     * Pages at exactly this URL count as the ad page. They are never opened externally, and their
     * finish signals a completed load.
     */
    protected static final String BASE_URL = "https://garrera.sdk/ad";
    protected static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    protected Activity activity;
    protected CommonFullscreenAdCallbacksType callbacks;
    protected boolean hasConsent;

    String userAgent;
    View view;
    protected WebView webView;

    protected final String uuid;
    private AdResponse response;
    private RequestInfo requestInfo;
    private WebViewClient webViewClient;

    private final String publisherID;
    private final String unitID;
    private final OkHttpClient httpClient;

    private final UrlPinger trackerClick = new UrlPinger();
    private final UrlPinger trackerView = new UrlPinger();

    /**
     * isLoading and isShowing guard load and show. isLoading clears on every failure path or when
     * the ad page finishes loading.
     */
    protected boolean isLoading = false;

    protected boolean isShowing = false;

    /**
     * Creates the ad with its own http client.
     *
     * @param publisherID ID unique of app provider.
     * @param unitID      Unit position ID for ad.
     */
    public WebFullscreenAd(String publisherID, String unitID) {
        this.publisherID = publisherID;
        this.unitID = unitID;

        // Both trackers share this client, so view and click pings also get the 10-second connect,
        // write and read timeouts.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        this.trackerClick.setClient(httpClient);
        this.trackerView.setClient(httpClient);

        // Matches this ad to FullscreenAdActivity events, since every registered instance receives
        // the same events.
        uuid = UUID.randomUUID().toString();
    }

    /**
     * The method for preparing the ad post request.
     *
     * @param advertisingId The advertisingId parameter
     * @param location      The current location of the user's device for
     *                      optimization targeting.
     * @return The ready to send http post request object.
     */
    final Request createAdRequest(Activity activity,
                                  String macAddress,
                                  String advertisingId,
                                  Location location) {

        BidRequestBuilder payloadBuilder = new BidRequestBuilder();
        // The providers builder is passed into the domain builder, which builds the JSON body.
        me.garrera.ads.dsp.domain.usecases.BidRequestBuilder builder = new me.garrera.ads.dsp.domain.usecases.BidRequestBuilder();

        JSONObject json = builder.buildBidRequest(
                publisherID,
                unitID,
                activity.getPackageName(),
                advertisingId,
                userAgent,
                getApplicationName(activity),
                location,
                macAddress,
                payloadBuilder);

        // The request goes to the api_url resource, not to BASE_URL.
        String url = activity.getResources().getString(R.string.api_url);
        RequestBody body = RequestBody.create(json.toString(), MEDIA_TYPE);

        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * The method for retrieving ad content from the ad server.
     */
    final void fetchAd(Request request) {
        // Asynchronous. httpCallback runs off the UI thread, so app callbacks are posted back to
        // it.
        httpClient.newCall(request).enqueue(httpCallback);
    }

    private String getApplicationName(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();

        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label is not a string resource, and then the non-localized label
        // is used.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(stringId);
    }

    /**
     * Every failure path clears the stored response and isLoading before reporting. On success,
     * isLoading stays true until the ad page finishes.
     */
    private final Callback httpCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            isLoading = false;

            resetAdMarkup();
            setRequestInfo(null);

            activity.runOnUiThread(() -> handleFailure(e));
        }

        @Override
        public void onResponse(Call call, Response response) {
            AdResponse adResponse = AdResponse.parse(response);
            // Set even for error responses, so onLoadFailed can pass the request info to the app.
            setRequestInfo(adResponse);

            String errorMessage = adResponse.errorMessage;
            if (errorMessage != null) {
                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(() -> handleError(errorMessage));
                return;
            }

            if (adResponse.markup == null) {
                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(this::handleEmptyContent);
                return;
            }

            // A response for a different ad type than this subclass is rejected as a wrong unit.
            if (getType() != adResponse.type) {
                resetAdMarkup();
                isLoading = false;

                activity.runOnUiThread(this::handleWrongUnitId);
                return;
            }

            // Stored before loadMarkup so that onPageFinished finds markup and reports the load.
            WebFullscreenAd.this.response = adResponse;
            trackerView.setUrl(WebFullscreenAd.this.response.viewUrl);
            trackerClick.setUrl(WebFullscreenAd.this.response.clickUrl);

            activity.runOnUiThread(() -> loadMarkup(webView, WebFullscreenAd.this.response));
        }

        private void handleFailure(IOException e) {
            callbacks.onLoadFailed(SdkStrings.errorReceivingResponse + " " + e.getMessage(), requestInfo);
        }

        private void handleEmptyContent() {
            callbacks.onLoadFailed(SdkStrings.errorReceivingResponse + " Content not received.", requestInfo);
        }

        private void handleError(String errorMessage) {
            callbacks.onLoadFailed(errorMessage, requestInfo);
        }

        private void handleWrongUnitId() {
            callbacks.onLoadFailed(SdkStrings.incorrectAdUnit, requestInfo);
        }
    };

    /**
     * The method for installing a web view client that opens clicked links in an
     * external activity and reports when the ad page has finished loading.
     *
     * @param activity The main activity context
     */
    final void installWebViewClient(Activity activity) {
        // Installed once per instance; later loads reuse the same client.
        if (webViewClient != null) {
            return;
        }

        webViewClient = new WebViewClient() {
            private void reportClick() {
                callbacks.onClicked();
            }

            /**
             * @param url The link to open activity
             * @return true when the link was opened by an external activity,
             * false when the web view should load it itself.
             */
            private boolean shouldOpenUrl(String url) {
                // The ad page and javascript: URLs stay in the web view and are never counted as
                // clicks.
                if (url.equals(BASE_URL)) {
                    return false;
                }

                if (url.startsWith("javascript:")) {
                    return false;
                }

                // Links followed before the ad is shown still open externally but are not counted
                // as clicks.
                if (isShowing) {
                    trackerClick.send();
                    activity.runOnUiThread(this::reportClick);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When no app handles the link, false lets the web view load it itself.
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.equals(BASE_URL)) {
                    // The ad page may finish before a response arrives or after a reset. Only a
                    // finish with markup counts as loaded.
                    if (response == null || response.markup == null) {
                        return;
                    }

                    onWebViewLoaded();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOpenUrl(request.getUrl().toString());
            }

            // Older overload, called by Android versions that do not use the WebResourceRequest
            // variant.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOpenUrl(url);
            }
        };
    }

    protected String getAdMarkup() {
        return response == null ? null : response.markup;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    abstract protected int getLayoutId();

    /**
     * The type of web view ad type for validation received data from app servers.
     *
     * @return The type of current web view ad extension.
     */
    abstract protected int getType();

    /**
     * Intent to launch {@link FullscreenAdActivity}.
     *
     * @param activity The main activity context.
     * @return The intent that starts {@link FullscreenAdActivity}.
     */
    abstract protected Intent getIntent(Activity activity);

    /**
     * Loads the ad markup received from the ad server into the web view.
     *
     * @param webView The ad view which returned from layout service.
     * @param bidResponse The win response.
     */
    abstract protected void loadMarkup(WebView webView, AdResponse bidResponse);

    protected void installWebView() {
        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36");
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Cleared on every setup so content from an earlier ad is not reused.
        webView.clearCache(true);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Status for checking ad downloaded.
     *
     * @return true when a response with ad markup has been received, otherwise false.
     */
    @Override
    public boolean isLoaded() {
        return response != null && response.markup != null;
    }

    /**
     * Starts loading the ad unless it is already loading or showing. When the ad
     * is already loaded, only the loaded callback is invoked.
     */
    @Override
    public void load(Activity activity) {
        // Repeated calls while loading or showing are ignored. An ad that is already loaded only
        // repeats onLoaded.
        if (isLoading || isShowing) {
            return;
        }

        if (isLoaded()) {
            callbacks.onLoaded();
            return;
        }

        isLoading = true;

        // Replaced on every load; show and the HTTP callbacks use the latest activity.
        this.activity = activity;

        // Cleared so getRequestInfo does not return data from an earlier request during this load.
        setRequestInfo(null);

        new ViewLoader().loadView(
                activity,
                getLayoutId(),
                new ViewLoadCallback(this, activity),
                new ViewInflater());
    }

    @Subscribe
    public void onCloseEvent(FullscreenAdActivity.AdClosedEvent event) {
        // Events from other ads' activities are ignored.
        if (!event.adId.equals(uuid)) {
            return;
        }

        // Resetting the markup makes isLoaded false, so the next load fetches a new ad.
        EventBus.getDefault().unregister(this);
        resetAdMarkup();
        isShowing = false;
        callbacks.onClosed();
    }

    @Subscribe
    public void onCreatedEvent(FullscreenAdActivity.AdRequestEvent event) {
        if (!event.adId.equals(uuid)) {
            return;
        }

        // Hands the inflated view, with its loaded web view, to the activity that asked for it.
        EventBus.getDefault().post(new FullscreenAdActivity.AdViewEvent(uuid, view));
        trackerView.send();
        isShowing = true;
        callbacks.onShown();
    }

    protected void onWebViewLoaded() {
        isLoading = false;
        callbacks.onLoaded();
    }

    protected void resetAdMarkup() {
        response = null;
        trackerClick.setUrl(null);
        trackerView.setUrl(null);
    }

    protected void setRequestInfo(AdResponse response) {
        if (response == null) {
            requestInfo = null;
        } else {
            requestInfo = new RequestInfo() {
                @Override
                public String getIronSourceAppID() {
                    String applicationId = response.ironSourceAppId;
                    // Each getter maps an empty string to null, so callers only test for null. The
                    // values are read from the captured response when asked for.
                    return applicationId == null || applicationId.isEmpty() ? null : response.ironSourceAppId;
                }

                @Override
                public String getIronSourceInterstitialPlacementID() {
                    String placementId = response.ironSourceInterstitialPlacementId;
                    return placementId == null || placementId.isEmpty() ? null : response.ironSourceInterstitialPlacementId;
                }

                @Override
                public String getIronSourceRewardedPlacementID() {
                    String placementId = response.ironSourceRewardedPlacementId;
                    return placementId == null || placementId.isEmpty() ? null : response.ironSourceRewardedPlacementId;
                }

                @Override
                public String getRequestID() {
                    String requestId = response.requestId;
                    return requestId == null || requestId.isEmpty() ? null : response.requestId;
                }

                @Override
                public String getYandexInterstitialUnitID() {
                    String unitId = response.yandexInterstitialUnitId;
                    return unitId == null || unitId.isEmpty() ? null : response.yandexInterstitialUnitId;
                }

                @Override
                public String getYandexRewardedUnitID() {
                    String unitId = response.yandexRewardedUnitId;
                    return unitId == null || unitId.isEmpty() ? null : response.yandexRewardedUnitId;
                }
            };
        }
    }

    /**
     * The setter of information about user provide permission on obtaining device
     * information.
     *
     * @param hasConsent True when user provide access, false when user not provide access.
     */
    public void setUserConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
    }

    @Override
    public void show() {
        if (isShowing) {
            return;
        }

        // Nothing is shown until markup is stored and the ad page has finished loading.
        if (isLoading || !isLoaded()) {
            return;
        }

        int screenOrientation = new IntValueReader().readIntValue(activity, new OrientationCallback());
        Intent intent = getIntent(activity);
        intent.putExtra(FullscreenAdActivity.EXTRA_ID, uuid);
        intent.putExtra(FullscreenAdActivity.EXTRA_CLOSE_TIMEOUT, response == null ? 1000L : response.closeTimeout);
        intent.putExtra(FullscreenAdActivity.EXTRA_ORIENTATION, screenOrientation);
        // Registered for the events of the fullscreen ad activity until it is closed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity.startActivity(intent);
    }

    @Override
    public void setCallbacks(CommonFullscreenAdCallbacksType callbacks) {
        this.callbacks = callbacks;
    }
}
