// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: a plain View that takes the
// activity's lifecycle and input calls (kept in "calls", logged under tag "Unity") and keeps and logs
// each UnitySendMessage, so that the start command and the tests read what the game side receives.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    /** Each message the game received, as "object.method(message)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /** The lifecycle and input calls this player received, in order. */
    public final List<String> calls = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        Log.i(TAG, "UnitySendMessage " + line);
    }

    private void call(String name) {
        calls.add(name);
        Log.i(TAG, name);
    }

    public void start() {
        call("start");
    }

    public void resume() {
        call("resume");
    }

    public void pause() {
        call("pause");
    }

    public void stop() {
        call("stop");
    }

    public void destroy() {
        call("destroy");
    }

    public void lowMemory() {
        call("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        call("configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        call("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        call("injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
