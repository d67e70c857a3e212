/*
 * Runs the app's start-up under Robolectric and prints what a game script would get from its first
 * platform and ad calls, one "call -> result" line each. It asserts nothing, so it fails only if a
 * call throws.
 */
package com.zalrivex.gourddoll.wordvista;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import com.applovin.mediation.ads.StandInNetwork;
import com.draletro.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part (a device with an ANDROID_ID launching LaunchActivity), then
 * calls what the game's scripts call and prints each result.
 * Run with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // A real device answers Settings.System's android_id from Settings.Secure (AdLog reads it
        // there); Robolectric keeps the two tables apart, so both get it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f2b8c9d4e1a7036");
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "5f2b8c9d4e1a7036");
        // Every loaded ad reports this revenue, so the printed rewarded eCPM is "0.0123" after
        // AdManager's six-character cut.
        StandInNetwork.revenue = 0.0123456;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // setup() creates, starts and resumes the activity. Idling the main looper then lets the
        // queued ad loads finish, so readiness prints as 1.
        shadowOf(Looper.getMainLooper()).idle();

        AdManager ads = AdManager.getInstance();
        print("PlatformUtil.getVersionName", PlatformUtil.getVersionName());
        print("PlatformUtil.getVersionCode", PlatformUtil.getVersionCode());
        print("PlatformUtil.getAppLabel", PlatformUtil.getAppLabel());
        print("PlatformUtil.getAndroidID", PlatformUtil.getAndroidID());
        print("AdManager.isBannerReady", ads.isBannerReady());
        ads.showBanner();
        print("AdManager.showBanner", "done");
        print("AdManager.isRewardVideoReady", ads.isRewardVideoReady());
        // With the ad ready, this plays it and sends OnRewardVideoRewarded to the game.
        ads.showRewardVideo();
        print("AdManager.showRewardVideo", "done");
        print("AdManager.getCurrentRewardVideoEcpm", ads.getCurrentRewardVideoEcpm());
    }

    private static void print(String call, Object result) {
        // For example, "AdManager.isBannerReady -> 1".
        System.out.println(call + " -> " + result);
    }
}
