// Stand-in for the maker's game SDK log helper: one log line under tag "SDKLog".
package com.alritra.gamesdk.util;

import android.util.Log;

public final class SDKLog {
    private SDKLog() {
    }

    public static void i(String msg) {
        Log.i("SDKLog", String.valueOf(msg));
    }
}
