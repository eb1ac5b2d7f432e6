/*
 * States one waterfall's ad moves through between a load request and display.
 */
package me.garrera.ads.mediation;

public enum AdState {
    NOT_LOADED, LOADING, LOADED, SHOWING
}
