package com.velnedor.sdk.base.callback;

/****
 * Result of the init request to the server.
 **/
public interface InitNetCallback {
	void InitSuccess(int flag);

	void InitFail(int flag);
}
