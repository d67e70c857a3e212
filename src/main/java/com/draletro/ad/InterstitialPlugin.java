/*
 * Wraps one MAX interstitial unit: load() creates the ad and starts loading it, and show() plays
 * it only when the SDK reports it ready. The hidden and display-failed callbacks start the next
 * load, so readiness drops to false after each show until that load completes.
 */
package com.draletro.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * One MAX interstitial unit. A closed ad, or one that failed to show, is followed by the next load.
 */
public class InterstitialPlugin extends AdPlugin {
    private MaxInterstitialAd mAd;

    public InterstitialPlugin(Activity activity) {
        super(activity, "admob_inter", 1);
    }

    public void load(String unitId) {
        mUnitId = unitId;
        mAd = new MaxInterstitialAd(unitId, mActivity);
        mAd.setListener(this);
        mAd.setRevenueListener(this);
        mAd.loadAd();
    }

    public void show() {
        // Calls made before load or while loading are ignored.
        if (isReady()) {
            mAd.showAd();
        }
    }

    public boolean isReady() {
        return mAd != null && mAd.isReady();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        super.onAdDisplayFailed(ad, error);
        mAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        mAd.loadAd();
    }
}
