/*
 * No-op rewarded listener that SdkCore installs at construction, so rewarded events have a
 * receiver until the app sets its own.
 */
package me.garrera.ads;

class DummyRewardedListener implements YbiRewardedListener {


    @Override
    public void onRewardedLoaded() {

    }

    @Override
    public void onRewardedLoadFail(String reason) {

    }

    @Override
    public void onRewardedShown() {

    }

    @Override
    public void onRewardedFinished() {

    }

    @Override
    public void onRewardedShowFailed(String reason) {

    }

    @Override
    public void onRewardedClosed() {

    }
}
