package app.ads.provider;

import android.location.Location;

import org.json.JSONObject;

/**
 * Assembles the request payload from device, app and activity details plus an optional location.
 */
public interface PayloadBuilder {

    /**
     * Build payload
     * @param purpose - string value for purpose
     * @param platform - string value for platform
     * @param deviceUUID - string value for deviceUUID
     * @param packageName - string value for packageName
     * @param activityInfo - string value for activityInfo
     * @param userAgent - string value for userAgent
     * @param location - user's location
     * @param additional - string value for additional
     * @return - built payload
     */
    JSONObject buildPayload(String purpose, String platform, String deviceUUID,
                            String packageName, String activityInfo,
                            String userAgent, Location location, String additional);

}
