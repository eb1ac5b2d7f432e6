/*
 * Holds one network entry of the mediation info JSON; read copies name, version and min-version,
 * and any missing key reads as an empty string.
 */
package me.garrera.ads.mediation;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AdapterInfoResponse {
    public String name;
    public String version;
    public String minVersion;

    public static AdapterInfoResponse read(JSONObject json) {
        AdapterInfoResponse response = new AdapterInfoResponse();

        response.name = json.optString("name", "");
        response.version = json.optString("version", "");
        response.minVersion = json.optString("min-version", "");

        return response;
    }
}
