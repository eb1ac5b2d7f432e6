/*
 * Receives the advertising ID and decides whether the ad request includes a location. Location is
 * loaded only when the ad has user consent and location permission is granted. Otherwise the
 * request is built with a null location and sent at once.
 */
package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;

import callback.ResultCallback;

import me.garrera.ads.dsp.domain.usecases.LocationLoader;
import me.garrera.ads.dsp.domain.usecases.LocationPermissionChecker;

import okhttp3.Request;

import providers.LocationProvider;
import providers.PermissionChecker;

final class UnitIdCallback extends ResultCallback<String> {
    final String macAddress;
    final ViewLoadCallback viewLoadCallback;

    UnitIdCallback(ViewLoadCallback viewLoadCallback,
                   String macAddress) {

        this.viewLoadCallback = viewLoadCallback;
        this.macAddress = macAddress;
    }

    @Override
    public void onResult(String advertisingId) {
        Activity activity = viewLoadCallback.activity;

        LocationPermissionChecker permissionChecker = new LocationPermissionChecker();
        // With consent false, && skips the permission check entirely.
        boolean userPermission = viewLoadCallback.webFullscreenAd.hasConsent &&
                permissionChecker.hasLocationPermission(activity, new PermissionChecker());

        if (userPermission) {
            LocationLoader locationLoader = new LocationLoader();
            locationLoader.loadLocation(
                    activity,
                    new LocationCallback(this, advertisingId),
                    new LocationProvider());
        } else {
            Request request = viewLoadCallback.webFullscreenAd.createAdRequest(activity, macAddress, advertisingId, null);
            viewLoadCallback.webFullscreenAd.fetchAd(request);
        }
    }
}
