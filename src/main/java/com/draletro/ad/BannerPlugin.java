/*
 * Adds one MAX banner view to the given root as a full-width strip pinned to the bottom, then
 * starts its load. show() and hide() only toggle visibility, so the loaded banner stays in the
 * layout while hidden. The activity's lifecycle is forwarded to onResume, onPause and onDestroy,
 * which start and stop the SDK's auto-refresh and finally remove and destroy the view.
 */
package com.draletro.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

/**
 * One MAX banner unit at the bottom of the overlay root, hidden until show().
 */
public class BannerPlugin extends AdPlugin {
    private final ViewGroup mRoot;
    private MaxAdView mAdView;
    private boolean mReady;

    public BannerPlugin(Activity activity, ViewGroup root) {
        super(activity, "admob_banner", 0);
        mRoot = root;
    }

    public void load(String unitId) {
        mUnitId = unitId;
        mAdView = new MaxAdView(unitId, mActivity);
        mAdView.setListener(this);
        mAdView.setRevenueListener(this);
        // 50 dp in pixels: a density of 2.0 gives 100 px.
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

    /**
     * Set by the first successful load and cleared only by onDestroy.
     */
    public boolean isReady() {
        return mReady;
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
            // Cleared so that later show, hide and lifecycle calls become no-ops.
            mAdView = null;
        }
        mReady = false;
        mAdLog.destroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        super.onAdLoaded(ad);
        mReady = true;
    }
}
