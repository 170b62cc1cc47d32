package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * What the engine calls on a platform SDK. The engine creates the implementation with its
 * Activity, forwards the Activity's lifecycle to it and calls the other methods from the game's
 * scripts. The lifecycle methods that an implementation may pass on through super do nothing here.
 */
public abstract class IQdSDKAbstract {

    public abstract void _Qdinit(Activity ctx);

    public abstract boolean _QdisSdkQuit();

    public abstract void _QddoSdkQuit(Runnable run);

    public abstract void _QdSendStatistic(int id, String params);

    public abstract void _Qdexit();

    public abstract void _QdOverseaCustomServer();

    public void _QdonStart() {
    }

    public void _QdonStop() {
    }

    public void _QdonRestart() {
    }

    public void _QdonNewIntent(Intent intent) {
    }

    public void _QdonResume() {
    }

    public void _QdonPause() {
    }

    public abstract void _QdonDestory();

    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void _QdopenLogin();

    public abstract void _Qdlogout(String username);

    public abstract void _Qdlogin(String username, String password, String strParam, Object objParam);

    public abstract int _QdgetLoginState(String username);

    public abstract String _QdgetError(String str);

    public abstract String _QdgetChannelId();

    public abstract String _QdgetPlatformAppId();

    public abstract void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
                                    String platformUserId, String platformUserName, String serverName, String moneyName,
                                    float exchange, String roleName, String extra, String ext1, String ext2, String ext3);

    public abstract void _QdplayAnimation();

    public abstract void _QdsetUserInfo(int pid, int sid, int rid, String uid, String platformUserName, String serverName, String roleName,
                                        int roleLevel, String extra);

    public abstract void _QdshowDialog(String title, String message);
}
