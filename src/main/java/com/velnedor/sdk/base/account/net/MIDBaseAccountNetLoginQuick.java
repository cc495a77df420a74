/*
 * Logs in by device ID. Login_Quick_net sends the session and device ID to the speed-login path
 * with its own encryptType. Response either hands the raw reply to a set Login_Quick_Net_callback
 * or, on success, loads user info, sends statistics and calls Success.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

//快速登录接口
public class MIDBaseAccountNetLoginQuick extends MIDBaseAccountNet {
	private static final String LOGINFLAG_Service_Login_Quick = "/api/v2/sdk/user/login/speed";// 服务名
	/**
	 * Static, so it is shared by all instances until replaced.
	 */
	private static Login_Quick_Net_callback mLogin_Net_callback;//快速登录回调接口

	public MIDBaseAccountNetLoginQuick(Context context,
			Account_Net_callback callback) {
		super(context, callback);
	}

	public interface Login_Quick_Net_callback {
		public void Data_Response(String string_response_data);
	}

	public void setLoginNetCallback(Login_Quick_Net_callback callback) {//快速登录回调接口
		mLogin_Net_callback = callback;
	}

	public void Login_Quick(String mDeviceId) {
		Login_Quick_net(mDeviceId);
	}
	public void Login_Quick_net(String mDeviceId) {//根据设备id发送快速登录请求
		Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();// 获取用户中心地址
		// Kept in the inherited field; this class does not read it again.
		RandomDeviceId = mDeviceId;//设备id
		if (!IsUrl()) {
			return;
		}
		message = MIDRhelperUtil.getString(mContext, "midbase_dialog_login_login_fail");
		JSONObject cjson_params = new JSONObject();
		try {
			cjson_params.put("sessionId",
					MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());//会话ID
			cjson_params.put("deviceId", mDeviceId);//设备id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logs.i("MIDBaseSDKLog", "Login  cjson_params.toString() = " + cjson_params);
		encryptType = "encryptv1,initialized";//请求数据的加密方式
		startTask(Url + LOGINFLAG_Service_Login_Quick, cjson_params.toString());//发起请求
	}

	@Override
	protected boolean Response(String result) {
		// The base check runs first, so on a failed reply the failure has already been reported,
		// or its dialog shown, before the raw reply reaches Data_Response. With a callback set,
		// the reply is passed on whether or not it succeeded.
		boolean isSuccess = super.Response(result);
		if (mLogin_Net_callback != null) {
			mLogin_Net_callback.Data_Response(result);
			return true;
		}
		if (!isSuccess) {
			return true;
		}
		
		try {
			JSONObject cjson_response_obj = new JSONObject(result);
			JSONObject cjson_data = cjson_response_obj.getJSONObject("data");
			String userId = cjson_data.getString("userId");
			MIDBaseDataCollector.getInstance().getUserInfo()
					.praseToBaseInfo_Server(cjson_response_obj);

			// Unlike account login, status "1" sends only the register event, "0" only login, and
			// any other value neither.
			if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo()
					.getFirstLoginStatus())) {
				MIDStatisticsEntry.getInstance().sendAccountRegister();
			} else if ("0".equals(MIDBaseDataCollector.getInstance()
					.getUserInfo().getFirstLoginStatus())) {
				MIDStatisticsEntry.getInstance().sendAccountLogin();
			}

			mCallback.Success(userId, cjson_response_obj);
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", " Account_Net Response e = " + e);
			// Reached when data or userId is missing; message holds the reply's errorDesc by this
			// point.
			mCallback.Fail(-6, message);
		}
		return true;
	}
}
