// Stand-in for the game engine (x3dgame) and its scripts, which are not part of this project: it
// takes each call that the platform side makes into the game's scripts and logs it with its
// arguments, so that a run shows what the game received.
package com.obvifen.x3dgame.lib;

import android.util.Log;

import java.util.Arrays;

public class GameScripts {
    public static final String TAG = "GameScripts";

    public static void call(String function, Object... args) {
        Log.i(TAG, function + " " + Arrays.deepToString(args));
    }
}
