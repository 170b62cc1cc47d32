// Part of the stand-in for the Atlas game SDK (see AtlasGameSDKApi).
package com.atlas.gm99.crop.data;

/** A guest plays on this device's own account; a member signed in through the login view. */
public enum UserType {
    GUEST, MEMBER;

    public static UserType toUserType(String name) {
        return "member".equals(name) ? MEMBER : GUEST;
    }
}
