// Stand-in for the maker's account SDK (AloneSdk): a failed channel login.
package com.alritra.alonesdk.internal.exception;

public class LoginError extends Exception {
    public LoginError(String message) {
        super(message);
    }
}
