package com.velnedor.sdk.base.Listener;

/****
 * Login notice and activity notice pages: none, shown, closed.
 **/
public interface MIDBaseSDKNoticeListener {
	void MIDBaseSDKNoLoginNotice();

	void MIDBaseSDKNoActivityNotice();

	void MIDBaseSDKLoginNoticeStart();

	void MIDBaseSDKActivityNoticeStart();

	void MIDBaseSDKLoginNoticeClose();

	void MIDBaseSDKActivityNoticeClose(String data);
}
