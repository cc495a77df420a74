/*
 * Implements the push channel with Firebase for the remote token and a main-thread Handler for
 * local notifications. getPushToken asks FirebaseMessaging for a token asynchronously and forwards
 * it with type 601. addLocalNotification schedules one Runnable per push id in mPending; when it
 * fires, it drops that entry, records the id in mShown and posts the notification. removeLocalPush
 * and removeAllLocalPush cancel runnables that have not fired yet, while RemoveLocalNotification
 * and ClearAllNotification cancel notifications already shown. Init must run before a notification
 * is shown or removed, because those steps use mActivity.
 */
package com.velnedor.android.channels.Push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.push.MIDPushChannelsInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * The Firebase push channel that MIDPushChannelsManage loads through Push.Info.MIDBase_Channels_Info:
 * hands the Firebase token to the push listener (type 601) and shows the game's local
 * notifications at their broadcast time.
 */
public class MIDPushBaseManage extends MIDPushChannelsInterface {

    /**
     * One shared generator for every notification id, so ids are not drawn from freshly seeded
     * instances.
     */
    private static final Random RANDOM = new Random();

    private Activity mActivity;
    private MIDBaseSDKPushListener mPushListener;
    /**
     * Bound to the main looper, so scheduled notifications run on the main thread whichever thread
     * scheduled them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runnables that have not fired yet, keyed by push id; addLocalNotification removes any old
     * entry first, so each id has at most one.
     */
    private final HashMap<String, Runnable> mPending = new HashMap<>();
    /**
     * Push id mapped to the id its notification was shown with, so RemoveLocalNotification can
     * cancel by push id.
     */
    private final HashMap<String, Integer> mShown = new HashMap<>();

    /** A fresh notification id per message, so a new message does not replace a shown one. */
    public static int RandomNotificationId() {
        // nextInt(Integer.MAX_VALUE - 1000) gives 0 to MAX_VALUE - 1001, so the result runs from
        // 1000 to MAX_VALUE - 1 and the addition cannot overflow.
        return 1000 + RANDOM.nextInt(Integer.MAX_VALUE - 1000);
    }

    @Override
    public void Init(Activity act) {
        mActivity = act;
        Logs.i(Log_Tag, "MIDPushBaseManage Init");
    }

    @Override
    public void setPushListener(MIDBaseSDKPushListener mBaseSDKPushListener) {
        mPushListener = mBaseSDKPushListener;
    }

    @Override
    public void getPushToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed task, or no listener set yet, produces no callback at all.
            if (task.isSuccessful() && mPushListener != null) {
                mPushListener.MIDBaseSDKPushToken(601, task.getResult());
            }
        });
    }

    @Override
    public void setPushTime(Set<Integer> days, int startHour, int endHour) {
        Logs.i(Log_Tag, "setPushTime days = " + days + " " + startHour + "-" + endHour);
    }

    @Override
    public void setSilenceTime(int startTimeHour, int startTimeMinute, int endTimeHour, int endTimeMinute) {
        Logs.i(Log_Tag, "setSilenceTime " + startTimeHour + ":" + startTimeMinute + "-" + endTimeHour + ":" + endTimeMinute);
    }

    @Override
    public void addLocalNotification(final MIDPushLocalData data) {
        // Scheduling the same push id again cancels the earlier runnable first, so only the latest
        // data is shown.
        removeLocalPush(data.getPushId());
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Removes its own entry before showing, so a later removeLocalPush for this id
                // finds nothing to cancel.
                mPending.remove(data.getPushId());
                showLocal(data);
            }
        };
        mPending.put(data.getPushId(), show);
        // The delay is the broadcast time minus now, in ms: a time 5000 ms ahead waits 5000 ms,
        // and a time 2000 ms in the past gives -2000, clamped to 0, so it shows at once.
        mHandler.postDelayed(show, Math.max(0, data.getBroadcastTime() - System.currentTimeMillis()));
    }

    private void showLocal(MIDPushLocalData data) {
        Context ctx = mActivity.getApplicationContext();
        String channelId = MIDSDKUtils.isEmpty(data.getPushChannelID()) ? "default" : data.getPushChannelID();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android 8.0 (API 26); the name falls back to the
        // channel id when empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = MIDSDKUtils.isEmpty(data.getPushChannelName()) ? channelId : data.getPushChannelName();
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 or later, and
        // without a launch intent no click action is set.
        PendingIntent click = launch == null ? null : PendingIntent.getActivity(ctx, (int) data.getNotificationId(),
                launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setSubText(data.getSubtext())
                .setTicker(data.getTicker())
                .setAutoCancel(data.isAutocancel())
                .setOnlyAlertOnce(data.isOnlyalertonce())
                .setVisibility(data.getVisibility())
                .setPriority(data.getPriority())
                .setContentIntent(click)
                .setSmallIcon(MIDRhelperUtil.getDrawableResIDByName(ctx, "midbase_push_base_notification_smallicon"));
        // Recorded under the push id before notify, so RemoveLocalNotification can find this
        // notification.
        mShown.put(data.getPushId(), (int) data.getNotificationId());
        manager.notify((int) data.getNotificationId(), builder.build());
    }

    @Override
    public void RemoveLocalNotification(String pushId) {
        // remove returns null for an unknown or already removed id, so a repeated call cancels
        // nothing.
        Integer id = mShown.remove(pushId);
        if (id != null) {
            ((NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
    }

    @Override
    public void ClearAllNotification() {
        // cancelAll also cancels the app's notifications that are not in mShown; runnables that
        // have not fired are left alone and still appear later.
        mShown.clear();
        ((NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void removeLocalPush(String pushId) {
        Runnable pending = mPending.remove(pushId);
        if (pending != null) {
            mHandler.removeCallbacks(pending);
        }
    }

    @Override
    public void removeAllLocalPush() {
        // Each runnable is taken off the handler before the map is emptied, so none of them fires
        // afterwards.
        for (Runnable pending : mPending.values()) {
            mHandler.removeCallbacks(pending);
        }
        mPending.clear();
    }

    @Override
    public void Destroyed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }
}
