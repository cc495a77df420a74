// Stand-in for Tencent Bugly's CrashReport (its AAR ships native code that cannot load here): once
// set up, it catches uncaught exceptions, writes them to the log (tag "CrashReport") instead of
// sending them to Bugly, and then hands them on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String app;
    private static boolean installed;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        app = context.getPackageName() + " (" + appId + ")";
        if (!installed) {
            installed = true;
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                Log.e(TAG, "crash in " + app + " on " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
        Log.i(TAG, "initCrashReport " + app + " debug=" + isDebug);
    }
}
