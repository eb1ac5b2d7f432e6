/*
 * Checks how IronSourceAdapter.mapError sorts ironSource error codes into YbiException values.
 */
package me.garrera.ads.networks.ironsource;

import static org.junit.Assert.assertEquals;

import com.ironsource.mediationsdk.logger.IronSourceError;

import me.garrera.ads.common.YbiException;

import org.junit.Test;

public class IronSourceAdapterTest {

    /**
     * The message is left empty, so only the numeric code can drive the mapping.
     */
    private static YbiException map(int code) {
        return IronSourceAdapter.mapError(new IronSourceError(code, ""));
    }

    @Test
    public void mapsIronSourceErrorCodes() {
        assertEquals(YbiException.AuthError, map(501));
        assertEquals(YbiException.AuthError, map(1021));
        assertEquals(YbiException.IncorrectAdunit, map(602));
        assertEquals(YbiException.IncorrectAdunit, map(508));
        assertEquals(YbiException.NoContent, map(606));
        assertEquals(YbiException.TimeoutError, map(1055));
        assertEquals(YbiException.ServerError, map(520));
        // A code in none of the known groups, such as 1, falls through to InternalError.
        assertEquals(YbiException.InternalError, map(1));
    }
}
