package me.garrera.ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.SdkTestCase;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest extends SdkTestCase {
    private final GarreraAnalyticsService analytics = new GarreraAnalyticsService();

    @Before
    public void setUnit() {
        analytics.setUnitID("unit-1");
    }

    @Test
    public void tracksClicksAndViewsOfTheRequest() throws Exception {
        analytics.setRequestID(activity, "r5");
        analytics.trackClick();
        assertEquals("{\"id\":\"r5\"}", server.take("/click").getBody().readUtf8());
        analytics.trackView();
        assertEquals("{\"id\":\"r5\"}", server.take("/view").getBody().readUtf8());
    }

    @Test
    public void sendsNothingWithoutARequestId() throws Exception {
        analytics.setRequestID(activity, "");
        analytics.registerRequest(null);
        analytics.trackClick();
        analytics.trackView();
        assertFalse(server.got("/click") || server.got("/view") || server.got("/register"));
    }
}
