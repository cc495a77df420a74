package com.velnedor.sdk.base.Verification;

/**
 * The game's listener for a real-name verification; extend is the value the game passed in.
 */
public interface MIDVerificationCallback {
    void MIDBaseVerificationSuccess(String extend);

    void MIDBaseVerificationFail(int code, String extend);
}
