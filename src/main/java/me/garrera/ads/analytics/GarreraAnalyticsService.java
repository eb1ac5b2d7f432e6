package me.garrera.ads.analytics;

import android.app.Activity;

import me.garrera.ads.common.AdvertInfo;

/**
 * Public interface for the analytics service
 */
public class GarreraAnalyticsService {

    final AnalyticsCore core;

    /**
     * Each service owns its own core, but the endpoint URLs and the debug flag inside the core are
     * static, so all instances share them.
     */
    public GarreraAnalyticsService() {
        this.core = new AnalyticsCore();
    }

    /**
     * Enables or disable debug mode to see some messages in the console
     */
    public void enableDebug(boolean enable) {
        core.enableDebug(enable);
    }

    /**
     * Sets ad info needed to register the ad request on the server
     */
    public void registerRequest(AdvertInfo advertInfo) {
        // Does nothing until a non-empty request ID has been set.
        core.registerRequest(advertInfo);
    }

    /**
     * Sets current load request identifier
     */
    public void setRequestID(Activity activity, String requestID) {
        // Must run before registerRequest, trackView or trackClick; until then those calls do
        // nothing.
        core.setRequestID(activity, requestID);
    }

    /**
     * Sets current unit identifier
     */
    public void setUnitID(String unitID) {
        core.setUnitID(unitID);
    }

    /**
     * Sends the event to the server that the ad has been shown to the user
     */
    public void trackView() {
        core.trackView();
    }

    /**
     * Sends the event to the server that the user clicked on the ad
     */
    public void trackClick() {
        core.trackClick();
    }
}
