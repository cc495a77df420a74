package com.velnedor.android.channels.GooglePayLibrary;

/**
 * Result of one Google Play payment: type 1 paid and confirmed by the server, 0 failed, -4 paid but
 * not confirmed by the server, 2 cancelled by the user, 3 pending (result not known yet).
 */
public interface MIDBaseGooglePaymentListener {
    void MIDBaseSDKPayCallBack(int type, String message, String info);
}
