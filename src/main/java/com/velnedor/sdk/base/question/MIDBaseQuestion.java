/*
 * Requests a questionnaire link from the user-centre server and then either opens it or hands it
 * to the caller. Both public entry points store the question id, role levels and custom parameters
 * in fields. getQuestionUrl then builds a JSON body from those fields plus the shared data
 * collector's pcode, user and role info, and posts it through the inherited startTask. The reply
 * arrives in Response, which reads the link; whether a listener is stored decides between a URL
 * callback and opening a web view or external browser. The fields are overwritten on every call
 * and read back when the reply arrives.
 */
package com.velnedor.sdk.base.question;

import android.content.Intent;
import android.net.Uri;

import com.velnedor.sdk.base.Listener.MIDBaseQuestionnaireUrlListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseQuestion extends MIDHttpBase {
	private String questionID;
	private String roleLv;
	private String roleVipLv;
	/**
	 * Each entry becomes one key/value object in the customParams array; a null map leaves
	 * customParams out of the request.
	 */
	private HashMap<String, String> map;// 用户自定义参数调查问卷收集
	/**
	 * Null selects the path where Response opens the link itself; non-null means the link is
	 * returned through this listener instead.
	 */
	private MIDBaseQuestionnaireUrlListener mMIDBaseQuestionnaireUrlListener;

	public MIDBaseQuestion() {
		super(MIDBaseDataCollector.getInstance().getmActivity());
	}

	/**
	 *  问卷调查唤醒界面
	 *@param QuestionId 问卷id
	 * @param roleLv   角色等级
	 * @param roleVipLv  角色vip等级
	 * @param value  自定义参数
	 * @return void
	 * 打开游戏内的调查问卷
	 */
	public void  openQuestion(String QuestionId , String roleLv, String roleVipLv, HashMap<String, String> value){
		// Only this entry point shows the loading dialog; Response stops it when the reply comes
		// back.
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
		this.questionID = QuestionId;
		this.roleLv =roleLv;
		this.roleVipLv =roleVipLv;
		this.map = value;
		// Clearing any listener left by an earlier getQuestion call makes Response open the link
		// rather than return it.
		this.mMIDBaseQuestionnaireUrlListener=null;
		getQuestionUrl();
	}

	/**
	 *  问卷调查唤醒界面
	 *@param QuestionId 问卷id
	 * @param roleLv   角色等级
	 * @param roleVipLv  角色vip等级
	 * @param value  自定义参数
	 *@param listener 返回url
	 * @return void
	 * 获取调查问卷
	 */
	public void  getQuestion(String QuestionId , String roleLv, String roleVipLv, HashMap<String, String> value,MIDBaseQuestionnaireUrlListener listener){
		this.questionID = QuestionId;
		this.roleLv =roleLv;
		this.roleVipLv =roleVipLv;
		this.map = value;
		// No loading dialog is shown on this path; the caller receives the link, or a -1 failure,
		// through the listener.
		mMIDBaseQuestionnaireUrlListener= listener;
		getQuestionUrl();
	}

	private void getQuestionUrl() {// 获取问卷地址
		// This is an empty string when the init data has no user-centre URL, and the request is
		// still started with it.
		String url = getGSCQuestionUrl();
		try {
			JSONObject json = new JSONObject();
			json.put("questionId", this.questionID);
			json.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
			// userId is sent only when user info exists; getNotNull is applied to each value
			// before it is put.
			if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
				json.put("userId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
			}
			// Role fields, including the level and VIP level passed by the caller, are added only
			// when role info exists, so without a role the caller's levels are not sent.
			if(MIDBaseDataCollector.getInstance().getRoleInfo() != null){
				json.put("serverId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid()));
				json.put("roleId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
				json.put("roleName", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
				json.put("level", MIDSDKUtils.getNotNull(this.roleLv));
				json.put("vipLevel", MIDSDKUtils.getNotNull(this.roleVipLv));
			}
			// For example, a map with "vip" to "3" becomes customParams
			// [{"key":"vip","value":"3"}]; array order follows HashMap iteration, which is not
			// fixed.
			if (this.map != null) {
				JSONArray mjson = new JSONArray();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					JSONObject obj = new JSONObject();
					obj.put("key", entry.getKey());
					obj.put("value", entry.getValue());
					mjson.put(obj);
				}
				json.put("customParams", mjson);
			}
			Logs.i("MIDBaseSDKLog",  "  jStr:" + json);
			// The inherited field is set before startTask so the request uses this setting.
			encryptType = "encryptv1,logged";
			startTask(url, json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON build failure never reaches Response, so the loading dialog and the listener
			// are ended here.
			MIDLoading.stop_Loading();
			if (mMIDBaseQuestionnaireUrlListener != null) {
				mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
			}
		}
	}

	/**
	 * 打开问卷调查的URL
	 *
	 * @param link
	 * @param opentype
	 */
	private void openWebview(final String link, final String opentype) {
		// An empty link is only logged and the method returns; no failure is reported to anyone.
		if (MIDSDKUtils.isEmpty(link) ) {
			Logs.fi("MIDBaseSDKLog",  " 获取到的问卷调查地址为null ");
			return;
		}
		if (MIDSDKUtils.isEmpty(opentype)||"0".equals(opentype)) {// 空或0 内置浏览器，其他值使用第三方浏览器
			// Landscape picks a fullscreen translucent theme; portrait uses a translucent theme
			// without title and keeps the status bar.
			if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())) {// 是否横屏
				MIDSpecifyingWebView jsWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
				jsWebView.setShowTitle(true);
				jsWebView.show_webview(link);
			}else {
				MIDSpecifyingWebView jsWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar, true);
				jsWebView.setShowTitle(true);
				jsWebView.show_webview(link);
			}

		}else {
			// Any opentype other than empty or "0", for example "1", hands the link to another app
			// through an ACTION_VIEW intent.
			Uri uri = Uri.parse(link);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			MIDBaseDataCollector.getInstance().getmActivity().startActivity(it);
		}
	}

	@Override
	protected boolean Response(String result) {
		try {
			// The dialog is stopped first so every reply path, including the errors below, clears
			// the dialog shown by openQuestion.
			MIDLoading.stop_Loading_now();
			Logs.i("MIDBaseSDKLog",  " onPostExecute result:" + result);
			if (!MIDSDKUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				// Success needs status to be exactly the string "1"; any other or missing status
				// is treated as failure.
				if (obj.has("status") && "1".equals(obj.getString("status"))) {
					JSONObject data = obj.getJSONObject("data");
					if (data != null && data.has("link")) {
						String link = data.getString("link");
						// opentype defaults to "0", the in-app web view, when the reply omits it.
						String opentype= "0";
						if (data.has("opentype")) {
							opentype= data.getString("opentype");
						}
						if (mMIDBaseQuestionnaireUrlListener != null) {
							mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlSuccess(link);
						}else {
							openWebview(link, opentype);
						}
					}else {
						if (mMIDBaseQuestionnaireUrlListener != null) {
							mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
						}
					}
				} else {
					Logs.fi("MIDBaseSDKLog",  " 获取问卷调查地址失败 ");
					if (mMIDBaseQuestionnaireUrlListener != null) {
						mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
					}
				}
			} else {
				MIDLoading.stop_Loading();
				if (mMIDBaseQuestionnaireUrlListener != null) {
					mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a missing data object ends up here and is reported as -1, like the
			// other failures.
			e.printStackTrace();
			if (mMIDBaseQuestionnaireUrlListener != null) {
				mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
			}
		}
		// Returns false on every path.
		return false;
	}

	/**
	 * Appends /api/v2/sdk/order/survey/get/link to the user-centre base URL, and returns an empty
	 * string when that base is empty.
	 */
	private String getGSCQuestionUrl() {
		String url = "";
		String userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		if (MIDSDKUtils.isEmpty(userCentreUrl)) {
			return url;
		}
		Logs.i("MIDBaseSDKLog",  "service QUESTION_URL =" + userCentreUrl +"/api/v2/sdk/order/survey/get/link");
		url = userCentreUrl + "/api/v2/sdk/order/survey/get/link";
		return url;
	}
}
