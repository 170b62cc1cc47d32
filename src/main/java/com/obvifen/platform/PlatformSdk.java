/*
 * Bridges the game engine's platform calls, as declared by IQdSDKAbstract, to the Atlas game SDK
 * on Android, and adds AppsFlyer events and the commonsdk reporters. The constructor runs _Qdinit,
 * which reads two manifest values and creates the Atlas API object on the UI thread. Lifecycle
 * hooks, login, logout and pay then forward to that object, most of them through runOnUiThread. A
 * successful login, from either the login view or auto-login, goes through loginCheck, which hands
 * a sorted key/value array to PlatformHelper.loginResult. userInfoMap is shared state:
 * _QdsetUserInfo and _QdSendStatistic fill it, doStatistic reads it, and logout clears it and
 * marks the next login as an account switch.
 */
package com.obvifen.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.atlas.gamesdk.AtlasGameSDKApi;
import com.atlas.gamesdk.callback.InitCallback;
import com.atlas.gamesdk.callback.LoginCallback;
import com.atlas.gamesdk.callback.LogoutCallback;
import com.atlas.gamesdk.callback.PurchaseCallback;
import com.atlas.gamesdk.callback.UserCenterCallback;
import com.atlas.gm99.crop.data.UserType;
import com.obvifen.commonsdk.StaticMessageTo;
import com.obvifen.commonsdk.UtilMessage;
import com.obvifen.commonsdk.XComLostReporter;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlatformSdk extends IQdSDKAbstract {
    private static final String TAG = PlatformSdk.class.getName();
    /**
     * The activity given to _Qdinit. Every SDK call, UI post and intent in this class goes through
     * it.
     */
    private Activity mContext = null;
    /**
     * Assigned only inside the UI runnable in _Qdinit. Methods that call it directly without
     * posting, such as _QdonStop, _QdonPause and _QdonActivityResult, rely on that runnable having
     * already run.
     */
    private AtlasGameSDKApi atlasGameSDKApi;

    /**
     * Set to 1 by loginCheck and back to 0 by the logout callback. loginCheck passes it as the
     * first argument of loginResult.
     */
    private int mLoginState = 0;
    /**
     * Stays null until _QdSendStatistic or _QdsetUserInfo first creates it. The logout callback
     * nulls it again, so each session starts empty.
     */
    private Map<String, Object> userInfoMap = null;

    /**
     * Both hold the manifest metadata values with their first 8 characters dropped. For example, a
     * 12-character value keeps only its last 4 characters.
     */
    private String CommonSDK_AppID = null;
    private String CommonSDK_AppKey = null;

    /**
     * False from the start of _Qdlogout until Logout() runs in the logout callback.
     */
    private boolean CanReturnLogin = true;
    /**
     * Lets the enterServer statistic fire once per session: _QdsetUserInfo clears it after the
     * first send, and the logout callback sets it again.
     */
    private boolean canenterserver = true;
    /**
     * Set to true by _QdsetUserInfo and cleared by the logout callback.
     */
    private boolean haveMessage = false;
    /**
     * The last role level received through statistic id 1, starting at "1". _QdopenPay passes it
     * to the in-app purchase.
     */
    private String m_roleLevel = "1";

    /**
     * Chooses between the login view (true) and silent auto-login (false) in _QdopenLogin. The
     * logout callback sets it, and doLoginSuccess clears it.
     */
    private boolean isSwitchAccount = false;
    public static boolean isSdkExit = false;
    public static boolean isVisitor = true;
    public static Bundle mActivityInstanceState = null;

    /**
     * Sent as the "ditch_name" entry of every login bundle, so it appears in the sorted array
     * given to loginResult.
     */
    private String mDitchName = "twand";

    public PlatformSdk(Activity ctx) {
        _Qdinit(ctx);
    }

    /**
     * Logs at error level under a fixed tag. The "" + data concatenation turns null into "null"
     * instead of throwing.
     */
    private void print(String data) {
        Log.e("GamePlatform", "" + data);
    }

    /**
     * Runs only from the logout callback. It tells the engine the logout finished, then lifts the
     * CanReturnLogin block set by _Qdlogout.
     */
    private void Logout() {
        PlatformHelper.logoutCallback();
        CanReturnLogin = true;
    }

    /**
     * Finishes the activity, then ends the whole process.
     */
    private void exit() {
        mContext.finish();
        System.exit(0);
    }

    @Override
    public boolean _QdisSdkQuit() {
        return true;
    }

    @Override
    public void _Qdinit(final Activity ctx) {
        mContext = ctx;

        Log.d(TAG, "qd init call.");

        // Activity.runOnUiThread runs the action at once when the caller is already on the UI
        // thread. From any other thread it is queued, so atlasGameSDKApi may still be null when
        // the constructor returns.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both metadata keys must exist and hold at least 8 characters. Otherwise
                    // getString returns null or substring throws, and the exception escapes this
                    // runnable.
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
                            mContext.getPackageName(), PackageManager.GET_META_DATA);
                    CommonSDK_AppID = ai.metaData.getString("CommonSDK_AppID");
                    CommonSDK_AppID = CommonSDK_AppID.substring(8);
                    CommonSDK_AppKey = ai.metaData.getString("CommonSDK_AppKey");
                    CommonSDK_AppKey = CommonSDK_AppKey.substring(8);
                    Log.e("x3dgame", "CommonSDK_AppID : " + CommonSDK_AppID);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Can't Read the appid and token from mainfest");
                    e.printStackTrace();
                }

                Map<String, Object> params = new HashMap<>();
                params.put("appid", CommonSDK_AppID);
                params.put("appkey", CommonSDK_AppKey);
                atlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.GM99);
                // The result only logs, with status 1 meaning success. Nothing waits for it, so
                // onCreate and the later calls run whether or not init succeeded.
                atlasGameSDKApi.sqSDKInit(mContext, new InitCallback() {

                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {

                        Log.i(TAG, "SDK sqSDKInit onResult() ");
                        if (statusCode == 1) {
                            Log.e(TAG, "SDK sqSDKInit SUCCESS "
                                    + params.get("bundle") + " GID:"
                                    + params.get("gid") + " PID:"
                                    + params.get("pid") + " PTCODE:"
                                    + params.get("ptCode") + " DEVICE:"
                                    + params.get("device"));
                        } else {
                            Log.e(TAG, "SDK sqSDKInit Not SUCCESS, "
                                    + params.get("device"));
                        }
                    }
                });
                Log.i(TAG, "doinit ends");
                // Called right after sqSDKInit, because the Atlas lifecycle hooks (onStart,
                // onResume and the rest) follow this onCreate.
                atlasGameSDKApi.onCreate(mContext);

                UtilMessage.Gameid = "121";
                UtilMessage.Ditchid = "163";
                Log.e(TAG, "thai call oversea statistic,initgame");
                // These context-taking Getinstance calls come first. The later no-argument
                // Getinstance() calls in login and doStatistic reuse the instances made here.
                StaticMessageTo.Getinstance(mContext).DoAdsActivateRequest();
                XComLostReporter.Getinstance(mContext);
                XComLostReporter.Getinstance().doLostReport(100);
            }
        });
    }

    /**
     * Does work only for "enterServer", which only _QdsetUserInfo passes, after it has stored sid,
     * rid and roleName. If any of those keys were missing, toString would throw. The createRole
     * and levelChange calls return at once.
     */
    private synchronized void doStatistic(String reason) {
        if (userInfoMap == null) {
            return;
        }
        if (reason == null || !reason.equals("enterServer")) {
            return;
        }

        print("enterServer-doStatistic");
        String serverCode = userInfoMap.get("sid").toString();
        String roleId = userInfoMap.get("rid").toString();
        String roleName = userInfoMap.get("roleName").toString();
        atlasGameSDKApi.sqSDKReportServerCode(mContext, serverCode, roleId, roleName);
        Log.e(TAG, "thai call oversea statistic,enterServer");
        XComLostReporter.Getinstance().doLostReport(108);
    }

    /**
     * Dispatches on the engine's statistic id. Any id without a case is ignored, and params is
     * passed on as given.
     */
    @Override
    public void _QdSendStatistic(int id, String params) {
        print("game call SendStatistic");
        switch (id) {
            case 1: {
                // A level of exactly "1" counts as role creation and also sends the AppsFlyer
                // level event. Any other non-null level only updates the stored level. A null
                // params does nothing.
                if (params != null && params.equals("1")) {
                    if (userInfoMap != null) {
                        // The level is stored as the raw string. For example, params "35" puts
                        // "35" under roleLevel and sets m_roleLevel to "35", which the next
                        // purchase then sends.
                        userInfoMap.put("roleLevel", params);
                    } else {
                        userInfoMap = new HashMap<String, Object>();
                        userInfoMap.put("roleLevel", params);
                    }
                    doStatistic("createRole");
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_level", 10002);
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved",
                            eventValue);
                    m_roleLevel = params;
                } else if (params != null && !params.equals("1")) {
                    if (userInfoMap != null) {
                        userInfoMap.put("roleLevel", params);
                    } else {
                        userInfoMap = new HashMap<String, Object>();
                        userInfoMap.put("roleLevel", params);
                    }
                    m_roleLevel = params;
                    doStatistic("levelChange");
                }
                break;
            }
            // Stores the role creation time as given, including null, and creates the map when
            // needed.
            case 12: {
                if (userInfoMap != null) {
                    userInfoMap.put("roleCTime", params);
                } else {
                    userInfoMap = new HashMap<String, Object>();
                    userInfoMap.put("roleCTime", params);
                }
                break;
            }
            case 54: {
                Log.e("SKDSTATIC", "54 service");
                // Called on the caller's thread. _QdOverseaCustomServer, by contrast, posts its
                // SDK view to the UI thread.
                atlasGameSDKApi.sqSDKPresentOnlineChatView(mContext);
                break;
            }
            case 59: {
                Log.e("SKDSTATIC", "59 personal center");
                atlasGameSDKApi.sqSDKPresentUserCenterView(mContext, new UserCenterCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(TAG, "userCenter: onViewShow");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(TAG, "userCenter: onViewDismiss");
                    }
                });
                break;
            }
            case 65: {
                Log.e("SKDSTATIC", "65 https://mobile.publisher.example/mh/");
                // Opens a fixed page through ACTION_VIEW. startActivity throws
                // ActivityNotFoundException if the device has nothing that handles the URI.
                Uri uri = Uri.parse("https://mobile.publisher.example/mh/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;
            }
            case 66: {
                Log.e("SKDSTATIC", "66 https://www.facebook.com/examplegamepage");
                // Same as id 65, but with a different fixed page.
                Uri uri = Uri.parse("https://www.facebook.com/examplegamepage");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;
            }
            case 76: {
                Log.e("SKDSTATIC", "76 break point:" + params);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Forwards the engine's params unchanged as the value of an AppsFlyer event named
                // "point".
                eventValue.put("point", params);
                AppsFlyerLib.getInstance().trackEvent(mContext, "point", eventValue);
                break;
            }
        }
    }

    @Override
    public void _Qdexit() {
        // Only logs. Process exit happens through exit() or the script's exit_game.
        print("game call sdk exit");
    }

    @Override
    public void _QdOverseaCustomServer() {
        print("_QdOverseaCustomServer");
        // Shows the same user-center view as statistic id 59, but posted to the UI thread and with
        // callbacks that do nothing.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                atlasGameSDKApi.sqSDKPresentUserCenterView(mContext, new UserCenterCallback() {
                    @Override
                    public void onViewShow() {
                    }

                    @Override
                    public void onViewDismiss() {

                    }
                });
            }
        });
    }

    @Override
    public void _QdonStart() {
        print("game call sdk onStart");
        super._QdonStart();
        // onStart is posted, but onStop, onRestart and onPause are called directly. From a non-UI
        // thread, onStart therefore runs later than the engine call that triggered it.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                atlasGameSDKApi.onStart(mContext);
            }
        });
    }

    @Override
    public void _QdonStop() {
        print("game call sdk onStop");
        super._QdonStop();
        atlasGameSDKApi.onStop(mContext);
    }

    @Override
    public void _QdonRestart() {
        print("game call sdk onRestart");
        super._QdonRestart();
        atlasGameSDKApi.onRestart(mContext);
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        // Only the superclass sees the new intent. It is not forwarded to the Atlas SDK.
        super._QdonNewIntent(intent);
        print("game call sdk onNewIntent");
    }

    @Override
    public void _QdonResume() {
        print("game call sdk onResume");
        super._QdonResume();
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                atlasGameSDKApi.onResume(mContext);
            }
        });
        Log.d(TAG, "_QdonResume end");
    }

    @Override
    public void _QdonPause() {
        print("game call sdk onPause");
        super._QdonPause();
        atlasGameSDKApi.onPause(mContext);
    }

    @Override
    public void _QddoSdkQuit(Runnable run) {
        print("game call sdk quit");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Quitting is handed back to the engine script through exit_game on the UI thread.
                PlatformInterfaceManager.Instance().CallScriptFunc("exit_game", "");
            }
        });
    }

    @Override
    public void _QdonDestory() {
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Posted, so from a non-UI thread the Atlas teardown runs after this method
                // returns.
                atlasGameSDKApi.onDestroy(mContext);
            }
        });
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        super._QdonActivityResult(requestCode, resultCode, data);
        print("game call sdk on activity result");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);
        // Lets the Atlas SDK handle results of activities it started, such as login or purchase
        // screens.
        atlasGameSDKApi.onActivityResult(mContext, requestCode, resultCode, data);
    }

    /**
     * Handles a status-1 result from the login view. It builds the bundle that loginCheck sorts,
     * reports the login, and then clears isSwitchAccount so the next _QdopenLogin uses auto-login
     * again. A missing key in the callback params becomes a null bundle value.
     */
    private void doLoginSuccess(Map<String, String> params) {
        UserType userType = UserType.toUserType(params.get("userType"));
        String userID = params.get("userId");
        String sign = params.get("sign");
        String timeStamp = params.get("timeStamp");
        String dev = params.get("dev");
        String gameCode = params.get("gameCode");
        String channelId = params.get("channelId");

        Bundle bundle = new Bundle();
        bundle.putString("ditch_name", mDitchName);
        bundle.putString("uid", userID);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);
        loginCheck(bundle);

        UtilMessage.updateUid(userID);
        StaticMessageTo.Getinstance().DoLogin();
        XComLostReporter.Getinstance().doLostReport(101);
        Log.i(TAG, "SDK Login Succeeded, " + bundle.toString());
        isSwitchAccount = false;
    }


    @Override
    public void _QdopenLogin() {
        print("game call sdk openlogin");
        mContext.runOnUiThread(new Runnable() {
            public void run() {


                // After a logout, the login view is shown so the player can pick another account.
                // Otherwise auto-login reuses the stored session.
                if (isSwitchAccount) {
                    atlasGameSDKApi.sqSDKPresentLoginView(mContext, new LoginCallback() {
                        @Override
                        public void onResult(int statusCode, Map<String, String> params) {

                            if (1 == statusCode) {
                                doLoginSuccess(params);
                            } else {
                                Log.i(TAG, "SDK Login Failed, isSwitchAccount, " + params.get("msg"));
                            }
                        }
                    });
                } else {
                    atlasGameSDKApi.sqSDKAutoLogin(mContext, new LoginCallback() {
                        @Override
                        public void onResult(int stateCode, Map<String, String> params) {
                            // Status 1 means success. This path repeats doLoginSuccess except for
                            // the isSwitchAccount reset, which is already false here.
                            if (1 == stateCode) {
                                UserType userType = UserType.toUserType(params.get("userType"));
                                String userID = params.get("userId");
                                String sign = params.get("sign");
                                String timeStamp = params.get("timeStamp");
                                String desc = "userType:" + "\n" + "userId:" + userID + "\n" + "sign:" + sign + "\n" + "timeStamp:" + timeStamp;
                                Log.i(TAG, desc);

                                Bundle dic = new Bundle();
                                dic.putString("uid", userID);
                                dic.putString("sign", sign);
                                dic.putString("timeStamp", timeStamp);
                                dic.putString("ditch_name", mDitchName);
                                loginCheck(dic);
                                Log.e(TAG, "oversea sdklogin success");
                                UtilMessage.updateUid(userID);
                                StaticMessageTo.Getinstance().DoLogin();
                                XComLostReporter.Getinstance().doLostReport(101);
                            } else {
                                // A failed auto-login only logs. The engine gets no loginResult
                                // call in this case.
                                String msg = params.get("msg");
                                Log.e(TAG, "sdklogin fail" + msg);

                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void _Qdlogout(String username) {
        // Set to false before the SDK is asked to log out. It becomes true again when Logout()
        // runs.
        CanReturnLogin = false;
        print("game call sdk logout");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // This post is nested inside another UI post. Since the outer runnable is already
                // on the UI thread, the inner one runs at once.
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        LogoutCallback logoutCallback = new LogoutCallback() {
                            @Override
                            public void onFinished() {
                                // Resets every per-session field, so the next _QdsetUserInfo
                                // starts a fresh map and sends enterServer again.
                                mLoginState = 0;
                                userInfoMap = null;
                                canenterserver = true;
                                haveMessage = false;
                                // The next login after a logout is a switch of account.
                                isSwitchAccount = true;
                                Logout();
                            }
                        };
                        // If the SDK reports no login, the session ends here as the callback
                        // would end it, so the engine still gets its logout.
                        if (atlasGameSDKApi.sqSDKhasLogin()) {
                            atlasGameSDKApi.sqSDKLogout(mContext, logoutCallback);
                        } else {
                            logoutCallback.onFinished();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void _Qdlogin(String username, String password, String strParam, Object objParam) {
        print("game call sdk login");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("passwd", password);
        params.put("strparam", strParam);
        params.put("objparam", objParam);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public int _QdgetLoginState(String username) {
        print("game call sdk login state");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        // Always returns 0, whatever mLoginState holds.
        return 0;
    }

    @Override
    public String _QdgetError(String str) {
        return null;
    }

    @Override
    public String _QdgetChannelId() {
        return "";
    }

    @Override
    public String _QdgetPlatformAppId() {
        // Reads the manifest again with the same rule as _Qdinit. "error" is returned only when
        // the package lookup fails. A missing key or a value shorter than 8 characters throws
        // instead.
        String appid = "error";
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            appid = ai.metaData.getString("CommonSDK_AppID");
            appid = appid.substring(8);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appid;
    }

    @Override
    public void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
                           String platformUserId, String platformUserName, String serverName, String moneyName,
                           float exchange, String roleName, String extra, String ext1, String ext2, String ext3) {
        print("game call sdk open pay");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", String.valueOf(pid));
        Log.i("testPay==", " pid is: " + pid);

        params.put("chargeId", String.valueOf(chargeId));
        Log.i("testPay==", " chargeId is: " + chargeId);

        params.put("price", String.valueOf(price));
        Log.i("testPay==", " price is: " + price);

        params.put("amount", String.valueOf(amount));
        Log.i("testPay==", " amount is: " + amount);

        params.put("rid", String.valueOf(rid));
        Log.i("testPay==", " rid is: " + rid);

        params.put("platformUserId", platformUserId);
        Log.i("testPay==", " platformUserId is: " + platformUserId);

        params.put("platformUserName", platformUserName);
        Log.i("testPay==", " platformUserName is: " + platformUserName);

        params.put("sid", String.valueOf(sid));
        Log.i("testPay==", " sid is: " + sid);

        params.put("serverName", serverName);
        Log.i("testPay==", " serverName is: " + serverName);

        params.put("moneyName", moneyName);
        Log.i("testPay==", " moneyName is: " + moneyName);

        params.put("exchange", String.valueOf(exchange));
        Log.i("testPay==", " exchange is: " + exchange);

        params.put("roleName", roleName);
        Log.i("testPay==", " roleName is: " + roleName);

        params.put("extra", extra);
        Log.i("testPay==", " extra is: " + extra);

        params.put("ext1", ext1);
        Log.i("testPay==", " ext1 is: " + ext1);

        params.put("ext2", ext2);
        Log.i("testPay==", " ext2 is: " + ext2);

        params.put("ext3", ext3);
        Log.i("testPay==", " ext3 is: " + ext3);
        String gameName = "劍蕩八荒";
        if (gameName != null && !gameName.equals("")) {
            params.put("gameName", gameName);
        }

        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // The outer runnable is already on the UI thread, so this nested post runs at
                // once. The purchase therefore starts before the AppsFlyer event below is sent.
                mContext.runOnUiThread(new Runnable() {
                    public void run() {

                        // The argument order is rid, roleName, level, sid, then ext2, ext3, ext1.
                        // Swapping the ext values would change what the SDK receives.
                        atlasGameSDKApi.sqSDKInAppPurchase(mContext, String.valueOf(rid), roleName, m_roleLevel, String.valueOf(sid), ext2, ext3, ext1, new PurchaseCallback() {
                            @Override
                            public void onResult(int stateCode, Map<String, String> params) {
                                // Status 1 means success and logs the product ID. Any other status
                                // logs the SDK's message. Neither result is passed back to the
                                // engine.
                                if (1 == stateCode) {
                                    String productId = params.get("productId");
                                    String desc = "productId: " + productId;
                                    Log.e(TAG, desc);
                                } else {
                                    String message = params.get("msg");
                                    String desc = "message: " + message;
                                    Log.e(TAG, desc);
                                }
                            }
                        });


                    }
                });

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", 10001);
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved",
                        eventValue);
            }
        });
    }

    @Override
    public void _QdplayAnimation() {
    }

    @Override
    public void _QdsetUserInfo(int pid, int sid, int rid, String uid, String platformUserName, String serverName, String roleName,
                               int roleLevel, String extra) {
        print("game call sdk set User Info");
        // Creates the map on first use, so this call works whether or not a statistic or a login
        // came first.
        if (userInfoMap == null) {
            userInfoMap = new HashMap<String, Object>();
        }
        // An empty or null server name is replaced by the server id followed by a fixed suffix.
        // For example, sid 5 gives "5" plus that suffix.
        if (serverName == null || serverName.length() == 0) {
            serverName = sid + "服";
        }

        // String.valueOf stores null arguments as the text "null", so later toString calls in
        // doStatistic cannot throw.
        userInfoMap.put("pid", String.valueOf(pid));
        userInfoMap.put("rid", String.valueOf(rid));
        userInfoMap.put("platformUserId", String.valueOf(uid));
        userInfoMap.put("platformUserName", String.valueOf(platformUserName));
        userInfoMap.put("sid", String.valueOf(sid));
        userInfoMap.put("serverName", String.valueOf(serverName));
        userInfoMap.put("roleName", String.valueOf(roleName));
        userInfoMap.put("roleLevel", String.valueOf(roleLevel));
        haveMessage = true;
        // Only the first call after login, or after a logout, reports enterServer. Later calls
        // only update the map.
        if (canenterserver) {
            doStatistic("enterServer");
            canenterserver = false;
        }
    }

    @Override
    public void _QdshowDialog(String title, String message) {
    }


    /**
     * Marks the session logged in and sends the bundle to the engine as a flat key/value array,
     * sorted by key. Callers put only String values, which the cast on each value relies on.
     */
    private void loginCheck(Bundle bundle) {
        print("sdk do login success");
        mLoginState = 1;

        ArrayList<String> iBundleKeys = new ArrayList<String>();
        ArrayList<String> TempKeyValues = new ArrayList<String>();
        String source = "";
        Set<String> keys = bundle.keySet();

        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            iBundleKeys.add(key);
        }
        // Natural String order is case-sensitive. The bundles built here sort as ditch_name, sign,
        // timeStamp, uid, giving KeyValues = [ditch_name, twand, sign, <sign>, timeStamp, <ts>,
        // uid, <uid>].
        Collections.sort(iBundleKeys);

        for (int i = 0; i < iBundleKeys.size(); i++) {
            String key = iBundleKeys.get(i);
            String value = (String) bundle.get(key);
            print(key + " : " + value);
            // The concatenated values are only logged. A null value adds the text "null".
            source = source + value;
            TempKeyValues.add(key);
            TempKeyValues.add(value);
        }

        print(source);

        String[] KeyValues = TempKeyValues.toArray(new String[TempKeyValues.size()]);

        // The array always has an even length, because each key is added together with its value,
        // so i + 1 stays in range.
        for (int i = 0; i < KeyValues.length; i += 2) {
            print(KeyValues[i] + " :  " + KeyValues[i + 1]);
        }
        // Passes the login state, three empty strings and the sorted pairs. loginResult receives
        // state 1 here, because mLoginState was set at the top of this method.
        PlatformHelper.loginResult(mLoginState, "", "", "", KeyValues);
    }
}
