/*
 * Logs a user in by access token. LoginByAccessToken builds a JSON body from the stored session id
 * and the token, shows a loading dialog and starts an encrypted request to the user-centre URL.
 * Response, which overrides the base handler, consumes the reply: it either hands the raw text to
 * the static callback or parses the user info, sends a register or login statistic and reports
 * through mCallback.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseLoginByAccessToken extends MIDBaseAccountNet {
	private final static String LOGINFLAG_Service_Login = "/api/v2/sdk/user/login/accessToken";
	/**
	 * This field is static, so a callback set through any instance applies to every instance and
	 * stays until it is replaced; while it is set, it receives each reply instead of mCallback.
	 */
	private static MIDBaseLoginByAccessToken_callback mMIDBaseLoginByAccessToken_callback;

	public MIDBaseLoginByAccessToken(Context context, Account_Net_callback mCallback) {
		super(context, mCallback);
		mContext = context;
	}

	public void setLoginByAccessCallback(MIDBaseLoginByAccessToken_callback mLoginByAccessCallback) {
		mMIDBaseLoginByAccessToken_callback = mLoginByAccessCallback;
	}

	public void LoginByAccessToken(String accessToken) {
		Url = MIDBaseDataCollector.getInstance().getNetInitData()
				.getUserCentreUrl();
		if (!IsUrl()) {
			return;
		}
		// If building the JSON fails, cjson_params stays null and the request is still sent with
		// null parameters.
		String cjson_params = null;
		try {
			JSONObject cjson = new JSONObject();
			cjson.put("sessionId", MIDBaseDataCollector.getInstance()
					.getNetInitData().getSessionId());
			cjson.put("accessToken", accessToken);
			Logs.i("MIDBaseSDKLog", " LoginByAccessToken  sessionId = "+ cjson.optString("sessionId"));
			cjson_params = cjson.toString();
		}catch (JSONException e) {
				e.printStackTrace();
		}
		Logs.i("MIDBaseSDKLog", "LoginByAccessToken  has params = "+ (cjson_params != null));
		MIDLoading.show_Loading(
				MIDBaseDataCollector.getInstance().getmActivity(),
				MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance()
						.getmActivity(), "midbase_tip_loading"), false);
		// This is assigned just before startTask, so the request started there uses this value.
		encryptType = "encryptv1,initialized";
		startTask(Url + LOGINFLAG_Service_Login, cjson_params);
	}

	/**
	 * 处理请求回来的数据
	 */
	@Override
	protected boolean Response(String data) {
		Logs.i("MIDBaseSDKLog", "MIDBaseLoginByAccessToken  data== "+ data);
		// The loading dialog opened in LoginByAccessToken is dismissed first, on every reply path.
		MIDLoading.stop_Loading();
		// The base handler runs even when the static callback takes over the reply below.
		boolean isalgain = super.Response(data);
		// 设置了回调时，原始数据直接交给回调处理
		if(mMIDBaseLoginByAccessToken_callback!=null){
			mMIDBaseLoginByAccessToken_callback.Data_Response(data);
			return true;
		}
		// A false result from the base handler ends handling here, but the method still reports
		// true.
		if (!isalgain) {
			return true;
		}
		String msg = MIDRhelperUtil.getString(mContext,"midbase_net_logincheck_fail");
		// An empty reply is the only case that returns false, after a toast and Fail(-1).
		if (MIDSDKUtils.isEmpty(data)) {
			MIDToast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			mCallback.Fail(-1, msg);
			return false;
		} else {
			try {
				JSONObject cjson = new JSONObject(data);
				// If errorDesc is missing, this throws before msg changes, so the catch toasts the
				// default failure text. The next line only checks that data exists, so a reply
				// with errorDesc but no data fails with code 13 and errorDesc as the message.
				msg = cjson.getString("errorDesc");
				cjson.getJSONObject("data");
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(cjson);
				// 设置用户是否是密时空账号
				MIDBaseDataCollector.getInstance().getUserInfo().setUserIsMIDSDKUser(MIDUserInfo.USER_Flag_IS_MIDSDKUser);
				// A status of "1" counts as a registration and "0" as a login; any other value
				// sends neither statistic.
				if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
					// 新用户----注册成功
					MIDStatisticsEntry.getInstance().sendAccountRegister();
				} else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
					MIDStatisticsEntry.getInstance().sendAccountLogin();
				}
				// This passes the whole reply object, not only its data member.
				mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),cjson);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.i("MIDBaseSDKLog", "LoginCheckResult, e == " + e);
				MIDToast.makeText(mContext, msg, Toast.LENGTH_SHORT);
				mCallback.Fail(13, msg);
			}
		}
		return true;
	}

	/**
	 * 返回所有数据
	 */
	public interface MIDBaseLoginByAccessToken_callback {
		/**
		 * 接收到请求返回的数据
		 * 
		 * @param data
		 */
		public void Data_Response(String data);
	}

}
