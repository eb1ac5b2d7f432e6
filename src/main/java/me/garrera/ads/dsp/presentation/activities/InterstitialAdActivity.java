/*
 * Runs the full-screen ad flow unchanged, under its own activity type.
 */
package me.garrera.ads.dsp.presentation.activities;

public class InterstitialAdActivity extends FullscreenAdActivity {

}
