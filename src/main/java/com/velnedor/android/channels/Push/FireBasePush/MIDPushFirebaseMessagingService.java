/*
 * Firebase messaging service that turns incoming messages into local notifications and reports new
 * push tokens. onMessageReceived drops messages whose data has the uninstall-tracking key.
 * Otherwise it logs a debug event, stores a random notification id in the static field and builds
 * a notification. The title and body come from the notification payload, or else from the "title"
 * and "body" data entries, which must both be present. sendNotification picks the tap target by
 * SDK level and posts under a single "default" channel. onNewToken passes the token to the
 * analytics dispatcher and to the data collector.
 */
package com.velnedor.android.channels.Push.FireBasePush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.android.channels.Push.MIDPushBaseManage;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIDPushFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by all messages: each message overwrites it before sendNotification reads it as both
     * the notify id and the broadcast request code. It is 100 until the first message arrives.
     */
    private static int PushNotificationid = 100;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // Returns before any logging or notification, so these messages leave no trace.
        if(message.getData().containsKey("af-uinstall-tracking")) return;

        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("push", "firebase推送", "pushMessage",
                "接收到推送", "MessageId:" + message.getMessageId());

        // Chosen before the branch so both the payload path and the data-only path use the same
        // fresh id.
        PushNotificationid = MIDPushBaseManage.RandomNotificationId();

        Logs.fi("MIDPush", "  onMessageReceived remoteMessage = " + message.getMessageId());
        Logs.fi("MIDPush", "  onMessageReceived remoteMessage getData = " + message.getData().toString());
        //如果消息里面有通知
        if (message.getNotification() != null) {
            RemoteMessage.Notification notification = message.getNotification();
            Map<String, String> data = message.getData();

            // The whole data map is passed along even though title and body come from the
            // notification payload.
            sendNotification(notification.getTitle(), notification.getBody(), data);
        } else {
            Logs.fi("MIDPush", "  onMessageReceived remoteMessage remoteMessage.getNotification() == null ");

            Map dataMap = message.getData();

            boolean isTitle = dataMap.containsKey("title");
            boolean isBody = dataMap.containsKey("body");

            Logs.fi("MIDPush", "  onMessageReceived remoteMessage text ==  " + isTitle + " body == " + isBody);

            // With only one of the two keys present, nothing is shown.
            if (isTitle && isBody) {
                sendNotification((String) dataMap.get("title"), (String) dataMap.get("body"), dataMap);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logs.fi("MIDPush", "  MIDPushFirebaseMessagingService onDeletedMessages  ");
    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        super.onMessageSent(msgId);
        Logs.fi("MIDPush", "  MIDPushFirebaseMessagingService onMessageSent var1:  " + msgId);
    }

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
        super.onSendError(msgId, exception);
        Logs.fi("MIDPush", "  MIDPushFirebaseMessagingService onSendError var1:  " + msgId + " var2:" + exception.getMessage());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Logs.fi("MIDPush", "  MIDPushFirebaseMessagingService onNewToken var1: " + token);
        HashMap<String,Object> pushhashMap = new HashMap();
        pushhashMap.put("function_name", "setpushtoken");
        pushhashMap.put("function_value", token);
        // The dispatcher gets the request as a map keyed by function_name and function_value, with
        // no callback.
        MIDAnalyticsChannelsManage.getInstance().ChannelsDispatcher(MIDBaseDataCollector.getInstance().getApplication(), pushhashMap, null);


        MIDBaseDataCollector.getInstance().midSetPushToken(true,token);

    }

    private void sendNotification(String title, String message, Map<String, String> data) {
        Logs.fi("MIDPush", "  sendNotification notification title = " + title + " body = " + message);
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("push", "firebase推送", "pushMessage",
                "接收到推送", "title:" + title + " body:" + message);

        // Default small icon, looked up by resource name. Below, it is replaced only when the
        // manifest meta-data names another drawable that resolves to a positive id.
        int defaultAppIcon = MIDRhelperUtil.getDrawableResIDByName(getApplicationContext(), "midbase_push_base_notification_smallicon");

        PendingIntent midbasePendingIntent = null;
        // From API 31 the tap opens the activity directly, since the platform no longer lets a
        // receiver started from a notification tap launch an activity. Lower levels route the tap
        // through the click receiver.
        if(Build.VERSION.SDK_INT >= 31) {
            Intent midbaseNotificationIntent = null;
            midbaseNotificationIntent = getStartAppActivityIntent();
            // Request code 0 and an intent without extras mean every notification on this path
            // shares one PendingIntent.
            midbasePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    midbaseNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        }else {
            Intent midbaseNotificationIntent = null;
            midbaseNotificationIntent = getStartAppIntent(Long.valueOf(PushNotificationid),"");
            // Using the notification id as the request code gives each notification its own
            // PendingIntent. For example, id 4321 yields request code 4321 and the extra
            // midbaseNotifiCationID 4321L.
            midbasePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PushNotificationid,
                    midbaseNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        }

        // Any failure reading the meta-data is ignored and the default icon stays.
        try{
            String SmallIcon_name = (String) MIDSDKUtils.getApplicationInfoMetaData(getApplicationContext(), "midbase_push_base_smallicon_name", "");
            if (!MIDSDKUtils.isEmpty(SmallIcon_name)) {
                int ResID = MIDRhelperUtil.getDrawableResIDByName(getApplicationContext(), SmallIcon_name);
                if (ResID > 0) {
                    defaultAppIcon = ResID;
                }
            }
        }catch (Exception e){

        }

        // The channel id must match the channel created below for the notification to show on API
        // 26 and up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(midbasePendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(defaultAppIcon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager manager_PW = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));

        // Creating a channel whose id already exists keeps its user settings, so repeating this
        // for every notification does not reset them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
            manager_PW.createNotificationChannel(channel);
        }

        // Posting with an id that is already showing replaces that notification.
        manager_PW.notify(PushNotificationid, builder.build());
    }

    /**
     * The action includes the package name so the click receiver's filter matches only this app's
     * broadcasts. The caller passes an empty launch name.
     */
    private Intent getStartAppIntent(long notifyid,String CommandContent){
        Intent NotificationIntent = new Intent(getApplicationContext(), MIDBase_Push_NotificationClickReceiver.class);
        NotificationIntent.setAction("midbase.pushserver.noticeClick."+getPackageName());
        NotificationIntent.putExtra("midbaseNotifiCationID", notifyid);
        NotificationIntent.putExtra("midbaseLaunchName", CommandContent);
        return NotificationIntent;
    }

    /**
     * Prefers the activity the data collector currently holds, then the launcher activity from the
     * package manager. Returns null when that class can't be loaded.
     */
    private Intent getStartAppActivityIntent(){
        Intent NotificationIntent = null;
        String ActivityName = "";
        if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
            // full class name, as Class.forName needs it
            ActivityName = MIDBaseDataCollector.getInstance().getmActivity().getClass().getName();
        } else {
            ActivityName = getLauncherActivityNameByPackageName();
        }
        try {
            NotificationIntent = new Intent(getApplicationContext(), Class.forName(ActivityName));
            NotificationIntent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP reuses
            // the activity if it is already on top instead of stacking a copy.
            NotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return NotificationIntent;
    }

    /**
     * 获取APP启动的入口主Activity(或隐式调用过滤条件， 过滤出两个 action: android.intent.action.MAIN - category:android.intent.category.LAUNCHER)
     *
     * @return 主Activity名，例如：com.example.MainActivity
     */
    public String getLauncherActivityNameByPackageName() {

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 若不指定包名，会得到所有应用入口
        intent.setPackage(getPackageName());
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
        // 取第一个匹配项作为入口
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            // activityInfo.name is the fully qualified class name, the form Class.forName expects
            // in getStartAppActivityIntent.
            return resolveInfo.activityInfo.name;
        }

        return null;
    }
}
