/*
 * Builds an analytics POST whose JSON body comes from the given AdJsonBuilder for a request id,
 * unit id and advert info. The builder decides the fields; this class only sets the url and the
 * JSON media type.
 */
package network;

import app.ads.payload.AdJsonBuilder;

import me.garrera.ads.common.AdvertInfo;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the analytics requests: the JSON of the given builder, POSTed to the url.
 */
public final class RequestFactory {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public Request buildRequest(String requestId, String unitId, String url,
                                AdvertInfo advertInfo, AdJsonBuilder jsonBuilder) {
        // Whatever buildJson returns is sent in its string form.
        String json = String.valueOf(jsonBuilder.buildJson(requestId, unitId, advertInfo));

        return new Request.Builder()
                .url(url)
                .post(RequestBody.create(json, MEDIA_TYPE))
                .build();
    }
}
