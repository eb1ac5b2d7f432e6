/*
 * Turns the ad server's HTTP response into a flat object of public fields, read from a JSON body
 * with org.json's opt getters, so a missing key falls back to null, zero, false or a 1000 ms close
 * timeout. The ids for the other networks are read before the error is decided, so an error answer
 * such as "No content" still carries them. JSON and IO failures are not thrown; they land in
 * errorMessage, so a caller checks errorMessage before trusting the ad fields.
 */
package model;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answer to a bid request: the ad (markup, type, size, trackers) or an error, and
 * the ids the mediation hands on to the other networks. Keys follow ExternalInfoStrings.
 */
public class AdResponse {
    public String errorMessage;
    public String markup;
    public int type;
    public int width;
    public int height;
    public boolean fill;
    /**
     * This default is also the parse fallback, so an object whose JSON failed to parse still holds
     * 1000.
     */
    public long closeTimeout = 1000L;
    public String viewUrl;
    public String clickUrl;
    public String requestId;
    public String ironSourceAppId;
    public String ironSourceInterstitialPlacementId;
    public String ironSourceRewardedPlacementId;
    public String yandexInterstitialUnitId;
    public String yandexRewardedUnitId;

    /**
     * Never throws: bad JSON, IO or an HTTP error status set errorMessage instead.
     */
    public static AdResponse parse(Response response) {
        AdResponse adResponse = new AdResponse();

        // Try-with-resources closes the body even when parsing fails. A missing body becomes the
        // empty text, which the JSONObject constructor rejects, so it ends as a JSON parse error.
        try (ResponseBody body = response.body()) {
            String text = body == null ? "" : body.string();
            JSONObject json = new JSONObject(text);

            // These ids are read before the error checks, so a "No content" answer still hands
            // them on to the other networks.
            adResponse.requestId = json.optString("requestID", null);
            adResponse.ironSourceAppId = json.optString("ironSourceAppID", null);
            adResponse.ironSourceInterstitialPlacementId = json.optString("ironSourceInterstitialPlacementID", null);
            adResponse.ironSourceRewardedPlacementId = json.optString("ironSourceRewardedPlacementID", null);
            adResponse.yandexInterstitialUnitId = json.optString("yandexInterstitialUnitID", null);
            adResponse.yandexRewardedUnitId = json.optString("yandexRewardedUnitID", null);

            adResponse.errorMessage = json.optString("error", null);
            // A server-sent "error" wins; a non-2xx status is used only when it is absent. For
            // example, a 500 with body "{}" gives "Server error 500: {}". A non-JSON 500 body
            // fails earlier at the constructor instead.
            if (adResponse.errorMessage == null && !response.isSuccessful()) {
                adResponse.errorMessage = "Server error " + response.code() + ": " + text;
            }

            // The ad fields are filled even when errorMessage is set, so callers must not take a
            // non-null markup as success.
            adResponse.markup = json.optString("markup", null);
            adResponse.type = json.optInt("type", 0);
            adResponse.width = json.optInt("width", 0);
            adResponse.height = json.optInt("height", 0);
            adResponse.fill = json.optBoolean("fill", false);
            adResponse.closeTimeout = json.optLong("closeTimeout", 1000L);
            adResponse.viewUrl = json.optString("viewUrl", null);
            adResponse.clickUrl = json.optString("clickUrl", null);
        } catch (JSONException err) {
            // Only the JSONObject constructor can throw here, because the opt getters return
            // defaults, so on this path every field stays at its default.
            adResponse.errorMessage = "Failed parsing JSON response: " + err.getMessage();
        } catch (IOException err) {
            adResponse.errorMessage = "IOException while parsing JSON response: " + err.getMessage();
        }

        return adResponse;
    }
}
