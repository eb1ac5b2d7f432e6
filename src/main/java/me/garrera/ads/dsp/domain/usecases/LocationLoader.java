/*
 * Forwards to the location requester, which decides when the callback fires. This class makes no
 * permission check of its own.
 */
package me.garrera.ads.dsp.domain.usecases;

import android.app.Activity;
import android.location.Location;

import app.ads.provider.LocationRequester;

import callback.ResultCallback;

public final class LocationLoader {

    public void loadLocation(
        Activity activity,
        ResultCallback<Location> callback,
        LocationRequester locationRequester) {

        locationRequester.requestLocation(activity, callback);
    }
}
