/* Stand-in for ironSource's init listener (see com.ironsource.mediationsdk.IronSource). */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
