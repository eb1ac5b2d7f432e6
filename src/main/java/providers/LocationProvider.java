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
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Only success is handled: on failure the callback never fires, and on success the
        // location may be null when none is cached.
        fusedLocationClient.getLastLocation()
                           .addOnSuccessListener(callback::onResult);
    }
}
