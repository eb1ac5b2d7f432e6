package me.garrera.ads.common;

import java.util.HashMap;

/**
 * Initialization parameters for YbiBaseMediationAdapter
 * Supports debug mode, user consent and any server parameters.
 */
public interface YbiAdapterInitializationParameters {

    /**
     * Supplied to initialize; the parameter maps may be empty.
     */
    boolean isDebugMode();
    boolean hasUserConsent();
    HashMap<String, String> getServerParameters();
    HashMap<String, String> getMetaData();
}
