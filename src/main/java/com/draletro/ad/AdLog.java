/*
 * Builds GET request URLs that carry ad events and sends them one at a time from a single
 * background worker. The constructor gathers the package name, version name and device id, starts
 * a thread that fetches the advertising id, and then starts the worker, which blocks on a queue of
 * URLs. The two log methods fill a parameter map, turn it into an encoded query string with getUrl
 * and add the result to that queue, so they return before anything is sent. The worker logs the
 * body of each 200 response, and destroy ends the loop.
 */
package com.draletro.ad;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AdLog {
    private static final String TAG = "admob_adlog";
    private String androidId;
    private String advertisingId;
    private String bundle;
    private String version;
    private final ExecutorService service;
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public AdLog(final Activity activity) {
        // Every field starts as an empty string, so if a lookup below throws, the fields it did
        // not reach still hold text rather than null when getUrl encodes them.
        androidId = "";
        advertisingId = "";
        bundle = "";
        version = "";

        try {
            bundle = activity.getPackageName();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(bundle, 0);
            version = packageInfo.versionName;
            androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The advertising id lookup blocks, so it runs on its own thread. advertisingId stays
            // empty until that thread finishes, which means showfail events sent early carry an
            // empty advertising_id.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                        // When the user has limited ad tracking, the id is never stored and stays
                        // empty.
                        if (!idInfo.isLimitAdTrackingEnabled()) {
                            advertisingId = idInfo.getId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a single worker thread, queued URLs are requested strictly one after another in
        // queue order.
        service = Executors.newSingleThreadExecutor();
        service.execute(() -> {
            while(running) {
                HttpURLConnection connection = null;
                try {
                    // take() waits until a URL is queued. The running flag is read only between
                    // requests; destroy() interrupts a waiting take() so the loop can see it.
                    String url = queue.take();
                    URL urlObj =  new URL(url);
                    connection = (HttpURLConnection)urlObj.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // Any other status is dropped without reading the body. Any exception, whether
                    // a malformed URL, an IO error or an interrupt, is printed and the loop goes
                    // back to check running.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                            StringBuilder resultBuilder = new StringBuilder();
                            String inputLine;
                            while ((inputLine = bufferedReader.readLine()) != null) {
                                resultBuilder.append(inputLine);
                            }
                            String result = resultBuilder.toString();
                            Log.d(TAG, result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting in finally releases each connection even when the request
                    // failed, before the next URL is taken.
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * running must be false before shutdownNow interrupts the worker, so that the woken loop exits
     * instead of waiting again. URLs still in the queue are never sent.
     */
    public void destroy() {
        running = false;
        service.shutdownNow();
    }

    public void logBannerShow(int src, String unitId, String value, String currency) {
        try {
            // Whole seconds with the remainder dropped, for example 12345 ms gives "12".
            long currentTimeSeconds = System.currentTimeMillis() / 1000;
            Map<String, String> params = new HashMap<>();
            params.put("event", "ad");
            params.put("bundle", bundle);
            params.put("version", version);
            params.put("device", androidId);
            params.put("ts", String.valueOf(currentTimeSeconds));
            params.put("type", "0");
            params.put("src", String.valueOf(src));
            params.put("unitid", unitId);
            params.put("value", value);
            params.put("currency", currency);
            params.put("sign", "");
            // Only the URL is queued; the worker sends it later. The same map is formatted a
            // second time for the log line.
            queue.add(getUrl("https://api.telemetry.example/sirius/log", params));
            Log.d(TAG, getUrl("https://api.telemetry.example/sirius/log", params));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All nullable text arguments except type are replaced by empty strings before they go into
     * the map. advertising_id may be empty if the lookup has not finished or tracking is limited.
     */
    public void logShowFail(String type, String platform, String adId, String sub_id, String code, String message) {
        try {
            if (platform == null) {
                platform = "";
            }
            if (adId == null) {
                adId = "";
            }
            if (sub_id == null) {
                sub_id = "";
            }
            if (code == null) {
                code = "";
            }
            if (message == null) {
                message = "";
            }
            Map<String, String> params = new HashMap<>();
            params.put("bundle", bundle);
            params.put("version", version);
            params.put("event", "showfail");
            params.put("android_id", androidId);
            params.put("advertising_id", advertisingId);
            params.put("type", type);
            params.put("platform", platform);
            params.put("id", adId);
            params.put("sub_id", sub_id);
            params.put("code", code);
            params.put("msg", message);
            queue.add(getUrl("https://api.telemetry.example/sirius/log/aderr", params));
            Log.d(TAG, getUrl("https://api.telemetry.example/sirius/log/aderr", params));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The query order follows HashMap iteration order, not the order of the put calls. Each value
     * is URL-encoded and followed by '&'. For {a=1} the builder holds "url?a=1&", and the last
     * character is cut to give "url?a=1".
     */
    private String getUrl(String urlString, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(urlString);
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
}
