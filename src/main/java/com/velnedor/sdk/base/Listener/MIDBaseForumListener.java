package com.velnedor.sdk.base.Listener;

/****
 * Forum page opened / closed.
 **/
public interface MIDBaseForumListener {
	void onOpenForumListener();

	void onCloseForumListener();
}
