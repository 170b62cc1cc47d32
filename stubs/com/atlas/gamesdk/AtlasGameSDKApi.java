// Stand-in for the Atlas game SDK (sign-in, purchases, user center), a sign-in and billing
// service that no registry serves. It signs players in and out on this device alone, draws no
// view (it answers the view callbacks at once), logs what it is given, and answers every purchase
// unpaid unless a test's own call to setPaidForTests says otherwise.
package com.atlas.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.atlas.gamesdk.callback.InitCallback;
import com.atlas.gamesdk.callback.LoginCallback;
import com.atlas.gamesdk.callback.LogoutCallback;
import com.atlas.gamesdk.callback.PurchaseCallback;
import com.atlas.gamesdk.callback.UserCenterCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AtlasGameSDKApi {
    public static final String TAG = "AtlasGameSDK";
    private static boolean paid = false;

    public enum PLATFORM {
        GM99
    }

    private final PLATFORM platform;
    private String userId = null;

    public AtlasGameSDKApi(PLATFORM platform) {
        this.platform = platform;
    }

    /** Only tests call this: a game run never gets paid purchases from the stand-in. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }

    public void sqSDKInit(Activity activity, InitCallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("bundle", activity.getPackageName());
        // The ids of the process it runs in stand for the ids the service gives a game.
        result.put("gid", String.valueOf(Process.myUid()));
        result.put("pid", String.valueOf(Process.myPid()));
        result.put("ptCode", platform.name().toLowerCase());
        result.put("device", Build.MODEL);
        callback.onResult(1, result);
    }

    /** Signs in the account of this device, made at its first sign-in. */
    public void sqSDKAutoLogin(Activity activity, LoginCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("atlas_stand_in", Activity.MODE_PRIVATE);
        String account = prefs.getString("deviceAccount", null);
        if (account == null) {
            account = newAccount();
            prefs.edit().putString("deviceAccount", account).apply();
        }
        signIn(account, "guest", callback);
    }

    /** Stands for the login view, where the player signs in another account. */
    public void sqSDKPresentLoginView(Activity activity, LoginCallback callback) {
        log("sqSDKPresentLoginView");
        signIn(newAccount(), "member", callback);
    }

    private static String newAccount() {
        return String.valueOf(10_000_000 + new SecureRandom().nextInt(90_000_000));
    }

    private void signIn(String account, String userType, LoginCallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> result = new HashMap<>();
        result.put("userId", account);
        result.put("userType", userType);
        result.put("timeStamp", timeStamp);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((account + timeStamp).getBytes(StandardCharsets.UTF_8));
            result.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            result.put("msg", e.toString());
            callback.onResult(0, result);
            return;
        }
        userId = account;
        log("signed in " + account + " as " + userType);
        callback.onResult(1, result);
    }

    public boolean sqSDKhasLogin() {
        return userId != null;
    }

    public void sqSDKLogout(Activity activity, LogoutCallback callback) {
        log("signed out " + userId);
        userId = null;
        callback.onFinished();
    }

    public void sqSDKReportServerCode(Activity activity, String serverCode, String roleId, String roleName) {
        log("sqSDKReportServerCode " + serverCode + ", " + roleId + ", " + roleName);
    }

    public void sqSDKPresentOnlineChatView(Activity activity) {
        log("sqSDKPresentOnlineChatView");
    }

    public void sqSDKPresentUserCenterView(Activity activity, UserCenterCallback callback) {
        log("sqSDKPresentUserCenterView");
        callback.onViewShow();
        callback.onViewDismiss();
    }

    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel,
                                   String serverCode, String productId, String orderId, String extra,
                                   PurchaseCallback callback) {
        log("sqSDKInAppPurchase " + String.join(", ", roleId, roleName, roleLevel, serverCode,
                productId, orderId, extra));
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("productId", productId);
            callback.onResult(1, result);
        } else {
            result.put("msg", "not paid: the stand-in takes no payment");
            callback.onResult(0, result);
        }
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + ", " + resultCode);
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }
}
