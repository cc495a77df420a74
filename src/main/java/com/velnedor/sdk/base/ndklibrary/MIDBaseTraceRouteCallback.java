/*
 * Receives a traceroute result on success, a code and message on failure, or log lines.
 */
package com.velnedor.sdk.base.ndklibrary;

public interface MIDBaseTraceRouteCallback {
	void onSuccess(MIDBaseTraceRouteResult mMIDTraceRouteResult);
	void onFailed(int code,String msg);
	void onUpdate(String log);
}
