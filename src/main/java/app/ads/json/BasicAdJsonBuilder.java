/*
 * Builds the minimal advert JSON, an object holding only the purpose under the "id" key. The unit
 * ID and advert info are accepted but ignored.
 */
package app.ads.json;

import app.ads.payload.AdJsonBuilder;

import me.garrera.ads.common.AdvertInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class BasicAdJsonBuilder implements AdJsonBuilder {

    private static final String idKey = "id";

    @Override
    public JSONObject buildJson(String purpose, String unitId, AdvertInfo advertInfo) {
        try {
            JSONObject result = new JSONObject();
            result.put(idKey, purpose);
            return result;

        }catch (JSONException ex) {
            // A JSONException is turned into the null result the interface allows.
            return null;
        }
    }
}
