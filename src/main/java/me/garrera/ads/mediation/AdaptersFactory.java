/*
 * Keeps one process-wide list of mediation adapters, created from class names, and runs their
 * initialization on request. setAdapters fills the list once, getAdapter finds an entry by its
 * getName value, and initializeAdapter drives one adapter's initialize call. workingAdapter is the
 * state shared between these calls: it is set before initialize starts and cleared by the wrapping
 * listener. This lets a second request for the same adapter tell that an initialization is still
 * running.
 */
package me.garrera.ads.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.garrera.ads.common.YbiAdapterInitializationListener;
import me.garrera.ads.common.YbiAdapterInitializationParameters;
import me.garrera.ads.common.YbiBaseMediationAdapter;
import me.garrera.ads.common.YbiException;

public class AdaptersFactory {
    private static AdaptersFactory singleInstance;
    private final List<YbiBaseMediationAdapter> adapters = new ArrayList<>();
    /**
     * Adapter whose initialize call has started but not yet reported back; null when none is
     * tracked.
     */
    private YbiBaseMediationAdapter workingAdapter;

    /**
     * Uses the public no-argument constructor; a missing class, a class that is not a
     * YbiBaseMediationAdapter, or a throwing constructor all yield null.
     */
    private YbiBaseMediationAdapter classFromString(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return (YbiBaseMediationAdapter) clazz.newInstance();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static AdaptersFactory getInstance() {
        if (singleInstance == null) {
            singleInstance = new AdaptersFactory();
        }
        return singleInstance;
    }

    /**
     * Scans the whole list without stopping at a match, so when several adapters report the same
     * name the last one wins; null entries are skipped and an unknown name returns null.
     */
    public YbiBaseMediationAdapter getAdapter(String adapterName) {
        YbiBaseMediationAdapter adapter = null;
        for (int i = 0; i < adapters.size(); i++) {
            YbiBaseMediationAdapter currentAdapter = adapters.get(i);
            if (currentAdapter == null) {
                continue;
            }

            //noinspection ConstantConditions
            if (Objects.equals(currentAdapter.getName(), adapterName)) {
                adapter = currentAdapter;
            }
        }

        return adapter;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<YbiBaseMediationAdapter> getAdapters() {
        return adapters;
    }

    public void initializeAdapter(
            Activity activity,
            YbiAdapterInitializationParameters parameters,
            String adapterName, YbiAdapterInitializationListener listener
    ) {
        // find the adapter
        YbiBaseMediationAdapter adapter = getAdapter(adapterName);
        // An unknown name fails at once with InternalError, and initialize is never called.
        if (adapter == null) {
            listener.onInitializationFailed(YbiException.InternalError);
            return;
        }
        if (adapter.isInitialized()) {
            listener.onInitializationFinished();
            return;
        }
        // Only one adapter is tracked as working; a second request for the same one blocks the
        // calling thread for one second and then succeeds only if the first initialization has
        // finished and left the adapter initialized.
        if (workingAdapter != null && Objects.equals(workingAdapter.getName(), adapter.getName())) {
            // adapter is already working, so we will give it a chance
            try {
                TimeUnit
                        .SECONDS
                        .sleep(1);
            } catch (InterruptedException e) {
                /* Ignore */
            }
            // The wrapping listener below clears workingAdapter, so if the same name is still
            // tracked after the wait, the first initialization has not reported back yet.
            if (workingAdapter != null && Objects.equals(workingAdapter.getName(), adapter.getName())) {
                // adapter is still working
                // that means something is wrong
                listener.onInitializationFailed(YbiException.InternalError);
            } else if (adapter.isInitialized()) {
                listener.onInitializationFinished();
            } else {
                listener.onInitializationFailed(YbiException.InternalError);
            }
        } else {
            // no adapter initializing yet
            setWorkingAdapter(adapter);
            // initialize the adapter
            adapter.initialize(activity, parameters, new YbiAdapterInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // The tracked adapter is cleared before the caller is notified, so a request
                    // made from inside the caller's callback is not treated as still working.
                    setWorkingAdapter(null);
                    listener.onInitializationFinished();
                }

                @Override
                public void onInitializationFailed(YbiException exception) {
                    setWorkingAdapter(null);
                    listener.onInitializationFailed(exception);
                }
            });
        }
    }

    /**
     * Fills the list only while it is empty, so later calls ignore their names; entries whose
     * class cannot be created are dropped, e.g. three names with one unknown class give two
     * adapters.
     */
    public void setAdapters(List<String> names) {
        if (adapters.isEmpty()) {
            for (String name : names) {
                YbiBaseMediationAdapter adapter = classFromString(name);
                if (adapter != null) adapters.add(adapter);
            }
        }

        // Runs on every call, even when the list was already filled, and forgets any adapter still
        // tracked as working.
        setWorkingAdapter(null);
    }

    public void setWorkingAdapter(YbiBaseMediationAdapter adapter) {
        workingAdapter = adapter;
    }
}
