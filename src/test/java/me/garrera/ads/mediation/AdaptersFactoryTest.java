/*
 * Checks that AdaptersFactory, a singleton, handles a second initialisation request for a network
 * while the first one is still running. The second request waits for the first, and when the first
 * fails, the second fails too. A subclass of the Garrera adapter reports an auth error from a
 * background thread 200 ms after it is asked to initialise, which keeps that window open. Both
 * outcomes are collected in the order they arrive.
 */
package me.garrera.ads.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiException;
import me.garrera.ads.networks.garrera.GarreraAdapter;

import org.junit.Test;

public class AdaptersFactoryTest {
    /** The DSP adapter, failing a moment after it is asked to initialise. */
    public static class LateFailingAdapter extends GarreraAdapter {
        @Override
        public void initialize(Activity activity, YbiAdapterInitializationParameters parameters,
                               YbiAdapterInitializationListener listener) {
            // The failure comes from a new thread, so initialize returns while initialisation is
            // still open; that is what lets the second request arrive mid-way.
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                listener.onInitializationFailed(YbiException.AuthError);
            }).start();
        }
    }

    @Test
    public void aRequestDuringAnInitializationThatFailsFailsToo() throws Exception {
        // A thread-safe list, because the failure callback runs on the adapter's sleeping thread
        // while the test thread reads the list.
        List<String> results = new CopyOnWriteArrayList<>();
        YbiAdapterInitializationListener listener = new YbiAdapterInitializationListener() {
            @Override public void onInitializationFinished() { results.add("finished"); }
            @Override public void onInitializationFailed(YbiException exception) { results.add(exception.name()); }
        };
        AdaptersFactory factory = AdaptersFactory.getInstance();
        // The factory is given the test subclass by class name, and the asserted AuthError can
        // only come from that subclass.
        factory.setAdapters(Collections.singletonList(LateFailingAdapter.class.getName()));

        // Null activity and parameters are fine here, because the overriding initialize never
        // reads them.
        factory.initializeAdapter(null, null, "garrera", listener);
        factory.initializeAdapter(null, null, "garrera", listener); // waits for the first one
        // The check runs straight after the two calls with no waiting, so both calls must have
        // reported before returning: AuthError from the adapter, then InternalError for the
        // request that waited.
        assertEquals("[AuthError, InternalError]", results.toString());
    }
}
