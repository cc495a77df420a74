// Stand-in for the maker's push SDK (com.alritra.pushbase) over Firebase Cloud Messaging, which is
// not available here: it keeps the settings, the user id and the message handler, and logs each
// step (tag "PushSDK"). No message arrives from a server; a notification tap reaches the handler
// through PushLifeCycle.
package com.alritra.pushbase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.params.PushParams;

public class PushSDKManager {
    static final String TAG = "PushSDK";
    private static final PushSDKManager instance = new PushSDKManager();
    PushParams params;
    PushMessageCallback handler;
    String userId;

    public static PushSDKManager getInstance() {
        return instance;
    }

    public void applicationCreate(Application application) {
        Log.i(TAG, "applicationCreate " + application.getPackageName());
    }

    public void init(Context context, PushParams params) {
        this.params = params;
        Log.i(TAG, "init " + params.push + " project=" + params.firebaseProjectId + " game=" + params.gameId);
    }

    public void setMessageHanlder(PushMessageCallback handler) {
        this.handler = handler;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.i(TAG, "setUserId " + userId);
    }
}
