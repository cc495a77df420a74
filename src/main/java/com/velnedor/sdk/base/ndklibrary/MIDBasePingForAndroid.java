/*
 * Exposes a native ping call and loads the wpmidtraceroute library when the class initializes.
 */
package com.velnedor.sdk.base.ndklibrary;

public class MIDBasePingForAndroid {
    public static native String ping(String url);
    static {
        System.loadLibrary("wpmidtraceroute");
    }
}
