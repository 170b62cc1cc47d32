package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ids that every statistics report carries, and the sending of the reports to the statistics
 * server that the manifest's CommonSDK_ReportUrl names.
 */
public class UtilMessage {
    private static final String TAG = "commonsdk";
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static String Gameid = "";
    public static String Ditchid = "";
    private static String uid = "";
    /** Given by the reporters' Getinstance(Context). */
    static Context context;

    /** Keeps the signed-in player's uid for the reports that follow. */
    public static void updateUid(String newUid) {
        uid = newUid;
    }

    /**
     * Sends one report off the calling thread. A server that can't be reached is logged.
     */
    static void send(String event, String step) {
        String address;
        try {
            address = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CommonSDK_ReportUrl");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't read CommonSDK_ReportUrl from the manifest");
            return;
        }
        String query = "event=" + encode(event) + "&step=" + encode(step) + "&gameid=" + encode(Gameid)
                + "&ditchid=" + encode(Ditchid) + "&uid=" + encode(uid) + "&device=" + encode(Build.MODEL);
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + "?" + query).openConnection();
                // A server that stops answering must not hold back the reports that follow.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                Log.i(TAG, "report " + query + ": HTTP " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "report " + query + " not sent: " + e);
            }
        });
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
