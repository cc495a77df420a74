package com.velnedor.sdk.base.opservice;

import org.json.JSONObject;

/**
 * Result of an op service request: the parsed reply, or null when there was none.
 */
public interface MIDOpServiceCallBack {
	void MIDOpServiceSuccess(JSONObject response);

	void MIDOpServiceFail(JSONObject response);
}
