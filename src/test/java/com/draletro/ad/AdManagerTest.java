/*
 * Robolectric tests of the ad layer as the game sees it: each test starts a LaunchActivity, whose
 * startup loads the banner, interstitial and rewarded units through AdManager, with StandInNetwork
 * supplying revenue and show errors. Results are read from view visibility in the overlay, the
 * URLs logged under the tag admob_adlog, and the calls UnityPlayer.received records. Readiness
 * comes back as 1 or 0, and reloads finish only after the main looper is idled.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.StandInNetwork;
import com.unity3d.player.UnityPlayer;
import com.zalrivex.gourddoll.wordvista.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity activity;
    private final AdManager ads = AdManager.getInstance();

    @Before
    public void launch() {
        // As on a real device, AdLog's Settings.System read of android_id finds the Secure one.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Every loaded ad reports this revenue. It appears whole in logged value fields, and as
        // "0.0123" once AdManager cuts the eCPM to six characters.
        StandInNetwork.revenue = 0.0123456;
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = controller.get();
        // Runs the tasks queued on the main looper, so the loads started during setup complete
        // before any test checks readiness.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastAdLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("admob_adlog");
        // Null when nothing has been logged yet, which the banner test relies on before its first
        // show.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** True when the URL's query holds exactly this name=value field. */
    private static boolean has(String url, String field) {
        // Wrapping the query in '&' makes partial matches fail: for "?src=0&value=1",
        // "&src=0&value=1&" contains "&src=0&" but not "&src=&". Without a '?', indexOf gives -1
        // and the whole string is searched.
        return ("&" + url.substring(url.indexOf('?') + 1) + "&").contains("&" + field + "&");
    }

    private View bannerView() {
        // Content child 0 is the UnityPlayer and child 1 is the ad overlay; the banner is the
        // overlay's first child.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        return overlay.getChildAt(0);
    }

    @Test
    public void bannerShowsInOverlayAndLogsPaidImpression() {
        assertEquals(1, ads.isBannerReady());
        assertEquals(View.GONE, bannerView().getVisibility());
        // Loading alone logs nothing; only a paid impression does.
        assertEquals(null, lastAdLog());

        ads.showBanner();
        assertEquals(View.VISIBLE, bannerView().getVisibility());
        // Showing fires the revenue callback at once, so the paid-impression URL is already logged
        // without idling.
        String url = lastAdLog();
        for (String field : new String[]{"event=ad", "src=0", "value=0.0123456", "unitid=YOUR_BANNER_AD_UNIT_ID",
                "device=a1b2c3d4e5f60718", "currency=USD"}) {
            assertTrue(url, has(url, field));
        }
        assertEquals("0.0123", ads.getCurrentBannerEcpm());

        ads.hideBanner();
        assertEquals(View.GONE, bannerView().getVisibility());
    }

    @Test
    public void interstitialShownIsLoggedAndFollowedByNextLoad() {
        assertEquals(1, ads.isInterstitialReady());
        ads.showInterstitial();
        assertTrue(has(lastAdLog(), "src=1"));
        // The reload started when the ad closed is still queued, so readiness stays 0 until the
        // looper runs.
        assertEquals(0, ads.isInterstitialReady());
        idle();
        assertEquals(1, ads.isInterstitialReady());
        assertEquals("0.0123", ads.getCurrentInterstitialEcpm());
    }

    @Test
    public void rewardedVideoRewardReachesGameOnce() {
        UnityPlayer.received.clear();
        assertEquals(1, ads.isRewardVideoReady());
        ads.showRewardVideo();
        // Exactly one call: the reward event with an empty argument.
        assertEquals(Collections.singletonList("PlatformEvents.OnRewardVideoRewarded()"), UnityPlayer.received);
        assertTrue(has(lastAdLog(), "src=2"));
        assertEquals("0.0123", ads.getCurrentRewardVideoEcpm());
    }

    @Test
    public void mediationDebuggerOpens() {
        ads.showTestTool();
        assertEquals("Mediation debugger opened", ShadowLog.getLogsForTag("AppLovinSdk").get(0).msg);
    }

    @Test
    public void showBeforeLoadDoesNothing() {
        UnityPlayer.received.clear();
        // This plugin never loaded, so mAd is null, show() returns without calling the SDK, and
        // the eCPM keeps its "0".
        RewardVideoPlugin plugin = new RewardVideoPlugin(activity);
        plugin.show();
        assertFalse(plugin.isReady());
        assertEquals("0", plugin.getEcpm());
        assertTrue(UnityPlayer.received.isEmpty());
    }

    @Test
    public void ecpmIsAPlainNumberCutToSixCharacters() {
        // 0.00001 becomes the plain string "0.000010", whose first six characters are "0.0000".
        // The show and the idle bring a reload that picks up the new revenue.
        StandInNetwork.revenue = 0.00001;
        ads.showInterstitial();
        idle();
        assertEquals("0.0000", ads.getCurrentInterstitialEcpm());
    }

    @Test
    public void failedShowIsLoggedAndFollowedByNextLoad() {
        UnityPlayer.received.clear();
        // The next show fails with this error, which runs onAdDisplayFailed: first a showfail
        // event, then a reload.
        StandInNetwork.nextShowError = new MaxError(-23, "display failed");
        ads.showRewardVideo();
        String url = lastAdLog();
        assertTrue(url, url.startsWith("https://api.telemetry.example/sirius/log/aderr?"));
        // type carries the plugin's src, while id and sub_id carry the unit id and network
        // placement. The message is form-encoded, so its space becomes '+'.
        for (String field : new String[]{"event=showfail", "type=2", "platform=placeholder", "id=YOUR_REWARDED_AD_UNIT_ID",
                "sub_id=YOUR_REWARDED_AD_UNIT_ID", "code=-23", "msg=display+failed", "android_id=a1b2c3d4e5f60718"}) {
            assertTrue(url, has(url, field));
        }
        assertTrue(UnityPlayer.received.isEmpty());
        assertEquals(0, ads.isRewardVideoReady());
        idle();
        assertEquals(1, ads.isRewardVideoReady());
    }

    @Test
    public void adLogNullFieldsSentEmptyButNullTypeOrUnitIdDropsEvent() {
        AdLog log = new AdLog(activity);
        // A null type or a null unit id drops the event, so neither call logs anything.
        log.logShowFail(null, "net", "unit", "sub", "1", "m");
        log.logBannerShow(0, null, "0.1", "USD");
        assertEquals(null, lastAdLog());

        // Other null fields are still sent, each as an empty value.
        log.logShowFail("1", null, null, null, null, null);
        String url = lastAdLog();
        for (String field : new String[]{"type=1", "platform=", "id=", "sub_id=", "code=", "msg="}) {
            assertTrue(url, has(url, field));
        }
        log.destroy();
    }

    @Test
    public void adLogSendsInOrderFromOneThreadUntilDestroyed() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        List<Thread> senders = Collections.synchronizedList(new ArrayList<>());
        ProxySelector previous = ProxySelector.getDefault();
        // Every URL connection asks the default ProxySelector which proxy to use, so this records
        // each request's URL and thread without a server. Only "order-" URLs count, and NO_PROXY
        // lets the request go on.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.toString().contains("order-")) {
                    sent.add(uri.toString());
                    senders.add(Thread.currentThread());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            AdLog log = new AdLog(activity);
            log.logBannerShow(1, "order-1", "0.5", "USD");
            log.logShowFail("2", "net", "order-2", "sub", "3", "m");
            log.logBannerShow(2, "order-3", "0.5", "USD");
            // Polls every 50 ms for up to 5 seconds until all three have gone out.
            for (int i = 0; i < 100 && sent.size() < 3; i++) {
                Thread.sleep(50);
            }
            assertEquals(3, sent.size());
            for (int i = 0; i < 3; i++) {
                assertTrue(sent.get(i), sent.get(i).contains("order-" + (i + 1)));
                // All three were sent from the same thread and in call order, so AdLog sends from
                // one worker.
                assertSame(senders.get(0), senders.get(i));
            }
            log.destroy();
            // destroy() must let that worker end; join waits up to 5 seconds for it.
            senders.get(0).join(5000);
            assertFalse(senders.get(0).isAlive());
        } finally {
            // Restores the JVM-wide selector so later tests are unaffected.
            ProxySelector.setDefault(previous);
        }
    }

    @Test
    public void destroyRemovesBanner() {
        controller.pause().resume();
        assertEquals(1, ads.isBannerReady());
        controller.pause().stop().destroy();
        // Destroying the activity clears banner readiness and empties the overlay, as
        // BannerPlugin.onDestroy does.
        assertEquals(0, ads.isBannerReady());
        assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1)).getChildCount());
    }
}
