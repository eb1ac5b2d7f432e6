package me.garrera.ads.dsp.domain.usecases;

import android.app.Activity;
import android.view.View;

import app.ads.provider.BannerLoader;

import callback.ResultCallback;

public final class ViewLoader {

    public void loadView(Activity activity, int layout, ResultCallback<View> callback, BannerLoader bannerLoader) {
        // The layout id is passed on as is, and the result arrives through the callback.
        bannerLoader.loadBanner(activity, layout, callback);
    }
}
