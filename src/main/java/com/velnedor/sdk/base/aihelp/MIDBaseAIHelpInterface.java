/*
 * Defines the contract that a reflectively loaded AIHelp implementation must fulfil, and every
 * MIDBaseAIHelp call lands on one of its methods. All AIHelp methods are abstract except the
 * network check. Its default body reports a null address at once, so an implementation that does
 * not override it gives callers null. Lifecycle methods such as Init, Destroyed and onResume,
 * which the facade also calls, come from MIDBaseInterfaceClass.
 */
package com.velnedor.sdk.base.aihelp;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

public abstract class MIDBaseAIHelpInterface extends MIDBaseInterfaceClass{

    public abstract void MIDAIHelpInit(String language);

    public abstract void MIDAIHelpShowConversation();

    public abstract void MIDAIHelpShowConversation(MIDBaseAIHelpConversationConfig config);

    public abstract void MIDAIHelpShowAllFAQSections();

    public abstract void MIDAIHelpShowFAQSection(String sectionId);

    public abstract void MIDAIHelpShowSingleFAQ(String faqId);

    public abstract void MIDAIHelpShowOperation();

    public abstract void MIDAIHelpShowOperation(int selectIndex, String title, MIDBaseAIHelpConversationConfig config);

    public abstract void MIDAIHelpResetUserInfo();

    public abstract void MIDAIHelpUpdateUserInfo(String roleID, String roleName, String serverID, String userTages, String customData, boolean isSyncCrmInfo, String pushToken, int platform);

    public abstract void MIDAIHelpUpdateSDKLanguage(String language);

    public abstract void MIDAIHelpSetPushTokenAndPlatform(String pushToken, int platform);

    public abstract void MIDAIHelpSetUploadLogPath(String path);

    public abstract boolean MIDAIHelpisAIHelpShowing();

    public abstract void MIDAIHelpShowAllFAQSections(int ShowMoment, MIDBaseAIHelpConversationConfig config);

    public abstract void MIDAIHelpShowFAQSection(String sectionId, int ShowMoment, MIDBaseAIHelpConversationConfig config);

    public abstract void MIDAIHelpShowSingleFAQ(String faqId, int ShowMoment, MIDBaseAIHelpConversationConfig config);

    public abstract void MIDAIHelpstartUnreadMessageCountPolling(MIDBaseAIHelpMessageCountCallBack callBack);

    /**
     * The callback is invoked synchronously on the calling thread, and hostAddress is ignored.
     */
    public void MIDAIHelpSetNetworkCheckHostAddress(String hostAddress, MIDBaseAIHelpOnNetworkCallback callback){
        if(callback != null){
            callback.OnNetworkCheckResultCallback(null);
        }
    }

}
