/*
 * Passes the publisher, unit, app, device, location and MAC address values straight to the payload
 * builder and returns its JSON unchanged. Nothing is checked or altered here.
 */
package me.garrera.ads.dsp.domain.usecases;

import android.location.Location;

import app.ads.provider.PayloadBuilder;

import org.json.JSONObject;

public final class BidRequestBuilder {

    public JSONObject buildBidRequest(
        String publisherId,
        String unitId,
        String packageName,
        String advertisingId,
        String userAgent,
        String appName,
        Location location,
        String macAddress,
        PayloadBuilder payloadBuilder) {

        return payloadBuilder.buildPayload(
            publisherId, unitId, packageName, advertisingId, userAgent, appName, location, macAddress);
    }
}
