/*
 * Handles the notification click broadcast in one pass: it checks the action, cancels the
 * notification whose id came in the extras, then builds an intent for the named activity or the
 * launcher activity and starts it.
 */
package com.velnedor.android.channels.Push.LocalService;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * Receives a tap on a push notification ("midbase.pushserver.noticeClick.<package>"), removes
 * the notification and brings the game to the front: the activity named in midbaseLaunchName, or
 * else the launcher activity.
 */
public class MIDBase_Push_NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The expected action ends with this app's package name; a null intent or any other action
        // returns before anything is cancelled or opened.
        if (intent == null || !("midbase.pushserver.noticeClick." + context.getPackageName()).equals(intent.getAction())) {
            return;
        }
        // -1 is the default when the extra is missing, and the id check below then skips the
        // cancel.
        long id = intent.getLongExtra("midbaseNotifiCationID", -1);
        String launchName = intent.getStringExtra("midbaseLaunchName");
        Logs.fi("MIDPush", " NotificationClickReceiver id = " + id + " launchName = " + launchName);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && id >= 0) {
            // The long extra is narrowed to int, the type NotificationManager uses for ids.
            manager.cancel((int) id);
        }

        Intent launch;
        if (!MIDSDKUtils.isEmpty(launchName)) {
            launch = new Intent().setClassName(context, launchName);
        } else {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (launch == null) {
            Logs.fi("MIDPush", " NotificationClickReceiver no activity to open");
            return;
        }
        // NEW_TASK is needed because a receiver's context is not an activity; SINGLE_TOP reuses
        // the activity when it is already on top instead of stacking a copy.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launch);
    }
}
