/*
 * Builds the full advert JSON: the purpose and unit ID, plus price, currency, placement ID and
 * network name copied from the AdvertInfo, each under its own key. If any put throws
 * JSONException, the partly filled object is dropped and null is returned.
 */
package app.ads.json;

import app.ads.payload.AdJsonBuilder;

import me.garrera.ads.common.AdvertInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailedAdJsonBuilder implements AdJsonBuilder {

    private static final String idKey = "id";
    private static final String unitIdKey = "unitID";
    private static final String priceKey = "price";
    private static final String currencyKey = "cur";
    private static final String addUnitIdKey = "addUnitID";
    private static final String networkNameKey = "networkName";

    @Override
    public JSONObject buildJson(String purpose, String unitID, AdvertInfo advertInfo) {
        try {
            JSONObject result = new JSONObject();
            result.put(idKey, purpose);
            result.put(unitIdKey, unitID);
            // advertInfo must be non-null. Reading its fields from null throws
            // NullPointerException, which the catch below does not handle.
            result.put(priceKey, advertInfo.price);
            result.put(currencyKey, advertInfo.currency);
            result.put(addUnitIdKey, advertInfo.placementID);
            result.put(networkNameKey, advertInfo.networkName);
            return result;

        }catch (JSONException ex) {
            return null;
        }
    }
}
