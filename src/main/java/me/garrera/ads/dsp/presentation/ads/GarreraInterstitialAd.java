/*
 * Shows an interstitial ad by wrapping the response markup in a small HTML page and loading it
 * into the web view that WebFullscreenAd provides. The base class runs loading and showing; this
 * class supplies the activity intent, layout, type code and the page built in loadMarkup.
 * Callbacks start as an object whose methods do nothing, until the app passes its own to
 * setCallbacks.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import model.AdResponse;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.RequestInfo;
import me.garrera.ads.dsp.common.GarreraCommonInterstitialCallbacks;
import me.garrera.ads.dsp.presentation.activities.InterstitialAdActivity;

/**
 * An interstitial ad that shows the markup in a web view.
 */
public class GarreraInterstitialAd extends WebFullscreenAd<GarreraCommonInterstitialCallbacks> {

    /**
     * Default callbacks set by the constructor; every method ignores its arguments.
     */
    protected static final class NoOpInterstitialCallbacks implements GarreraCommonInterstitialCallbacks {
        @Override
        public void onLoaded() { }

        @Override
        public void onLoadFailed(String error, RequestInfo request) { }

        @Override
        public void onClicked() { }

        @Override
        public void onShown() { }

        @Override
        public void onClosed() { }
    }

    /**
     * Creates an interstitial ad.
     */
    public GarreraInterstitialAd(String publisherID, String unitID) {
        super(publisherID, unitID);
        this.setCallbacks(new NoOpInterstitialCallbacks());
    }

    @Override
    protected Intent getIntent(Activity activity) {
        return new Intent(activity, InterstitialAdActivity.class);
    }

    @Override
    protected void loadMarkup(WebView webView, AdResponse adResponse) {
        // With fill off, the container gets the ad's fixed pixel size, e.g. width 320 and height
        // 480 give "width: 320px; height: 480px;padding: 0; border: 0; margin: 0;"; with fill on,
        // only the zero spacing is set and the markup sizes itself.
        boolean fill = adResponse.fill;
        String customCss = (fill ? "" : "width: " + adResponse.width + "px; height: " + adResponse.height + "px;") + "padding: 0; border: 0; margin: 0;";

        // Scales the fixed-size container by the largest factor that fits both ways: a 640x1280
        // body with a 320x480 ad gives min(2, 2.67) = 2. It runs once at load and again on every
        // resize.
        String requiredJs = "(function(){" +
                "var containerWidth = " + adResponse.width + ";" +
                "var containerHeight = " + adResponse.height + ";" +
                "var container = document.getElementById('garrera-container');" +
                "function handleResize() {" +
                "   var bodyWidth = document.body.clientWidth;" +
                "   var bodyHeight = document.body.clientHeight;" +
                "   var scale = Math.min(bodyWidth/containerWidth, bodyHeight/containerHeight);" +
                "   container.style.transform = 'scale('+scale+')';" +
                "}" +
                "window.addEventListener('resize', handleResize);" +
                "handleResize();})();";

        // The script is left out when fill is on, since that container has no fixed size to scale.
        String scriptSection = fill ? "" : "<script>" + requiredJs + "</script>";

        String viewportDef = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">";
        // The flex body fills the viewport and centres the container in it.
        String htmlSnippet = "<html><head>" + viewportDef + "</head><body style=\"display: flex; justify-content: center; align-items: center;width: 100vw; height: 100vh;padding: 0; border: 0; margin: 0;\">" +
                "<div id=\"garrera-container\" style=\"" + customCss + "\">" +
                adResponse.markup +
                "</div>" +
                scriptSection +
                "</body></html>";
        // Relative URLs in the markup resolve against BASE_URL.
        webView.loadDataWithBaseURL(BASE_URL, htmlSnippet, "text/html", null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interstitial_ad;
    }

    @Override
    public void setCallbacks(GarreraCommonInterstitialCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected int getType() {
        // Type code 1 marks interstitials, against 2 for video and 3 for rewarded.
        return 1;
    }
}
