// Stand-in for AppLovin MAX's revenue listener: the ad service is not rebuilt.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
