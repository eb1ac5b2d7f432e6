package app.ads.provider;

import android.location.Location;

import org.json.JSONObject;

/**
 * Assembles the request payload from device, app and activity details plus an optional location.
 */
public interface PayloadBuilder {

    /**
     * Build payload
     * @param publisherId - string value for publisherId
     * @param unitId - string value for unitId
     * @param packageName - string value for packageName
     * @param advertisingId - string value for advertisingId
     * @param userAgent - string value for userAgent
     * @param appName - string value for appName
     * @param location - user's location
     * @param macAddress - string value for macAddress
     * @return - built payload
     */
    JSONObject buildPayload(String publisherId, String unitId, String packageName,
                            String advertisingId, String userAgent,
                            String appName, Location location, String macAddress);

}
