// Stand-in for the Facebook SDK's LoginManager (AAR only). No Facebook app or web login here: the login
// screen is an activity started for result (action "com.facebook.stub.LOGIN", request code 64206); whoever
// answers it returns RESULT_OK with extras "access_token", "user_id" and optional "name", or cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTION = "com.facebook.stub.LOGIN";
    private static LoginManager instance;
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        ArrayList<String> asked = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", asked);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public boolean onActivityResult(CallbackManager manager, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) return false;
        FacebookCallback<LoginResult> callback = callbacks.get(manager);
        if (callback == null) return true;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
            callback.onError(new FacebookException("Facebook login failed"));
            return true;
        }
        // Only the profile is made current here; the Facebook SDK also makes the new access token
        // current, and its LoginResult carries the granted and declined permissions, which this
        // one drops.
        AccessToken accessToken = new AccessToken(token, userId);
        String name = data.getStringExtra("name");
        Profile.setCurrentProfile(name == null ? null : new Profile(name));
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
