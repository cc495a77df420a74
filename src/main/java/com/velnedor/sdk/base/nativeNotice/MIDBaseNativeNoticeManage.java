/*
 * Shows the game's login and activity notices in a web view, fetching their page addresses from
 * the server when none are cached. Callers pick a type: 0 for the automatic login popup, 1 for a
 * requested login notice, or 2 for the activity notice. startServiceConnection then either opens
 * that type at once or records it and starts a fetch. The network callback parses the reply into
 * the status and address fields, then runs executeOnSuccess, which calls openNotice. All of this
 * uses one shared instance, so cached addresses, statuses and the pending fetch type carry over
 * between calls.
 */
package com.velnedor.sdk.base.nativeNotice;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeManage {
    //没有处理状态
    public static final int Notice_Status_Unknown = 0;
    //显示公告
    public static final int Notice_Status_Exist = 1;
    //不显示
    public static final int Notice_Status_Non_Exist = 2;
    /**
     * Values of ISPromptPostFlow read when a type 0 notice closes: 1 continues with account login
     * and 2 with account switching.
     */
    public static final int PromptPostFlow_Login = 1;
    public static final int PromptPostFlow_SwitchLogin = 2;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MIDBaseNativeNoticeManage instance;
    public static boolean ISPromptstart = false;//开始提发登录公告
    public static int ISPromptPostFlow = 0;//提示必须登录流程的判断，1为login，2为switchAccount处调用

    //游戏登录公告显示状态
    private int loginNoticeStatus = Notice_Status_Unknown;

    //游戏活动公告显示状态
    private int activityNoticeStatus = Notice_Status_Unknown;

    /**
     * Set from the reply's loginNoticePopupType; 1 makes the automatic login notice show once per
     * version (see isOpenLoginNotice), and any other value shows it every time.
     */
    private int loginNoticePopupType = 0;
    /**
     * Version of the current login notice; after a type 0 notice is shown it is stored under
     * sp_loginNotice_version_Key for the once-per-version check.
     */
    private String loginNoticePopupVersion;

    //游戏登录公告网页地址
    private String loginNoticePageUrl;

    //游戏活动公告网页地址
    private String activityNoticePageUrl;
    /**
     * Server id sent with each fetch; when null or empty the request falls back to the role info's
     * server id.
     */
    private String roleServerId;

    /**
     * Type of the most recent request. A fetch also keeps its type in fetchType, and
     * executeOnSuccess opens that type when the response arrives.
     */
    private int ShowCurrentType;
    //公告webview
    private MIDBaseNativeNoticeView mMIDBaseNativeNoticeView;

    //公告网络请求
    private MIDBaseNativeNoticeNet mMIDBaseNativeNoticeNet;
    /**
     * Built on the first startServiceConnection call and run by both the success and the failure
     * network callbacks, so a failed fetch still ends in openNotice.
     */
    private Runnable executeOnSuccess;
    // Type of the fetch in flight; a request made meanwhile gets no response of its own.
    private Integer fetchType;


    /**
     * The outer null test skips the lock once the instance exists; the inner test inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static MIDBaseNativeNoticeManage getInstance() {
        if (instance == null) {
            synchronized (MIDBaseNativeNoticeManage.class) {
                if (instance == null) {
                    instance = new MIDBaseNativeNoticeManage();
                }
            }
        }
        return instance;
    }

    /**
     * 自动显示登录公告
     */
    public void showAutomaticNotice() {
        ISPromptstart = true;
        // Type 0 is the automatic popup; whether it is shown or skipped, its close path goes
        // through NoticeClose, which continues login or account switching.
        startServiceConnection(0);

    }

    public int getloginNoticePopupType(){
        return loginNoticePopupType;
    };

    public void setLoginNoticePopupType(int type){
        loginNoticePopupType = type;
    };

    public String getLoginNoticePopupVersion(){
        return loginNoticePopupVersion;
    };

    public void setLoginNoticePopupVersion(String version){
        loginNoticePopupVersion = version;
    };

    /**
     * 显示登录公告
     */

    public void showNotice(String serverId) {
        // Kept after this call, so later fetches from the parameterless showNotice also send this
        // server id.
        this.roleServerId = serverId;
        showNotice();
    }

    /**
     * 显示登录公告
     */
    public void showNotice() {
        Logs.i("MIDBaseSDKLog", "showNotice loginNoticeStatus = " + loginNoticeStatus);
        // Only a parsed reply sets Non_Exist, so once a reply had no login notice this answers at
        // once without a new request; Unknown still goes through a fetch.
        if (loginNoticeStatus == Notice_Status_Non_Exist) {
            if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoLoginNotice();
            }
            return;
        }
        startServiceConnection(1);
    }

    /**
     * 显示游戏公告
     */
    public void showGameNotice() {
        if (activityNoticeStatus == Notice_Status_Non_Exist) {
            if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
            }
            return;
        }
        // Clearing the cached address forces startServiceConnection to fetch again, so each
        // activity request uses the server's current reply instead of one cached earlier.
        activityNoticeStatus = Notice_Status_Unknown;
        activityNoticePageUrl = "";
        startServiceConnection(2);
    }

    private void startServiceConnection(final int type) {
        Logs.i("MIDBaseSDKLog", "startServiceConnection type = " + type);
        // Fallback for executeOnSuccess when no fetch type was recorded.
        ShowCurrentType = type;
        // Created once and reused. It takes the fetched request's type when it runs rather than
        // capturing this call's type.
        if (executeOnSuccess == null){
            executeOnSuccess = new Runnable() {
                @Override
                public void run() {
                    int runType = fetchType != null ? fetchType : ShowCurrentType;
                    fetchType = null;
                    Logs.i("MIDBaseSDKLog", "startServiceConnection executeOnSuccess run type = " + runType);
                    MIDBaseNativeNoticeManage.this.openNotice(runType);
                }
            };
        }
        Logs.i("MIDBaseSDKLog", "startServiceConnection type = " + type + " loginNoticePageUrl = " + loginNoticePageUrl);
        // Types 0 and 1 share the login address; any other value is treated as the activity
        // notice.
        if (type == 1 || type ==0) {
            if (!MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
                openNotice(type);
            } else {
                // Only the first caller while a fetch is pending sets fetchType, and the net layer
                // drops further requests meanwhile, so the reply opens only that caller's type.
                // For example, type 0 then type 2 before the reply opens only type 0.
                if (fetchType == null) {
                    fetchType = type;
                }
                // sendGetNotice does not put this string into the request body; the reply fills
                // both notices' fields whichever string is passed.
                getNoticeNetData("login");
            }
        } else {
            if (!MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
                openNotice(type);
            } else {
                if (fetchType == null) {
                    fetchType = type;
                }
                getNoticeNetData("activity");
            }
        }
    }


    /**
     * Also runs after a failed fetch, with the statuses left as they were. For example, a failed
     * first activity fetch leaves activityNoticeStatus as Unknown, so the activity path falls
     * through to the failure point, which reports no activity notice.
     */
    private void openNotice(final int type) {
        Logs.i("MIDBaseSDKLog", " MIDBaseNativeNoticeManage openNotice type = " + type + " activityNoticeStatus = " + activityNoticeStatus + " loginNoticeStatus = " + loginNoticeStatus);
        // First stage decides whether anything is shown; for type 0 a skip still calls NoticeClose
        // so the login or switch flow goes on.
        if (type == 1) {
            if (loginNoticeStatus != Notice_Status_Exist) {
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoLoginNotice();
                }
                return;
            }
        } else if(type == 2){
            if (activityNoticeStatus == Notice_Status_Non_Exist) {
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
                }
                return;
            }
        }else if (type == 0){
            if(loginNoticeStatus == Notice_Status_Non_Exist){
                mSDKNoticeListener.NoticeClose(type,"");
                return;
            }
            // With popup type 1 and a stored version equal to the current one, this version was
            // already shown and is skipped.
            if (!isOpenLoginNotice())
            {
                mSDKNoticeListener.NoticeClose(type,"");
                return;
            }
        }
        // A new view is made for each opening, bound to the current activity.
        mMIDBaseNativeNoticeView = new MIDBaseNativeNoticeView(MIDBaseDataCollector.getInstance().getmActivity());
        Logs.i("MIDBaseSDKLog", "openNotice type = " + type);
        if (type == 1) {
            Logs.i("MIDBaseSDKLog", "openNotice loginNoticePageUrl = " + loginNoticePageUrl);
            if (loginNoticeStatus == Notice_Status_Exist) {
                if (MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
                    MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail", "登录公告异常", "公告", "公告", "登录公告异常");
                    MIDAccountEntry.getInstance().SDKAccountLogin();
                } else {
                    if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                        MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKLoginNoticeStart();
                    }
                    mMIDBaseNativeNoticeView.show(type, loginNoticePageUrl, mSDKNoticeListener);
                }
            }
        } else if(type == 0){
            Logs.i("MIDBaseSDKLog", "openNotice loginNoticePageUrl = " + loginNoticePageUrl);
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_open", "打开登录公告", "公告", "公告", "");
            // Unknown after a failed fetch also lands in the else branch, so login proceeds
            // without the notice.
            if (loginNoticeStatus == Notice_Status_Exist && !MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
                mMIDBaseNativeNoticeView.show(type, loginNoticePageUrl, mSDKNoticeListener);
                // Stored only after showing, so isOpenLoginNotice can skip this version next time
                // when popup type is 1.
                MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_loginNotice_version_Key", loginNoticePopupVersion);
            } else {
                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail", "登录公告异常", "公告", "公告", "登录公告异常");
                MIDAccountEntry.getInstance().SDKAccountLogin();
            }
        } else {
            Logs.i("MIDBaseSDKLog", "openNotice activityNoticePageUrl = " + activityNoticePageUrl);
            if (activityNoticeStatus == Notice_Status_Exist && !MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKActivityNoticeStart();
                }
                mMIDBaseNativeNoticeView.show(type, activityNoticePageUrl, mSDKNoticeListener);
            } else {
                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_activitynotice_fail", "活动公告异常", "公告", "公告", "活动公告异常");
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
                }
            }
        }
    }

    /**
     * Logs the start event and shows a loading indicator, which both network callbacks stop,
     * before sending the request.
     */
    public void getNoticeNetData(String type) {

        HashMap<String, Object> params = new HashMap<>();
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("4010", "sdkclient_GETLOGIN_NOTICE_START", params);
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        mMIDBaseNativeNoticeNet.sendGetNotice(type, roleServerId);
    }

    public int getLoginNoticeStatus() {
        return loginNoticeStatus;
    }

    public int getctivityNoticeStatus() {
        return activityNoticeStatus;
    }

    /**
     * A reply without loginNoticeStatus leaves every field unchanged. A JSONException partway
     * keeps what was read before it, and a flag not yet read counts as false. An empty address
     * overrides its flag: loginNoticeStatus true with an empty loginNoticePageUrl ends as
     * Non_Exist.
     */
    public void praseData(JSONObject data) {
        boolean loginNoticeStats = false;
        boolean activityNoticeStats = false;
        try {
            if (!data.has("loginNoticeStatus")) {
                return;
            }
            loginNoticeStats = data.getBoolean("loginNoticeStatus");
            activityNoticeStats = data.getBoolean("activityNoticeStatus");
            loginNoticePageUrl = data.getString("loginNoticePageUrl");
            activityNoticePageUrl = data.getString("activityNoticePageUrl");
            // Arrives as a string and is parsed; a missing or empty value keeps the previous popup
            // type.
            if (data.has("loginNoticePopupType") && !MIDSDKUtils.isEmpty(data.getString("loginNoticePopupType"))) {
                loginNoticePopupType = Integer.parseInt(data.getString("loginNoticePopupType"));
            }
            if (data.has("loginNoticePopupVersion")) {
                loginNoticePopupVersion = data.getString("loginNoticePopupVersion");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loginNoticeStats) {
            loginNoticeStatus = Notice_Status_Exist;
        } else {
            loginNoticeStatus = Notice_Status_Non_Exist;
        }
        if (activityNoticeStats) {
            activityNoticeStatus = Notice_Status_Exist;
        } else {
            activityNoticeStatus = Notice_Status_Non_Exist;
        }

        if (MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
            loginNoticeStatus = Notice_Status_Non_Exist;
        }
        if (MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
            activityNoticeStatus = Notice_Status_Non_Exist;
        }
    }
    /**
     * Returns false only when popup type is 1 and the stored version equals the current one; with
     * nothing stored, the default "0" is compared, and a null current version never matches.
     */
    public boolean isOpenLoginNotice()
    {
        if (loginNoticePopupType == 1)
        {
            String  noticeVersionStr =(String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"sp_loginNotice_version_Key","0");
            if (noticeVersionStr.equals(loginNoticePopupVersion)) {
                return false;
            }
            return true;
        }
        else
        {
            return true;
        }
    }

    /**
     * Handles view closes by type: 1 and 2 go to the game's notice listener, and 0 continues the
     * login or account switch chosen by ISPromptPostFlow. openNotice also calls it for type 0 when
     * nothing is shown. If ISPromptPostFlow is neither 1 nor 2, a type 0 close continues nothing.
     */
    private MIDBaseNativeNoticeView.SDKNoticeListener mSDKNoticeListener = new MIDBaseNativeNoticeView.SDKNoticeListener() {
        @Override
        public void NoticeClose(int type, String data) {
            HashMap<String, Object> params = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("4012", "sdkclient_LOGIN_NOTICE_CLOSE", params);
            if (type == 1) {
                Logs.i("MIDBaseSDKLog", "游戏登录公告展示类型 用户主动触发 关闭");
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKLoginNoticeClose();
                }
            }else if(type == 0){
                Logs.fi("MIDBaseSDKLog", "游戏登录公告展示类型 SDK弹出 关闭 ActivateCodeSwitch = " + MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch());
                if(MIDBaseNativeNoticeManage.ISPromptPostFlow == MIDBaseNativeNoticeManage.PromptPostFlow_Login){
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_close", "关闭登录公告", "公告", "公告", "登录login");
                    MIDAccountEntry.getInstance().SDKAccountLogin();
                }
                else if(MIDBaseNativeNoticeManage.ISPromptPostFlow == MIDBaseNativeNoticeManage.PromptPostFlow_SwitchLogin){
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_close", "关闭登录公告", "公告", "公告", "切换账号SwitchAccount");
                    MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                }
            } else if (type == 2) {
                Logs.i("MIDBaseSDKLog", "游戏公告展示类型. data = " + data);
                if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
                    MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKActivityNoticeClose(data);
                }
            }
        }
    };

    /**
     * Both outcomes stop the loading indicator and log an event; Success parses the reply before
     * running executeOnSuccess, so openNotice sees the new fields.
     */
    private MIDBaseNativeNoticeNet.MIDBaseNativeNoticeNet_Net_callback mMIDBaseNativeNoticeNet_Net_callback = new MIDBaseNativeNoticeNet.MIDBaseNativeNoticeNet_Net_callback() {
        @Override
        public void Fail(int code, String error) {
            MIDLoading.stop_Loading();
            HashMap<String, Object> params = new HashMap<>();
            params.put("detail", "code:" + code + " Response:" + error);
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("40081", "sdkclient_GETLOGIN_NOTICE_FAIL", params);
            Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Fail code = " + code);
            // Runs openNotice even after a failure, with statuses unchanged; the null check covers
            // a fetch started through getNoticeNetData before any startServiceConnection call.
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        }

        @Override
        public void Success(JSONObject jsonObject) {
            Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Success data = " + jsonObject.toString());
            MIDLoading.stop_Loading();
            HashMap<String, Object> params = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("4008", "sdkclient_GETLOGIN_NOTICE_SUCCES", params);
            praseData(jsonObject);
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
            Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Success loginNoticeStatus = " + loginNoticeStatus + " activityNoticeStatus =" + activityNoticeStatus + " loginNoticePageUrl = " + loginNoticePageUrl + " activityNoticePageUrl = " + activityNoticePageUrl+ " loginNoticePopupType="+loginNoticePopupType + " loginNoticePopupVersion="+loginNoticePopupVersion);
        }
    };


    /**
     * Field initializers run before this body, so the callback passed here is already set; the
     * helper's request address is fixed at this point.
     */
    public MIDBaseNativeNoticeManage() {
        mMIDBaseNativeNoticeNet = new MIDBaseNativeNoticeNet(MIDBaseDataCollector.getInstance().getmActivity(), mMIDBaseNativeNoticeNet_Net_callback);
    }
}
