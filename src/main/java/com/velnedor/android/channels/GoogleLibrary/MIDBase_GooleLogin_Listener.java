/*
 * MIDBase_GoogleLogin_Charging calls onLoginFaile when the sign-in result throws ApiException, and
 * calls the last two once their Google task completes.
 */
package com.velnedor.android.channels.GoogleLibrary;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Results of MIDBase_GoogleLogin_Charging: sign-in, sign-out and revoke.
 */
public interface MIDBase_GooleLogin_Listener {
    void onLoginSuccess(GoogleSignInAccount googleSignInAccount);

    void onLoginFaile();

    void onLogoutSuccess();

    void onRevokeAccessSuccess();
}
