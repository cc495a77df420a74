package com.velnedor.sdk.base.Listener;

import org.json.JSONObject;

/****
 * CDN path list for the game's resource update.
 **/
public interface MIDBaseUpdatePCDNPathListener {
	void getPathSuccess(JSONObject path);

	void getPathFail(int code);
}
