package com.velnedor.sdk.base.callback;

/****
 * Result of the server-select page.
 **/
public interface MIDSelectServerCallBack {
	void onSelectServerSuccess(String productId, String serverId, String roleId, String extendParams);

	void onSelectServerFail(int code);
}
