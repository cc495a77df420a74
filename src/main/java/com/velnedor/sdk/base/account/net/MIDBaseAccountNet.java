/*
 * Base class for the user-centre requests in this package: subclasses set Url, call IsUrl to make
 * sure a user-centre address is known, build a JSON body, pass it to startTask, then override
 * Response and call this version first. The base Response parses the reply's status, errorCode and
 * errorDesc, and returns true only when status is "1". On every other reply it reports the failure
 * itself, so subclasses handle only the success data. Certain error codes open a confirm dialog
 * instead, and the failure is reported only after it is confirmed.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNet extends MIDHttpBase {
	/**
	 * Receives Fail from this class and Success or Fail from subclasses; it may be null, so each
	 * call in this class is guarded.
	 */
	protected Account_Net_callback mCallback;//回调
	protected Context mContext;
	protected String Url;
	/**
	 * Text passed with Fail; subclasses set a default before the request, but Response replaces it
	 * with the reply's errorDesc whenever the reply parses.
	 */
	protected String message;
	protected String DefineUrl;
	protected boolean isWebStart = false;
	protected String RandomDeviceId;
	protected MIDTip mMIDTip;
	
	public MIDBaseAccountNet(Context context, Account_Net_callback callback) {
		super(context);
		mCallback = callback;
		mContext = context;
		// Init data may not be ready at construction; IsUrl repeats this lookup later.
		if (MIDBaseDataCollector.getInstance().getNetInitData() != null) {
			DefineUrl = MIDBaseDataCollector.getInstance().getNetInitData()
					.getUserCentreUrl();
		}
	}

	public interface Account_Net_callback {//回调接口
		public void Success(String ID,JSONObject cjson_response_data);
		public void Fail(int i_code, String strMessage);

	}
	
	/**
	 * Checks DefineUrl, not Url. When DefineUrl is empty it is reloaded from the init data, and
	 * this call reports -2 and returns false only if it is still empty.
	 */
	protected boolean IsUrl(){
		if (MIDSDKUtils.isEmpty(DefineUrl)) {
			if (MIDBaseDataCollector.getInstance().getNetInitData() != null) {
				DefineUrl = MIDBaseDataCollector.getInstance().getNetInitData()
						.getUserCentreUrl();
			}
			if (!MIDSDKUtils.isEmpty(DefineUrl)) {
				return true;
			}

			if (mCallback != null) {
				mCallback.Fail(-2,
						MIDRhelperUtil.getString(mContext,
								"midbase_net_usercenterurl_error"));
			}
			return false;
		}
		return true;
	}
	
	@Override 
	protected void startTask(String url,String jsonstr) {
		super.startTask(url,jsonstr);
	}
	
	/**
	 * Returns true only for a non-empty JSON reply with status "1" whose errorCode is outside the
	 * limit list, unless isWebStart is set. Each false path reports on its own. For example,
	 * {"status":"0","errorCode":"123","errorDesc":"x"} sends a failure event, shows toast "x",
	 * calls Fail(123, "x") and returns false.
	 */
	@Override
	protected boolean Response(String result) {//验证账号请求之后的回调的内容。
		Logs.i("MIDBaseSDKLog", "Response 1");
		if (result != null && result.length() > 0) {//result:请求返回的字符串。
			try {
				JSONObject cjson_data = new JSONObject(result);
				// All three keys are read with getString, so a missing key throws JSONException
				// and ends in Fail(-6).
				message = cjson_data.getString("errorDesc");
				String status = cjson_data.getString("status");//返回的状态
				String errorCode = cjson_data.getString("errorCode");//错误码
				if(!isWebStart){
					// These eight codes go to LimitLogin and return false without calling Fail
					// here, unless isWebStart is true.
					if("50121001".equals(errorCode) || "50121002".equals(errorCode) || "50121003".equals(errorCode) || "50121004".equals(errorCode) || 
							"50121005".equals(errorCode) || "50121008".equals(errorCode) || "50121007".equals(errorCode) || "50121012".equals(errorCode)){
						LimitLogin(errorCode,message);
						return false;
					}
				}
				if (!"1".equals(status)) {//判断错误种类
					MIDBaseDataCollector
							.getInstance()
							.SendSDKCustomPoint(
									"sdkclient_autologin_fail",
									"自动登录失败",
									"自动登录",
									"自动登录",
									" 服务端返回失败： "
											+ result);
					MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);

					if (mCallback != null) {
						// A non-numeric errorCode makes parseInt throw NumberFormatException,
						// which the generic catch below turns into Fail(-6).
						mCallback.Fail(Integer.parseInt(errorCode), message);
					}
				} else {
					return true;
				}
			} catch (JSONException e) {//如果请求返回的数据不符合要求。
				e.printStackTrace();
				MIDBaseDataCollector
						.getInstance()
						.SendSDKCustomPoint(
								"sdkclient_autologin_fail",
								"自动登录失败",
								"自动登录",
								"自动登录",
								" 服务端返回数据解析失败data： "
										+ result);
				if (mCallback != null) {
					mCallback.Fail(-6, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
				}
			}catch (Exception e) {
				e.printStackTrace();
				MIDBaseDataCollector
						.getInstance()
						.SendSDKCustomPoint(
								"sdkclient_autologin_fail",
								"自动登录失败",
								"自动登录",
								"自动登录",
								" 服务端返回数据解析失败data： "
										+ result);
				if (mCallback != null) {
					mCallback.Fail(-6, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
				}
			}
		} else {
			MIDBaseDataCollector
					.getInstance()
					.SendSDKCustomPoint(
							"sdkclient_autologin_fail",
							"自动登录失败",
							"自动登录",
							"自动登录",
							" 数据解析失败 返回数据为null ");
			if (mCallback != null) {
				mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
			}
		}
		return false;
	}
	
	/**
	 * Logs the limit, sends a game-info log and shows a dialog with the reply's description and
	 * one confirm button. Code 50121007 uses event pair 5006/5007, and every other code uses
	 * 5010/5011. Fail is called only from the confirm handler. If building the dialog throws, the
	 * exception is swallowed and Fail is not called for this reply.
	 */
	private void LimitLogin(final String code, final String LimitDes) {
		Logs.i("MIDBaseSDKLog", "LimitLogin codeode: " + code
				+ " LimitDes:" + LimitDes);
		try {
			MIDBaseDataCollector
					.getInstance()
					.SendSDKCustomPoint(
							"sdkclient_autologin_fail",
							"自动登录失败",
							"自动登录",
							"自动登录",
							" 登录限制了codeode： "
									+ code);

			if("50121007".equals(code)){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("detail", " 限制登录code:" + code);
				MIDBaseSDK.getInstance(
						MIDBaseDataCollector.getInstance().getmActivity())
						.MIDBaseSDKSendGameInfoLog("5006",
								"sdkclient_JUVENILE_TIP", map);
			}else{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("detail", " 限制登录code:" + code);
				MIDBaseSDK.getInstance(
						MIDBaseDataCollector.getInstance().getmActivity())
						.MIDBaseSDKSendGameInfoLog("5010",
								"sdkclient_LOGINLIMIT_TIP_START", map);
			}

			mMIDTip = new MIDTip(
					MIDBaseDataCollector.getInstance().getmActivity(),
					true,
					MIDRhelperUtil
							.getString(MIDBaseDataCollector.getInstance()
									.getmActivity(), "midbase_dialog_confirm"),
					null, LimitDes, new MIDTip.OnTipClickListener() {

						@Override
						public void onClickConfirm() {
							HashMap<String, Object> map = new HashMap<String, Object>();
							if("50121007".equals(code)){
								MIDBaseSDK.getInstance(
										MIDBaseDataCollector.getInstance()
												.getmActivity())
										.MIDBaseSDKSendGameInfoLog("5007",
												"sdkclient_JUVENILE_TIP_CLOSE",
												map);
							}else{
								MIDBaseSDK.getInstance(
										MIDBaseDataCollector.getInstance()
												.getmActivity())
										.MIDBaseSDKSendGameInfoLog("5011",
												"sdkclient_JUVENILE_TIP_CLOSE",
												map);
							}

							// message is read when the button is clicked, not when the dialog is
							// built, so a later response on this object would change the text
							// passed here.
							if (mCallback != null) {
								mCallback.Fail(
										Integer.parseInt(code), message);
							}

							mMIDTip.cancel();

						}

						@Override
						public void onClickCancel() {
						}

					});
			mMIDTip.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
