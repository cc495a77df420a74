package com.velnedor.sdk.base.Listener;

/****
 * Game notices fetched from the server.
 **/
public interface MIDBaseGameNoticeListener {
	void getNoticeSuccess(int status, int count, String notices);

	void getNoticeFail(int code);
}
