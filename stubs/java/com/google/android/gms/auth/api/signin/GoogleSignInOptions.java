// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth is not on Maven Central):
// what the app asks of the sign-in, an ID token for a web client id and/or the e-mail address.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean email;
    String authCodeClientId;

    GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;
        private String authCodeClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            email = options.email;
            authCodeClientId = options.authCodeClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            authCodeClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            GoogleSignInOptions options = new GoogleSignInOptions(serverClientId, email);
            options.authCodeClientId = authCodeClientId;
            return options;
        }
    }
}
