package com.obvifen.commonsdk;

import android.content.Context;

/**
 * Reports each step the player reaches (100 at start, 101 at login, 108 on entering a server), so
 * that the statistics show where players are lost.
 */
public class XComLostReporter {
    private static final XComLostReporter instance = new XComLostReporter();

    /** The call that gives the context; later calls may use {@link #Getinstance()}. */
    public static XComLostReporter Getinstance(Context ctx) {
        UtilMessage.context = ctx.getApplicationContext();
        return instance;
    }

    public static XComLostReporter Getinstance() {
        return instance;
    }

    public void doLostReport(int step) {
        UtilMessage.send("lost", String.valueOf(step));
    }
}
