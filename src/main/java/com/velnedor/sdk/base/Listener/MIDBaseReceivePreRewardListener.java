package com.velnedor.sdk.base.Listener;

/****
 * Result of receiving the pre-registration reward.
 **/
public interface MIDBaseReceivePreRewardListener {
	void MIDBaseReceivePreRewardSuccess(int code, String msg);

	void MIDBaseReceivePreRewardFail(int code, String msg);
}
