/*
 * Routes account, event, game and push statistics calls to MIDStatisticsMode through one
 * process-wide instance. Each method builds a new MIDStatisticsMode and forwards its arguments, so
 * no mode state is kept here between calls. Registration and login also send analytics events
 * through MIDBaseSDK, keyed by the user ID from MIDBaseDataCollector. getActivity returns null
 * until initStatisticsLog has run.
 */
package com.velnedor.sdk.base.statistics;

import android.app.Activity;
import android.content.Context;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;

import java.util.HashMap;

public class MIDStatisticsEntry {

	/**
	 * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
	 * built object.
	 */
	private static volatile MIDStatisticsEntry mMIDStatisticsEntry = null;
	public Activity mActivity = null;

	private MIDStatisticsEntry() {

	}

	public static MIDStatisticsEntry getInstance() {

		// The outer check skips the lock once the instance exists. The inner check, under the
		// class lock, stops two racing threads from each building one.
		if (mMIDStatisticsEntry == null) {
			synchronized (MIDStatisticsEntry.class) {
				if (mMIDStatisticsEntry == null) {
					mMIDStatisticsEntry = new MIDStatisticsEntry();
				}
			}
		}

		return mMIDStatisticsEntry;
	}

	public void initStatisticsLog(Activity context) {
		// Kept only for getActivity. The analytics calls below take the collector's activity, not
		// this one.
		mActivity = context;
		new MIDStatisticsMode().initStatisticsLog(context);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public synchronized void sendAccountRegister() {
		new MIDStatisticsMode().sendAccountRegister();
		// One registration therefore emits the mode's register record plus analytics
		// "registration" and "login" events.
		sendAnalyticsRegister();

	}

	public synchronized void sendAnalyticsRegister() {
		HashMap<String, Object> LogValue = new HashMap<String, Object>();

		// The same map, holding only the userId, is passed to both analytics events below.
		LogValue.put("userId",
				MIDBaseDataCollector.getInstance().getUserInfo().getUserID());

		MIDBaseSDK.getInstance(
				MIDBaseDataCollector.getInstance().getmActivity())
				.MIDBaseSDKSendAnalyticsInfoLog("registration", LogValue);
		MIDBaseSDK.getInstance(
				MIDBaseDataCollector.getInstance().getmActivity())
				.MIDBaseSDKSendAnalyticsInfoLog("login", LogValue);
	}

	public synchronized void sendAccountLogin() {
		new MIDStatisticsMode().sendAccountLogin();

		HashMap<String, Object> LogValue = new HashMap<String, Object>();

		LogValue.put("userId",
				MIDBaseDataCollector.getInstance().getUserInfo().getUserID());

		MIDBaseSDK.getInstance(
				MIDBaseDataCollector.getInstance().getmActivity())
				.MIDBaseSDKSendAnalyticsInfoLog("login", LogValue);

	}

	public synchronized void sendAccountLogout() {
		new MIDStatisticsMode().sendAccountLogout();
	}

	public synchronized void sendAccountLogonFail(String errorCode,
			String errorDesc, String requestData) {
		new MIDStatisticsMode().sendAccountLogonFail(errorCode, errorDesc,
				requestData);
	}

	public synchronized void sendSdkEventLog(String logID, String logKey,
			HashMap<String, Object> LogValue) {
		new MIDStatisticsMode().sendSdkEventLog(logID, logKey, LogValue);
	}

	public synchronized void sendGameInfoLog(String logID, String logKey,
			HashMap<String, Object> LogValue) {
		new MIDStatisticsMode().sendGameInfoLog(logID, logKey, LogValue);
	}
	
	/**
	 * Unlike most senders here, this method and the attribute methods below are not synchronized,
	 * so they can run at the same time as the others.
	 */
	public void saveGameInfoLog(String logID,String logKey,HashMap<String, Object> LogValue) {

		new MIDStatisticsMode().saveGameInfoLog(logID, logKey, LogValue);
	
	}
	
	public synchronized  void  savePushLog(String logID,String logKey,HashMap<String, Object> LogValue,Context ctx) {
		
		new MIDStatisticsMode().savePushLog(logID, logKey, LogValue,ctx);
	}

	public void setSpecialAttributes(HashMap<String, String> LogValue) {
		new MIDStatisticsMode().setSpecialAttributes(LogValue);
	}

	public void cleanSpecialAttributes() {
		new MIDStatisticsMode().cleanSpecialAttributes();
	}

	public void destroyStatistics() {
		// Tear-down only stops the heartbeat log, through a fresh mode object.
		new MIDStatisticsMode().stopHeartBeatLog();

	}
}
