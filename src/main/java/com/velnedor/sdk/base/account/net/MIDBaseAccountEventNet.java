/*
 * Reports one account event to the user centre's event-report endpoint, but only when a
 * user-centre address is known and a user is logged in. start builds a JSON body from the session
 * id, the user id and the event name, then passes it with the full address to startTask of
 * MIDHttpBase. Response overrides the base hook: it only logs the reply and returns true.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an account event of the logged-in user ("switch", "logout", "exit") to the user centre.
 * Nothing is shown to the user, whatever the reply.
 */
public class MIDBaseAccountEventNet extends MIDHttpBase {
    private final static String ACCOUNT_Service_Event = "/api/v2/sdk/user/event/report";

    public MIDBaseAccountEventNet(Context context) {
        super(context);
        // Set in the constructor, so every request this instance starts carries the
        // "encryptv1,logged" encryption type held in the base class's field.
        encryptType = "encryptv1,logged";
    }

    public void start(String event) {
        String userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // If either check fails, the event is dropped with only a log line. Nothing is queued or
        // retried.
        if (MIDSDKUtils.isEmpty(userCentreUrl) || !MIDBaseDataCollector.getInstance().isLogin()) {
            Logs.i("MIDBaseSDKLog", "MIDBaseAccountEventNet " + event + " not sent: no user centre or no user");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            body.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            body.put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The target is the user-centre base address followed by the fixed path, so the base is
        // expected to have no trailing slash.
        startTask(userCentreUrl + ACCOUNT_Service_Event, body.toString());
    }

    @Override
    protected boolean Response(String result) {
        Logs.i("MIDBaseSDKLog", "MIDBaseAccountEventNet Response = " + result);
        return true;
    }
}
