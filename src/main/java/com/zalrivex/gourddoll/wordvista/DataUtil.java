/*
 * Keeps the app's small settings in one shared `BaseCache` named "cache_data", and also reads and
 * writes whole text files in app-private storage. The typed put and get wrappers each fetch the
 * cache through `getCache` and print any exception. Getters return the caller's default on
 * failure, so a missing key and a failed read look the same. The first-launch flag and the
 * start-level value are thin wrappers over the boolean and int accessors with fixed keys.
 */
package com.zalrivex.gourddoll.wordvista;

import android.content.Context;

import com.zalrivex.gourddoll.wordvista.utils.BaseCache;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataUtil {
    /**
     * Shared by every accessor; created on the first `getCache` call and kept for the life of the
     * process.
     */
    private static BaseCache baseCache;
    /**
     * The class lock makes concurrent first callers share one instance. Only the first caller's
     * context builds the cache; contexts passed on later calls are ignored.
     */
    private static BaseCache getCache(Context context) {
        synchronized (DataUtil.class) {
            if (baseCache == null) {
                baseCache = new BaseCache(context, "cache_data");
            }
        }
        return baseCache;
    }

    /**
     * Errors are printed and dropped, so a caller cannot tell that the write failed; the other put
     * methods behave the same way.
     */
    public static void putString(Context context, String key, String value) {
        try {
            getCache(context).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putSLong(Context context, String key, long value) {
        try {
            getCache(context).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            getCache(context).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putFloat(Context context, String key, float value) {
        try {
            getCache(context).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            getCache(context).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including one thrown while creating the cache, returns `defaultStr`; the
     * other getters follow the same pattern with their own defaults.
     */
    public static String getString(Context context, String key ,String defaultStr) {
        try {
            return getCache(context).getString(key, defaultStr);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultStr;
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            return getCache(context).getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            return getCache(context).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        try {
            return getCache(context).getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            return getCache(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * With the default of true, a device that never stored the key reads as a first launch until
     * `setAppLaunched` writes false.
     */
    public static boolean isAppFirstLaunch(Context context) {
        return DataUtil.getBoolean(context, "isAppFirstLaunch", true);
    }

    public static void setAppLaunched(Context context) {
        DataUtil.putBoolean(context, "isAppFirstLaunch", false);
    }

    /**
     * Returns 50 until a level has been stored through `setAppBackStartGameLevel`.
     */
    public static int getAppBackStartGameLevel(Context context) {
        return DataUtil.getInt(context, "app_back_start_game_level", 50);
    }

    public static void setAppBackStartGameLevel(Context context, int level) {
        DataUtil.putInt(context, "app_back_start_game_level", level);
    }

    /**
     * `MODE_PRIVATE` replaces any existing content instead of appending. The text is encoded with
     * the platform default charset, and null or empty arguments return without writing anything.
     */
    public static void writeToFile(Context context, String fileName, String data){
        if (context == null || fileName == null || fileName.isEmpty() || data == null){
            return;
        }
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for bad arguments and for any exception, so null also covers a missing file.
     */
    public static String readFromFile(Context context, String fileName) {
        if (context == null || fileName == null || fileName.isEmpty()){
            return null;
        }
        try{
            FileInputStream fis = context.openFileInput(fileName);
            // The buffer is sized from `available()` and filled by a single `read`, then decoded
            // with the default charset by `toString`.
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(buffer);

            fis.close();

            return stream.toString();

        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
