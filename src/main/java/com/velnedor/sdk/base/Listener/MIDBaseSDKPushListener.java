package com.velnedor.sdk.base.Listener;

/****
 * Push token from a push channel.
 **/
public interface MIDBaseSDKPushListener {
	void MIDBaseSDKPushToken(int type, String token);
}
