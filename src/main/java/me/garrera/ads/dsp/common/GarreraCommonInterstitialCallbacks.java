/*
 * Close callbacks for interstitials, redeclaring onClosed and adding nothing else.
 */
package me.garrera.ads.dsp.common;

import ads.AdCloseCallbacks;

public interface GarreraCommonInterstitialCallbacks extends AdCloseCallbacks {
    @Override
    void onClosed();
}
