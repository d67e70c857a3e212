// Stand-in for AppLovin MAX's rewarded ad: the ad service is not rebuilt.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends StandInNetwork {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Each call makes a new ad here; MAX hands back one shared instance per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }
}
