package com.velnedor.sdk.base.Listener;

import com.velnedor.sdk.base.Interface.MIDGameUserData;

/****
 * The game's main SDK listener: init, login, switch account, logout, pay and exit results.
 **/
public interface MIDBaseSDKListener {
	void MIDBaseSDKInitCallBack(int code, String msg);

	void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data);

	void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data);

	void MIDBaseSDKLogoutCallBack(int code, String msg);

	void MIDBaseSDKPayCallBack(int code, String propId, String orderId);

	void MIDBaseSDKExitgameCallBack(int code, String msg);
}
