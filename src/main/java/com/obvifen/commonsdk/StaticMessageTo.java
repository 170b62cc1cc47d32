package com.obvifen.commonsdk;

import android.content.Context;

/**
 * The activation and login reports to the statistics server.
 */
public class StaticMessageTo {
    private static final StaticMessageTo instance = new StaticMessageTo();

    /** The call that gives the context; later calls may use {@link #Getinstance()}. */
    public static StaticMessageTo Getinstance(Context ctx) {
        UtilMessage.context = ctx.getApplicationContext();
        return instance;
    }

    public static StaticMessageTo Getinstance() {
        return instance;
    }

    public void DoAdsActivateRequest() {
        UtilMessage.send("activate", "");
    }

    public void DoLogin() {
        UtilMessage.send("login", "");
    }
}
