/*
 * Tells whether the current process is the app's main process by matching its name, as
 * ActivityManager lists it, against a given name.
 */
package com.calrivik.log.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class NetworkUtil {

    /**
     * The main process carries the application's process name (the package name by default).
     */
    public static String getMainProcessName(Context context) {
        return context.getApplicationInfo().processName;
    }

    public static boolean isMainProcess(Context context, String mainProcessName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Only the entry whose pid is this process decides the answer.
                if (info.pid == Process.myPid()) {
                    return mainProcessName.equals(info.processName);
                }
            }
        }
        // Reached when the service or its process list is unavailable, or when no entry has this
        // pid.
        return true;
    }
}
