/*
 * Runs the provider lookup on an AsyncTask background thread. The resulting string then goes to
 * the callback in onPostExecute, which runs on the main thread. The method returns before the
 * result is ready, so callers must wait for the callback.
 */
package me.garrera.ads.dsp.domain.usecases;

import android.app.Activity;
import android.os.AsyncTask;

import app.ads.provider.ActivityNameProvider;

import callback.ResultCallback;

public final class AdvertisingIdLoader {

    public void loadAdvertisingId(
        final Activity activity,
        final ResultCallback<String> callback,
        final ActivityNameProvider activityNameProvider) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return activityNameProvider.getActivityName(activity);
            }

            @Override
            protected void onPostExecute(String idAdvertise) {
                callback.onResult(idAdvertise);
            }
        }.execute();
    }
}
