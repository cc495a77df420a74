/*
 * Wraps Google Sign-In. Init builds a sign-in client from the collector's activity, and Login
 * starts the sign-in activity with RC_SIGN_IN. onActivityResult turns the returned intent into an
 * account or a failure for the listener. Channel_Spreads runs sign-out or revoke on the same
 * client and reports completion to the listener. Init must come first, since Login and
 * Channel_Spreads use the client it creates.
 */
package com.velnedor.android.channels.GoogleLibrary;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * Google Sign-In for the OverseaGlobal channel: asks for an ID token and a server auth code for the
 * game's web client id (string resource default_web_client_id), plus e-mail and profile. Channel
 * extension names "GLoginMethodName_SignOut" and "GLoginMethodName_RevokeAccess" sign the account out.
 */
public class MIDBase_GoogleLogin_Charging {
    private static final String TAG = "MIDBaseSDKLog";
    /**
     * The request code that onActivityResult matches; results with other codes are left alone.
     */
    public static final int RC_SIGN_IN = 9001;
    public static final String METHOD_SIGN_OUT = "GLoginMethodName_SignOut";
    public static final String METHOD_REVOKE_ACCESS = "GLoginMethodName_RevokeAccess";

    private GoogleSignInClient mGoogleSignInClient;
    private MIDBase_GooleLogin_Listener mListener;

    public void Init() {
        Activity activity = MIDBaseDataCollector.getInstance().getmActivity();
        // The same web client id is used for both the ID token request and the server auth code
        // request.
        String clientId = MIDRhelperUtil.getString(activity, "default_web_client_id");
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestServerAuthCode(clientId)
                .requestEmail()
                .build();
        // Login dereferences this client, so it stays null, and Login fails, until Init has run.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    public void setGooleLoginListener(MIDBase_GooleLogin_Listener listener) {
        mListener = listener;
    }

    public void Login() {
        // The result arrives in the activity's onActivityResult, which must pass it here.
        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no listener set, the result is dropped unread.
        if (requestCode != RC_SIGN_IN || mListener == null) return;
        try {
            // getResult throws ApiException when sign-in did not succeed; its status code is
            // logged.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            mListener.onLoginSuccess(account);
        } catch (ApiException e) {
            Logs.i(TAG, " GoogleLogin failed code = " + e.getStatusCode());
            mListener.onLoginFaile();
        }
    }

    public String Channel_Spreads(String... data) {
        // Ignores the call when there are no arguments or Init has not run; only data[0] is read,
        // as the method name.
        if (data == null || data.length == 0 || mGoogleSignInClient == null) return null;
        if (METHOD_SIGN_OUT.equals(data[0])) {
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Called once the task completes, whatever its outcome.
                    if (mListener != null) mListener.onLogoutSuccess();
                }
            });
        } else if (METHOD_REVOKE_ACCESS.equals(data[0])) {
            mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (mListener != null) mListener.onRevokeAccessSuccess();
                }
            });
        }
        // Returns null for every input.
        return null;
    }
}
