/*
 * Holds the configuration returned by the SDK's initialization request and turns its JSON into
 * service addresses, feature switches and page links for the rest of the SDK. praseToBaseInfo is
 * the entry point. It parses the response and keeps the whole object in initNetRes. It fills the
 * fields through their setters and pushes some values out to MIDStatisticsData, the local init
 * data, the notice manager, the collector's update info and storage via MIDSDKSPUtil. When the
 * response carries an isLimit of 21, it also schedules a dialog whose confirm button exits the
 * game. The other methods are accessors, apart from setPlatformIdSave and setInitUrlSave, which
 * also write to storage.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.statistics.MIDStatisticsData;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean filled from one init response. Several String switches start at "0". praseToBaseInfo
 * overwrites each of them only when its key is present in the response, so a missing key keeps the
 * default or the value from an earlier parse.
 */
public class MIDInitDataInfo implements Serializable {

    private String billingUrl;//计费url
    private String statisticsUrl;//数据统计url
    private String userCentreUrl;//用户中心url
    private String userCoreUrl;//用户中心url，与userCentreUrl相同
    private String heartbeatUrl;//用户中心心跳url
    private String heartbeatTime;//用户中心心跳间隔时间
    private String mobileSwitch;//手机号登陆注册机制开关
    private String emailSwitch;//邮箱登陆注册机制开关
    private String analysisAppinfoRes;// 游戏信息（gameInfo），缺省时为默认标记
    private String logSwitch = "0";// 日志开关
    private boolean tipExitGame = false;// 是否提示退出游戏
    private String tipExitGameText;// 退出提示内容
    private String sessionId;// 会话id
    private String personalCenterUrl; // 个人中心url

    /**
     * Parsed with Integer.parseInt from the notice object's "switch" string, so the server sends
     * it as text. It stays 0 when the key is absent.
     */
    private int noticeSwitch ;//通知开关 1是0不是
    private String noticeContent;//通知内容
    /**
     * Filled from the activateCode object's "switch" string through Integer.parseInt, and stays 0
     * when that key is missing.
     */
    private int activateCodeSwitch;//激活码开关
    private int openActivateWin;//激活提示窗口
    private String noticeUrl;

    private String activateTokenId;
    private String activateCode;
    /**
     * Read from data.security.payIdentityAuth and parsed as an integer. It keeps 0 until a
     * response carries that key.
     */
    private int payIdentityAuth;


    private String accountIndex; // 用户中心首页
    private String sdkPageUrl; // sdk页面基础链接
    private String accountLoginUrl;// 账号登录
    private String AccountSelectServer ;// 账号登录后选服界面地址
    private String AccountDelWeb ;// 账号注销界面地址
    private String accountSwittchLoginUrl; // 账号切换登录地址
    private String accountBindUrl; // 账号绑定地址
    private String accountPromptBindUrl; // 账号提示绑定地址
    private String accountUpgradeUrl; // 账号升级提示地址
    private String accountMenuUrl; // 账号菜单地址
    private String accountPromptUrl; // 账号提示地址
    private String accountQuestionUrl; // 账号咨询提交反馈地址
    private String pcenterIndexUrl; // 个人中心首页地址
    private String pushServerUrl; // 推送服务器地址
    private String identityAuthUrl; // 身份验证地址
    private String payUpgradeUrl; // 正常支付通知升级地址
    private String PayRedmineUpgradeUrl; // 支付通知升级地址
    private String payUpgradeSwitch = "0"; // 支付通知升级地址开关
    private String cdkPromptUrl ;//提示CDK语句API地址
    private String experienceOverUrl ;//转正API地址
    private String ucenterPrivacy;//隐私协议地址
    private String cdnPathList ;//CDN的apk更新地址

    /**
     * Set before the status check, so it holds the latest raw response even when the parse later
     * returns false.
     */
    private JSONObject initNetRes ;  //初始化接口完整数据
    private String sandBoxSwitch = "0" ;  //沙盒开关
    private String agreementSwitch = "0" ;  //协议开关
    private String agreementVersion = "0" ;  //协议版本
    private String InitIP ;  //初始化接口返回IP数据
    private String locationCountry ;
    private String locationProvince ;
    /**
     * praseToBaseInfo only ever assigns "20", "21" or "22" here. Any other limit value from the
     * server leaves this field at its previous value.
     */
    private String isLimit = "0" ;
    private String scanCodeSwitch ;
    private JSONArray loginWayList; // 支持的快速登录方式列表
    /**
     * True only after a parse whose data.speedAutoLogin is the string "1". Any other value, or no
     * key, gives false.
     */
    private boolean isSpeedAutoLogin; //是否进行极速登录

    /**
     * Taken from data.customerServiceSwitch when present. Otherwise it stays "0" or the value from
     * an earlier parse.
     */
    private String customerServiceSwitch = "0" ;

    /**
     * Written through setPlatformIdSave, which persists it under midbase_sp_SDKPlatFormID.
     * praseToBaseInfo reads that same key back as its fallback.
     */
    private String mPlatformid ;
    private String personalInfolistUrl;
    private String thirdInfolist;

    public boolean isSpeedAutoLogin() {
        return isSpeedAutoLogin;
    }

    public void setSpeedAutoLogin(boolean speedAutoLogin) {
        isSpeedAutoLogin = speedAutoLogin;
    }

    public String getBillingUrl() {
        return billingUrl;
    }

    public void setBillingUrl(String billingUrl) {
        this.billingUrl = billingUrl;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public String getUserCentreUrl() {
        return userCentreUrl;
    }

    public void setUserCentreUrl(String userCentreUrl) {
        this.userCentreUrl = userCentreUrl;
    }

    public String getUserCoreUrl() {
        return userCoreUrl;
    }

    public void setUserCoreUrl(String userCoreUrl) {
        this.userCoreUrl = userCoreUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }

    public void setHeartbeatUrl(String heartbeatUrl) {
        this.heartbeatUrl = heartbeatUrl;
    }

    public String getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(String heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public String getMobileSwitch() {
        return mobileSwitch;
    }

    public void setMobileSwitch(String mobileSwitch) {
        this.mobileSwitch = mobileSwitch;
    }

    public String getEmailSwitch() {
        return emailSwitch;
    }

    public void setEmailSwitch(String emailSwitch) {
        this.emailSwitch = emailSwitch;
    }

    public String getAnalysisAppinfoRes() {
        return analysisAppinfoRes;
    }

    public void setAnalysisAppinfoRes(String analysisAppinfoRes) {
        this.analysisAppinfoRes = analysisAppinfoRes;
    }

    public String getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(String logSwitch) {
        this.logSwitch = logSwitch;
    }

    public boolean isTipExitGame() {
        return tipExitGame;
    }

    public void setTipExitGame(boolean tipExitGame) {
        this.tipExitGame = tipExitGame;
    }

    public String getTipExitGameText() {
        return tipExitGameText;
    }

    public void setTipExitGameText(String tipExitGameText) {
        this.tipExitGameText = tipExitGameText;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPersonalCenterUrl() {
        return personalCenterUrl;
    }

    public void setPersonalCenterUrl(String personalCenterUrl) {
        this.personalCenterUrl = personalCenterUrl;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getActivateCodeSwitch() {
        return activateCodeSwitch;
    }

    public void setActivateCodeSwitch(int activateCodeSwitch) {
        this.activateCodeSwitch = activateCodeSwitch;
    }

    public int getOpenActivateWin() {
        return openActivateWin;
    }

    public void setOpenActivateWin(int openActivateWin) {
        this.openActivateWin = openActivateWin;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getActivateTokenId() {
        return activateTokenId;
    }

    public void setActivateTokenId(String activateTokenId) {
        this.activateTokenId = activateTokenId;
    }

    public String getActivateCode() {
        return activateCode;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    public int getPayIdentityAuth() {
        return payIdentityAuth;
    }

    public void setPayIdentityAuth(int payIdentityAuth) {
        this.payIdentityAuth = payIdentityAuth;
    }

    public String getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getSdkPageUrl() {
        return sdkPageUrl;
    }

    public void setSdkPageUrl(String sdkPageUrl) {
        this.sdkPageUrl = sdkPageUrl;
    }

    public String getAccountLoginUrl() {
        return accountLoginUrl;
    }

    public void setAccountLoginUrl(String accountLoginUrl) {
        this.accountLoginUrl = accountLoginUrl;
    }

    public String getAccountSelectServer() {
        return AccountSelectServer;
    }
    public void setAccountSelectServer(String selectServer) {
        this.AccountSelectServer = selectServer;
    }

    public String getAccountDelWeb() {
        return AccountDelWeb;
    }
    public void setAccountDelWeb(String delWeb) {
        this.AccountDelWeb = delWeb;
    }

    public String getAccountSwittchLoginUrl() {
        return accountSwittchLoginUrl;
    }

    public void setAccountSwittchLoginUrl(String accountSwittchLoginUrl) {
        this.accountSwittchLoginUrl = accountSwittchLoginUrl;
    }

    public String getAccountBindUrl() {
        return accountBindUrl;
    }

    public void setAccountBindUrl(String accountBindUrl) {
        this.accountBindUrl = accountBindUrl;
    }

    public String getAccountPromptBindUrl() {
        return accountPromptBindUrl;
    }

    public void setAccountPromptBindUrl(String accountPromptBindUrl) {
        this.accountPromptBindUrl = accountPromptBindUrl;
    }

    public String getAccountUpgradeUrl() {
        return accountUpgradeUrl;
    }

    public void setAccountUpgradeUrl(String accountUpgradeUrl) {
        this.accountUpgradeUrl = accountUpgradeUrl;
    }

    public String getAccountMenuUrl() {
        return accountMenuUrl;
    }

    public void setAccountMenuUrl(String accountMenuUrl) {
        this.accountMenuUrl = accountMenuUrl;
    }

    public String getAccountPromptUrl() {
        return accountPromptUrl;
    }

    public void setAccountPromptUrl(String accountPromptUrl) {
        this.accountPromptUrl = accountPromptUrl;
    }

    public String getAccountQuestionUrl() {
        return accountQuestionUrl;
    }

    public void setAccountQuestionUrl(String accountQuestionUrl) {
        this.accountQuestionUrl = accountQuestionUrl;
    }

    public String getPcenterIndexUrl() {
        return pcenterIndexUrl;
    }

    public void setPcenterIndexUrl(String pcenterIndexUrl) {
        this.pcenterIndexUrl = pcenterIndexUrl;
    }

    public String getPushServerUrl() {
        return pushServerUrl;
    }

    public void setPushServerUrl(String pushServerUrl) {
        this.pushServerUrl = pushServerUrl;
    }

    public String getIdentityAuthUrl() {
        return identityAuthUrl;
    }

    public void setIdentityAuthUrl(String identityAuthUrl) {
        this.identityAuthUrl = identityAuthUrl;
    }

    public String getPayUpgradeUrl() {
        return payUpgradeUrl;
    }

    public void setPayUpgradeUrl(String payUpgradeUrl) {
        this.payUpgradeUrl = payUpgradeUrl;
    }
    public String getPayRedmineUpgradeUrl() {
        return PayRedmineUpgradeUrl;
    }

    public void setPayRedmineUpgradeUrl(String payUpgradeUrl) {
        this.PayRedmineUpgradeUrl = payUpgradeUrl;
    }
    public String getPayUpgradeSwitch() {
        return payUpgradeSwitch;
    }

    public void setPayUpgradeSwitch(String payUpgradeSwitch) {
        this.payUpgradeSwitch = payUpgradeSwitch;
    }

    public String getCdkPromptUrl() {
        return cdkPromptUrl;
    }

    public void setCdkPromptUrl(String cdkPromptUrl) {
        this.cdkPromptUrl = cdkPromptUrl;
    }

    /**
     * Returns the stored JSONObject reference itself. Changes made through it alter the response
     * this object keeps.
     */
    public JSONObject getInitNetRes() {
        return initNetRes;
    }

    public void setInitNetRes(JSONObject initNetRes) {
        this.initNetRes = initNetRes;
    }

    public String getSandBoxSwitch() {
        return sandBoxSwitch;
    }

    public void setSandBoxSwitch(String sandBoxSwitch) {
        this.sandBoxSwitch = sandBoxSwitch;
    }

    /**
     * Holds the JSONArray exactly as taken from the response, so it is null until a response has
     * contained loginWayList.
     */
    public JSONArray getLoginWayList() {
        return loginWayList;
    }

    public void setLoginWayList(JSONArray loginWayList) {
        this.loginWayList = loginWayList;
    }

    /**
     * 解析初始化接口返回数据
     */
    public boolean praseToBaseInfo(String js){
        // Returns true only when js parses as JSON with status "1" and every required key can be
        // read. Null or empty input returns false at once. A JSONException from a malformed body
        // or a missing required key is logged and turned into false.
        if (js != null && js.length() > 0) {
            try {
                JSONObject json = new JSONObject(js);
                setInitNetRes(json);
                // getString throws when its key is missing, so errorCode, errorDesc and status
                // must all be present, even on success. The errorDesc value itself is not kept.
                String errorCode = json.getString("errorCode");
                json.getString("errorDesc");
                String status = json.getString("status");
                // Only status "1" goes on to fill fields. Any other status logs the status and
                // errorCode and returns false, with initNetRes as the only field changed.
                if ("1".equals(status)) {
                    JSONObject data = json.getJSONObject("data");//data
                    // limit is optional. When it is present, both isLimit and limitDesc must exist
                    // inside it, or the JSONException ends the parse with false.
                    if(data.has("limit")){
                        JSONObject limit = data.getJSONObject("limit");
                        String isLimit = limit.getString("isLimit");
                        String limitDesc = limit.getString("limitDesc");
                            // Values "20" and "22" only record the limit and the exit text. "21"
                            // records the same and also shows the exit dialog. Any other value
                            // changes nothing.
                            if("20".equals(isLimit) || "22".equals(isLimit)){
                                setIsLimit(isLimit);
                                setTipExitGame(true);
                                setTipExitGameText(limitDesc);
                            }else if("21".equals(isLimit)){
                                setIsLimit(isLimit);
                                setTipExitGame(true);
                                setTipExitGameText(limitDesc);
                                // The dialog is built and shown inside runOnUiThread, which runs
                                // it on the activity's main thread. The parse carries on and
                                // returns without waiting for the user.
                                MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLimtTip();
                                    }
                                });

                        }
                        }

                    setSessionId(MIDSDKUtils.getJsonString(data,"sessionId"));
                    // initInfo is required. If it is missing, the exception returns false, but
                    // sessionId and any limit fields set above keep their new values.
                    JSONObject initInfo = data.getJSONObject("initInfo");
                    // The user-centre base comes from the locally configured init URL, not from
                    // the response, and is saved under midbase_sp_initUrl. userCoreUrl and
                    // heartbeatUrl derive from it; a base of B gives B +
                    // "/api/v2/sdk/user/heartbeat".
                    setUserCentreUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl());
                    setInitUrlSave("midbase_sp_initUrl" ,getUserCentreUrl());
                    setUserCoreUrl(getUserCentreUrl());
                    setHeartbeatUrl(getUserCentreUrl() + "/api/v2/sdk/user/heartbeat");
                    // The billing and statistics addresses come from initInfo through
                    // MIDSDKUtils.getJsonString, not getString, so these reads go through that
                    // helper instead.
                    setBillingUrl(MIDSDKUtils.getJsonString(initInfo,"bcenterUrl"));
                    setStatisticsUrl(MIDSDKUtils.getJsonString(initInfo,"statisUrl"));
                    // The statistics URL is copied to the static MIDStatisticsData and to the
                    // local init data, then persisted under midbase_sp_statisUrl. Readers
                    // elsewhere see the new value after this point.
                    MIDStatisticsData.setStatisticsUrl(getStatisticsUrl());
                    MIDBaseDataCollector.getInstance().getLocalInitData().setStatisticsUrl(MIDSDKUtils.getJsonString(initInfo,"statisUrl"));
                    setInitUrlSave("midbase_sp_statisUrl",getStatisticsUrl());
                    setHeartbeatTime(MIDSDKUtils.getJsonString(initInfo,"heartBeatInterval"));
                    setPushServerUrl(MIDSDKUtils.getJsonString(initInfo,"pushServerUrl"));
                    setIdentityAuthUrl(MIDSDKUtils.getJsonString(initInfo,"identityAuthUrl"));


                    //-------------通知信息------------
                    if(data.has("notice")) {
                        JSONObject notice = data.getJSONObject("notice");
                        if (notice.has("switch")) {
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // switch. That is not a JSONException, so the catch below does not
                            // turn it into false, and it reaches the caller. The same holds for
                            // openActivateWin and payIdentityAuth.
                            setNoticeSwitch(Integer.parseInt(notice.getString("switch")));
                        }
                        setNoticeContent(MIDSDKUtils.getJsonString(notice,"content"));
                        // The whole notice object is also handed to MIDBaseNativeNoticeManage,
                        // whether or not its switch key was present.
                        MIDBaseNativeNoticeManage.getInstance().praseData(notice);
                    }
                    //-------------激活码信息------------
                    if(data.has("activateCode")) {
                        JSONObject activateCode = data.getJSONObject("activateCode");
                        if (activateCode.has("switch")) {
                            setActivateCodeSwitch(Integer.parseInt(activateCode.getString("switch")));
                        }
                        if (activateCode.has("openActivateWin")) {
                            Logs.i("MIDBaseSDKLog"," praseToBaseInfo openActivateWin = ");
                            setOpenActivateWin(Integer.parseInt(activateCode.getString("openActivateWin")));
                        }
                    }
                    //-------------身份信息------------
                    if(data.has("security")) {
                        JSONObject security = data.getJSONObject("security");
                        if(security.has("payIdentityAuth")){
                            setPayIdentityAuth(Integer.parseInt(security.getString("payIdentityAuth")));
                        }
                    }

                    //------开关与SDK页面链接-------
                    if (initInfo.has("forceBindUIShowSwitch")) {
                        // forceBindUIShowSwitch feeds payUpgradeSwitch, which otherwise keeps its
                        // default "0" or an earlier value.
                        setPayUpgradeSwitch(initInfo.getString("forceBindUIShowSwitch"));
                    }

                    // Like the other switches, sandBoxSwitch is kept as the raw string from
                    // initInfo; nothing here checks its value.
                    if (initInfo.has("sandBoxSwitch")) {
                        setSandBoxSwitch(initInfo.getString("sandBoxSwitch"));
                    }

                    // sdkPageUrl falls back to an empty string. Without it, every page link below
                    // becomes a bare path such as "/login/login_first". With a base of P, the
                    // login link is P + "/login/login_first".
                    String sdkPageUrl = "";
                    if(initInfo.has("sdkPageUrl")){
                        sdkPageUrl = initInfo.getString("sdkPageUrl");
                    }
                    setSdkPageUrl(sdkPageUrl);
                    setAccountLoginUrl(sdkPageUrl + "/login/login_first");
                    setAccountSwittchLoginUrl(sdkPageUrl + "/login/login_switch");
                    setAccountUpgradeUrl(sdkPageUrl + "/login/upgrade_tip");
                    setAccountBindUrl(sdkPageUrl + "/ucenter/bind/0");
                    setAccountPromptBindUrl(sdkPageUrl + "/ucenter/bind");
                    setAccountPromptUrl(sdkPageUrl + "/login/login_prompt");
                    setPcenterIndexUrl(sdkPageUrl + "/pcenter/index");
                    setAccountMenuUrl(sdkPageUrl + "/ucenter/menu");
                    setAccountIndex(sdkPageUrl + "/ucenter/menu");
                    setAccountQuestionUrl(sdkPageUrl + "/question/index");
                    // This assignment runs after the initInfo value set earlier. identityAuthUrl
                    // therefore ends up as the page link whenever this branch is reached.
                    setIdentityAuthUrl( sdkPageUrl + "/login/identity_authentication");
                    setPayUpgradeUrl( sdkPageUrl + "/ucenter/bind/2");
                    setPayRedmineUpgradeUrl(sdkPageUrl+"/ucenter/bind/3");
                    setCdkPromptUrl( sdkPageUrl + "/login/prompt_cdkey");
                    setExperienceOverUrl(sdkPageUrl+"/ucenter/experience_over");
                    setUcenterPrivacy(sdkPageUrl+"/ucenter/privacy");
                    setPersonalInfolistUrl(sdkPageUrl+"/ucenter/personal_infolist");
                    setThirdInfolist(sdkPageUrl+"/ucenter/third_infolist");
                    setAccountSelectServer(sdkPageUrl+"/launcher/index");
                    setAccountDelWeb(sdkPageUrl+"/ucenter/account_log_off");
                    // gameInfo is read from the top-level response, not from data. When it is
                    // absent, the fixed built-in string below is stored instead.
                    if(json.has("gameInfo")){
                        setAnalysisAppinfoRes(json.getString("gameInfo"));
                    }else{
                        setAnalysisAppinfoRes("C77F3080820ED95B136FCE2DFE7EF088CCD80ECC2730B0A4F84FFA720E36184914F76CBD64338BA38AC5BF60840888CE8E19CAF00F132D43");
                    }

                    // The cdn object is kept as its JSON text and persisted under
                    // sp_cdnPathlList_Key, with no further parsing here.
                    if(data.has("cdn")){
                        setCdnPathList(data.getJSONObject("cdn").toString());
                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_cdnPathlList_Key", getCdnPathList());
                    }
                    // Each agreement key is optional. A missing switch or version leaves the
                    // default "0" or the value from an earlier parse.
                    if (data.has("agreement")){

                        JSONObject agreementJson = data.getJSONObject("agreement");
                        if (agreementJson.has("switch")){

                            setAgreementSwitch(agreementJson.getString("switch"));
                        }

                        if (agreementJson.has("version")){

                            setAgreementVersion(agreementJson.getString("version"));
                        }
                    }

                    // The flat ip value is applied first and ipInfo.ip after it. When both exist,
                    // ipInfo's address is the one kept.
                    if (data.has("ip")){
                        setInitIP(data.getString("ip"));
                    }

                    if (data.has("ipInfo")){
                        JSONObject ipInfo = data.getJSONObject("ipInfo");
                        if(ipInfo.has("ip")) {
                            setInitIP(ipInfo.getString("ip"));
                        }
                        if(ipInfo.has("locationCountry")) {
                            setLocationCountry(ipInfo.getString("locationCountry"));
                        }
                        if(ipInfo.has("locationProvince")) {
                            setLocationProvince(ipInfo.getString("locationProvince"));
                        }
                    }

                    // scanCodeSwitch keeps its earlier value, null on a fresh object, when
                    // initInfo lacks this key.
                    if (initInfo.has("scanCodeSwitch")) {
                        setScanCodeSwitch(initInfo.getString("scanCodeSwitch"));
                    }

                    // Without sdkDeviceId, the id saved by an earlier setPlatformIdSave is read
                    // back from storage, defaulting to an empty string, and saved again.
                    // mPlatformid is therefore set on both paths.
                    if (data.has("sdkDeviceId")) {
                        setPlatformIdSave(data.getString("sdkDeviceId"));
                    }else{
                        setPlatformIdSave((String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_SDKPlatFormID",""));
                    }

                    if(data.has("customerServiceSwitch")) {
                        setCustomerServiceSwitch(data.getString("customerServiceSwitch"));
                    }

                    if(data.has("upgradeInfo")){
                        // MIDGameUpdateInfo.praseToUpdateInfo builds the update info, which is
                        // stored on the collector rather than in this object.
                        MIDGameUpdateInfo updateInfo = MIDGameUpdateInfo.praseToUpdateInfo(data.getJSONObject("upgradeInfo"));
                        MIDBaseDataCollector.getInstance().setUpdateInfo(updateInfo);
                    }

                    // Cleared first so that a true from an earlier parse does not survive a
                    // response without the key.
                    setSpeedAutoLogin(false);
                    if(data.has("speedAutoLogin")  && "1".equals(data.getString("speedAutoLogin"))){
                        setSpeedAutoLogin(true);
                    }

                    // A missing key leaves any earlier list in place rather than clearing it.
                    if(data.has("loginWayList")){  //添加登陆方式列表
                        setLoginWayList(data.getJSONArray("loginWayList"));
                    }
                    return true;
                } else {
                    Logs.i("MIDBaseSDKLog", "praseToBaseInfo is status = " + status + " errorCode = " + errorCode);
                    return false;
                }
            } catch (JSONException e) {
                // A failing read emits both a printed stack trace and a log line. Fields set
                // before that read keep their new values, so the object may be partly updated.
                e.printStackTrace();
                Logs.i("MIDBaseSDKLog","praseToBaseInfo is error, e == "+e);
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Sets fixed statistics and page base addresses, then derives page links from the sdkPageUrl
     * field. setSdkPageUrl must run before the links, or they would be built on the old base. Some
     * paths differ from those praseToBaseInfo builds.
     */
    private void setlocation_url() {

        MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
        MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId();
        MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId();
        MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
        // 埋点域名
        setStatisticsUrl("https://log.sdk-host.example/logreceiver/receiver");
        // sdk页面基础链接
        setSdkPageUrl("http://pages.sdk-host.example/sdk3.0/build/index.html#");
        // 登录界面
        setAccountLoginUrl(sdkPageUrl + "/login/login_first");
        // 切换账号
        setAccountSwittchLoginUrl(sdkPageUrl + "/login/login_switch");
        // 提升账号
        setAccountUpgradeUrl(sdkPageUrl + "/login/upgrade_tip");
        // 绑定账号
        setAccountBindUrl(sdkPageUrl + "/ucenter/bind/0");
        // 提示绑定
        setAccountPromptBindUrl(sdkPageUrl + "/ucenter/bind");
        // 提示
        setAccountPromptUrl(sdkPageUrl + "/login/login_prompt");
        // 个人中心
        setPcenterIndexUrl(sdkPageUrl + "/pcenter/index");
        // 首页
        setAccountMenuUrl(sdkPageUrl + "/ucenter/menu");
        // Here accountIndex gets /ucenter/index, whereas praseToBaseInfo gives it the menu path.
        // The question and pay-upgrade paths also differ from the ones set there.
        setAccountIndex(sdkPageUrl + "/ucenter/index");
        // 问题附件
        setAccountQuestionUrl(sdkPageUrl + "/question/question_index");
        // 实名认证提醒
        setIdentityAuthUrl( sdkPageUrl + "/login/identity_authentication");
        // 短息提示
        setPayUpgradeUrl( sdkPageUrl + "/pcenter/upgrade");
        //兑换码激活
        setCdkPromptUrl( sdkPageUrl + "/login/prompt_cdkey");
        //隐私协议
        setUcenterPrivacy(sdkPageUrl+"/ucenter/privacy");
        setPersonalInfolistUrl(sdkPageUrl+"/ucenter/personal_infolist");

        setThirdInfolist(sdkPageUrl+"/ucenter/third_infolist");
    }


    public String getExperienceOverUrl() {
        return experienceOverUrl;
    }

    public void setExperienceOverUrl(String experienceOverUrl) {
        this.experienceOverUrl = experienceOverUrl;
    }

    public String getCdnPathList() {
        return cdnPathList;
    }

    public void setCdnPathList(String cdnPathList) {
        this.cdnPathList = cdnPathList;
    }

    public String getUcenterPrivacy() {
        return ucenterPrivacy;
    }

    public void setUcenterPrivacy(String ucenterPrivacy) {
        this.ucenterPrivacy = ucenterPrivacy;
    }

    public String getAgreementSwitch() {
        return agreementSwitch;
    }

    public void setAgreementSwitch(String agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    @Override
    public String toString() {
        // initNetRes is rendered through JSONObject.toString, so the entire raw init response
        // appears inside this text.
        return "MIDInitDataInfo{" +
                "billingUrl='" + billingUrl + '\'' +
                ", statisticsUrl='" + statisticsUrl + '\'' +
                ", userCentreUrl='" + userCentreUrl + '\'' +
                ", userCoreUrl='" + userCoreUrl + '\'' +
                ", heartbeatUrl='" + heartbeatUrl + '\'' +
                ", heartbeatTime='" + heartbeatTime + '\'' +
                ", mobileSwitch='" + mobileSwitch + '\'' +
                ", emailSwitch='" + emailSwitch + '\'' +
                ", analysisAppinfoRes='" + analysisAppinfoRes + '\'' +
                ", logSwitch='" + logSwitch + '\'' +
                ", tipExitGame=" + tipExitGame +
                ", tipExitGameText='" + tipExitGameText + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", personalCenterUrl='" + personalCenterUrl + '\'' +
                ", noticeSwitch=" + noticeSwitch +
                ", noticeContent='" + noticeContent + '\'' +
                ", activateCodeSwitch=" + activateCodeSwitch +
                ", openActivateWin=" + openActivateWin +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", activateTokenId='" + activateTokenId + '\'' +
                ", activateCode='" + activateCode + '\'' +
                ", payIdentityAuth=" + payIdentityAuth +
                ", accountIndex='" + accountIndex + '\'' +
                ", accountLoginUrl='" + accountLoginUrl + '\'' +
                ", accountSwittchLoginUrl='" + accountSwittchLoginUrl + '\'' +
                ", accountBindUrl='" + accountBindUrl + '\'' +
                ", accountUpgradeUrl='" + accountUpgradeUrl + '\'' +
                ", accountMenuUrl='" + accountMenuUrl + '\'' +
                ", accountPromptUrl='" + accountPromptUrl + '\'' +
                ", accountQuestionUrl='" + accountQuestionUrl + '\'' +
                ", pcenterIndexUrl='" + pcenterIndexUrl + '\'' +
                ", pushServerUrl='" + pushServerUrl + '\'' +
                ", payUpgradeUrl='" + payUpgradeUrl + '\'' +
                ", cdkPromptUrl='" + cdkPromptUrl + '\'' +
                ", experienceOverUrl='" + experienceOverUrl + '\'' +
                ", ucenterPrivacy='" + ucenterPrivacy + '\'' +
                ", payUpgradeSwitch='" + payUpgradeSwitch + '\'' +
                ", initNetRes=" + initNetRes +
                ", sandBoxSwitch='" + sandBoxSwitch + '\'' +
                ", cdnPathList='" + cdnPathList + '\'' +
                ", agreementSwitch='" + agreementSwitch + '\'' +
                ", agreementVersion='" + agreementVersion + '\'' +
                ", InitIP = '" + InitIP + '\'' +
                ", customerServiceSwitch='" + customerServiceSwitch + '\'' +
                ", locationCountry='" + locationCountry + '\'' +
                ", locationProvince='" + locationProvince + '\'' +
                ", isLimit='" + isLimit + '\'' +
                ", scanCodeSwitch='" + scanCodeSwitch + '\'' +
                ", mPlatformid'" + mPlatformid + '\'' +
                '}';
    }

    public String getInitIP() {
        return InitIP;
    }

    public void setInitIP(String initIP) {
        InitIP = initIP;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public String getScanCodeSwitch() {
        return scanCodeSwitch;
    }

    public void setScanCodeSwitch(String sandBoxSwitch) {
        this.scanCodeSwitch = sandBoxSwitch;
    }

    public void setIsLimit(String isLimit ){
        this.isLimit = isLimit;
    }
    public String getIsLimit(){
        return isLimit;
    }

    /**
     * 退出游戏提示
     */
    private void showLimtTip(){

        // Builds a MIDTip on the collector's activity, with the midbase_dialog_confirm string from
        // MIDRhelperUtil and getTipExitGameText(). The text is read when the runnable runs, so it
        // is the limitDesc stored just before the post. Confirming calls
        // MIDBaseUnionCallBack.exitGame, and cancelling does nothing.
        MIDTip taxTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),
                true,
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_dialog_confirm"),
                null,
                getTipExitGameText(),
                new MIDTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        MIDBaseUnionCallBack.exitGame();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        taxTip.show();


    }

    public String getmPlatformid() {
        return mPlatformid;
    }

    public void setmPlatformid(String mPlatformid) {
        this.mPlatformid = mPlatformid;
    }

    /**
     * Updates the field and writes it to storage in one step. The value is stored as given,
     * including an empty string taken from the storage fallback.
     */
    public void setPlatformIdSave(String msg) {
        this.mPlatformid = msg;
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_SDKPlatFormID",getmPlatformid());
    }

    /**
     * Stores msg under the key passed as requestSign and touches no field. Callers set the field
     * separately, as praseToBaseInfo does for the init and statistics URLs.
     */
    public void setInitUrlSave(String requestSign ,String msg) {
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), requestSign,msg);
    }

    public String getPersonalInfolistUrl() {
        return personalInfolistUrl;
    }

    public void setPersonalInfolistUrl(String personalInfolistUrl) {
        this.personalInfolistUrl = personalInfolistUrl;
    }

    public String getThirdInfolist() {
        return thirdInfolist;
    }

    public void setThirdInfolist(String thirdInfolist) {
        this.thirdInfolist = thirdInfolist;
    }

    public String getCustomerServiceSwitch() {
        return customerServiceSwitch;
    }

    public void setCustomerServiceSwitch(String customerServiceSwitch) {
        this.customerServiceSwitch = customerServiceSwitch;
    }
}
