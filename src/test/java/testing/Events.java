/*
 * Implements both the interstitial and rewarded listener interfaces and records each callback as a
 * short label, in order, in calls. Both ad types share the same labels, so a test reads one
 * sequence whichever ad ran. A call that arrives off the main thread gets a suffix, so an
 * assertion on the plain label fails for it.
 */
package testing;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import me.garrera.ads.YbiInterstitialListener;
import me.garrera.ads.YbiRewardedListener;

/** Writes down the listener calls an app gets, in order, and which came off the main thread. */
public final class Events implements YbiInterstitialListener, YbiRewardedListener {
    /**
     * A plain list, appended on whichever thread the SDK calls the listener from.
     */
    public final List<String> calls = new ArrayList<>();

    private void add(String call) {
        // A thread with no looper gets null from myLooper, which never equals the main looper, so
        // its calls are suffixed too.
        calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main thread");
    }

    /**
     * An exact match, so "loaded off the main thread" does not count as "loaded".
     */
    public boolean has(String call) {
        return calls.contains(call);
    }

    @Override public void onInterstitialLoaded() { add("loaded"); }
    @Override public void onInterstitialLoadFail(String reason) { add("loadFail: " + reason); }
    @Override public void onInterstitialShown() { add("shown"); }
    @Override public void onInterstitialShowFailed(String reason) { add("showFailed: " + reason); }
    @Override public void onInterstitialClosed() { add("closed"); }
    @Override public void onRewardedLoaded() { add("loaded"); }
    @Override public void onRewardedLoadFail(String reason) { add("loadFail: " + reason); }
    @Override public void onRewardedShown() { add("shown"); }
    @Override public void onRewardedFinished() { add("finished"); }
    @Override public void onRewardedShowFailed(String reason) { add("showFailed: " + reason); }
    @Override public void onRewardedClosed() { add("closed"); }
}
