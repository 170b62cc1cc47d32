// Part of the stand-in for the Atlas game SDK (see AtlasGameSDKApi).
package com.atlas.gamesdk.callback;

import java.util.Map;

public interface LoginCallback {
    void onResult(int statusCode, Map<String, String> params);
}
