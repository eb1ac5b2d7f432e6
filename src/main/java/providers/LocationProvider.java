/*
 * Fetches the last known device location from the fused location provider and hands it to the
 * callback asynchronously, passing null when the task fails.
 */
package providers;

import android.app.Activity;
import android.location.Location;

import app.ads.provider.LocationRequester;

import callback.ResultCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public final class LocationProvider implements LocationRequester {
    @Override
    public void requestLocation(
        final Activity activity,
        final ResultCallback<Location> callback
    ) {
        // The client is bound to the given activity, and getLastLocation returns a cached fix
        // rather than requesting a fresh one.
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // A failure gives no location, as does a success when none is cached.
        fusedLocationClient.getLastLocation()
                           .addOnSuccessListener(callback::onResult)
                           .addOnFailureListener(e -> callback.onResult(null));
    }
}
