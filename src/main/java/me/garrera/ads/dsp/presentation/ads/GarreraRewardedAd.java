package me.garrera.ads.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;

import me.garrera.ads.dsp.R;
import me.garrera.ads.dsp.common.GarreraCommonVideoCallbacks;
import me.garrera.ads.dsp.presentation.activities.RewardedAdActivity;

/**
 * A rewarded video ad implementation.
 */
public class GarreraRewardedAd extends GarreraVideoAd {

  /**
   * Creates a rewarded video ad.
   */
  public GarreraRewardedAd(String publisherID, String unitID) {
    // All loading and playback behaviour comes from GarreraVideoAd; this class changes only the
    // activity, layout and type code.
    super(publisherID, unitID);
  }

  @Override
  protected Intent getIntent(Activity activity) {
    return new Intent(activity, RewardedAdActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_rewarded_ad;
  }

  @Override
  public void setCallbacks(GarreraCommonVideoCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  protected int getType() {
    // Type code for rewarded ads, set apart from the plain video ad's 2.
    return 3;
  }
}
