/*
 * Parses the mediation info HTTP response: the body's top-level "android" object supplies the SDK
 * version, its min-version and one AdapterInfoResponse per element of its networks array. Parse
 * and read failures do not throw; they are stored as text in error, and getAdapterInfo later looks
 * up a network entry by name.
 */
package me.garrera.ads.mediation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationInfoResponse {
    public List<AdapterInfoResponse> networks = new ArrayList<>();
    public String error;
    public String version;
    public String minVersion;

    public static MediationInfoResponse read(Response response) {
        MediationInfoResponse infoResponse = new MediationInfoResponse();

        try {
            ResponseBody body = response.body();
            // string() reads the whole body; without an android object every field keeps its
            // default, so version and minVersion stay null and networks stays empty.
            JSONObject main = new JSONObject(body.string()).optJSONObject("android");
            if (main != null) {
                infoResponse.version = main.optString("version", "");
                infoResponse.minVersion = main.optString("min-version", "");

                JSONArray networks = main.optJSONArray("networks");
                if (networks != null) {
                    for (int i = 0; i < networks.length(); i++) {
                        AdapterInfoResponse adapter = AdapterInfoResponse.read((JSONObject) networks.get(i));

                        infoResponse.networks.add(adapter);
                    }
                }
            }
        } catch (JSONException err) {
            // Entries added before the failure stay in networks.
            infoResponse.error = "Failed parsing JSON response: " + err.getMessage();
        } catch (IOException err) {
            infoResponse.error = "IOException while parsing JSON response: " + err.getMessage();
        }

        return infoResponse;
    }

    public AdapterInfoResponse getAdapterInfo(String name) {
        for (AdapterInfoResponse adapter: networks) {
            // The first exact name match wins.
            if (adapter.name.equals(name)) {
                return adapter;
            }
        }
        // return null if not found;
        return null;
    }
}
