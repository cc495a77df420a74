/*
 * Receives the result of a network check, which the interface's default body reports as null.
 */
package com.velnedor.sdk.base.aihelp;

public interface MIDBaseAIHelpOnNetworkCallback {
    void OnNetworkCheckResultCallback(String ipAddress);
}
