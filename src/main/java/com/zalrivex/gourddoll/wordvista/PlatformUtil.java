/*
 * Static helpers that use `UnityPlayer.currentActivity` as their context source. They send
 * messages to the Unity object "PlatformEvents" and produce device and app identifiers. They also
 * launch share, email, store and restart intents and use the clipboard. Only `sendUnityEvent`
 * checks that the current activity exists; the others assume one is present. The two notification
 * fields are filled elsewhere and cleared by their getters, so each value is read at most once.
 */
package com.zalrivex.gourddoll.wordvista;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.wgcus.statisticslib.CommUtil;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class PlatformUtil {
    public static String TAG = "PlatformUtil";
    public static int clickNotificationID;
    public static String clickNotificationType;

    /**
     * A null or empty message is sent as "", so the receiver always gets a string. Nothing is sent
     * when no activity is running, and exceptions are printed.
     */
    public static void sendUnityEvent(String methodName, String eMsg){
      try{
        if (UnityPlayer.currentActivity != null){
            if (!TextUtils.isEmpty(eMsg)){
                UnityPlayer.UnitySendMessage("PlatformEvents", methodName, eMsg);
            }else{
                UnityPlayer.UnitySendMessage("PlatformEvents", methodName, "");
            }
        }
      }catch (Exception e){
        e.printStackTrace();
      }
    }

    public static void logException(String ex){
    }

    /**
     * Any network type other than 0 from `CommUtil` counts as connected.
     */
    public static boolean isNetEnable(){
        int netWorkType = CommUtil.getNetworkType(UnityPlayer.currentActivity.getApplicationContext());
        return netWorkType != 0;
    }

    /**
     * Any `Throwable`, such as a missing permission, yields "", the same result as when no ID is
     * available.
     */
    public static String getImeiData(){
      try {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
      }catch (Throwable e){
        return "";
      }
    }

    /**
     * Starts from the stored or system ID and replaces it with a fresh random one only when it is
     * all zeros. For example, "0000000000000000" is replaced with a new "uuid…" value that is also
     * stored, so later calls reuse it.
     */
    public static String getAndroidID(){

        String andriodId = getAndroidIdOld();
        try {
            if (isZero(andriodId)){
                andriodId =  getAndroidIdNew();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return andriodId;
    }

    public static String getAndroidIdOld() {
        // Both ID methods share the "WORD_VISTA" prefs (mode 0, private) and the key
        // "applicationUniqueID", so the first value stored survives across launches.
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("WORD_VISTA", 0);
        String applicationUniqueID = sp.getString("applicationUniqueID", "");

        if (TextUtils.isEmpty(applicationUniqueID)){
            String androidId = Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(androidId)){
                // The "uuid" prefix marks values that did not come from `ANDROID_ID`; the log
                // below tests for it.
                applicationUniqueID = "uuid" + UUID.randomUUID().toString();
                Log.d(TAG, "获取到uuid:" + applicationUniqueID);
            }else{
                Log.d(TAG, "获取到androidId:" + androidId);
                applicationUniqueID = androidId;
            }

            writeCache(sp, applicationUniqueID);
        }else{
            // Because `+` binds tighter than `?:`, the ID is appended only in the non-uuid branch.
            Log.d(TAG, applicationUniqueID.contains("uuid") ? "获取的是uuid" : "获取的是androidid" + applicationUniqueID);
        }
        return applicationUniqueID;
    }

    /**
     * Checks each character, so "0000" is true and "00a0" is false. An empty string is also true.
     */
    private static boolean isZero(String andriodId) {
        for (int i=0; i<andriodId.length(); i++){
            String letter = andriodId.charAt(i) + "";
            if (!letter.equals("0")){
                return false;
            }
        }
        return true;
    }

    /**
     * Always makes a new random ID and overwrites whatever was stored.
     */
    private static String getAndroidIdNew() {
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("WORD_VISTA", 0);

        String applicationUniqueID = "uuid" + UUID.randomUUID().toString();
        Log.d(TAG, "获取到uuid:" + applicationUniqueID);

        writeCache(sp, applicationUniqueID);

        return applicationUniqueID;
    }

    private static void writeCache(SharedPreferences sp, String applicationUniqueID){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("applicationUniqueID", applicationUniqueID);
        // `commit` writes synchronously, so the value is persisted before the method returns.
        editor.commit();
    }

    public static String getMobileNetworkOperator(){
        return "unknown";
    }

    /**
     * The Play services lookup blocks and refuses to run on the main thread. Any failure returns
     * "".
     */
    public static String getAdvertisingId(){
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            return idInfo.getId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppLabel(){
        return CommUtil.getAppLabel(getApplicationContext());
    }

    /**
     * Read-once: returns the stored ID and resets it to 0, so a second call returns 0.
     */
    public static int getClickNotificationId(){
        int result = clickNotificationID;
        clickNotificationID = 0;
        return result;
    }

    /**
     * Read-once like the ID getter; the field is reset to null.
     */
    public static String getClickNotificationType(){
        String result = clickNotificationType;
        clickNotificationType = null;
        return result;
    }

    /**
     * The image is attached only if the path names an existing file, and a null path throws inside
     * the try. The MIME type stays "text/plain" either way, and the intent starts without a
     * chooser.
     */
    public static void shareTextPicture(String text, String localImagePath){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (!TextUtils.isEmpty(text)){
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            File cacheFile = new File(localImagePath);
            if (cacheFile.exists())
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cacheFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityPlayer.currentActivity.startActivity(shareIntent);
    }

    public static boolean isApkInstalled(String apkName){
        return CommUtil.isAppInstalled(getApplicationContext(), apkName);
    }

    public static int getApkVerCode(String apkName){
        return CommUtil.getInstalledAppVersionCode(getApplicationContext(), apkName);
    }

    public static void launchApk(String apkName){
        CommUtil.startActivityByPackageName(getApplicationContext(), apkName);
    }

    public static void openAppWithGooglePlay(String packageName){
        CommUtil.openAppWithGooglePlay(getApplicationContext(), packageName);
    }

    /**
     * A background thread starts the launch intent with `CLEAR_TOP` and then kills this process,
     * while the calling thread finishes the current activity. The restart depends on the start
     * request reaching the system before the kill.
     */
    public static void restartApplication(){
        new Thread(){
            @Override
            public void run() {
                Context context = getApplicationContext();
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UnityPlayer.currentActivity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        UnityPlayer.currentActivity.finish();
    }

    public static String getCountry(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Builds "35" followed by 13 digits, each a build-field length mod 10; for example, BRAND
     * "google" adds 6. The hashes of that string and of the serial form the UUID's two halves. If
     * reading `SERIAL` fails, a fixed constant replaces the serial hash.
     */
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = null;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            return new UUID(devIDShort.hashCode(), -905839116).toString();
        }
    }

    /**
     * Throws a NullPointerException when no Unity activity is current.
     */
    private static Context getApplicationContext(){
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * The clipboard is set later on the UI thread under the label "ExchangeCode". Exceptions
     * inside the runnable are not caught by this try.
     */
    public static void CopyTextToClipboard(String text) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("ExchangeCode", text);
                    clipboard.setPrimaryClip(clip);
                }
            };
            UnityPlayer.currentActivity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `ACTION_SENDTO` with a mailto URI offers only apps that handle email, and the chooser is
     * shown every time.
     */
    public static void sendEmail(String emailSubject, String emailContent, String emailAccount) {
        Uri uri = Uri.parse("mailto:" + emailAccount);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, emailContent);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }

    /**
     * Returns "" if the package lookup fails.
     */
    public static String getVersionName(){
        PackageManager manager = getApplicationContext().getPackageManager();
        String name = "";
        try {
            name = manager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * The int code is turned into a string, so 9 becomes "9". Returns "" if the lookup fails.
     */
    public static String getVersionCode(){
        PackageManager manager = getApplicationContext().getPackageManager();
        String code = "";
        try {
            code = "" + manager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
