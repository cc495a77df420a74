/*
 * Runs a Runnable on the main Handler that schedules itself again each time. startHeartbeat clears
 * any queued beat and schedules one after the interval; each beat sends a heartbeat request only
 * while the collector reports a login, then schedules the next beat. stopHeartbeat removes the
 * queued beat and ends the loop. The interval is read again from the init data on every beat.
 */
package com.velnedor.sdk.base.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the user centre, every heartBeatInterval seconds of the init reply, that the logged-in
 * user is still online. A reply of HTTP 401 (expired session) logs the user out in MIDHttpBase.
 */
public class MIDAccountHeartBeat {
    private static final long DEFAULT_INTERVAL_SECONDS = 60;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mBeat = new Runnable() {
        @Override
        public void run() {
            if (MIDBaseDataCollector.getInstance().isLogin()) {
                new HeartBeatNet(MIDBaseDataCollector.getInstance().getmActivity()).beat();
            }
            // Reschedules even when no user is logged in, so the loop keeps going until
            // stopHeartbeat.
            mHandler.postDelayed(this, interval());
        }
    };

    public MIDAccountHeartBeat() {
    }

    public void startHeartbeat() {
        // Removing first means a second start call replaces the queued beat instead of running two
        // loops.
        mHandler.removeCallbacks(mBeat);
        mHandler.postDelayed(mBeat, interval());
    }

    public void stopHeartbeat() {
        mHandler.removeCallbacks(mBeat);
    }

    private long interval() {
        long seconds = DEFAULT_INTERVAL_SECONDS;
        try {
            seconds = Long.parseLong(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat no heartBeatInterval, using " + DEFAULT_INTERVAL_SECONDS);
        }
        // "30" gives 30000 ms; "0", "-5", text that is not a number, or missing init data (the
        // exception is caught) gives 60000 ms.
        return (seconds > 0 ? seconds : DEFAULT_INTERVAL_SECONDS) * 1000;
    }

    private static class HeartBeatNet extends MIDHttpBase {
        HeartBeatNet(Context context) {
            super(context);
            encryptType = "encryptv1,logged";
        }

        void beat() {
            JSONObject body = new JSONObject();
            try {
                body.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
                body.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startTask(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl(), body.toString());
        }

        @Override
        protected boolean Response(String result) {
            Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat Response = " + result);
            // Returns true whatever the reply contains; the heartbeat reads nothing back from it.
            return true;
        }
    }
}
