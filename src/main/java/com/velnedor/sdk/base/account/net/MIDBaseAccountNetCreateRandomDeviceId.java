/*
 * Asks the user centre to create a random device ID. CreateRandomDeviceId posts the session to the
 * fixed service name. Once the base checks pass, Response reads data.randomDeviceId and stores it
 * in preferences only if none is stored yet. It then passes the ID to the callback's Success.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNetCreateRandomDeviceId extends MIDBaseAccountNet {
	private static final String LOGINFLAG_Service_CreateRandomDeviceId = "palm.platform.ucenter.createRandomDeviceId";// 服务名
	/**
	 * Holds the same callback as the inherited field; this class's Response uses this copy.
	 */
	private  Account_Net_callback mCallback;//回调
	public MIDBaseAccountNetCreateRandomDeviceId(Context context,
			Account_Net_callback callback) {
		super(context, callback);
		mCallback = callback;
	}
	
	public void CreateRandomDeviceId() {
		Url = MIDBaseDataCollector.getInstance().getNetInitData()
				.getUserCentreUrl();// 获取用户中心地址
		if (!IsUrl()) {
			return;
		}
		// Default failure text. The base Response replaces it with the reply's errorDesc once the
		// reply parses, so a later Fail(-6) normally carries the server text.
		message = MIDRhelperUtil.getString(mContext, "midbase_tip_paramserror");
		
		JSONObject cjson_params = new JSONObject();

		try {
			cjson_params.put("service",
					LOGINFLAG_Service_CreateRandomDeviceId);
			cjson_params.put("sessionId", MIDBaseDataCollector
					.getInstance().getNetInitData().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		startTask(Url, cjson_params.toString());
	}
	
	@Override
	protected boolean Response(String result) {
		// A false from the base means the failure was already reported, so only the success path
		// continues here.
		if (!super.Response(result)) {
			return true;
		}
		
		try {
			
			JSONObject cjson_response_obj = new JSONObject(result);
			JSONObject cjson_data = cjson_response_obj.getJSONObject("data");
			RandomDeviceId = cjson_data.getString("randomDeviceId");
			
			SaveQuickUserToSDcar(RandomDeviceId);
			
			if (mCallback != null) {
				mCallback.Success(RandomDeviceId, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetCreateRandomDeviceId Response e = "
					+ e.toString());
			if (mCallback != null) {
				mCallback.Fail(-6, message);
			}
		}
		return true;
	}
	
	/**
	 * The preference value under "midbase_sp_ImplicitLogon" is written only when empty. An
	 * existing value is kept, yet the callback still receives the newly created ID, so the stored
	 * and reported IDs can differ.
	 */
	private void SaveQuickUserToSDcar(String RandomDeviceId) {
		JSONObject cjson_userinfo = new JSONObject();
		try {
			cjson_userinfo.put("RandomDeviceId", RandomDeviceId);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		String mUserInfo = (String) MIDSDKSPUtil.get(
				MIDBaseDataCollector.getInstance().getmActivity(),
				"midbase_sp_ImplicitLogon", "");
		Logs.i("MIDBaseSDKLog", " SPUtil userdata :" + mUserInfo);
		if (MIDSDKUtils.isEmpty(mUserInfo)) {
			MIDSDKSPUtil.put(
					MIDBaseDataCollector.getInstance().getmActivity(),
					"midbase_sp_ImplicitLogon",
					cjson_userinfo.toString());
		} else {
			Logs.fi("MIDBaseSDKLog", "已经存在了随机设备ID");
		}

	}
}
