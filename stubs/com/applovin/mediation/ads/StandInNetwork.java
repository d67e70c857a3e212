// Stand-in for AppLovin MAX's ad network: the ad service is not rebuilt. It fills every load with
// a placeholder ad on the main thread; showing one calls displayed, revenue paid, (rewarded) user
// rewarded, then hidden. Only a test's or the example's own call sets the static fields below.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class StandInNetwork {
    /** The revenue that the next ads report. */
    public static double revenue;
    /** When set, the next load fails with it. */
    public static MaxError nextLoadError;
    /** When set, the next show fails with it. */
    public static MaxError nextShowError;

    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    MaxAd ad;

    StandInNetwork(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        load(null);
    }

    void load(Runnable filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxError error = nextLoadError;
            nextLoadError = null;
            if (error != null) {
                ad = null;
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ad = new MaxAd(adUnitId, revenue);
            listener.onAdLoaded(ad);
            if (filled != null) {
                filled.run();
            }
        });
    }

    void pay(MaxAd paid) {
        if (paid != null && revenueListener != null) {
            revenueListener.onAdRevenuePaid(paid);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        MaxError error = nextShowError;
        nextShowError = null;
        if (error != null) {
            listener.onAdDisplayFailed(shown, error);
            return;
        }
        // Unlike MAX, where hidden comes only once the user closes the ad, every callback here
        // runs inside this one call.
        listener.onAdDisplayed(shown);
        pay(shown);
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward());
        }
        listener.onAdHidden(shown);
    }
}
