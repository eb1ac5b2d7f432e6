/* Stand-in for ironSource's AdInfo (see com.ironsource.mediationsdk.IronSource). */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final Double revenue;
    private final String adUnit;

    public AdInfo(Double revenue, String adUnit) {
        this.revenue = revenue;
        this.adUnit = adUnit;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
