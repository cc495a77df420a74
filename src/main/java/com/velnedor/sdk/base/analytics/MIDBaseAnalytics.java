/*
 * Abstract base for an analytics backend tied to Android activity events. Subclasses must
 * implement setup, teardown, each lifecycle and activity-result hook, and event logging.
 * Channel-specific logging, tracking start and stop, and dispatch have defaults that only write a
 * log line, and the permission-result hook does nothing by default.
 */
package com.velnedor.sdk.base.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

public abstract class MIDBaseAnalytics {
		public abstract void Init();
		

		public abstract void Destroyed();
		
		public abstract void onConfigurationChanged(Configuration newConfig);


		public abstract void onCreate(Bundle savedInstanceState);

		public abstract void onStart();
		
		public abstract void onResume();

		public abstract void onPause();

		public abstract void onStop();

		public abstract void onRestart();

		public abstract void onActivityResult(int requestCode, int resultCode,Intent data);

		public abstract void onNewIntent(Intent intent);

		/**
		 * Each subclass must supply this event entry point; logValue holds the event's named
		 * values.
		 */
		public abstract void SendAnalyticsInfoLog(String logID,String logKey,HashMap<String,Object> logValue);
		
		/**
		 * The default ignores channels and the event data and only writes a log line, so the event
		 * goes nowhere unless a subclass overrides this.
		 */
		public void SendAnalyticsInfoLog_channels(int channels,String logID,String logKey,HashMap<String,Object> logValue){
			Logs.i("MIDBaseSDKLog", " SendAnalyticsInfoLog_channels ");
		}
		public void stopTracking(){
			Logs.i("MIDBaseSDKLog", " stopTracking ");
		}

		public void startTracking(){
			Logs.i("MIDBaseSDKLog", " startTracking ");
		}



		protected static final String Log_Tag              = " Analytics_Base_Charging ";
		
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){};
		

		/**
		 * The default writes a log line and returns false without ever calling dispatcherCallBack.
		 */
		public boolean ChannelsDispatcher(Context context, HashMap<String, Object> value,
				MIDDispatcherCallBack dispatcherCallBack){
			Logs.i("MIDBaseSDKLog", " do ChannelsDispatcher ");
			return false;
		};
}
