package me.garrera.ads.common;

import java.util.HashMap;

/**
 * Needed adapter parameters received from the server side
 */
public interface YbiAdapterResponseParameters {

    /**
     * Given to each load and show call for the chosen ad unit.
     */
    boolean hasUserConsent();
    String getAdUnitId();
    String getThirdPartyAdPlacementId();
    HashMap<String, String> getServerParameters();
}
