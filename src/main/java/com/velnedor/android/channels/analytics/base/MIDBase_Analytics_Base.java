/*
 * Defines the contract that every analytics channel implements: an Init step, activity lifecycle
 * hooks, and SendAnalyticsInfoLog for forwarding events. Subclasses such as the Firebase channel
 * must implement the abstract methods. ChannelsDispatcher, startTracking and stopTracking have
 * default bodies that a channel overrides only when it needs them.
 */
package com.velnedor.android.channels.analytics.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * 统计基类
 */
public abstract class MIDBase_Analytics_Base {

    public static final String Log_Tag = "MID_Analytics";

    /**
     * The default only logs, ignores the context, map and callback, and returns false.
     */
    public boolean ChannelsDispatcher(Context context, HashMap<String, Object> value, MIDDispatcherCallBack dispatcherCallBack) {
        Logs.i(Log_Tag, " do ChannelsDispatcher ");
        //默认不做分发,需要的渠道自行重写
        return false;
    }


    public abstract void Init(Context context);

    public abstract void Destroyed();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 发送统计事件
     *
     * @param logKey    事件key
     * @param sdkkey    渠道对应的key
     * @param logValue  事件参数
     */
    public abstract void SendAnalyticsInfoLog(String logKey, String sdkkey, HashMap<String, Object> logValue);


    /**
     * 开启统计时调用
     */
    public void startTracking() {

    }

    ;

    /**
     * 关闭统计时调用
     */
    public void stopTracking() {

    }

    ;
}
