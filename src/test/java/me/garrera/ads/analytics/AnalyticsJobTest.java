/*
 * Exercises GarreraAnalyticsService directly against the mock server. With a unit and a request id
 * set, a click and a view each post {"id": request id}. With an empty request id, register, click
 * and view send nothing.
 */
package me.garrera.ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;
import testing.SdkTestCase;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest extends SdkTestCase {
    private final GarreraAnalyticsService analytics = new GarreraAnalyticsService();

    @Before
    public void setUnit() {
        // Each test gets the unit id before it sets a request id.
        analytics.setUnitID("unit-1");
    }

    @Test
    public void tracksClicksAndViewsOfTheRequest() throws Exception {
        server.answers.put("/click", AdServer.json("{\"status\":\"ok\"}"));
        analytics.setRequestID(activity, "r5");
        analytics.trackClick();
        assertEquals("{\"id\":\"r5\"}", server.take("/click").getBody().readUtf8());
        // The pause lets the click's answer be read, so the next post can reuse its connection.
        Thread.sleep(500); // the answer is read
        analytics.trackView();
        RecordedRequest view = server.take("/view");
        assertEquals("{\"id\":\"r5\"}", view.getBody().readUtf8());
        // MockWebServer numbers requests per connection, so sequence 1 shows the view went over
        // the click's connection.
        assertEquals("the click's connection is free again", 1, view.getSequenceNumber());
    }

    @Test
    public void sendsNothingWithoutARequestId() throws Exception {
        analytics.setRequestID(activity, "");
        // With an empty request id, even a null register argument sends nothing.
        analytics.registerRequest(null);
        analytics.trackClick();
        analytics.trackView();
        assertFalse(server.got("/click") || server.got("/view") || server.got("/register"));
    }
}
