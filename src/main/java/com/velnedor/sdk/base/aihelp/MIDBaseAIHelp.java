/*
 * Wraps the AIHelp calls in a lazily created singleton that logs each call and passes it to a
 * MIDBaseAIHelpInterface implementation. Building the singleton makes MIDBaseAIHelpManage load
 * that implementation by reflection and initialize it with the activity held by
 * MIDBaseDataCollector. The facade then keeps the resulting reference for all later calls. When
 * nothing was loaded the reference is null, so every method only logs, and
 * MIDAIHelpisAIHelpShowing returns false. Besides the FAQ, conversation, operation, user-info and
 * push calls, it relays activity lifecycle events and maps a fixed set of shared Locale objects to
 * language codes.
 */
package com.velnedor.sdk.base.aihelp;

import android.app.Activity;
import android.content.res.Configuration;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseParam;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Locale;

public class MIDBaseAIHelp {
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance rather than a partly built one.
     */
    private static volatile MIDBaseAIHelp instance = null;
    /**
     * Copied from the manager once, in the constructor; stays null when the implementation class
     * could not be loaded, which turns every method below into a logged no-op.
     */
    private MIDBaseAIHelpInterface  mAIHelp_Base = null;

    //push 平台标识
    public static final int PUSH_PLATFORM_APNS = 1;
    /**
     * Codes for the platform argument of MIDAIHelpUpdateUserInfo and
     * MIDAIHelpSetPushTokenAndPlatform; this class forwards the int unchecked, and no constant
     * here has the value 5.
     */
    public static final int PUSH_PLATFORM_FIREBASE = 2;
    public static final int PUSH_PLATFORM_JPUSH = 3;
    public static final int PUSH_PLATFORM_GETUI = 4;
    public static final int PUSH_PLATFORM_HUAWEI = 6;

    //方向
    public static final int ORIENTATION_LANDSCAPE = 1;
    /**
     * Orientation codes; nothing in this class reads them.
     */
    public static final int ORIENTATION_PORTRAIT = 2;
    public static final int ORIENTATION_SENSOR = 3;


    /************************显示"faq目录"的时刻 begin**************************************************/
    //不论是否点"否"，都不显示faq
    public static final int MOMENT_NEVER = 1001;
    //每次进入都显示faq。人工都在进入faq时显示
    public static final int MOMENT_ALWAYS = 1002;
    //用户点“否”，出现“bot回答问题”页面时自动显示faq。但此时不会显示“人工入口”
    public static final int MOMENT_ONLY_IN_ANSWER_PAGE = 1003;
    //点“答案是否有帮助”标签，点了"否"，出现了"bot转人工"页面时显示faq。
    public static final int MOMENT_AFTER_MARKING_UNHELPFUL = 1004;

    /************************显示"faq目录"的时刻 end**************************************************/

    public static final int INTENT_BOT_SUPPORT = 1;
    /**
     * Bot and human intent codes, 1 and 2; this class only declares them, and callers supply them
     * themselves.
     */
    public static final int INTENT_HUMAN_SUPPORT = 2;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance and running the manager's init twice.
     */
    public static MIDBaseAIHelp getInstance(){
        if(null == instance){
            synchronized (MIDBaseAIHelp.class){
                if(null == instance){
                    instance = new MIDBaseAIHelp();
                }
            }
        }
        return instance;
    }

    /**
     * Only language is passed on; the implementation has already been loaded and its Init run by
     * the constructor before this can be reached.
     */
    public void MIDAIHelpInit(String language){
        Logs.fi(Log_Tag, " MIDBaseAIHelp start language:" + language);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpInit(language);
        }
    }

    public void MIDAIHelpShowConversation(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowConversation start ");
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowConversation();
        }
    }

    public void MIDAIHelpShowConversation(MIDBaseAIHelpConversationConfig config){
        // A null config is logged as an empty string but still forwarded as null.
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowConversation config " + (config == null ? "" : config.toString()));
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowConversation(config);
        }
    }

    public void MIDAIHelpShowAllFAQSections(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowAllFAQSections  ");
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowAllFAQSections();
        }
    }

    /**
     * ShowMoment is expected to be one of the MOMENT_ constants (1001 to 1004); it is forwarded
     * without a range check.
     */
    public void MIDAIHelpShowAllFAQSections(int ShowMoment, MIDBaseAIHelpConversationConfig config){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowAllFAQSections  ShowMoment:" + ShowMoment);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowAllFAQSections(ShowMoment, config);
        }
    }

    public void MIDAIHelpShowFAQSection(String sectionId){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowFAQSection  sectionId:" + sectionId);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowFAQSection(sectionId);
        }
    }

    public void MIDAIHelpShowFAQSection(String sectionId, int ShowMoment, MIDBaseAIHelpConversationConfig config){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowFAQSection  sectionId:" + sectionId + " ShowMoment:" + ShowMoment);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowFAQSection(sectionId, ShowMoment, config);
        }
    }

    public void MIDAIHelpShowSingleFAQ(String faqId){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowSingleFAQ  faqId:" + faqId);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowSingleFAQ(faqId);
        }
    }

    public void MIDAIHelpShowSingleFAQ(String faqId, int ShowMoment,  MIDBaseAIHelpConversationConfig config){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowSingleFAQ  faqId:" + faqId + " ShowMoment: " + ShowMoment);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowSingleFAQ(faqId, ShowMoment, config);
        }
    }

    public void MIDAIHelpShowOperation(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowOperation ");
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpShowOperation();
        }
    }

    /**
     * selectIndex and title are passed through as given; no bounds are checked here.
     */
    public void MIDAIHelpShowOperation(int selectIndex, String title, MIDBaseAIHelpConversationConfig config){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpShowOperation  selectIndex:" + selectIndex + " title:" + title);
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpShowOperation(selectIndex, title, config);
        }
    }

    public void MIDAIHelpResetUserInfo(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpResetUserInfo ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpResetUserInfo();
        }
    }

    public void MIDAIHelpUpdateUserInfo(String roleID, String roleName, String serverID, String userTages, String customData, boolean isSyncCrmInfo, String pushToken, int platform){
        // Only the role and server fields are logged; tags, custom data, the CRM flag, the push
        // token and the platform are forwarded without being logged.
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpUpdateUserInfo roleID:" + roleID + " roleName:" + roleName + " serverID:" + serverID);
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpUpdateUserInfo(roleID, roleName, serverID, userTages, customData, isSyncCrmInfo, pushToken, platform);
        }
    }

    public void MIDAIHelpUpdateSDKLanguage(String language){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpUpdateSDKLanguage language:" + language);
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpUpdateSDKLanguage(language);
        }
    }

    public void MIDAIHelpSetPushTokenAndPlatform(String pushToken, int platform){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpSetPushTokenAndPlatform pushToken:" + pushToken + "  platform:" + platform);
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpSetPushTokenAndPlatform(pushToken, platform);
        }
    }

    public void MIDAIHelpSetUploadLogPath(String path){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpSetUploadLogPath path:" + path);
        if(mAIHelp_Base != null) {
            mAIHelp_Base.MIDAIHelpSetUploadLogPath(path);
        }
    }

    /**
     * Defaults to false, so a missing implementation reads as "not showing" rather than failing.
     */
    public boolean MIDAIHelpisAIHelpShowing(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpisAIHelpShowing ");
        boolean returnResult = false;
        if(mAIHelp_Base != null) {
            returnResult = mAIHelp_Base.MIDAIHelpisAIHelpShowing();
        }
        return returnResult;
    }

    /**
     * The manager's init already calls Init on the implementation with the collector's activity,
     * so this call runs Init again with the activity given here.
     */
    public void Init(Activity activity){
        Logs.fi(Log_Tag, " MIDBaseAIHelp Init ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.Init(activity);
        }
    }

    public void Destroyed(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp Destroyed ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.Destroyed();
        }
    }

    public void onStart(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onStart ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onStart();
        }
    }

    public void onResume(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onResume ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onResume();
        }
    }

    public void onPause(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onPause ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onPause();
        }
    }

    public void onStop(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onStop ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onStop();
        }
    }

    public void onRestart(){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onRestart ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        Logs.fi(Log_Tag, " MIDBaseAIHelp onConfigurationChanged ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Without an implementation the callback is never invoked, so callers must not wait on it.
     */
    public void MIDAIHelpstartUnreadMessageCountPolling(MIDBaseAIHelpMessageCountCallBack callBack){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpstartUnreadMessageCountPolling ");
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpstartUnreadMessageCountPolling(callBack);
        }
    }

    /**
     * With no implementation this returns without calling the callback at all, unlike the
     * interface's default body, which reports null straight away.
     */
    public void MIDAIHelpSetNetworkCheckHostAddress(String hostAddress, MIDBaseAIHelpOnNetworkCallback callback){
        Logs.fi(Log_Tag, " MIDBaseAIHelp MIDAIHelpSetNetworkCheckHostAddress hostAddress:" + hostAddress);
        if(mAIHelp_Base != null){
            mAIHelp_Base.MIDAIHelpSetNetworkCheckHostAddress(hostAddress, callback);
        }
    }

    /**
     * Matching uses ==, so only the exact Locale objects held in MIDBaseParam match; for example,
     * an equal Locale built separately, or any locale not listed, leaves the SDK language
     * unchanged and makes no call.
     */
    public void MIDAIHelpUpdateLocale(Locale pNewUserLocale) {
        if (MIDBaseParam.LOCALE_English == pNewUserLocale){
            MIDAIHelpUpdateSDKLanguage("en");
        }else if (MIDBaseParam.LOCALE_CHINESE == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("zh_CN");
        }else if (MIDBaseParam.LOCALE_TRADITIONAL_CHINESE == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("zh_TW");
        }else if (MIDBaseParam.LOCALE_ID == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("id");
        }else if (MIDBaseParam.LOCALE_TH == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("th");
        }else if (MIDBaseParam.LOCALE_DE == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("de");
        }else if (MIDBaseParam.LOCALE_RU == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("ru");
        }else if (MIDBaseParam.LOCALE_FR == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("fr");
        }else if (MIDBaseParam.LOCALE_ES == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("es");
        }else if (MIDBaseParam.LOCALE_IT == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("it");
        }else if (MIDBaseParam.LOCALE_PT == pNewUserLocale) {
            MIDAIHelpUpdateSDKLanguage("pt");
        }
    }

    /**
     * The constructor is public, so each extra construction reruns the manager's init and replaces
     * the manager's implementation, while earlier MIDBaseAIHelp objects keep the one they copied.
     */
    public MIDBaseAIHelp(){
        MIDBaseAIHelpManage.getInstance();
        // The activity used is whatever the collector holds at the moment the singleton is first
        // built.
        MIDBaseAIHelpManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());
        // Read only after init returns, so this is either the freshly initialized implementation
        // or null after a failed load.
        mAIHelp_Base = MIDBaseAIHelpManage.getInstance().getAIHelp_Base();
    }

    /**
     * A compile-time constant, so it is usable from the constructor and from MIDBaseAIHelpManage
     * even though it is declared last.
     */
    public static final String Log_Tag = "MIDBaseAIHelp";
}
