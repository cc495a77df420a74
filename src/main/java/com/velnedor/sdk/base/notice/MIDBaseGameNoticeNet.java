/*
 * Requests game notices as an unencrypted JSON body and turns the reply into either a notice array
 * or a failure. The constructor resolves the target URL once. sendGetNotice posts {"noticeType":
 * type} through the inherited startTask. Response parses the reply text. Every failure path
 * reports Fail(-1).
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseGameNoticeNet extends MIDHttpBase {
	private GameNoticeNet_Net_callback mCallback;

	protected MIDBaseGameNoticeNet(Context _context, GameNoticeNet_Net_callback callBack) {
		super(_context);
		mCallback = callBack;
		// The URL is fixed at construction, so this instance will not see a user-centre address
		// that is configured afterwards.
		Url = getNoticetUrl();
	}

	public void sendGetNotice(String noticeType) {
		// An empty URL, which means no user-centre address is configured, fails at once without
		// sending anything.
		if (MIDSDKUtils.isEmpty(Url)) {
			mCallback.Fail(-1);
			return;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("noticeType", noticeType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		encryptType = "unencrypted";
		startTask(Url, jsonObject.toString(), false, true);
	}

	@Override
	protected boolean Response(String result) {
		JSONObject mresObject = null;
		JSONArray data = null;
		if (null != result && result.length() > 0) {

			try {
				mresObject = new JSONObject(result);
				String status = mresObject.getString("status");
				// Only the string status "0" counts as success, and any other value such as "1"
				// fails. A missing "status" or "data" key throws and ends in the catch below.
				if (!MIDSDKUtils.isEmpty(status) && "0".equals(status)) {// 获取成功
					data = mresObject.getJSONArray("data");
					mCallback.Success(data);
					return false;
				}else {// 获取失败
					mCallback.Fail(-1);
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				mCallback.Fail(-1);
			}
			// Every path through Response returns false.
			return false;
		}

		// This is reached when the reply text is null or has length 0.
		if (mCallback != null) {
			mCallback.Fail(-1);
		}
		return false;
	}

	public interface GameNoticeNet_Net_callback {
		public void Success(JSONArray obj);

		public void Fail(int type);
	}

	/**
	 * Appends the fixed notice path to the user-centre address, so a base B gives B +
	 * "/api/v2/sdk/user/notice/noencypt/info". It returns "" when no address is set.
	 */
	private String getNoticetUrl() {
		String gscUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		String url = "";
		if (MIDSDKUtils.isEmpty(gscUrl)) {
			url = "";
		} else {
			Logs.i("MIDBaseSDKLog", "service gscUrl =" + gscUrl + "/api/v2/sdk/user/notice/noencypt/info");
			url = gscUrl + "/api/v2/sdk/user/notice/noencypt/info";
		}

		return url;
	}

}
