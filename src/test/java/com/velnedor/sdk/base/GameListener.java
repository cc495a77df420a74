/*
 * Records every SDK and user-agreement callback as one string, its kind word followed by its
 * arguments, in a list that tests read while callbacks may still arrive; calls(prefix) and
 * has(prefix) filter that list by kind.
 */
package com.velnedor.sdk.base;

import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** What a game's listeners receive, one line each ("init 1 ", "exit 1 ", "agreement true null"). */
public class GameListener implements MIDBaseSDKListener, MIDBaseUserAgreementListener {
    /**
     * CopyOnWriteArrayList lets a callback append from any thread while a test iterates it in
     * calls(prefix) without a ConcurrentModificationException, since each iteration walks a
     * snapshot.
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    public List<String> calls(String prefix) {
        List<String> out = new ArrayList<String>();
        for (String c : calls) {
            // The added space makes the prefix match a whole kind word: calls("login") keeps
            // "login 1 x" but not "logout 1 ".
            if (c.startsWith(prefix + " ")) {
                out.add(c);
            }
        }
        return out;
    }

    public boolean has(String prefix) {
        return !calls(prefix).isEmpty();
    }

    @Override
    public void MIDBaseSDKInitCallBack(int code, String msg) {
        // String concatenation prints a null msg as "null", and an empty msg leaves the trailing
        // space seen in "init 1 ".
        calls.add("init " + code + " " + msg);
    }

    @Override
    public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data) {
        calls.add("login " + code + " " + msg);
    }

    @Override
    public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data) {
        calls.add("switch " + code + " " + msg);
    }

    @Override
    public void MIDBaseSDKLogoutCallBack(int code, String msg) {
        calls.add("logout " + code + " " + msg);
    }

    @Override
    public void MIDBaseSDKPayCallBack(int code, String propId, String orderId) {
        calls.add("pay " + code + " " + propId + " " + orderId);
    }

    @Override
    public void MIDBaseSDKExitgameCallBack(int code, String msg) {
        calls.add("exit " + code + " " + msg);
    }

    @Override
    public void UserAgreementResult(boolean isAgree, JSONObject details) {
        calls.add("agreement " + isAgree + " " + details);
    }
}
