package me.garrera.ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {
    private AdServer server;
    private final GarreraAnalyticsService analytics = new GarreraAnalyticsService();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        analytics.setUnitID("unit-1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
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
