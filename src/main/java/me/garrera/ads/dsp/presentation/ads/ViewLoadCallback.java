/*
 * Runs once the ad layout is inflated. It stores the view and its web view on the ad, reads the
 * user agent and configures the web view. Then it reads the MAC address and starts loading the
 * advertising ID, which continues in UnitIdCallback and LocationCallback.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.view.View;

import callback.ResultCallback;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.domain.usecases.AdvertisingIdLoader;
import me.garrera.ads.dsp.domain.usecases.StringValueReader;

import providers.AdvertisingIdProvider;
import providers.MacAddressProvider;

final class ViewLoadCallback extends ResultCallback<View> {
    final Activity activity;
    final WebFullscreenAd webFullscreenAd;

    ViewLoadCallback(WebFullscreenAd webFullscreenAd, Activity activity) {
        this.webFullscreenAd = webFullscreenAd;
        this.activity = activity;
    }

    @Override
    public void onResult(View view) {
        webFullscreenAd.view = view;
        webFullscreenAd.webView = webFullscreenAd.view.findViewById(R.id.webview);
        // This is read before installWebView replaces it, so the ad request later sends the web
        // view's default user agent.
        webFullscreenAd.userAgent = webFullscreenAd.webView.getSettings().getUserAgentString();

        // Must precede installWebView, which attaches the webViewClient field; in reverse order, a
        // null client is attached on the first load.
        webFullscreenAd.installWebViewClient(activity);
        webFullscreenAd.installWebView();

        StringValueReader stringValueReader = new StringValueReader();
        String macAddress = stringValueReader.readString(new MacAddressProvider());

        AdvertisingIdLoader advertisingIdLoader = new AdvertisingIdLoader();
        advertisingIdLoader.loadAdvertisingId(
                activity,
                new UnitIdCallback(this, macAddress),
                new AdvertisingIdProvider());
    }
}
