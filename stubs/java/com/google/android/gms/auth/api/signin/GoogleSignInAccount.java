// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in Google account, kept in a Bundle
// so that it travels in the sign-in result intent.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {
    final Bundle data;

    GoogleSignInAccount(Bundle data) {
        this.data = data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getEmail() {
        return data.getString("email");
    }

    public String getDisplayName() {
        return data.getString("displayName");
    }

    public String getGivenName() {
        return data.getString("givenName");
    }

    public String getFamilyName() {
        return data.getString("familyName");
    }

    public String getIdToken() {
        return data.getString("idToken");
    }

    public String getServerAuthCode() {
        return data.getString("serverAuthCode");
    }

    public Uri getPhotoUrl() {
        String url = data.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }
}
