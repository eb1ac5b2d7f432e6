package me.garrera.ads.common;

/**
 * Base listener for all kind of adapter callbacks
 * @see YbiInterstitialAdapterListener
 * @see YbiRewardedAdapterListener
 */
public interface YbiAdapterListener {
}
