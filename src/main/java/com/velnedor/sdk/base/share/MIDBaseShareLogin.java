/*
 * Defines the contract each share/login channel implements: initialisation with an Activity, share
 * sending in four overloads, and forwarding of Activity lifecycle events and results. Every member
 * is abstract except Login and Logout.
 */
package com.velnedor.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 *  定义规范接口
 */
public abstract class MIDBaseShareLogin {
    public static final String Log_Tag = "midshareLogin";
     public abstract void Init(Activity midActivity);

     /**
      * Login and Logout have empty bodies, so a channel that only shares need not override them.
      */
     public void Login(int loginType, MIDLoginCallback loginCallback) {

     }
     public void Logout(){

     }
     public abstract void MIDBaseSendShare(MIDShareParams mParams, MIDShareCallback callback);
     public abstract void MIDBaseSendShare(int type,MIDShareParams mParams, MIDShareCallback callback);
     public abstract void MIDBaseSendShareTask(String channel,MIDShareParams mParams, MIDShareCallback callback);
     public abstract void MIDBaseSendShareTask(int type, String channel, MIDShareParams bundle, MIDShareCallback mListener);

     public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

     public abstract void onCreate(Bundle bundle);

     public abstract void onStart();

     public abstract void onRestart();

     public abstract void onResume();

     public abstract void onNewIntent(Intent arg0);

     public abstract void onPause();

     public abstract void onStop();

     public abstract void onConfigurationChanged(Configuration newConfig);

     public abstract void Destroyed();


}
