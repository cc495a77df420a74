package com.velnedor.sdk.base.Listener;

/****
 * Result of a channel account binding.
 **/
public interface MIDBaseAccountBindListener {
	void MIDBaseBindSuccess(int code, String value);

	void MIDBaseBindFail(int code, String value);
}
