/*
 * Marker supertype shared by both listener interfaces. It declares no callbacks itself.
 */
package me.garrera.ads;

public interface YbiAdListener {

}
