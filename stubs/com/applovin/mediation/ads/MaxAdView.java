// Stand-in for AppLovin MAX's banner view: the ad service is not rebuilt. The placeholder banner
// is a solid bar with the word "Ad"; an impression is paid when a loaded banner is shown.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxAdView extends TextView {
    private final StandInNetwork network;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        network = new StandInNetwork(adUnitId);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1E, 0x66, 0x3A));
    }

    public void setListener(MaxAdListener listener) {
        network.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        network.setRevenueListener(listener);
    }

    public void loadAd() {
        network.load(() -> {
            if (getVisibility() == VISIBLE) {
                network.pay(network.ad);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appears = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (appears) {
            network.pay(network.ad);
        }
    }

    /** The placeholder network does not refresh banners, so there is nothing to start or stop. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /**
     * Only drops the loaded ad here; MAX's destroy also releases the banner itself.
     */
    public void destroy() {
        network.ad = null;
    }
}
