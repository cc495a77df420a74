/*
 * Fetches game notices asynchronously and reports the outcome to the caller's listener.
 * getGameNotice turns the numeric type into a request name. sendNet then builds a fresh
 * MIDBaseGameNoticeNet whose callback passes either the array size and JSON text or a failure code
 * of 0.
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;

import com.velnedor.sdk.base.Listener.MIDBaseGameNoticeListener;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;

public class MIDBaseGameNotice {
	private MIDBaseGameNoticeListener mMIDBaseGameNoticeListener;
	private MIDBaseGameNoticeNet midBaseGameNoticeNet;
	private Context mContext;

	public MIDBaseGameNotice(Context context) {
		mContext = context;
	}

	/**
	 * 获取CP游戏公告 </br>
	 * <strong>这是一个异步的方法</strong>。</br>
	 * 
	 * @param noticeType 获取公告的类型 0：登录公告；1：活动公告
	 * @param l 返回结果的监听
	 * 
	 */
	public void getGameNotice(int noticeType, MIDBaseGameNoticeListener l) {
		// The listener is stored before the null check, so a null argument also replaces any
		// earlier listener. The callback in sendNet reads this field when the reply arrives, so a
		// later call changes where an earlier pending result goes.
		this.mMIDBaseGameNoticeListener = l;
		if (l == null) {
			Logs.f("MIDBaseSDKLog", " MIDBaseGameNoticeListener is null, MIDBaseGameNoticeListener 不能为null");
			return;
		}
		String type = "";
		if (0 == noticeType) {// login
			type = "login";
		} else if (1 == noticeType) {// activity
			type = "activity";
		} else {
			Logs.f("MIDBaseSDKLog", " noticeType is null, noticeType 不能为null");
			mMIDBaseGameNoticeListener.getNoticeFail(0);
			return;
		}
		sendNet(type);
	}

	private void sendNet(String type) {
		midBaseGameNoticeNet = new MIDBaseGameNoticeNet(mContext, new MIDBaseGameNoticeNet.GameNoticeNet_Net_callback() {

			@Override
			public void Success(JSONArray obj) {
				// The first argument is 1 on success and the second is the notice count, for
				// example 3 for a three-element array.
				mMIDBaseGameNoticeListener.getNoticeSuccess(1, obj.length(), obj.toString());
			}

			@Override
			public void Fail(int type) {
				mMIDBaseGameNoticeListener.getNoticeFail(0);
			}
		});
		midBaseGameNoticeNet.sendGetNotice(type);

	}

}
