/*
 * Final step of the ad-loading chain: receives the device location and builds and sends the ad
 * request, using the activity and ad reached through the advertising-ID callback.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.location.Location;

import callback.ResultCallback;

import okhttp3.Request;

final class LocationCallback extends ResultCallback<Location> {
    final String advertisingId;
    final UnitIdCallback unitIdCallback;

    LocationCallback(UnitIdCallback unitIdCallback,
                     String advertisingId) {

        this.unitIdCallback = unitIdCallback;
        this.advertisingId = advertisingId;
    }

    @Override
    public void onResult(Location location) {
        ViewLoadCallback callback = unitIdCallback.viewLoadCallback;
        Activity activity = callback.activity;

        // Reached only after consent and location permission were both granted, so the request
        // carries a location.
        Request request = callback.webFullscreenAd.createAdRequest(
                activity,
                unitIdCallback.macAddress,
                advertisingId,
                location);

        callback.webFullscreenAd.fetchAd(request);
    }
}
