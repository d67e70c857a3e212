/*
 * Wraps one MAX rewarded unit the same way as the interstitial: load() fetches the SDK object for
 * the unit and starts loading, show() plays only a ready ad, and closing or failing to show
 * triggers the next load. The reward reaches the game only through onUserRewarded, so a failed or
 * skipped show sends nothing.
 */
package com.draletro.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalrivex.gourddoll.wordvista.PlatformUtil;

/**
 * One MAX rewarded unit. An earned reward is sent to the game as "OnRewardVideoRewarded"; a closed
 * ad, or one that failed to show, is followed by the next load.
 */
public class RewardVideoPlugin extends AdPlugin implements MaxRewardedAdListener {
    private MaxRewardedAd mAd;

    public RewardVideoPlugin(Activity activity) {
        super(activity, "admob_reward", 2);
    }

    public void load(String unitId) {
        mUnitId = unitId;
        // The SDK hands back one shared object per unit id, so these listener calls replace any
        // set on it earlier.
        mAd = MaxRewardedAd.getInstance(unitId, mActivity);
        mAd.setListener(this);
        mAd.setRevenueListener(this);
        mAd.loadAd();
    }

    public void show() {
        if (isReady()) {
            mAd.showAd();
        }
    }

    public boolean isReady() {
        return mAd != null && mAd.isReady();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        PlatformUtil.sendUnityEvent("OnRewardVideoRewarded", "");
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
