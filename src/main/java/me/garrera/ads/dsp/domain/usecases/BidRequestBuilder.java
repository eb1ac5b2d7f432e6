package me.garrera.ads.dsp.domain.usecases;

import android.location.Location;

import app.ads.provider.PayloadBuilder;

import org.json.JSONObject;

public final class BidRequestBuilder {

    public JSONObject buildBidRequest(
        String appName,
        String bundleName,
        String deviceUserAgent,
        String deviceIP,
        String deviceAdid,
        String deviceMake,
        Location deviceLocation,
        String deviceModel,
        PayloadBuilder payloadBuilder) {

        // Hands every field over unchanged; null handling is up to the PayloadBuilder.
        return payloadBuilder.buildPayload(
            appName, bundleName, deviceUserAgent, deviceIP, deviceAdid, deviceMake, deviceLocation, deviceModel);
    }
}
