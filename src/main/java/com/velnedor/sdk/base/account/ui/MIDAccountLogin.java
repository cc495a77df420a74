/*
 * Runs the SDK's guest, account-password and access-token logins, then decides where the user goes
 * once the server answers. Each entry point stores the pending credentials in fields. The
 * auto-login entry points then show a dialog and, after Wait_time, send the request unless the
 * dialog's switch button was pressed first. The request's result arrives in one of three
 * callbacks. On success a callback parses the response into the shared user info held by
 * MIDBaseDataCollector, saves it locally, and then either opens a follow-up webview or reports
 * LoginSuccess and shows the float window. On failure it reports an event and returns to the login
 * flow with an error JSON.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDAccountLogin {
	private Context mContext;

	/**
	 * Delay in milliseconds between showing the auto-login dialog and sending the request. It is
	 * static, so a change affects every instance and later calls.
	 */
	public static int Wait_time = MIDBaseConstant.AccountLogin_Auth_Wait_time;// 自动登录等待时间(毫秒)
	/**
	 * Account sent by the guest auto-login runnable (the device id there). The runnable reads it
	 * when it fires, not when it is scheduled.
	 */
	private String mAccount;
	/**
	 * Password copied into the user info by every success callback when non-empty. The guest and
	 * token entry points reset it to null so an earlier password is not saved onto those accounts.
	 */
	private String mPwd;
	/**
	 * Set to the response's data object as a string after each successful parse and save.
	 */
	private String Returninfo;
	/**
	 * Read only by the token failure callback, to choose between reporting failure to the game and
	 * reopening login.
	 */
	private boolean isReturnGame;//标识是否从返回游戏进入到自动登录的
	/**
	 * Set to true when each delayed login starts and cleared by the dialog's switch button. A
	 * pending runnable sends its request only while it is still true.
	 */
	private boolean ClickSwittch = true;
	private MIDAccountAutoLoginLoadDIalog mAutoLogin_LoadDIalog;
	private MIDBaseAccountNetLoginQuick mAccount_Net_Quick;
	private MIDBaseAccountNetLogin mAccount_Net_Login;
	private MIDBaseLoginByAccessToken mAccount_Net_ByAccessToken;

	/**
	 * Handles results of the guest (quick) login.
	 */
	private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick = new MIDBaseAccountNet.Account_Net_callback() {

		@Override
		public void Success(final String token, JSONObject data) {
			CloseLoading();
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick Success  token = " + token);

			JSONObject mData = new JSONObject();

			// With a null response the parse and save are skipped. Routing then uses the user info
			// already held, and LoginSuccess receives "{}".
			if (data != null) {
				// getJSONObject throws when "data" is missing or not an object. In that case the
				// game gets LoginFail -6 and the login UI is not reopened.
				try {
					mData = data.getJSONObject("data");
					MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
				} catch (JSONException e) {
					e.printStackTrace();
					MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败",
							"自动登录", "自动登录", " 数据解析失败 data: " + data);

					MIDBaseUnionCallBack.LoginFail(-6,
							MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
					return;
				}

				//密码
				if (!MIDSDKUtils.isEmpty(mPwd)) {
					MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
				}

				// Every guest success is stored as login flag 0 and tourist type, whatever the
				// server sent.
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);

				// Saved before routing, so the record is already stored whichever page or callback
				// follows.
				MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
				Returninfo = mData.toString();
			}

			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功",
					"自动登录", "自动登录", " 用户登录-游客成功登录 ");


			// The checks run in a fixed order and the first match wins. For example, a user with
			// bind flag 1 and identity "0" sees only the binding page; the identity page can
			// appear only on a later login.
			if (MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()) {
				//未激活，走cdk提示
				MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.CallBack_Type_Login;
				MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(mData.toString());
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl(), null);
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 1) {
				//需要绑定
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 2) {
				//提示用户绑定
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")) {
				//未实名认证
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
				return;
			} else {
				//返回游戏
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), mData.toString());

				if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
					MIDAccountAutoLoginFloatFrame.getInstance().Show();
				}

				// 悬浮窗
				MIDBaseFloatManager.getInstance().init();
				MIDBaseFloatManager.getInstance().show();
				return;
			}
		}

		// Network or server failure of the guest login.
		@Override
		public void Fail(int Code, String msg) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick code = " + Code + "  msg =  " + msg);

			CloseLoading();

			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("detail", " code: " + Code + " msg:" + msg);
			// Reports event "31" with the code and message as detail.
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL", contentMap);

			// 登录失败，带上错误信息回到登录流程
			JSONObject data = null;
			// If a put throws, the partly filled object is still passed on.
			try {
				data = new JSONObject();
				data.put("errorCode", String.valueOf(Code));
				data.put("errorDesc", msg);
				data.put("status", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Returns to the login flow with errorCode, errorDesc and status "0".
			MIDAccount.Login_autom(mContext, data);
			return;
		}
	};

	/**
	 * Handles results of the account-password login.
	 */
	private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_login = new MIDBaseAccountNet.Account_Net_callback() {

		@Override
		public void Success(String Result, JSONObject data) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success  token = " + Result);

			CloseLoading();

			JSONObject mData = null;
			try {
				mData = data.getJSONObject("data");
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
			} catch (JSONException e) {
				e.printStackTrace();
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败",
						"自动登录", "自动登录", " 账密登录 数据解析失败 data: " + data);

				MIDBaseUnionCallBack.LoginFail(-6,
						MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
				return;
			}

			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功",
					"自动登录", "自动登录", " 用户登录-账密成功登录 ");


			if (!MIDSDKUtils.isEmpty(mPwd)) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
			}

			// Login flag is always 0 in this path.
			MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);

			// Maps the server's login type to a user type. "speedy" becomes tourist; "common",
			// "phone" and "email" become member; any other string becomes OtherUser, which sends
			// the user to the upgrade page below.
			if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			} else {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
			}

			/**如果 returnJson不存在，则按Uid从本地数据库获取returnjson**/
			if(!mData.has("returnJson")){
				// Looked up in the local database by the id just parsed from the response. The
				// stored returnJson is copied only when the record exists and its returnJson is
				// non-empty.
				MIDUserInfo user = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo().getUserID());

				Logs.i("MIDBaseSDKLog","mLogin_Net_callback_login  uid = "+MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				if(user != null && !MIDSDKUtils.isEmpty(user.getUserReturnJson().toString())){
					Logs.i("MIDBaseSDKLog","mLogin_Net_callback_login  returnJson = "+user.getUserReturnJson()+"  ,uid = "+user.getUserID());
					MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(user.getUserReturnJson());
				}
			}

			// Saved after the returnJson merge so the stored record keeps it.
			MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
			Returninfo = mData.toString();

			//用户类型为2时进入升级链接
			if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_OtherUser) {
				MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
				return;
			}

			if (MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()) {
				Logs.i("MIDBaseSDKLog","getUserInfo().IsActivate == true");
				//未激活，走cdk提示
				MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.CallBack_Type_Login;
				MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(mData.toString());
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 1) {
				//需要绑定
				Logs.i("MIDBaseSDKLog","getUserInfo().getUserBindPhoneisNeed ==1 ");
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 2) {
				Logs.i("MIDBaseSDKLog","getUserInfo().getUserBindPhoneisNeed ==2 ");
				//提示用户绑定
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")) {
				Logs.i("MIDBaseSDKLog","getUserInfo().getUserIdentity == 0 ");
				//未实名认证
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl(), null);
				return;
			} else {
				Logs.i("MIDBaseSDKLog","getUserInfo() 返回 ");
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), mData.toString());

				if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
					MIDAccountAutoLoginFloatFrame.getInstance().Show();
				}

				// 悬浮窗
				MIDBaseFloatManager.getInstance().init();
				MIDBaseFloatManager.getInstance().show();
			}
		}

		// Same failure handling as the guest callback: report the event, then return to login with
		// the error JSON.
		@Override
		public void Fail(int Code, String msg) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Fail  code = " + Code+" msg:"+msg);

			CloseLoading();

			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("detail", " code: " + Code + " msg:" + msg);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL", contentMap);

			// 登录失败，带上错误信息回到登录流程
			JSONObject data = null;
			try {
				data = new JSONObject();
				data.put("errorCode", String.valueOf(Code));
				data.put("errorDesc", msg);
				data.put("status", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MIDAccount.Login_autom(mContext, data);
			return;
		}
	};

	/**
	 * token login 返回
	 */
	private MIDBaseAccountNet.Account_Net_callback mByAccessTokenCallback = new MIDBaseAccountNet.Account_Net_callback() {

		@Override
		public void Fail(int Code, String msg) {
			// Token-login failure. The error JSON is built in both cases, but it is passed on only
			// when not coming from return-game.
			Logs.i("MIDBaseSDKLog", "mByAccessTokenCallback Fail  code = " + Code);

			CloseLoading();

			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("detail", " code: " + Code + " msg:" + msg);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL", contentMap);

			// 登录失败，带上错误信息回到登录流程
			JSONObject data = null;
			try {
				data = new JSONObject();
				data.put("errorCode", String.valueOf(Code));
				data.put("errorDesc", msg);
				data.put("status", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// For a return-game login the game gets LoginFail -6 directly instead of the login UI.
			if(isReturnGame){
                MIDBaseUnionCallBack.LoginFail(-6,
                        MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }else {
                MIDAccount.Login_autom(mContext, data);
            }
			return;
		}

		@Override
		public void Success(String Result, JSONObject data) {
			// Token-login success. Unlike the account-password callback, an OtherUser here has no
			// upgrade step and goes through the normal routing.
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success  token = " + Result+" userinfo =  "+data.toString());

			CloseLoading();

			JSONObject mData = null;
			try {
				mData = data.getJSONObject("data");
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(data);
			} catch (JSONException e) {
				e.printStackTrace();
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败",
						"自动登录", "自动登录", " token登录 数据解析失败 data: " + data);

				MIDBaseUnionCallBack.LoginFail(-6,
						MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
				return;
			}

			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功",
					"自动登录", "自动登录", " 用户登录-token成功登录 ");


			// mPwd was set to null by Login_accessToken. It is non-empty here only if another
			// entry point ran in between.
			if (!MIDSDKUtils.isEmpty(mPwd)) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
			}

			//第三方登录已认证时标记位为0，否则为1
			if(MIDBaseDataCollector.getInstance().getOtherLoginisAuth()){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
			}else {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
			}

			// Same login-type to user-type mapping as the account-password callback.
			if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
			} else {
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
			}

			/**如果 returnJson不存在，则按Uid从本地数据库获取returnjson**/
			if(!mData.has("returnJson")){
				// Same local returnJson merge as the account-password callback, keyed by the
				// parsed user id.
				MIDUserInfo user = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo().getUserID());

				Logs.i("MIDBaseSDKLog","mLogin_Net_callback_login  uid = "+MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				if(user != null && !MIDSDKUtils.isEmpty(user.getUserReturnJson().toString())){
					Logs.i("MIDBaseSDKLog","mLogin_Net_callback_login  returnJson = "+user.getUserReturnJson()+"  ,uid = "+user.getUserID());
					MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(user.getUserReturnJson());
				}
			}

			// Saved after the login flag, type and returnJson are set, so the stored record holds
			// all three.
			MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
			Returninfo = mData.toString();

			// Same first-match routing order as the guest callback.
			if (MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()) {
				//未激活，走cdk提示
				MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.CallBack_Type_Login;
				MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(mData.toString());
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl(), null);
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 1) {
				//需要绑定
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed() == 2) {
				//提示用户绑定
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
				return;
			} else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")) {
				//未实名认证
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
				return;
			} else {
				//返回游戏
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), mData.toString());

				if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
					MIDAccountAutoLoginFloatFrame.getInstance().Show();
				}

				// 悬浮窗
				MIDBaseFloatManager.getInstance().init();
				MIDBaseFloatManager.getInstance().show();
			}
		}

	};


	/**
	 * Creates one network helper per login kind, each wired to its matching callback, plus the
	 * shared auto-login dialog.
	 */
	public MIDAccountLogin(Context context) {
		mContext = context;
		mAccount_Net_Login = new MIDBaseAccountNetLogin(context, mLogin_Net_callback_login);
		mAccount_Net_Login.setLoginNetCallback(null);

		mAccount_Net_Quick = new MIDBaseAccountNetLoginQuick(mContext, mLogin_Net_callback_Quick);
		mAccount_Net_Quick.setLoginNetCallback(null);

		mAccount_Net_ByAccessToken = new MIDBaseLoginByAccessToken(mContext,mByAccessTokenCallback);
		mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);

		// The switch button cancels a pending auto-login and opens the login flow with no error
		// data.
		mAutoLogin_LoadDIalog = new MIDAccountAutoLoginLoadDIalog(mContext, new MIDAccountAutoLoginLoadDIalog.onClickSwittchBtn_callback() {
			@Override
			public void onClick() {
				// Cleared before the dialog stops so the scheduled runnable, when it fires, skips
				// the request.
				ClickSwittch = false;
				mAutoLogin_LoadDIalog.stop_Loading();
				MIDAccount.Login_autom(MIDBaseDataCollector.getInstance().getmActivity(), null);

			}
		});
	}

	//游客自动登录
	public void Login_TouristAuth(String useridfor){
		mPwd = null;
		String RandomDeviceId=MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);
		if(!MIDSDKUtils.isEmpty(RandomDeviceId)){
			TouristAuth(RandomDeviceId);
		}else {
			MIDUserInfoDatabase.deleteforid(mContext,useridfor);
			mAccount_Net_Quick.Login_Quick(RandomDeviceId);
		}
	}

	/**
	 * Guest login sent immediately, with no dialog, delay or way to cancel.
	 */
	public void Login_Tourist(){
		mPwd = null;
		String RandomDeviceId=MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);
		mAccount_Net_Quick.Login_Quick(RandomDeviceId);
	}

	// 自动帐号，就显示 游客
	private void TouristAuth(final String RandomDeviceId) {
		mAccount = RandomDeviceId;
		ClickSwittch = true;
		String showname = MIDRhelperUtil.getString(mContext, "midbase_dialog_loading_tip_tourist");
		mAutoLogin_LoadDIalog.show(showname);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Logs.i("MIDBaseSDKLog", "  RandomDeviceId = " + mAccount);
				if (ClickSwittch) {
					mAutoLogin_LoadDIalog.stop_Loading();
					mAccount_Net_Quick.Login_Quick(mAccount);
				}
			}
		}, Wait_time);
	}

	//账号自动登录
	public void Login_AutoLogin( final String username, final String pwd,MIDUserInfo midUserInfo) {
		ClickSwittch = true;
		mAccount = username;
		mPwd = pwd;

    	String showName=midUserInfo.getUserNick();

		mAutoLogin_LoadDIalog.show(showName);
		// The runnable uses the captured username and password, not the fields, so a later call
		// cannot change what this one sends.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Logs.i("MIDBaseSDKLog", "  username = " + username);
				if (ClickSwittch) {
					mAutoLogin_LoadDIalog.stop_Loading();
					mAccount_Net_Login.Login(username, pwd, false);
				}
			}
		}, Wait_time);
    }

	//token自动登录
	public void Login_AutoLogin_accessToken(final MIDUserInfo midUserInfo) {
		Login_AutoLogin_accessToken(midUserInfo,false);
	}

	//token 通用登录
	public void Login_accessToken(final String showName, final String userinfoToken) {
		Login_accessToken(showName,userinfoToken,false);
	}


	//token 通用登录
	public void Login_accessToken(final String showName, final String userinfoToken,boolean isReturnGame) {
		Logs.i("MIDBaseSDKLog", " Login_accessToken showName:"+showName);

		// Stored on the instance, so the most recent call decides how the token failure callback
		// behaves.
		this.isReturnGame = isReturnGame;
		ClickSwittch = true;
		mPwd = null;
		mAutoLogin_LoadDIalog.show(showName);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ClickSwittch) {
					mAutoLogin_LoadDIalog.stop_Loading();
					mAccount_Net_ByAccessToken.LoginByAccessToken(userinfoToken);
				}
			}
		}, Wait_time);
	}

	//token自动登录
	public void Login_AutoLogin_accessToken(final MIDUserInfo midUserInfo,boolean isReturnGame) {
		Logs.i("MIDBaseSDKLog", " Login_AutoLogin_accessToken userinfoToken:"+midUserInfo.getUserLoginType());
		this.isReturnGame = isReturnGame;
		ClickSwittch = true;

		String showName=midUserInfo.getUserNick();
		// Members show the plain nickname. An OtherUser with a known third-party type gets the
		// matching formatted resource around the nickname. Any other user type, or an unknown
		// third-party type, keeps the plain nickname.
		if (midUserInfo.getUserType()==MIDUserInfo.USER_TYPE_Member){
			showName =midUserInfo.getUserNick();
		}else if(midUserInfo.getUserType()==MIDUserInfo.USER_TYPE_OtherUser){
			// 第三方登录类型：4 Facebook，3 Google，5 Apple，6 Twitter
			if (midUserInfo.getUserLoginOtherType()== MIDUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK){
				showName = mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_FB"),midUserInfo.getUserNick());
			}else if (midUserInfo.getUserLoginOtherType()==MIDUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE){
				showName = mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_GOOGLE"),midUserInfo.getUserNick());
			}else if (midUserInfo.getUserLoginOtherType()==MIDUserInfo.USER_OTHERLOGIN_TYPE_AppleSign){
				showName = mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_AppleSign"),midUserInfo.getUserNick());
			}else if (midUserInfo.getUserLoginOtherType()==MIDUserInfo.USER_OTHERLOGIN_TYPE_TwitterSign){
				showName = mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_Twitter"),midUserInfo.getUserNick());
			}
		}
		Login_accessToken(showName,midUserInfo.getUserLoginToken(),isReturnGame);
	}

	/**
	 * Immediate account-password login with the loading spinner and no input checks. It sets
	 * mAccount and mPwd like the auto-login path.
	 */
	public void MIDBase_Login_SupportPreApi( final String username, final String pwd) {
		mAccount = username;
		mPwd = pwd;
		showLoading();
		mAccount_Net_Login.Login(username, pwd, false);
	}

	// 登录
	public void Login_auth(String username, String pwd) {

		// Each failed check shows a toast and returns before any request. Checks run in order:
		// empty username, empty password, then non-ASCII input.
		if (MIDSDKUtils.isEmpty(username)) {
			MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_account_error"), Toast.LENGTH_SHORT);
			return;
		} else if (MIDSDKUtils.isEmpty(pwd)) {
			MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_pwd_error"), Toast.LENGTH_SHORT);
			return;
		} else if (pwd.length() != pwd.getBytes().length || username.length() != username.getBytes().length) {
			MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_account_notchinese_error"), Toast.LENGTH_SHORT);
			return;
		}
		// Only the password is kept. mAccount stays as set by an earlier call.
		mPwd = pwd;
		showLoading();
		mAccount_Net_Login.Login(username, pwd, false);
	}

	/**
	 * Spinner shown on the activity held by MIDBaseDataCollector, not on mContext.
	 */
	private static void showLoading() {
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
				MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_login_loading"), false);
	}

	/**
	 * Every callback calls this first, so whichever indicator was showing, the dialog or the
	 * spinner, is closed before routing.
	 */
	private void CloseLoading(){
		if(mAutoLogin_LoadDIalog != null){
			mAutoLogin_LoadDIalog.stop_Loading();
		}
		MIDLoading.stop_Loading();
	}

	public interface Login_callback {
		public void Login_Success(int type, String OpenID, JSONObject jsondata, boolean Success, String token);
	}
}
