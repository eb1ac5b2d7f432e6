package me.garrera.ads.common;

/**
 * Listener you need to implement to receive in progress initialization data
 */
public interface YbiAdapterInitializationListener {
     /**
      * Exactly one of these methods is expected per initialize call.
      */
     void onInitializationFinished();
     void onInitializationFailed(YbiException error);
}
