package com.obvifen.x3dgame.lib;

/**
 * Lets the platform side call the functions of the game's scripts by name.
 */
public class PlatformInterfaceManager {
    private static final PlatformInterfaceManager instance = new PlatformInterfaceManager();

    public static PlatformInterfaceManager Instance() {
        return instance;
    }

    public void CallScriptFunc(String funcName, String param) {
        GameScripts.call(funcName, param);
    }
}
