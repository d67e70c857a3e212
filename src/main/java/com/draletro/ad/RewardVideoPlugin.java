package com.draletro.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalrivex.gourddoll.wordvista.PlatformUtil;

import java.math.BigDecimal;

/**
 * One MAX rewarded unit. An earned reward is sent to the game as "OnRewardVideoRewarded"; a closed
 * ad, or one that failed to show, is followed by the next load.
 */
public class RewardVideoPlugin implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String TAG = "admob_reward";
    private static final int SRC = 2;
    private final Activity mActivity;
    private final AdLog mAdLog;
    private MaxRewardedAd mAd;
    private String mUnitId;
    private String mEcpm = "0";

    public RewardVideoPlugin(Activity activity) {
        mActivity = activity;
        mAdLog = new AdLog(activity);
    }

    public void load(String unitId) {
        mUnitId = unitId;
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

    public String getEcpm() {
        return mEcpm;
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        PlatformUtil.sendUnityEvent("OnRewardVideoRewarded", "");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        mEcpm = BigDecimal.valueOf(ad.getRevenue()).toPlainString();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG, "load failed: " + error.getCode() + " " + error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        mAdLog.logShowFail(String.valueOf(SRC), ad.getNetworkName(), mUnitId, ad.getNetworkPlacement(),
                String.valueOf(error.getCode()), error.getMessage());
        mAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        mAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        mAdLog.logBannerShow(SRC, mUnitId, BigDecimal.valueOf(ad.getRevenue()).toPlainString(), "USD");
    }
}
