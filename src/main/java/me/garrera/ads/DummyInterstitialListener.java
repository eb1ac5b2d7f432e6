/*
 * No-op interstitial listener that SdkCore installs at construction, so events have a receiver
 * until the app sets its own.
 */
package me.garrera.ads;

class DummyInterstitialListener implements YbiInterstitialListener {

    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onInterstitialLoadFail(String reason) {

    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public void onInterstitialShowFailed(String reason) {

    }

    @Override
    public void onInterstitialClosed() {

    }
}
