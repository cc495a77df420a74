package com.velnedor.android.channels.Verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.Verification.MIDVerificationCallback;
import com.velnedor.sdk.base.Verification.MIDVerificationChannelsInterface;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;

/**
 * Stand-in for the real-name verification service (a sign-in service that can't be had here).
 * It asks no outside service: a logged-in user whose user-centre record carries an identity
 * (id number and real name) passes; with no user the answer is code 1, without an identity
 * code 2. Life-cycle calls are ignored.
 */
public class MIDVerificationStandIn implements MIDVerificationChannelsInterface {
    public static final int CODE_NOT_LOGGED_IN = 1;
    public static final int CODE_NOT_VERIFIED = 2;

    @Override
    public void startVerification(String extend, MIDVerificationCallback callback) {
        if (callback == null) {
            return;
        }
        MIDUserInfo user = MIDBaseDataCollector.getInstance().getUserInfo();
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            callback.MIDBaseVerificationFail(CODE_NOT_LOGGED_IN, extend);
        } else if (MIDSDKUtils.isEmpty(user.getUserIdentityIdNum()) || MIDSDKUtils.isEmpty(user.getUserIdentityRealName())) {
            callback.MIDBaseVerificationFail(CODE_NOT_VERIFIED, extend);
        } else {
            callback.MIDBaseVerificationSuccess(extend);
        }
    }

    @Override public void Init(Activity activity) { }
    @Override public void Destroyed() { }
    @Override public void onCreate(Bundle savedInstanceState) { }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onStart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }
    @Override public void onRestart() { }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    @Override public void onNewIntent(Intent intent) { }
    @Override public void onSaveInstanceState(Bundle outState) { }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    @Override public boolean dispatchKeyEvent(KeyEvent event) { return false; }
    @Override public boolean dispatchTouchEvent(MotionEvent event) { return false; }
    @Override public void onBackPressed() { }
    @Override public void attachBaseContext(Context newBase) { }
}
