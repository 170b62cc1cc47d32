package com.obvifen.x3dgame.lib;

/**
 * Hands what the platform SDK reports about the player's session to the game's scripts.
 */
public class PlatformHelper {

    /**
     * The login result: its state (1 when signed in) and the session's keys and values, in pairs.
     */
    public static void loginResult(int state, String param1, String param2, String param3, String[] keyValues) {
        GameScripts.call("loginResult", state, param1, param2, param3, keyValues);
    }

    public static void logoutCallback() {
        GameScripts.call("logoutCallback");
    }
}
