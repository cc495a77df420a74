package com.velnedor.sdk.base.callback;

/****
 * Result of a channel dispatcher call, as JSON text (response 1 with its data, or 0 with the error).
 **/
public interface MIDDispatcherCallBack {
	void onFinished(String result);
}
