package com.velnedor.sdk.base.Listener;

import com.velnedor.sdk.base.Interface.MIDGameUserData;

/****
 * Result of the cloud-game login with a reset config.
 **/
public interface MIDBaseResetConfigLoginListener {
	void LoginSuccess(String token, String uid, MIDGameUserData data);

	void LoginFail(int code);
}
