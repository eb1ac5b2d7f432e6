/*
 * Holds one loaded ad's unit id, price, currency, placement id and network name, which are passed
 * to the ad listeners and to request registration. The fields are public and final and are set
 * once in the constructor. None of them is checked, so any of them may be null, including the
 * boxed price.
 */
package me.garrera.ads.common;

import android.util.Log;

import me.garrera.ads.dsp.common.SdkStrings;

/**
 * Represents needed information about running ad.
 * This class used to gather info about ad for register request
 */
public class AdvertInfo {
    public final String unitID;
    public final Double price;
    public final String currency;
    public final String placementID;
    public final String networkName;

    public AdvertInfo(String unitID, Double price, String currency, String placementID, String networkName){
        this.unitID = unitID;
        this.price = price;
        this.currency = currency;
        this.placementID = placementID;
        this.networkName = networkName;
    }

    /**
     * Logs each field on its own line under the shared tag, and a null field prints as "null".
     */
    public void debugPrint(){
        Log.i(SdkStrings.TAG, "unitID: " + this.unitID);
        Log.i(SdkStrings.TAG, "price: " + this.price);
        Log.i(SdkStrings.TAG, "cur: " + this.currency);
        Log.i(SdkStrings.TAG, "placementID: " + this.placementID);
        Log.i(SdkStrings.TAG, "networkName: " + this.networkName);
    }
}
