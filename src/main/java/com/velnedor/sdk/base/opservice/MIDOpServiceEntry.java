/*
 * Singleton entry for the customer-service screen. It opens and closes a MIDOpServiceWebview on
 * the main thread and asks whether a question has a new reply. EnterServiceQuestion and
 * getNewReplyInfo first reload the question URL into initUrl. MIDOpServiceNet reads that URL back
 * through getInitUrl, so it must be set before the reply request is sent.
 */
package com.velnedor.sdk.base.opservice;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

public class MIDOpServiceEntry {

	private String initUrl;
	/**
	 * Assigned only inside the posted runnable on the main thread. Close checks it for null
	 * because no screen may have been opened yet.
	 */
	public MIDOpServiceWebview mWebView = null;
	private static volatile MIDOpServiceEntry instance;

	public interface MIDOpServiceReplyCallBack {
		public void MIDOpServiceResult(int type);
	}

	private MIDOpServiceReplyCallBack mOpServiceReplyCallBack;

	private MIDOpServiceEntry() {
	}

	/**
	 * Every call takes the class lock, so concurrent first calls create only one instance.
	 */
	public static MIDOpServiceEntry getInstance() {
		synchronized (MIDOpServiceEntry.class) {
			if (instance == null) {
				instance = new MIDOpServiceEntry();
			}
			return instance;
		}
	}

	/**
	 * 打开客服界面
	 */
	public void EnterServiceQuestion() {
		setInitUrl();
		// UI work is posted to the main looper, so this can be called from any thread. Each call
		// builds a new webview and replaces the earlier reference.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mWebView = new MIDOpServiceWebview(MIDBaseDataCollector.getInstance().getmActivity());
				mWebView.show_webview(initUrl, null);
			}
		});
	}
	/**
	 * 关闭客服界面
	 */
	public void closeServiceQuestion() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(mWebView != null){
					mWebView.closeDialog();
				}
			}
		});
	}
	/**
	 * 获取问题回复信息
	 */
	public void getNewReplyInfo(MIDOpServiceReplyCallBack mCallBack) {
		setInitUrl();
		mOpServiceReplyCallBack = mCallBack;
		// The context is the static activity field, which is null whenever no MIDOpServiceActivity
		// is live.
		MIDOpServiceNet mOpServiceNet = new MIDOpServiceNet(MIDOpServiceActivity.mOpService_Activity);
		mOpServiceNet.getNewReplyInfo(new MIDOpServiceCallBack() {

			@Override
			public void MIDOpServiceSuccess(JSONObject response) {
				try {
					// The result code is 0 for myStatus "0" and 1 for any other value. It is 2 for
					// a missing key, a non-JSON reply or a request failure.
					if(response.getString("myStatus").equals("0")){
						mOpServiceReplyCallBack.MIDOpServiceResult(0);
					}else{
						mOpServiceReplyCallBack.MIDOpServiceResult(1);
					}
				} catch (Exception e) {
					mOpServiceReplyCallBack.MIDOpServiceResult(2);
				}
			}

			@Override
			public void MIDOpServiceFail(JSONObject response) {
				mOpServiceReplyCallBack.MIDOpServiceResult(2);
			}
		});
	}

	/**
	 * Leaves initUrl as "" when no question URL is configured, so later requests receive an empty
	 * address.
	 */
	private void setInitUrl() {
		String http = MIDBaseDataCollector.getInstance().getNetInitData().getAccountQuestionUrl();
		if (MIDSDKUtils.isEmpty(http)) {
			initUrl = "";
		} else {
			Logs.i("MIDBaseSDKLog", "service questionUrl =" + http);
			initUrl = http;
		}
	}

	public String getInitUrl() {
		return initUrl;
	}
}
