package com.velnedor.android.MIDAIHelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;

import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpConversationConfig;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpInterface;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpMessageCountCallBack;

/**
 * Stand-in for the AIHelp customer-service module (the AIHelp service cannot be had here): each
 * "show" call opens one plain dialog naming the page asked for; user data, language and push
 * token are kept; there are never unread messages.
 */
public class MIDBase_AIHelp extends MIDBaseAIHelpInterface {
    private Activity mActivity;
    private AlertDialog mDialog;
    private String mLanguage = "";
    private String mUserInfo = "";
    private String mPushToken = "";

    @Override
    public void Init(Activity act) {
        mActivity = act;
    }

    private void show(final String page) {
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new AlertDialog.Builder(activity).setTitle("AIHelp")
                        .setMessage(page + "\nlanguage: " + mLanguage + "\nuser: " + mUserInfo)
                        .setPositiveButton(android.R.string.ok, null).create();
                mDialog.show();
            }
        });
    }

    private static String describe(int moment, MIDBaseAIHelpConversationConfig config) {
        return " (moment " + moment + (config == null ? "" : ", intent " + config.getConversationIntent()
                + ", human in bot page " + config.isShowHumanInBotPage()) + ")";
    }

    @Override public void MIDAIHelpInit(String language) { mLanguage = language; }
    @Override public void MIDAIHelpShowConversation() { show("conversation"); }
    @Override public void MIDAIHelpShowConversation(MIDBaseAIHelpConversationConfig config) { show("conversation" + describe(0, config)); }
    @Override public void MIDAIHelpShowAllFAQSections() { show("all FAQ sections"); }
    @Override public void MIDAIHelpShowFAQSection(String sectionId) { show("FAQ section " + sectionId); }
    @Override public void MIDAIHelpShowSingleFAQ(String faqId) { show("FAQ " + faqId); }
    @Override public void MIDAIHelpShowOperation() { show("operation"); }
    @Override public void MIDAIHelpShowOperation(int selectIndex, String title, MIDBaseAIHelpConversationConfig config) { show("operation " + selectIndex + " " + title + describe(0, config)); }
    @Override public void MIDAIHelpResetUserInfo() { mUserInfo = ""; }

    @Override
    public void MIDAIHelpUpdateUserInfo(String roleID, String roleName, String serverID, String userTages, String customData, boolean isSyncCrmInfo, String pushToken, int platform) {
        mUserInfo = roleName + " (" + roleID + "@" + serverID + ")";
        mPushToken = pushToken + "/" + platform;
    }

    @Override public void MIDAIHelpUpdateSDKLanguage(String language) { mLanguage = language; }
    @Override public void MIDAIHelpSetPushTokenAndPlatform(String pushToken, int platform) { mPushToken = pushToken + "/" + platform; }
    @Override public void MIDAIHelpSetUploadLogPath(String path) { }
    @Override public boolean MIDAIHelpisAIHelpShowing() { return mDialog != null && mDialog.isShowing(); }
    @Override public void MIDAIHelpShowAllFAQSections(int ShowMoment, MIDBaseAIHelpConversationConfig config) { show("all FAQ sections" + describe(ShowMoment, config)); }
    @Override public void MIDAIHelpShowFAQSection(String sectionId, int ShowMoment, MIDBaseAIHelpConversationConfig config) { show("FAQ section " + sectionId + describe(ShowMoment, config)); }
    @Override public void MIDAIHelpShowSingleFAQ(String faqId, int ShowMoment, MIDBaseAIHelpConversationConfig config) { show("FAQ " + faqId + describe(ShowMoment, config)); }

    @Override
    public void MIDAIHelpstartUnreadMessageCountPolling(MIDBaseAIHelpMessageCountCallBack callBack) {
        if (callBack != null) {
            callBack.onMessageCountArrived(0);
        }
    }

    @Override public void Destroyed() { if (mDialog != null) mDialog.dismiss(); }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onStart() { }
    @Override public void onPause() { }
    @Override public void onResume() { }
    @Override public void onStop() { }
    @Override public void onRestart() { }
}
