package com.draletro.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.math.BigDecimal;

/**
 * One MAX banner unit at the bottom of the overlay root, hidden until show().
 */
public class BannerPlugin implements MaxAdListener, MaxAdRevenueListener {
    private static final String TAG = "admob_banner";
    private static final int SRC = 0;
    private final Activity mActivity;
    private final ViewGroup mRoot;
    private final AdLog mAdLog;
    private MaxAdView mAdView;
    private String mUnitId;
    private String mEcpm = "0";
    private boolean mReady;

    public BannerPlugin(Activity activity, ViewGroup root) {
        mActivity = activity;
        mRoot = root;
        mAdLog = new AdLog(activity);
    }

    public void load(String unitId) {
        mUnitId = unitId;
        mAdView = new MaxAdView(unitId, mActivity);
        mAdView.setListener(this);
        mAdView.setRevenueListener(this);
        int height = (int) (50 * mActivity.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdView.setVisibility(View.GONE);
        mRoot.addView(mAdView, params);
        mAdView.loadAd();
    }

    public void show() {
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public String getEcpm() {
        return mEcpm;
    }

    public void onResume() {
        if (mAdView != null) {
            mAdView.startAutoRefresh();
        }
    }

    public void onPause() {
        if (mAdView != null) {
            mAdView.stopAutoRefresh();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mRoot.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }
        mReady = false;
        mAdLog.destroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        mReady = true;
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
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        mAdLog.logBannerShow(SRC, mUnitId, BigDecimal.valueOf(ad.getRevenue()).toPlainString(), "USD");
    }
}
