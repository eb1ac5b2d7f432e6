/*
 * Supplies the device advertising ID from Google Play services through the getActivityName method.
 * It returns NULL_AD_ID when Play services is missing or repairable, or when the lookup fails with
 * an I/O error.
 */
package providers;

import android.app.Activity;

import app.ads.provider.ActivityNameProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdProvider implements ActivityNameProvider {
    public static final String NULL_AD_ID = "00000000-0000-0000-0000-000000000000";

    @Override
    public String getActivityName(
        final Activity activity
    ) {
        String advertisingId;
        try {
            // Only the three caught exception types fall back to NULL_AD_ID; any unchecked
            // exception from the lookup reaches the caller.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        } catch (
            GooglePlayServicesNotAvailableException
            | GooglePlayServicesRepairableException
            | IOException ignored
        ) {
            advertisingId = NULL_AD_ID;
        }
        return advertisingId;
    }
}
