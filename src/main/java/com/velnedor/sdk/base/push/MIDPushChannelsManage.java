/*
 * Singleton front for the push channel. init finds by reflection which MIDPushChannelsInterface
 * subclass to load, stores one instance of it in a static field, and then calls its Init with the
 * activity. Every other public method forwards an Activity lifecycle event or a push operation to
 * that instance. When init has not run or found no channel, each of them logs and returns without
 * doing anything, so init must come first for the others to have effect.
 */
package com.velnedor.sdk.base.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 *@discription    通道SDK对外提供统一入口
 */
public class MIDPushChannelsManage {

    /**
     * Prefix added to every log line together with Log_Tag.
     */
    private static final  String TAG = "MIDPushChannelsManage -- ";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object;
     * the lock is taken only while instance is still null.
     */
    private static volatile MIDPushChannelsManage instance;
    /**
     * Static, so it is shared by every caller of getInstance; null until init succeeds.
     */
    private static MIDPushChannelsInterface mPush_Base;

    private MIDPushChannelsManage() {}

    public static MIDPushChannelsManage getInstance() {
        if(instance == null) {
            synchronized (MIDPushChannelsManage.class) {
                if(instance == null) {
                    instance = new MIDPushChannelsManage();
                }
            }
        }

        return instance;
    }

    /**
     * May return null before init or when no channel class was found.
     */
    public MIDPushChannelsInterface getPushBase(){
        return mPush_Base;
    }

    public void init(Activity activity) {
        // Cleared first so a failed lookup leaves no channel from an earlier call; the previous
        // object is dropped without its Destroyed being called.
        mPush_Base = null;
        try {
            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();
            // init_BaseClass can finish normally without assigning a channel when either name is
            // empty, so this check is needed.
            if(mPush_Base != null){
                mPush_Base.Init(activity);
            }
        } catch (ClassNotFoundException e) {

            // Class lookup, access and instantiation failures from either reflective step end up
            // here and are only logged, leaving mPush_Base null.
            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }


    /**
     * Two-step lookup: a fixed info class names the channel, then that named class is created. The
     * return value is always 0 and init ignores it.
     */
    private int init_BaseClass() throws IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        Class<?> channelsInfoClass = null;
        // A missing info class throws ClassNotFoundException out to init, so no channel is loaded.
        channelsInfoClass = Class.forName("com.velnedor.android.channels.Push.Info.MIDBase_Channels_Info");

        Method PackageNameMethod = null;
        Method ClassNameMethod = null;

        String packageName = null;
        String className = null;
        try {
            PackageNameMethod = channelsInfoClass.getDeclaredMethod("getPackageName");
            ClassNameMethod = channelsInfoClass.getDeclaredMethod("getClassName");

            // Each getter is invoked on its own fresh instance of the info class.
            packageName = (String)PackageNameMethod.invoke(channelsInfoClass.newInstance());
            className = (String)ClassNameMethod.invoke(channelsInfoClass.newInstance());

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  channels packageName = " + packageName + " ,className = " + className);
        } catch (SecurityException e) {

            // Lookup or invocation failures of the getters are logged here and leave both names
            // null, which skips the load below.
            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  SecurityException e = " + e);

        } catch (NoSuchMethodException e) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  NoSuchMethodException e = " + e);

        } catch (IllegalArgumentException e) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  IllegalArgumentException e = " + e);

        } catch (InvocationTargetException e) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + " init_BaseClass  InvocationTargetException e = " + e);

        }


        // Both names must be non-empty. Example: package "a.b" and class "PushImpl" give the class
        // name "a.b.PushImpl".
        if (!MIDSDKUtils.isEmpty(packageName)&&!MIDSDKUtils.isEmpty(className)){
            Class<?> mClass = null;
            mClass = Class.forName(packageName + "." + className);
            // Needs an accessible no-argument constructor; the created object replaces mPush_Base.
            mPush_Base = (MIDPushChannelsInterface) mClass.newInstance();
        }

        return 0;
    }

    /**
     * Forwards teardown but does not clear mPush_Base, so later calls still reach the same channel
     * object.
     */
    public void Destroyed() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->Destroyed() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.Destroyed();
    }

    /**
     * Each method from here on follows one pattern: log and return when no channel is loaded,
     * otherwise pass the arguments through unchanged.
     */
    public void ConfigurationChanged(Configuration newConfig) {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onCreate() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onStart() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onStart();
    }

    public void onResume() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onResume() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onResume();
    }

    public void onPause() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onPause() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onPause();
    }

    public void onStop() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onStop() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onStop();
    }

    public void onRestart() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onRestart() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onActivityResult() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.onActivityResult(requestCode, resultCode, data);
    }
    public void onNewIntent(Intent intent) {
        if (mPush_Base == null) {
            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onNewIntent(intent);
    }

    /**
     *    Push通道信息SDK的监听回调
     *
     */
    public void setPushListener(MIDBaseSDKPushListener mBaseSDKPushListener) {
        // A listener set before init is not kept, so it has to be set again once a channel is
        // loaded.
        if (mPush_Base == null) {
            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->setPushListener() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.setPushListener(mBaseSDKPushListener);
    }

    /**
     *    Push通道信息SDK获取Token
     *
     */
    public void getPushToken() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->getPushToken() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.getPushToken();
    }
    
    /**
     *    Push通道信息SDK 设置推送时间段
     *
     */
    public void setPushTime(Set<Integer> days,int startTimeHour, int endTimeHour) {
        // days and the hour bounds are handed over as given; no range check happens here.
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->setPushTime() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.setPushTime(days,startTimeHour, endTimeHour);
    }
    
    /**
     *    Push通道信息SDK 设置免打扰时间段
     *
     */
    public void setSilenceTime(int startTimeHour, int startTimeMinute, int endTimeHour, int endTimeMinute) {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->setSilenceTime() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.setSilenceTime(startTimeHour, startTimeMinute,endTimeHour,endTimeMinute);
    }

    /**
     *    Push通道信息SDK 主动创建新的本地推送
     *
     */
    public void addLocalNotification(MIDPushLocalData MIDPushLocalData){
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->addLocalNotification() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.addLocalNotification(MIDPushLocalData);
    }

    /**
     * Push通道信息SDK 删除指定pushId的应用通知
     * @param pushId
     */
    public void RemoveLocalNotification(String pushId){
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->RemoveLocalNotification() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.RemoveLocalNotification(pushId);
    }

    /**
     * 删除所有的应用通知
     */
    public void ClearAllNotification(){
        // Clears the app notifications shown through the channel, as distinct from the local push
        // records handled by removeAllLocalPush.
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->ClearAllNotification() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.ClearAllNotification();
    }

    /**
     * 删除指定pushId的本地推送消息
     * @param pushId
     */
    public void removeLocalPush(String pushId) {
        // On channels that keep the interface's empty default, this and removeAllLocalPush do
        // nothing even when a channel is loaded.
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->removeLocalPush() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.removeLocalPush(pushId);
    }

    /**
     * 删除所有的本地推送消息
     */
    public void removeAllLocalPush() {
        if (mPush_Base == null) {

            Logs.i(MIDPushChannelsInterface.Log_Tag, TAG + "--->removeAllLocalPush() mCharging_Base is NULL!!!");

            return;
        }
        mPush_Base.removeAllLocalPush();
    }

}
