/*
 * Shared log tag and error texts. The class is abstract, so it cannot be instantiated directly,
 * and TAG is the tag used for every Log call here.
 */
package me.garrera.ads.dsp.common;

public abstract class SdkStrings {
    public static final String TAG = "[SampleSdk]";
    public static final String incorrectAdUnit = "Incorrect unitID! UnitID is setup for different ad type.";
    public static final String errorLoadTemplate = "Failed to load video player template.";
    public static final String errorVideoPlayback = "Video playback error.";
    public static final String errorReceivingResponse = "Error receiving a response.";
}
