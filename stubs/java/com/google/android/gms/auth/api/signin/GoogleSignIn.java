// Stand-in for Google Sign-In's GoogleSignIn entry point: makes a client and reads the account out of
// the sign-in result intent (see GoogleSignInClient).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle account = data == null ? null : data.getBundleExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (account == null || account.getString("id") == null) {
            return Tasks.forException(new ApiException(12501, "SIGN_IN_CANCELLED"));
        }
        lastAccount = new GoogleSignInAccount(account);
        return Tasks.forResult(lastAccount);
    }
}
