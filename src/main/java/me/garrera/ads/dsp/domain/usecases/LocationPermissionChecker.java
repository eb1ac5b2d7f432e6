/*
 * Returns true when either fine or coarse location is granted. Because || short-circuits, the
 * coarse check runs only when fine is missing.
 */
package me.garrera.ads.dsp.domain.usecases;

import android.Manifest;
import android.app.Activity;

import app.ads.provider.PermissionChecker;

public final class LocationPermissionChecker {

    public boolean hasLocationPermission(Activity activity, PermissionChecker permissionChecker) {
        return permissionChecker.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || permissionChecker.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
