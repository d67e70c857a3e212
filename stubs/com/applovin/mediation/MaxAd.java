// Stand-in for AppLovin MAX's ad: a placeholder ad of the stand-in network.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Always "placeholder" here; MAX names the network that served the ad.
     */
    public String getNetworkName() {
        return "placeholder";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
