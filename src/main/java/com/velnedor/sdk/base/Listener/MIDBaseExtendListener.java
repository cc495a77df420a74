package com.velnedor.sdk.base.Listener;

/****
 * Result of a channel extension call.
 **/
public interface MIDBaseExtendListener {
	void extendListener(String id, String... args);
}
