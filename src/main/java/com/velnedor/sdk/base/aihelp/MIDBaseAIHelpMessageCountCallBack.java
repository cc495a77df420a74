/*
 * Receives the unread message count from the polling that MIDAIHelpstartUnreadMessageCountPolling
 * starts.
 */
package com.velnedor.sdk.base.aihelp;

public interface MIDBaseAIHelpMessageCountCallBack {
    void onMessageCountArrived(int unreadCount);
}
