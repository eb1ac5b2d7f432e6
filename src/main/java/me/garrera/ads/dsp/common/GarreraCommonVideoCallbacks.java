/*
 * Close callbacks for video ads, adding onFinished alongside onClosed.
 */
package me.garrera.ads.dsp.common;

import ads.AdCloseCallbacks;

public interface GarreraCommonVideoCallbacks extends AdCloseCallbacks {
    @Override
    void onClosed();
    void onFinished();
}
