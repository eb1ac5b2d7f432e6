/*
 * Assembles a flat JSON bid payload from publisher, unit, app and device fields, with the location
 * nested as a geo object that buildGeoObject builds. Each argument goes in under a fixed key, and
 * a JSONException drops the whole payload and returns null.
 */
package providers;

import android.location.Location;

import app.ads.provider.PayloadBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BidRequestBuilder implements PayloadBuilder {
    private static final String KEY_PUB_ID = "pubID";
    private static final String KEY_UNIT_ID = "unitID";
    private static final String KEY_BUNDLE = "bundle";
    private static final String KEY_GEO = "geo";
    private static final String KEY_IFA = "ifa";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_PRECISION = "precision";
    private static final String KEY_USER_AGENT = "userAgent";
    private static final String KEY_WIFI_MAC_ADDRESS = "wifiMacAddress";
    private static final String KEY_APP_NAME = "appName";

    @Override
    public JSONObject buildPayload(String publisherId, String unitId, String packageName, String advertisingId, String userAgent, String appName, Location location, String macAddress) {
        try {
            JSONObject payload = new JSONObject();

            // A null argument leaves its key out, since org.json put with a null value removes the
            // mapping instead of storing null.
            payload.put(KEY_PUB_ID, publisherId);
            payload.put(KEY_UNIT_ID, unitId);
            payload.put(KEY_BUNDLE, packageName);
            payload.put(KEY_IFA, advertisingId);
            payload.put(KEY_USER_AGENT, userAgent);
            payload.put(KEY_APP_NAME, appName);
            payload.put(KEY_WIFI_MAC_ADDRESS, macAddress);
            // With no location, buildGeoObject returns null, so the geo key is absent rather than
            // empty.
            payload.put(KEY_GEO, buildGeoObject(location));
            return payload;
        } catch (JSONException ignored) {
        }
        return null;
    }

    private JSONObject buildGeoObject(
        final Location location
    ) {
        JSONObject geoJsonObject = null;
        if (location != null) {
            try {
                JSONObject geoObject = new JSONObject();
                // put with a double throws JSONException for NaN or infinite coordinates; that
                // exception is caught below and no geo object is produced.
                geoObject.put(KEY_LATITUDE, location.getLatitude());
                geoObject.put(KEY_LONGITUDE, location.getLongitude());

                final float accuracyInMeters = location.getAccuracy();
                // Android's Location reports 0 when it has no accuracy, so 0 becomes 500 metres:
                // accuracy 12.5 is sent as 12.5, and 0 is sent as 500.
                geoObject.put(KEY_PRECISION, accuracyInMeters == 0.0f ? 500.0f : accuracyInMeters);
                geoJsonObject = geoObject;
            } catch (
                JSONException ignored
            ) {
            }
        }
        return geoJsonObject;
    }
}
