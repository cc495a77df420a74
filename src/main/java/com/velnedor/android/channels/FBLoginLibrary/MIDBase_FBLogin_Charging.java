/*
 * Wraps Facebook Login. Init registers one callback with the shared LoginManager, and Login starts
 * the flow. The host activity must pass its onActivityResult calls on, so that CallbackManager can
 * deliver the result to that callback. The callback forwards success, cancel and error to
 * whichever listener is set at that moment.
 */
package com.velnedor.android.channels.FBLoginLibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Arrays;

/**
 * Facebook Login for the OverseaGlobal channel: logs in with the public profile and hands the access
 * token to the listener set last (login or bind).
 */
public class MIDBase_FBLogin_Charging {
    private static final String TAG = "MIDBaseSDKLog";
    private final Activity mActivity;
    private CallbackManager callbackManager;
    private MIDFBOnCompleteListener mListener;

    public MIDBase_FBLogin_Charging(Activity activity) {
        mActivity = activity;
    }

    public void Init() {
        // Init must run before Login; without a CallbackManager the result is never delivered and
        // onActivityResult does nothing.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logs.i(TAG, " FBLogin onSuccess");
                // With no listener set, each outcome is only logged.
                if (mListener != null) mListener.onCompleted(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logs.i(TAG, " FBLogin onCancel");
                if (mListener != null) mListener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Logs.i(TAG, " FBLogin onError " + error);
                if (mListener != null) mListener.onError(error);
            }
        });
    }

    public void setFBOnCompleteListener(MIDFBOnCompleteListener listener) {
        // Replaces any earlier listener; a login already in progress reports to the newest one.
        mListener = listener;
    }

    public void Login() {
        // Prefers the activity the data collector currently holds, falling back to the one given
        // at construction.
        Activity activity = MIDBaseDataCollector.getInstance().getmActivity() != null ? MIDBaseDataCollector.getInstance().getmActivity() : mActivity;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult, or the login result never
        // reaches the registered callback.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
