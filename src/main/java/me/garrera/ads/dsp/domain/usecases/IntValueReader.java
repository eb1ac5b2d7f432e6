/*
 * Returns the int the code provider reports for the activity, with no check or fallback.
 */
package me.garrera.ads.dsp.domain.usecases;

import android.app.Activity;

import app.ads.provider.ActivityCodeProvider;

public final class IntValueReader {

    public int readIntValue(Activity activity, ActivityCodeProvider activityCodeProvider) {
        return activityCodeProvider.getActivityCode(activity);
    }
}
