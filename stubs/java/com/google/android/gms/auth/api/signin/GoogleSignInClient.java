// Stand-in for Google Sign-In's GoogleSignInClient. There is no Google account service here: the
// sign-in intent already carries the one account of this device (made from its ANDROID_ID, else
// the package name), as the account picker would hand it back; the host returns that intent as the
// activity result. A cancelled sign-in comes back without it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Bundle account = new Bundle();
        try {
            String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (seed == null) {
                seed = context.getPackageName();
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            String id = new BigInteger(1, digest).toString().substring(0, 21);
            account.putString("id", id);
            account.putString("displayName", "Player " + id.substring(0, 4));
            account.putString("givenName", "Player");
            account.putString("familyName", id.substring(0, 4));
            if (options.email) {
                account.putString("email", "player" + id.substring(0, 8) + "@gmail.com");
            }
            if (options.authCodeClientId != null) {
                account.putString("serverAuthCode", "4/" + Long.toString(System.nanoTime(), 36) + id.substring(0, 8));
            }
            if (options.serverClientId != null) {
                JSONObject claims = new JSONObject().put("aud", options.serverClientId).put("sub", id)
                        .put("email", account.getString("email", "")).put("iat", System.currentTimeMillis() / 1000);
                int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
                // A Google-issued ID token is an RS256-signed JWT; this one is unsigned, with
                // header alg none and an empty signature part.
                account.putString("idToken", Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags)
                        + "." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ACCOUNT, account);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount last = GoogleSignIn.lastAccount;
        return last != null ? Tasks.forResult(last) : Tasks.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
    }

    /**
     * Same as signOut here, whereas Google's client also revokes the scopes granted to the app.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
