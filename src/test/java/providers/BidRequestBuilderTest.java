/*
 * Checks that buildPayload writes a Location under "geo" as latitude, longitude and precision. The
 * precision is the location's accuracy in metres, or 500 when the accuracy is 0. It runs under
 * Robolectric, which supplies the Android Location class.
 */
package providers;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidRequestBuilderTest {

    /**
     * Builds a full payload around a fixed point, then hands back only its geo object.
     */
    private static JSONObject geo(float accuracy) throws Exception {
        Location location = new Location("gps");
        location.setLatitude(55.75);
        location.setLongitude(37.62);
        location.setAccuracy(accuracy);
        return new BidRequestBuilder().buildPayload("pub", "unit", "bundle", "ifa", "ua", "app", location, "mac")
                .getJSONObject("geo");
    }

    @Test
    public void theLocationGoesAsGeoWithAnUnknownAccuracyOf500Metres() throws Exception {
        JSONObject geo = geo(0f);
        assertEquals(55.75, geo.getDouble("latitude"), 0);
        assertEquals(37.62, geo.getDouble("longitude"), 0);
        // An accuracy of 0 is treated as unknown and sent as 500, while a real accuracy such as 20
        // is passed through unchanged.
        assertEquals(500.0, geo.getDouble("precision"), 0);
        assertEquals(20.0, geo(20f).getDouble("precision"), 0);
    }
}
