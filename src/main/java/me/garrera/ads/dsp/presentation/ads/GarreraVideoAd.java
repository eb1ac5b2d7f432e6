/*
 * Plays a video ad by loading the "player.html" asset into the web view and letting that page
 * drive the ad through a JavaScript bridge named GarreraSDK. The page pulls the markup through
 * getAdMarkup and reports load, progress, completion and errors. Each report updates the loading
 * and markup state, then forwards the result to the callbacks on the UI thread, to EventBus as
 * events tagged with this ad's uuid, or both. load reads the template once and caches it before
 * handing over to the base class. onFinishEvent, an EventBus subscriber, clears the showing state
 * when a finish event for this ad arrives.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import model.AdResponse;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;
import me.garrera.ads.dsp.common.SdkStrings;
import me.garrera.ads.dsp.presentation.activities.FullscreenAdActivity;
import me.garrera.ads.dsp.presentation.activities.VideoAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A video ad implementation.
 */
public class GarreraVideoAd extends WebFullscreenAd<GarreraCommonVideoCallbacks> {

    /**
     * Bridge exposed to the player page under the name "GarreraSDK".
     */
    private final class JsInterface {
        @JavascriptInterface
        public String getAdMarkup() {
            String adMarkup = GarreraVideoAd.this.getAdMarkup();
            // A null markup is sent to the page as an empty string.
            return adMarkup == null ? "" : adMarkup;
        }

        @JavascriptInterface
        public void reportLoad() {
            // isLoading is cleared before onLoaded runs, so a load call made from that callback is
            // not stopped by the isLoading check in load.
            isLoading = false;
            activity.runOnUiThread(this::notifyLoaded);
        }

        private void notifyLoaded() {
            callbacks.onLoaded();
        }

        @JavascriptInterface
        public void reportComplete() {
            // The finish event carries uuid, so subscribers such as onFinishEvent can ignore
            // events from other ads.
            EventBus.getDefault().post(new VideoAdActivity.AdFinishEvent(uuid));
            resetAdMarkup();
            activity.runOnUiThread(this::notifyFinished);
        }

        private void notifyFinished() {
            callbacks.onFinished();
        }

        @JavascriptInterface
        public void reportProgress(float offset, float duration) {
            // Seconds left, rounded: offset 12.4 of duration 30 gives round(17.6) = 18.
            final int progress = Math.round(duration - offset);
            activity.runOnUiThread(() -> postProgress(progress));
        }

        private void postProgress(int progress) {
            EventBus.getDefault().post(new VideoAdActivity.AdProgressEvent(uuid, progress));
        }

        @JavascriptInterface
        public void reportError(String error) {
            // An error ends loading, drops the markup, reports a load failure with the playback
            // error prefix and posts AdFailEvent for this ad.
            isLoading = false;
            resetAdMarkup();
            activity.runOnUiThread(() -> notifyError(error));
            EventBus.getDefault().post(new FullscreenAdActivity.AdFailEvent(uuid));
        }

        private void notifyError(String error) {
            callbacks.onLoadFailed(SdkStrings.errorVideoPlayback + " " + error, getRequestInfo());
        }
    }

    /**
     * Serves a 10x10 ARGB_8888 bitmap, transparent when created, as the default video poster
     * instead of the web view's own.
     */
    private static final class PosterWebChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    protected static final class NoOpVideoCallbacks implements GarreraCommonVideoCallbacks {
        @Override
        public void onLoaded() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoadFailed(String error, RequestInfo request) {
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onClosed() {
        }
    }

    /**
     * One bridge object per ad, added to the web view in installWebView.
     */
    private final JsInterface jsInterface;
    /**
     * Cached player page; stays null until it has been read.
     */
    private String template;

    /**
     * Creates a video ad.
     */
    public GarreraVideoAd(String publisherID, String unitID) {
        super(publisherID, unitID);
        jsInterface = new JsInterface();
        this.setCallbacks(new NoOpVideoCallbacks());
    }

    /**
     * Loads player template from assets and returns it.
     *
     * @param activity an Activity instance.
     * @return the player page contents, or null if it could not be read.
     */
    private String loadTemplate(Activity activity) {
        // readLine strips line endings, so the lines are joined with no separator.
        try (InputStream is = activity.getAssets().open("player.html");
             BufferedReader buffer = new BufferedReader(new InputStreamReader(is));) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            // A read failure leaves template null, so load reports errorLoadTemplate and tries the
            // read again on its next call.
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_ad;
    }

    @Override
    protected void installWebView() {
        super.installWebView();
        webView.setWebChromeClient(new PosterWebChromeClient());
        webView.addJavascriptInterface(jsInterface, "GarreraSDK");
    }

    @Override
    public void load(Activity activity) {
        // Calls made while loading or showing are ignored; an ad that is already loaded only
        // repeats onLoaded.
        if (isLoading || isShowing) return;
        if (isLoaded()) {
            callbacks.onLoaded();
            return;
        }

        if (template == null) {
            template = loadTemplate(activity);
        }
        if (template == null) {
            callbacks.onLoadFailed(SdkStrings.errorLoadTemplate, getRequestInfo());
            return;
        }
        super.load(activity);
    }

    /**
     * Does nothing here; the page's reportLoad call is what reports this ad as loaded.
     */
    @Override
    protected void onWebViewLoaded() { }

    @Override
    protected void loadMarkup(WebView webView, AdResponse adResponse) {
        // The markup is not put into the page; the player template fetches it through
        // GarreraSDK.getAdMarkup.
        webView.loadDataWithBaseURL(BASE_URL, template, "text/html", null, null);
    }

    @Override
    protected Intent getIntent(Activity activity) {
        return null;
    }

    @Subscribe
    public void onFinishEvent(VideoAdActivity.AdFinishEvent event) {
        // Events for other ads fail this uuid check and change nothing.
        if (event.adId.equals(uuid)) {
            isShowing = false;
            resetAdMarkup();
        }
    }

    @Override
    protected int getType() {
        // Type code 2 marks video ads.
        return 2;
    }
}
