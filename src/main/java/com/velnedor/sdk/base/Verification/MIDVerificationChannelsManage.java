/*
 * Loads a verification implementation chosen at runtime and forwards Android activity lifecycle,
 * input and verification calls to it. Callers get one shared manager through getInstance. init
 * must run first: it reads a package name and a class name from an info class found by reflection,
 * creates an instance of the named class, stores it in a static field and calls its Init. Each
 * forwarding method checks that field; when it is null, the method logs and returns. The two
 * dispatch methods return false in that case, and startVerification reports failure code 4 to the
 * callback.
 */
package com.velnedor.sdk.base.Verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 实现类 的管理类
 *
 */
public class MIDVerificationChannelsManage {
    /**
     * Prefix put in front of every log message so these lines can be told apart from other
     * MIDVerification output.
     */
    private static final String TAG = "MIDVerificationChannelsManage -- ";

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * reference to a half-built manager.
     */
    private static volatile MIDVerificationChannelsManage instance = null;
    /**
     * Static and shared by every caller. It stays null until init succeeds, and each init call
     * clears it first.
     */
    private static MIDVerificationChannelsInterface mVerification_Base;

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private MIDVerificationChannelsManage() {

    }

    /**
     * 获取管理类的单例对象
     *
     * @return 管理类对象
     */
    public static MIDVerificationChannelsManage getInstance() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (MIDVerificationChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDVerificationChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if init was never called or if init could not create an implementation.
     */
    public MIDVerificationChannelsInterface getVerificationBase(){
        return mVerification_Base;
    }

    public void init(final Activity pActivity) {
        // Clearing the field first means a failed init leaves no earlier implementation in place,
        // so every forwarding method falls back to its null branch.
        mVerification_Base = null;

        try {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  init+++++++++++++++++++++++++++++");
            // These three exception types come from the reflection inside init_BaseClass. Catching
            // them here leaves the field null instead of crashing the caller.
            init_BaseClass();
            // Init is called only when a class name was found and an instance was created.
            if (mVerification_Base != null) {
                mVerification_Base.Init(pActivity);
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  InstantiationException, e = " + e);
        }
    }

    /**
     * Always returns 0, and init ignores that value; the real result is whatever ends up in the
     * static field. Errors while reading the info class are handled below. Errors while loading or
     * creating the named class are thrown to init.
     */
    private int init_BaseClass() throws IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        Class<?> mChargingInfoClass = null;

        String channels_PackageName = null;
        String channels_ClassName = null;
        try {
            // ClassNotFoundException from this call is not caught by the catches below, so it is
            // thrown straight to init.
            mChargingInfoClass = Class
                    .forName("com.velnedor.android.channels.Verification.Info.MIDBase_Channels_Info");

            // getDeclaredMethod finds only no-argument methods declared on that class itself, not
            // inherited ones.
            Method mGetPackageName = mChargingInfoClass
                    .getDeclaredMethod("getPackageName");
            Method mGetClassName = mChargingInfoClass
                    .getDeclaredMethod("getClassName");

            // each getter is invoked on its own fresh instance
            channels_PackageName = (String) mGetPackageName.invoke(mChargingInfoClass.newInstance());
            channels_ClassName = (String) mGetClassName.invoke(mChargingInfoClass.newInstance());
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  channels packageName = "
                    + channels_PackageName + " ,className = "
                    + channels_ClassName);
        } catch (SecurityException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i("MIDVerification", TAG
                    + " init_BaseClass  InvocationTargetException e = " + e);
        }

        // Both names must be non-empty. If any reflective step above failed, they are still null
        // and no implementation is created. For example, package "a.b" and class "C" load the
        // class "a.b.C".
        if (!MIDSDKUtils.isEmpty(channels_PackageName)
                && !MIDSDKUtils.isEmpty(channels_ClassName)) {
            // newInstance needs an accessible no-argument constructor, and the loaded class must
            // implement the interface for the cast to succeed.
            mVerification_Base = (MIDVerificationChannelsInterface) Class.forName(
                    channels_PackageName + "." + channels_ClassName)
                    .newInstance();
        }
        return 0;
    }

    /**
     * Forwards the teardown call but leaves the field set, so later calls still reach the same
     * implementation until init runs again.
     */
    public void Destroyed() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.Destroyed();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Logs on every call, before the null check, unlike the other forwarding methods.
        Logs.i("MIDVerification", "onCreate ");
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "---> onCreate  mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onCreate(savedInstanceState);
    }

    /**
     * Like the methods below, this does nothing except log while no implementation is loaded.
     */
    public void onConfigurationChanged(Configuration pConfiguration) {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onConfigurationChanged(pConfiguration);
    }

    public void onStart() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onStart();
    }

    public void onResume() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onResume();
    }

    public void onPause() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onPause();
    }

    public void onStop() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onStop();
    }

    public void onRestart() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onRestart();
    }

    /**
     * Passes the request code, result code and data through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onActivityResult(requestCode,resultCode,data);
    }

    public void onNewIntent(final Intent intent) {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onNewIntent(intent);
    }

    public void onSaveInstanceState(final Bundle outState){
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onSaveInstanceState() mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onSaveInstanceState(outState);
    }

    /**
     * Passes the permission and grant arrays through unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
       if (mVerification_Base == null) {
           Logs.i("MIDVerification", TAG
                   + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
           return;
       }
       mVerification_Base.onRequestPermissionsResult(requestCode,permissions,grantResults);

   }

    /**
     * Returning false when no implementation is loaded reports the event as not consumed.
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->dispatchKeyEvent mCharging_Base is NULL!!!");
            return false;
        }
        return mVerification_Base.dispatchKeyEvent(event);
    }


    /**
     * Same rule as dispatchKeyEvent: with no implementation, false is returned.
     */
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->dispatchTouchEvent mCharging_Base is NULL!!!");
            return false;
        }
        return mVerification_Base.dispatchTouchEvent(ev);
    }

    public void onBackPressed() {
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->onBackPressed mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.onBackPressed();
    }

    /**
     * attachBaseContext may run before init, and calls made then are only logged.
     */
    public void attachBaseContext(Context newBase){
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->attachBaseContext mCharging_Base is NULL!!!");
            return;
        }
        mVerification_Base.attachBaseContext(newBase);
    }

    /**
     * This is the only method that tells its caller about the missing implementation, not just the
     * log.
     */
    public void startVerification(String extend,
                                  MIDVerificationCallback midCallback){
        if (mVerification_Base == null) {
            Logs.i("MIDVerification", TAG
                    + "--->startVerification mCharging_Base is NULL!!!");
            // The callback may be null. In that case the failure is only logged.
            if (midCallback != null) {
                // Code 4 is sent together with the caller's extend string.
                midCallback.MIDBaseVerificationFail(4,extend);
            }
            return;
        }
        mVerification_Base.startVerification(extend,midCallback);
    }
}
