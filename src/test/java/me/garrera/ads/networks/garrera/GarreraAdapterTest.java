/*
 * Checks how GarreraAdapter.mapError turns the DSP's error texts into YbiException values,
 * including texts that look alike but map differently.
 */
package me.garrera.ads.networks.garrera;

import static org.junit.Assert.assertEquals;

import me.garrera.ads.common.YbiException;

import org.junit.Test;

public class GarreraAdapterTest {

    @Test
    public void mapsDspErrorTexts() {
        assertEquals(YbiException.IncorrectAdunit,
                GarreraAdapter.mapError("Incorrect unitID! UnitID is setup for different ad type."));
        assertEquals(YbiException.TimeoutError,
                GarreraAdapter.mapError("Error receiving a response. The request timed out."));
        // A short "timeout" wording maps to ServerError, not TimeoutError, so the match needs more
        // of the text than just that word.
        assertEquals(YbiException.ServerError, GarreraAdapter.mapError("Error receiving a response. timeout"));
        assertEquals(YbiException.NoContent, GarreraAdapter.mapError("No content"));
        assertEquals(YbiException.ServerError, GarreraAdapter.mapError("Server error 500: {}"));
    }
}
