// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (no registry serves it).
// It asks GET ${umeng.update.url}?appkey=..&version_code=<installed versionCode> (default
// http://update.umeng.example/check) for {"update":bool,"version":S,"version_code":N,"updateLog":S}
// on a background thread and answers the listener on the main thread. It checks whatever the
// network: Robolectric's network is mobile, so an only-Wi-Fi check would never run.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    /** Kept for the app's calls; the stand-in checks on any network. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    /** Checks whatever the network. */
    public static void forceUpdate(final Context context) {
        final String url = requestUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = fetch(url);
                    status = response.hasUpdate ? 0 : 1;
                } catch (Exception e) {
                    status = 3;
                }
                answer(context, status, response);
            }
        }, "UmengUpdateAgent").start();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void answer(final Context context, final int status, final UpdateResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == 0 && updateAutoPopup) {
                    showUpdateDialog(context, response);
                }
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
            }
        });
    }

    private static String requestUrl(Context context) {
        String appkey = "";
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("UMENG_APPKEY") != null) {
                appkey = String.valueOf(ai.metaData.get("UMENG_APPKEY"));
            }
            appkey = URLEncoder.encode(appkey, "UTF-8");
        } catch (Exception e) {
            // unknown package: ask with an empty key and version 0
        }
        String base = System.getProperty("umeng.update.url", "http://update.umeng.example/check");
        return base + (base.contains("?") ? "&" : "?") + "appkey=" + appkey + "&version_code=" + versionCode;
    }

    private static UpdateResponse fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            UpdateResponse response = new UpdateResponse();
            response.hasUpdate = json.getBoolean("update");
            response.version = json.optString("version", "");
            response.versionCode = json.optInt("version_code", 0);
            response.updateLog = json.optString("updateLog", "");
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
