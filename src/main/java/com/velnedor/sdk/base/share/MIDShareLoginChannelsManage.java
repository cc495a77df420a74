/*
 * Bridges the host activity's lifecycle and its share and login requests to a channel-specific
 * implementation that is found at runtime by reflection. init looks up a fixed channel info class
 * and asks it for a package name and a class name. It then builds that class as a
 * MIDBaseShareLogin and calls its Init with the activity. The implementation is held in a static
 * field behind the singleton, so init must run before any other call has an effect. Every other
 * public method checks that field, logs and returns when it is null, and otherwise forwards its
 * arguments unchanged.
 */
package com.velnedor.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MIDShareLoginChannelsManage {

    private static final String TAG = "MIDShareLoginChannelsManage -- ";
    /**
     * Created lazily by getInstance; the private constructor makes that the only way to obtain
     * one.
     */
    private static MIDShareLoginChannelsManage instance = null;

    /**
     * Channel share/login implementation loaded by reflection; null when none is available.
     */
    private static MIDBaseShareLogin mShareLogin_Base;

    private MIDShareLoginChannelsManage() {
    }

    public static MIDShareLoginChannelsManage getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check under the class lock stops two threads that both saw null from each building
        // one.
        if (instance == null) { // 第一次检查
            synchronized (MIDShareLoginChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDShareLoginChannelsManage();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the loaded implementation, or null before init, after a failed init, or when the
     * info class gave no usable names.
     */
    public MIDBaseShareLogin getShareBase() {
        return mShareLogin_Base;
    }

    public void init(Activity activity) {
        // Clearing first means a repeated init that fails does not leave the earlier
        // implementation in place, so the forwarders become logged no-ops.
        mShareLogin_Base = null;
        try {
            Logs.i("midshareLogin", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();
            // Init is called only when reflection produced an instance; if the info class is
            // absent, Class.forName throws ClassNotFoundException, which is only logged below.
            if (mShareLogin_Base != null) {
                mShareLogin_Base.Init(activity);
            }
        } catch (ClassNotFoundException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }

    /**
     * Returns 0 on every path that completes; init ignores the value, and success shows only as
     * mShareLogin_Base being set.
     */
    private int init_BaseClass() throws IllegalAccessException, InstantiationException,
            ClassNotFoundException {
        // The channel info class names the package and class of the actual implementation
        Class classBaseInfo = Class
                .forName("com.velnedor.android.channels.ShareLogin.Info.MIDBase_Channels_Info");

        // Both stay null if either reflective call fails, which skips the loading step below.
        String packageName = null;
        String className = null;
        try {
            Method method_getPkg = classBaseInfo.getDeclaredMethod("getPackageName");
            Method method_getcls = classBaseInfo.getDeclaredMethod("getClassName");

            // Each getter is invoked on its own new instance of the info class; an
            // InstantiationException or IllegalAccessException from newInstance is not caught here
            // and passes up to init.
            packageName = (String) method_getPkg.invoke(classBaseInfo.newInstance());
            className = (String) method_getcls.invoke(classBaseInfo.newInstance());
            Logs.i("midshareLogin", TAG + " init_BaseClass  channels packageName = " + packageName
                    + " ,className = " + className);
        } catch (SecurityException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  InvocationTargetException e = " + e);
        }

        // Both names must be non-empty; for example, packageName "a.b" and className "C" load the
        // class "a.b.C" through its no-argument constructor.
        if (!MIDSDKUtils.isEmpty(packageName) && !MIDSDKUtils.isEmpty(className)) {
            Class importClass = Class.forName(packageName + "." + className);
            Object objInstance = importClass.newInstance();
            mShareLogin_Base = (MIDBaseShareLogin) objInstance;
        }
        return 0;
    }

    /**
     * Forwards teardown but keeps the reference, so later calls still reach the same
     * implementation until init runs again.
     */
    public void Destroyed() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Destroyed();
    }

    /**
     * This and the forwarders that follow share one pattern: with no implementation they log and
     * return, so calls made before init or after a failed init do nothing.
     */
    public void ConfigurationChanged(Configuration newConfig) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStart();
    }

    public void onResume() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onResume();
    }

    public void onPause() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onPause();
    }

    public void onStop() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStop();
    }

    public void onRestart() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onRestart();
    }

    /**
     * The request code, result code and intent are handed over untouched; this class does not
     * filter results by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onNewIntent(intent);
    }

    /**
     * With no implementation, the request is dropped after logging and this class never calls
     * shareCallback itself.
     */
    public void MIDBaseSendShare(int shareType, MIDShareParams shareParams,
            MIDShareCallback shareCallback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->MIDBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShare(shareType, shareParams, shareCallback);
    }

    public void MIDBaseSendShare(MIDShareParams shareParams, MIDShareCallback shareCallback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->MIDBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShare(shareParams, shareCallback);
    }

    /**
     * Both task overloads pass extraString through unchanged; the one without shareType calls the
     * implementation's matching three-argument method.
     */
    public void MIDBaseSendShareTask(int shareType, String extraString, MIDShareParams shareParams, MIDShareCallback shareCallback){
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->MIDBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShareTask(shareType, extraString, shareParams, shareCallback);
    }
    public void MIDBaseSendShareTask(String extraString, MIDShareParams shareParams, MIDShareCallback shareCallback){
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->MIDBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShareTask(extraString, shareParams, shareCallback);
    }

    /**
     * Same null guard as the share calls; when nothing is loaded, loginCallback is not invoked by
     * this class.
     */
    public void Login(int loginType, MIDLoginCallback loginCallback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->Login() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Login(loginType, loginCallback);
    }

    /**
     * Forwards only; the loaded implementation is kept, so Login can be called again afterwards.
     */
    public void Logout(){
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin",
                    TAG + "--->Logout() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Logout();
    }

}
