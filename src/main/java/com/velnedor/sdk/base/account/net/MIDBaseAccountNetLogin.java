/*
 * Logs in with account name and password. Login checks the URL and inputs, then sends the session,
 * the lowercased SHA of the password and the login name to the account-login path. Response turns
 * a successful reply into user info, statistics and a Success callback. When a Login_Net_callback
 * is set, the reply is handed to it instead and the shared user info is left untouched.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.sdk.utils.secret.MIDCreateSecret;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNetLogin extends MIDBaseAccountNet {
	private static final String LOGINFLAG_Service_Login = "/api/v2/sdk/user/login/account";// 服务名
	/**
	 * Static, so a callback set through any instance applies to every later instance until it is
	 * replaced; nothing here clears it.
	 */
	private static Login_Net_callback mLogin_Net_callback;

	public MIDBaseAccountNetLogin(Context context,
			Account_Net_callback callback) {
		super(context, callback);
	}

	public interface Login_Net_callback {// 回调接口
		public void Data_Response(String string_response_data);
	}

	public void setLoginNetCallback(Login_Net_callback callback) {
		mLogin_Net_callback = callback;
	}

	public void Login(String loginName, String pwd, boolean mIsAutoLogin) {
		Url = MIDBaseDataCollector.getInstance().getNetInitData()
				.getUserCentreUrl();// 获取用户中心地址
		if (!IsUrl()) {
			return;
		}
		// An empty name and an empty password are both reported as code 12, and no request is
		// sent.
		if (loginName == null || loginName.length() <= 0) {
			mCallback.Fail(12,
					MIDRhelperUtil.getString(mContext, "midbase_tip_regist_account_error"));
			return;
		}
		if (pwd == null || pwd.length() <= 0) {
			mCallback.Fail(12,
					MIDRhelperUtil.getString(mContext, "midbase_tip_regist_pwd_error"));
			return;
		}
		message = MIDRhelperUtil.getString(mContext, "midbase_dialog_login_login_fail");
		JSONObject cjson_params = new JSONObject();

		try {
			cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
			cjson_params.put("userPwd",
					MIDCreateSecret.CreateToSHA(pwd).toLowerCase());
			cjson_params.put("loginName", loginName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A set Login_Net_callback turns on isWebStart, which makes the base Response treat limit
		// codes as ordinary failures instead of showing the limit dialog.
		isWebStart = mLogin_Net_callback != null;
		Logs.i("MIDBaseSDKLog", "Login  loginName = " + loginName);
		startTask(Url + LOGINFLAG_Service_Login, cjson_params.toString());
	}

	@Override
	protected boolean Response(String result) {
		Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetLogin Response 1");
		if (!super.Response(result)) {
			return true;
		}
		
		try {
			JSONObject cjson_response_obj = new JSONObject(result);
			JSONObject cjson_data = cjson_response_obj.getJSONObject("data");
			String userId = cjson_data.getString("userId");
			if(mLogin_Net_callback != null){
				MIDUserInfo mUserInfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), userId);
				// If the reply lacks returnJson, the value stored locally for this userId is added
				// before the reply is passed on. With no stored user, the reply is passed as
				// received.
				if(!cjson_response_obj.has("returnJson") && mUserInfo != null ){//补充本地保存的returnJson
					cjson_response_obj.put("returnJson", mUserInfo.getUserReturnJson());
				}
				
				mLogin_Net_callback.Data_Response(cjson_response_obj.toString());
				return true;
			}
			MIDBaseDataCollector.getInstance().getUserInfo()
					.praseToBaseInfo_Server(cjson_response_obj);
			Logs.i("MIDBaseSDKLog", " MIDBaseAccountNetLogin userInfo returnJson = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson());

			// First-login status "1" sends both register and login events, "0" sends only login,
			// and any other value sends neither.
			if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo()
					.getFirstLoginStatus())) {
				MIDStatisticsEntry.getInstance().sendAccountRegister();
				MIDStatisticsEntry.getInstance().sendAccountLogin();
			} else if ("0".equals(MIDBaseDataCollector.getInstance()
					.getUserInfo().getFirstLoginStatus())) {
				MIDStatisticsEntry.getInstance().sendAccountLogin();
			}

			mCallback.Success(userId, cjson_response_obj);
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog",
					"MIDBaseAccountNetLogin Response e = " + e);
			// Reached when data or userId is missing; by then message holds the reply's errorDesc
			// set by the base.
			mCallback.Fail(-6, message);
		}
		return true;
	}
}
