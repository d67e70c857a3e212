/*
 * Robolectric tests of PlatformUtil's static helpers. Most tests call launch() first, so the
 * helpers run against a started LaunchActivity; the notification test uses only static fields and
 * skips it. Device ids, app info, connectivity, other installed apps, sharing, clipboard, restart
 * and Unity events are each driven through Robolectric shadows. Started intents are read back from
 * the application in the order they were started.
 */
package com.zalrivex.gourddoll.wordvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draletro.ad.AdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The Secure ANDROID_ID is set before the activity starts, so every id read after launch sees
     * it.
     */
    private LaunchActivity launch(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // Pops the next intent started through the application, or null when none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deviceIds() throws Exception {
        launch("9774d56d682e549c");
        assertEquals("9774d56d682e549c", PlatformUtil.getAndroidID());
        // AdManager reports the same id as PlatformUtil.
        assertEquals("9774d56d682e549c", AdManager.getInstance().getAndroidId());
        // md5 gives the digest as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdManager.md5("abc"));
        assertEquals(36, PlatformUtil.getUniquePsuedoID().length());
        // 36 characters, the length of a UUID's text; two calls agree, so the id is not
        // regenerated per call.
        assertEquals(PlatformUtil.getUniquePsuedoID(), PlatformUtil.getUniquePsuedoID());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", PlatformUtil.getImeiData());

        // On the main thread the advertising id is "", while the same call from another thread
        // returns 36 characters.
        assertEquals("", PlatformUtil.getAdvertisingId());
        AtomicReference<String> offMain = new AtomicReference<>();
        Thread thread = new Thread(() -> offMain.set(PlatformUtil.getAdvertisingId()));
        thread.start();
        thread.join();
        assertEquals(36, offMain.get().length());
    }

    @Test
    public void zeroOrEmptySystemIdGivesStoredUuid() {
        launch("0000000000000000");
        String id = PlatformUtil.getAndroidID();
        // An all-zero ANDROID_ID is not used: an id prefixed with "uuid" is made instead, and the
        // next call returns it again.
        assertTrue(id, id.startsWith("uuid"));
        assertEquals(id, PlatformUtil.getAndroidID());
        assertTrue(AdManager.getInstance().getAndroidId().startsWith("uuid"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // Clearing the WORD_VISTA preferences drops the stored uuid, so with an empty ANDROID_ID
        // the next call makes a new one.
        app.getSharedPreferences("WORD_VISTA", 0).edit().clear().commit();
        String fresh = PlatformUtil.getAndroidID();
        assertTrue(fresh, fresh.startsWith("uuid"));
        assertNotEquals(id, fresh);
    }

    @Test
    public void appAndDeviceInfo() {
        launch("9774d56d682e549c");
        assertEquals("1.0.8", PlatformUtil.getVersionName());
        assertEquals("9", PlatformUtil.getVersionCode());
        assertEquals("Word Vista", PlatformUtil.getAppLabel());
        // The country follows the default Locale.
        assertEquals(Locale.getDefault().getCountry(), PlatformUtil.getCountry());
        assertEquals("unknown", PlatformUtil.getMobileNetworkOperator());
    }

    @Test
    public void netEnableFollowsConnectedNetwork() {
        launch("9774d56d682e549c");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected active network counts: connected Wi-Fi gives true, and disconnected
        // mobile gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(PlatformUtil.isNetEnable());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(PlatformUtil.isNetEnable());
        // No active network at all gives false rather than an exception.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(PlatformUtil.isNetEnable());
    }

    @Test
    public void otherApps() {
        launch("9774d56d682e549c");
        String other = "com.example.other";
        // Before the package is installed, the version code is -1 and launchApk starts nothing.
        assertFalse(PlatformUtil.isApkInstalled(other));
        assertEquals(-1, PlatformUtil.getApkVerCode(other));
        PlatformUtil.launchApk(other);
        assertNull(nextStarted());

        PackageInfo info = new PackageInfo();
        info.packageName = other;
        info.versionCode = 42;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(other, other + ".Main");
        // Registers a MAIN/LAUNCHER activity so that the package has something to launch, as an
        // installed app would.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertTrue(PlatformUtil.isApkInstalled(other));
        assertEquals(42, PlatformUtil.getApkVerCode(other));

        PlatformUtil.launchApk(other);
        Intent started = nextStarted();
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PlatformUtil.openAppWithGooglePlay(other);
        started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link uses the market: scheme with the package as id.
        assertEquals(Uri.parse("market://details?id=" + other), started.getData());
    }

    @Test
    public void shareMailAndClipboard() throws Exception {
        launch("9774d56d682e549c");
        // A picture path that does not exist gives a text-only share with no stream extra.
        PlatformUtil.shareTextPicture("Try this", "/no/such/picture.png");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Try this", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.hasExtra(Intent.EXTRA_STREAM));

        File picture = File.createTempFile("shot", ".png");
        PlatformUtil.shareTextPicture("Try this", picture.getPath());
        // An existing file is attached as a file: Uri.
        assertEquals(Uri.fromFile(picture), nextStarted().getParcelableExtra(Intent.EXTRA_STREAM));

        PlatformUtil.sendEmail("Help", "It broke", "help@example.com");
        // The mail intent is wrapped in a chooser, which carries it in EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));

        PlatformUtil.CopyTextToClipboard("CODE42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clickedNotificationIsReadAndCleared() {
        // The static fields are set directly. Each getter returns its value once and then resets
        // it, to 0 and to null.
        PlatformUtil.clickNotificationID = 7;
        PlatformUtil.clickNotificationType = "daily";
        assertEquals(7, PlatformUtil.getClickNotificationId());
        assertEquals("daily", PlatformUtil.getClickNotificationType());
        assertEquals(0, PlatformUtil.getClickNotificationId());
        assertNull(PlatformUtil.getClickNotificationType());
    }

    @Test
    public void restartFinishesAndRelaunches() throws Exception {
        LaunchActivity activity = launch("9774d56d682e549c");
        // restartApplication finishes the activity, starts LaunchActivity again with CLEAR_TOP and
        // kills the process. The kill is not immediate, so it is polled for up to 2 seconds (100 ×
        // 20 ms).
        PlatformUtil.restartApplication();
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void eventsReachThePlatformEventsObject() {
        launch("9774d56d682e549c");
        UnityPlayer.received.clear();
        PlatformUtil.sendUnityEvent("OnLevel", "12");
        // A null argument is delivered as an empty one, so OnBack arrives as
        // "PlatformEvents.OnBack()".
        PlatformUtil.sendUnityEvent("OnBack", null);
        assertEquals("PlatformEvents.OnLevel(12)", UnityPlayer.received.get(0));
        assertEquals("PlatformEvents.OnBack()", UnityPlayer.received.get(1));
    }
}
