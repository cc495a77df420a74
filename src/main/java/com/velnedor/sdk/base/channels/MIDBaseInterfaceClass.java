/*
 * Abstract adapter that an Activity can forward its lifecycle, result, permission and input
 * callbacks to. Subclasses must implement Init, Destroyed, the start, pause, resume, stop and
 * restart callbacks, and onConfigurationChanged. The other hooks have default bodies that only
 * log, so a subclass can override just the ones it needs.
 */
package com.velnedor.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * 渠道接入接口类（DApp开发调用）
 */
public abstract  class MIDBaseInterfaceClass {

    /**
     * 初始化
     */
    public abstract void Init(Activity act);

    public void attachBaseContext(Context base) {
        Logs.i("MIDBaseSDKLog", " do attachBaseContext ");
    }

    /**
     * 销毁DApp的方法
     */
    public abstract void Destroyed();

    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
    }

    public void onNewIntent(Intent intent) {
        Logs.i("MIDBaseSDKLog", "onNewIntent()");
    }

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onRestart();

    /**
     * Default only logs the request and result codes and the Intent's string form. A subclass that
     * must react to activity results has to override this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MIDBaseSDKLog", " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);
    }

    public void onSaveInstanceState(Bundle outState) {
        Logs.i("MIDBaseSDKLog", " do onSaveInstanceState ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logs.i("MIDBaseSDKLog", " do onRequestPermissionsResult ");
    }
    /**
     * Default returns false, which under Android's dispatch convention means the key event was not
     * consumed, so normal handling can continue.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " do dispatchKeyEvent ");
        return false;
    }

    /**
     * Same default for touch events as dispatchKeyEvent: it logs and reports the event as not
     * consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logs.i("MIDBaseSDKLog", " do dispatchTouchEvent ");
        return false;
    }

    public void onBackPressed() {
        Logs.i("MIDBaseSDKLog", " do onBackPressed ");
    }
}
