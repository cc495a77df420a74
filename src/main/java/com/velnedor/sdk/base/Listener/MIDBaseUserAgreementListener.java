package com.velnedor.sdk.base.Listener;

import org.json.JSONObject;

/****
 * Result of the user agreement page.
 **/
public interface MIDBaseUserAgreementListener {
	void UserAgreementResult(boolean isAgree, JSONObject details);
}
