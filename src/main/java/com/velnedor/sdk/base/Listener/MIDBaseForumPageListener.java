package com.velnedor.sdk.base.Listener;

/****
 * Result of the channel forum page init.
 **/
public interface MIDBaseForumPageListener {
	void onForumPageInit(boolean isSuccess, int code, String msg);
}
