/*
 * Process-wide singleton that sets up Amazon ad registration and AppLovin MAX mediation, then
 * creates and loads the banner, interstitial and rewarded plugins once the SDK reports it is
 * initialized. Until that callback runs the plugin fields are null, so the lifecycle, show and
 * ready methods check for null first. Show and hide calls are posted to the activity's UI thread.
 * A persistent device id is kept in SharedPreferences, falling back to ANDROID_ID and then to a
 * random UUID, and an MD5 hex helper is included. init must run first because every method that
 * uses mActivity depends on it.
 */
package com.draletro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zalrivex.gourddoll.wordvista.PlatformUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AdManager {
    private static final String TAG = "admob_manger";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static AdManager mManager = new AdManager();
    private BannerPlugin mBanner;
    private RewardVideoPlugin mRewardVideo;
    private InterstitialPlugin mInterstitial;
    private Activity mActivity;
    public static AdManager getInstance() {
        return mManager;
    }
    public void init(final Activity activity, ViewGroup root) {
        mActivity = activity;
        AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", mActivity);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        // The callback can run after init has returned. Only then are the three plugins built and
        // their loads started, in the order banner, interstitial, rewarded.
        AppLovinSdk.getInstance( activity ).initializeSdk( new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.d(TAG, "initializeSdk");
                mBanner = new BannerPlugin(activity, root);
                mRewardVideo =  new RewardVideoPlugin(activity);
                mInterstitial =  new InterstitialPlugin(activity);
                mBanner.load("YOUR_BANNER_AD_UNIT_ID");
                mInterstitial.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
                mRewardVideo.load("YOUR_REWARDED_AD_UNIT_ID");
            }
        });
        // This runs right after initialization is requested, not inside the callback.
        AppLovinSdk.getInstance(mActivity).setUserIdentifier(PlatformUtil.getAndroidID());
    }
    public void InitAdLib() {

    }
    public void onResume(){
        if(mBanner!= null) {
            mBanner.onResume();
        }
    }
    public void onPause() {
        if(mBanner!= null) {
            mBanner.onPause();
        }
    }
    public void onDestroy() {
        if(mBanner!= null) {
            mBanner.onDestroy();
        }
    }
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }
    public void showInterstitial() {
        // The null check runs on the caller's thread; only show itself is posted to the UI thread.
        if(mInterstitial != null) {
            mActivity.runOnUiThread(()->{
                mInterstitial.show();
            });
        }
    }
    public void showRewardVideo() {
        if(mRewardVideo != null) {
            mActivity.runOnUiThread(()->{
                mRewardVideo.show();
            });
        }
    }
    /**
     * Returns 1 or 0 instead of a boolean. It returns 0 both when the plugin is not ready and when
     * it has not been created yet.
     */
    public int isBannerReady() {
        return mBanner!= null? (mBanner.isReady()?1:0):0;
    }

    public int isInterstitialReady() {
        return mInterstitial!= null? (mInterstitial.isReady()?1:0):0;
    }
    public int isRewardVideoReady() {
        return mRewardVideo!= null? (mRewardVideo.isReady()?1:0):0;
    }

    public void showBanner(){
        if(mBanner!= null) {
            mActivity.runOnUiThread(()->{
                mBanner.show();
            });
        }
    }

    public void hideBanner(){
        if(mBanner != null) {
            mActivity.runOnUiThread(()->{
                mBanner.hide();
            });
        }
    }

    public void showTestTool(){
        mActivity.runOnUiThread(()->{
            AppLovinSdk.getInstance(mActivity).showMediationDebugger();
        });
    }

    public String getCurrentInterstitialEcpm(){
        // Uses mInterstitial without a null check, so the SDK callback must have run first. The
        // value is cut to at most 6 characters: "0.0123456" becomes "0.0123", and shorter strings
        // are unchanged.
        String str = mInterstitial.getEcpm();
        str = str.substring(0, Math.min(str.length(), 6));
        Log.d(TAG,"inter_ecpm: " + str);
        return str;
    }

    public String getCurrentRewardVideoEcpm(){
        // Same 6-character cut as the interstitial getter; mRewardVideo must already exist.
        String str = mRewardVideo.getEcpm();
        str = str.substring(0, Math.min(str.length(), 6));
        Log.d(TAG, "reward_ecpm: " + str);
        return str;
    }

    public String getCurrentBannerEcpm(){
        // Same 6-character cut; mBanner must already exist.
        String str = mBanner.getEcpm();
        str = str.substring(0, Math.min(str.length(), 6));
        Log.d(TAG, "reward_ecpm: " + str);
        return str;
    }





    public String getAndroidId() {
        // If the stored or derived id is made only of '0' characters, such as "0000", a new
        // "uuid"-prefixed random id replaces it in prefs, so later calls return the new value. An
        // exception leaves the old value in place.
        String androidId = getAndroidIdOld();
        try {
            if (isZero(androidId)) {
                androidId = getAndroidIdNew();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public String getAndroidIdOld() {
        // Tries the cached value first, then Settings.Secure ANDROID_ID, then a random id.
        // Whichever is chosen is written back, so later calls return the same string until prefs
        // are cleared.
        SharedPreferences prefs = mActivity.getSharedPreferences("FOTO_WORD_CRUSH", Context.MODE_PRIVATE);
        //从SharedPreferences获取applicationUniqueID，这是我们手机的唯一标识码
        String applicationUniqueID = prefs.getString("applicationUniqueID", "");
        if (TextUtils.isEmpty(applicationUniqueID)) {
            String uuid = Settings.Secure.getString(mActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(uuid)) {
                //获取androidid失败,通过uuid生成api添加uuid+标识，如果取的再uuid说明获取androidid没成功，以后会不一致
                uuid = "uuid" + UUID.randomUUID().toString();
                Log.d(TAG, "获取到uuid:" + uuid);
                writeCache(prefs, uuid);
                return uuid;
            } else {
                Log.d(TAG, "获取到androidId:" + uuid);
                writeCache(prefs, uuid);
                return uuid;
            }
        } else {
            Log.d(TAG, applicationUniqueID.contains("uuid") ? "获取的是uuid" : "获取的是androidid" +  applicationUniqueID);
            return applicationUniqueID;
        }
    }

    /**
     * Returns true only when every character is '0'. "000" gives true, while "0a0" gives false
     * once the loop reaches 'a'. An empty string also gives true because the loop never runs.
     */
    private static boolean isZero(String androidId) {
        boolean isZero = true;
        for (int i = 0; i < androidId.length(); i++) {
            String s = androidId.charAt(i) + "";
            if (s.equals("0")) {
                isZero = true;
                continue;
            }
            isZero = false;
            break;
        }
        return isZero;
    }

    /**
     * Always makes a fresh random id and overwrites the cached one.
     */
    private String getAndroidIdNew() {
        SharedPreferences prefs = mActivity.getSharedPreferences("FOTO_WORD_CRUSH", Context.MODE_PRIVATE);
        String uuid = "uuid" + UUID.randomUUID().toString();
        Log.d(TAG, "获取到uuid:" + uuid);
        writeCache(prefs, uuid);
        return uuid;
    }


    private void writeCache(SharedPreferences prefs, String id) {
        // Uses the same key that getAndroidIdOld reads. commit writes synchronously, so the value
        // is stored before the method returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("applicationUniqueID", id);
        editor.commit();
    }

    /**
     * md5转换
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that encoding.
            md.update(string.getBytes());
            byte[] byteData = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte value : byteData) {
                // The mask turns the signed byte into 0 to 255, and the padding keeps two digits:
                // byte -1 gives "ff", and byte 10 gives "a", padded to "0a".
                String s = Integer.toHexString(value & 0xFF);
                while (s.length() < 2) s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the caller then gets an empty string.
        return "";
    }
}
