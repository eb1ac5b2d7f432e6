/*
 * Supplies server parameters as a string map, keyed by the names in ExternalInfoStrings.
 */
package me.garrera.ads.common;

import java.util.HashMap;

public interface ExternalInfo {
    HashMap<String, String> getServerParameters();
}
