/*
 * Declares what a verification module must provide: Init with the game activity, one method for
 * each forwarded activity callback (life cycle, results, intents, permissions, key and touch
 * events, back press, base context), and startVerification, which reports through
 * MIDVerificationCallback.
 */
package com.velnedor.sdk.base.Verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A real-name verification module, loaded by name through MIDVerificationChannelsManage and given
 * the game activity's life cycle.
 */
public interface MIDVerificationChannelsInterface {
    void Init(Activity activity);

    void Destroyed();

    void onCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    void onBackPressed();

    void attachBaseContext(Context newBase);

    /**
     * The callback is passed with each call, so each verification can report to its own listener.
     */
    void startVerification(String extend, MIDVerificationCallback callback);
}
