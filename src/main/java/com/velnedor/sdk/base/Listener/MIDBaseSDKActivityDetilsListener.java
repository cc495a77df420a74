package com.velnedor.sdk.base.Listener;

/****
 * Activity details page: shown, none to show, closed.
 **/
public interface MIDBaseSDKActivityDetilsListener {
	void MIDBaseSDKActivityDetilsStart(String activityId);

	void MIDBaseSDKNoActivityDetils(String activityId);

	void MIDBaseSDKActivityDetilsClose(String activityId, String data);
}
