/*
 * Sends the current player's role details to the user centre. bindGame waits 500 ms on the main
 * thread, then sendNetBindGame reads the user-core URL, session, user ID, role info and local init
 * data from MIDBaseDataCollector, builds the request and calls startTask. Response is inherited,
 * so a reply is only checked for failure and no Success is reported.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNetBindGame extends MIDBaseAccountNet{
	/**
	 * With no callback, URL and server failures reach no caller.
	 */
	public MIDBaseAccountNetBindGame(Context context) {
		super(context, null);
	}

	public MIDBaseAccountNetBindGame(Context context,
			Account_Net_callback callback) {
		super(context, callback);
	}
	
	/**
	 * 上报用户角色信息
	 */
	private void sendNetBindGame() {
		Url = MIDBaseDataCollector.getInstance().getNetInitData()
				.getUserCoreUrl();// 获取用户中心地址
		if (!IsUrl()) {
			return;
		}
		
		JSONObject cjson_params = new JSONObject();

		try {
			cjson_params.put("service",
					"palm.platform.ucenter.userRoleInfo");
			cjson_params.put("sessionId", MIDBaseDataCollector.getInstance()
					.getNetInitData().getSessionId());
			cjson_params.put("userId", MIDBaseDataCollector.getInstance()
					.getUserInfo().getUserID());
			cjson_params
					.put("roleId", MIDSDKUtils.getNotNull(MIDBaseDataCollector
							.getInstance().getRoleInfo().getPlayerid()));
			cjson_params.put("roleName", MIDSDKUtils
					.getNotNull(MIDBaseDataCollector.getInstance()
							.getRoleInfo().getRoleName()));
			cjson_params
					.put("serverId", MIDSDKUtils.getNotNull(MIDBaseDataCollector
							.getInstance().getRoleInfo().getServerid()));
			// The four local init values are joined into one string first, so getNotNull applies
			// to the joined text, not to each part.
			cjson_params.put(
					"pCode",
					MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance()
							.getLocalInitData().getServiceId()
							+ MIDBaseDataCollector.getInstance()
									.getLocalInitData().getChannelId()
							+ MIDBaseDataCollector.getInstance()
									.getLocalInitData().getDeviceGroupId()
							+ MIDBaseDataCollector.getInstance()
									.getLocalInitData().getLocaleId()));
			Logs.i("MIDBaseSDKLog",
					"MIDBaseAccountNetBindGame, jsonstr == "
							+ cjson_params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error skips the request without reporting anything.
			return;
		}

		startTask(Url, cjson_params.toString());
	}

	public void bindGame() {
		// The work is posted to the main looper, so the request is built on the main thread
		// whichever thread called bindGame.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				sendNetBindGame();
			}
		}, 500);
	}
}
