package app.ads.payload;

import me.garrera.ads.common.AdvertInfo;

import org.json.JSONObject;

/**
 * Builds advert JSON; implementations return null instead of throwing when building fails.
 */
public interface AdJsonBuilder {

    /**
     * Build json describing an advert
     * @param purpose - string value for purpose
     * @param unitId - string value for advert's unit id
     * @param advertInfo - information about the advert
     * @return json value, or null if it could not be built
     */
    JSONObject buildJson(String purpose, String unitId, AdvertInfo advertInfo);

}
