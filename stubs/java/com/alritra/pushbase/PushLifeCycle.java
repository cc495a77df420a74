// Stand-in for the maker's push SDK (com.alritra.pushbase): a tapped notification opens the
// activity with the message in the extra "push_message"; it is passed to the handler's
// onMessageClick.
package com.alritra.pushbase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PushLifeCycle {
    private static final PushLifeCycle ins = new PushLifeCycle();

    public static PushLifeCycle getIns() {
        return ins;
    }

    public void onCreate(Activity activity) {
        onNewIntent(activity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        PushSDKManager m = PushSDKManager.getInstance();
        String message = intent == null ? null : intent.getStringExtra("push_message");
        if (message != null && m.handler != null) {
            Log.i(PushSDKManager.TAG, "message clicked " + message);
            m.handler.onMessageClick(m.params.push, message);
        }
    }
}
