/*
 * Base listener for one MAX ad unit. A subclass's load() stores the unit id in mUnitId, creates
 * the MAX object and registers this object for both ad and revenue callbacks. Each callback then
 * either updates the stored eCPM or sends one AdLog event carrying the fixed src the subclass
 * passed: 0 for banner, 1 for interstitial and 2 for rewarded.
 */
package com.draletro.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.math.BigDecimal;

/**
 * What the banner, interstitial and rewarded plugins share: the eCPM of the last loaded ad, and the
 * paid impressions and failed shows sent to AdLog under the plugin's src.
 */
public abstract class AdPlugin implements MaxAdListener, MaxAdRevenueListener {
    private final String mTag;
    private final int mSrc;
    protected final Activity mActivity;
    protected final AdLog mAdLog;
    protected String mUnitId;
    /**
     * Stays "0" until the first load succeeds.
     */
    private String mEcpm = "0";

    protected AdPlugin(Activity activity, String tag, int src) {
        mActivity = activity;
        mTag = tag;
        mSrc = src;
        mAdLog = new AdLog(activity);
    }

    public String getEcpm() {
        return mEcpm;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // BigDecimal keeps small values out of exponent form: 0.00001 gives "0.000010", not
        // "1.0E-5".
        mEcpm = BigDecimal.valueOf(ad.getRevenue()).toPlainString();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(mTag, "load failed: " + error.getCode() + " " + error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        mAdLog.logShowFail(String.valueOf(mSrc), ad.getNetworkName(), mUnitId, ad.getNetworkPlacement(),
                String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Every paid impression goes through logBannerShow, whatever the ad type. Only src tells
        // them apart, and the currency is always "USD".
        mAdLog.logBannerShow(mSrc, mUnitId, BigDecimal.valueOf(ad.getRevenue()).toPlainString(), "USD");
    }
}
