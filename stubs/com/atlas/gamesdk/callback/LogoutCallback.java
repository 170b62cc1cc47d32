// Part of the stand-in for the Atlas game SDK (see AtlasGameSDKApi).
package com.atlas.gamesdk.callback;

public interface LogoutCallback {
    void onFinished();
}
