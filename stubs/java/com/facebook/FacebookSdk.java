// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android, AAR only).
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
