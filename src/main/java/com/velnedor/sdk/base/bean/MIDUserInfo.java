/*
 * Holds one account's login profile and fills it from a login response. Both parse methods unwrap
 * an optional "data" object and set the account fields from it. When the response leaves a field
 * empty or absent, they fall back to the record stored locally under the same userId. The web
 * parser also derives the third-party login type from the platform id through
 * setUserOtherLoginType, which only works after the platform id has been set. Free-form server
 * data is kept as JSON text and parsed again on each read. deepclone copies the object through
 * Java serialization, with hooks that carry the channel id array as text.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain Serializable bean for one account. deepclone relies on Java serialization of its fields;
 * the bound channel ids are written as JSON text.
 */
public class MIDUserInfo implements Serializable {

    public static final String ImplicitLogin_RandomDeviceId = "RandomDeviceId";

    /**
     * Values for userLoginOtherType. setUserOtherLoginType assigns every one of them except this
     * one, which equals the default of an unset int. So a new object whose platform id never
     * matched keeps 0.
     */
    public static final int USER_OTHERLOGIN_TYPE_MIDSDK = 0;
    public static final int USER_OTHERLOGIN_TYPE_QQ = 1;
    public static final int USER_OTHERLOGIN_TYPE_WECHAT = 2;

    public static final int USER_OTHERLOGIN_TYPE_GOOGLE = 3;
    public static final int USER_OTHERLOGIN_TYPE_FACEBOOK = 4;
    public static final int USER_OTHERLOGIN_TYPE_AppleSign = 5;
    public static final int USER_OTHERLOGIN_TYPE_TwitterSign = 6;
    public static final int USER_OTHERLOGIN_TYPE_WEIBO = 7;
    public static final int USER_OTHERLOGIN_TYPE_HUAWEI = 8;
    /* 0:自动模式（快速登录），1：手工模式（普通登录） */
    public static final int USER_LOGIN_AUTOM = 0;
    public static final int USER_LOGIN_MANUAL = 1;

    /* 登录频率限制， 0： 无限制 1：有限制 */
    public static final int USER_LOGIN_LIMIT_UNLIMITED = 0;
    public static final int USER_LOGIN_LIMIT_LIMITED = 1;

    /* 用户类型，0：会员，1：游客，2：其它平台用户 */
    public static final int USER_TYPE_Member = 0;
    public static final int USER_TYPE_Tourist = 1;
    public static final int USER_TYPE_OtherUser = 2;

    public static final int USER_Flag_IS_MIDSDKUser = 0;//MIDSDK账号
    public static final int USER_Flag_IS_OTHERUSER = 1;//其它公司账号

    private String identityId;
    private String userID;
    private String userID_V1;
    private String userID_V2; // 本类中不会被赋值
    private int userIsPayedUser;
    private String userName;  /* 用户名 */
    private String userPwd; /* 用户密码 */
    private String userToken; /* WEB 用户token */
    private String userNick; /* 用户昵称 */
    private String userEmail; /* 用户邮箱 */
    private String userPhone; /* 用户手机 */
    private String userHeadUrl; /* 用户头像链接 */
    private int userType; /* 用户类型，见 USER_TYPE_* */
    /**
     * Holds the raw loginType text from the response, not one of the int constants above.
     */
    private String userLoginType; /* 用户登录类型， 0：自动， 1：手工 */
    private String originalUserType;//原本得用户类型
    private int userLoginFlag; //是否被限制登录
    /**
     * praseToBaseInfo_Server sets this to 1 for limit flag "12" and to 2 for "13". Otherwise it
     * keeps its value, which starts at 0.
     */
    private int userBindPhoneisNeed = 0;
    /**
     * Holds either the response's loginTime text or, when that key is absent, the local time
     * formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String userLoginTime;
    /**
     * Only limit flag "10" sets this, to true. Neither parser ever sets it back to false.
     */
    private boolean isActivate;// 是否为激活请求
    private String userRandomDeviceId; /* 游客随机串 */
    private String userDeviceType; /* 游客建立厂商分类 */
    /**
     * Starts as "2". Limit flag "11" in a server response sets it to "0".
     */
    private String userIdentity = "2"; /* 用户是否具名 */
    private String userIdentityIdNum; /* 用户防沉迷证件号码 */
    private String userIdentityRealName; /* 用户防沉迷认证名字 */
    private int userIsMIDSDKUser = 0;
    private String userOtherID; /*在开放平台登陆的账号恢复ID*/
    private String userOtherToken; /*在开放平台登陆的账号token*/
    /**
     * 登陆类型;
     * 0:不是第三方登录, 1:qq登录, 2:微信登录 3:谷歌登录, 4:facebook登录, 5:AppleSign登录, 6:TwitterSign登录, 7:微博, 8:华为
     */
    private int userLoginOtherType;
    private String userLoginToken;
    private String userAge;//用户年龄
    private String userisAdult;//用户是否是成人
    private String userPlatformID;//用户渠道id
    /**
     * Holds JSON object text. getSdkExtParamInfo parses it again for every lookup.
     */
    private String sdkExtParam; //扩展字段
    private String viewName; //页面名字
    private String viewType; //页面标识符
    private String firstLoginStatus; //第一次登入 "0"-不是第一次登入，"1"-第一次登入
    private String isSpeedyUser; //是否是境外用户"0"-不是境外用户，"1"-是境外用户
    /**
     * Stays 0 until a response carries firstLoginTimestamp.
     */
    private long firstLoginTime; //第一次登录的时间戳
    private String speedyLoginforceBindUIShowSwitch;//策略命中前提下，是否显示邮箱绑定界面，"0"-不显示，"1"显示
    private transient JSONArray userBindPlatformId;//可以绑定的渠道id
    private String userThirdType;
    /**
     * Kept as text so it serializes with the object. getUserReturnJson parses it again on every
     * call.
     */
    private String userReturnJson; //原始数据，用于保留一些未映射上的数据
    private String hasUserPassword;//是否设置过密码

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID_V1() {
        return userID_V1;
    }

    public void setUserID_V1(String userID_V1) {
        this.userID_V1 = userID_V1;
    }

    public String getUserID_V2() {
        return userID_V2;
    }

    public int getUserIsPayedUser() {
        return userIsPayedUser;
    }

    public void setUserIsPayedUser(int userIsPayedUser) {
        this.userIsPayedUser = userIsPayedUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }

    public int getUserLoginFlag() {
        return userLoginFlag;
    }

    public void setUserLoginFlag(int userLoginFlag) {
        this.userLoginFlag = userLoginFlag;
    }

    public int getUserBindPhoneisNeed() {
        return userBindPhoneisNeed;
    }

    public void setUserBindPhoneisNeed(int userBindPhoneisNeed) {
        this.userBindPhoneisNeed = userBindPhoneisNeed;
    }

    public String getUserLoginTime() {
        return userLoginTime;
    }

    public void setUserLoginTime(String userLoginTime) {
        this.userLoginTime = userLoginTime;
    }

    public boolean IsActivate() {
        return isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getUserRandomDeviceId() {
        return userRandomDeviceId;
    }

    public void setUserRandomDeviceId(String userRandomDeviceId) {
        this.userRandomDeviceId = userRandomDeviceId;
    }

    public String getOriginalUserType() {
        return originalUserType;
    }

    public void setOriginalUserType(String originalUserType) {
        this.originalUserType = originalUserType;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserIdentityIdNum(String userIdentityIdNum) {
        this.userIdentityIdNum = userIdentityIdNum;
    }

    public String getUserIdentityIdNum() {
        return this.userIdentityIdNum;
    }

    public void setUserIdentityRealName(String userIdentityRealName) {
        this.userIdentityRealName = userIdentityRealName;
    }

    public String getUserIdentityRealName() {
        return userIdentityRealName;
    }

    public int getUserIsMIDSDKUser() {
        return userIsMIDSDKUser;
    }

    public void setUserIsMIDSDKUser(int userIsMIDSDKUser) {
        this.userIsMIDSDKUser = userIsMIDSDKUser;
    }

    public String getUserOtherID() {
        return userOtherID;
    }

    public void setUserOtherID(String userOtherID) {
        this.userOtherID = userOtherID;
    }

    public String getUserOtherToken() {
        return userOtherToken;
    }

    public void setUserOtherToken(String userOtherToken) {
        this.userOtherToken = userOtherToken;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserisAdult() {
        return userisAdult;
    }

    public void setUserisAdult(String userisAdult) {
        this.userisAdult = userisAdult;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getSdkExtParam() {
        return sdkExtParam;
    }

    public void setSdkExtParam(String sdkExtParam) {
        this.sdkExtParam = sdkExtParam;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getFirstLoginStatus() {
        return firstLoginStatus;
    }

    public void setFirstLoginStatus(String firstLoginStatus) {
        this.firstLoginStatus = firstLoginStatus;
    }

    public String getIsSpeedyUser() {
        return isSpeedyUser;
    }

    public void setIsSpeedyUser(String isSpeedyUser) {
        this.isSpeedyUser = isSpeedyUser;
    }

    public void setFirstLoginTime(long firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public long getFirstLoginTime() {
        return this.firstLoginTime;
    }

    /**
     * Returns a newly parsed object on each call, so edits to it change nothing stored until it is
     * passed back to setUserReturnJson. Empty text gives an empty object. Text that fails to parse
     * gives null after the stack trace is printed.
     */
    public JSONObject getUserReturnJson() {
        JSONObject jsonOb = null;
        if (MIDSDKUtils.isEmpty(this.userReturnJson)) {
            jsonOb = new JSONObject();
        } else {
            try {
                jsonOb = new JSONObject(this.userReturnJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonOb;
    }

    /**
     * A null argument is stored as the text of an empty object, so later reads parse to an empty
     * object rather than failing.
     */
    public void setUserReturnJson(JSONObject extraObj) {
        if (extraObj != null) {
            this.userReturnJson = extraObj.toString();
        } else {
            this.userReturnJson = new JSONObject().toString();
        }
    }

    /**
     * 以字符串形式保存returnJson，为空时保存空的JSON对象
     *
     * @param extraObj
     */
    @Deprecated
    public void setUserReturnJson(String extraObj) {
        // The text is stored unchecked. Malformed text only shows up later, when getUserReturnJson
        // returns null for it.
        if (MIDSDKUtils.isEmpty(extraObj)) {
            this.userReturnJson = new JSONObject().toString();
        } else {
            this.userReturnJson = extraObj;
        }
    }

    public String getUserDeviceType() {
        return userDeviceType;
    }

    /**
     * @param userDeviceType
     */
    public void setUserDeviceType(String userDeviceType) {
        this.userDeviceType = userDeviceType;
    }

    /************************************************解析json的相关方法*************************************************/

    /**
     * 用于server登录成功返回的数据解析
     *
     * @param obj
     */
    public void praseToBaseInfo_Server(JSONObject obj) throws JSONException {
        /**
         * 开始解析结果并处理
         */

        /*** 1、服务器返回码 ***/
        obj.getString("errorCode");
        /*** 2、登陆结果中的data数据内容 ***/
        if (obj.has("data")) {
            // Responses may wrap the account in a data object or send it flat. From here on, obj
            // refers to whichever object holds the account fields.
            obj = obj.getJSONObject("data");
        }
        // Only isLimit values "10" to "13" change state. Any other value, or no limit object at
        // all, leaves isActivate, userIdentity and userBindPhoneisNeed as they were.
        if (obj.has("limit")) {
            JSONObject limit = obj.getJSONObject("limit");
            // A limit object without isLimit or limitDesc makes getString throw JSONException,
            // which ends the whole parse.
            String flag = limit.getString("isLimit");
            limit.getString("limitDesc");
            if ("10".equals(flag)) {
                this.setIsActivate(true);
            } else if ("11".equals(flag)) {
                this.setUserIdentity("0");
            } else if ("12".equals(flag)) {
                this.setUserBindPhoneisNeed(1);
            } else if ("13".equals(flag)) {
                this.setUserBindPhoneisNeed(2);
            }
        }
        /*** 3、账号通用数据 ***/
        String userId = MIDSDKUtils.getJsonString(obj, "userId");
        this.setUserID(userId);
        this.setUserID_V1(MIDSDKUtils.getJsonString(obj, "userIdV1"));
        // An absent isPayedUser resets the flag to 0 rather than keeping an earlier value.
        if (obj.has("isPayedUser")) {
            this.setUserIsPayedUser(obj.getInt("isPayedUser"));
        } else {
            this.setUserIsPayedUser(0);
        }
        this.setUserPlatformID(MIDSDKUtils.getJsonString(obj, "userPlatformId"));
        this.setUserName(MIDSDKUtils.getJsonString(obj, "userName"));
        this.setUserNick(MIDSDKUtils.getJsonString(obj, "nickName"));
        String userPhone = MIDSDKUtils.getJsonString(obj, "phone");
        this.setUserPhone(userPhone);
        this.setUserEmail(MIDSDKUtils.getJsonString(obj, "email"));
        this.setUserLoginType(MIDSDKUtils.getJsonString(obj, "loginType"));
        this.setOriginalUserType(MIDSDKUtils.getJsonString(obj, "originalUserType"));
        //以userId查询本地已保存的用户信息
        MIDUserInfo userInfoold =
                MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),
                        obj.getString("userId"));
        // userInfoold may be null for an account that was never saved, and every fallback below
        // checks for that. The lookup above reads userId with obj.getString, so a response without
        // userId throws before this point.
        if (obj.has("loginTime")) {
            this.setUserLoginTime(obj.getString("loginTime"));
        } else {
            this.setUserLoginTime(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        // returnJson is only touched when the key is present and not JSON null. An empty string
        // keeps the stored record's value. A non-empty value must be a JSON object, or
        // getJSONObject throws.
        if (obj.has("returnJson") && !obj.isNull("returnJson")) {
            if (!MIDSDKUtils.isEmpty(obj.getString("returnJson"))) {
                this.setUserReturnJson(obj.getJSONObject("returnJson"));
            } else {
                // 返回为空时沿用本地保存的数据
                if (userInfoold != null && userInfoold.getUserReturnJson() != null) {
                    this.setUserReturnJson(userInfoold.getUserReturnJson());
                }
            }
        }
        /*** 4、密码：返回为空时沿用本地保存的密码 ***/
        if (obj.has("password") && !MIDSDKUtils.isEmpty(obj.getString("password"))) {
            this.setUserPwd(obj.getString("password"));
        } else {
            if (userInfoold != null) {
                this.setUserPwd(userInfoold.getUserPwd());
            }
        }
        /*** 5、策略命中前提下，是否显示邮箱绑定界面**/
        if (obj.has("loginForceBindUIShowSwitch")) {
            this.setSpeedyLoginforceBindUIShowSwitch(obj.getString("loginForceBindUIShowSwitch"));
        } else {
            this.setSpeedyLoginforceBindUIShowSwitch("0");
        }
        /*** 6、基座服务器下发的userToken现取名为LoginToken ***/
        /*** 区别WEb返回的userToken **/
        if (obj.has("accessToken")) {
            String accessToken = obj.getString("accessToken");
            if (MIDSDKUtils.isEmpty(accessToken) || "null".equals(accessToken)) {
                if (userInfoold != null) {
                    this.setUserLoginToken(userInfoold.getUserLoginToken());
                }
            } else {
                this.setUserLoginToken(obj.getString("accessToken"));
            }
        } else {
            if (userInfoold != null) {
                this.setUserLoginToken(userInfoold.getUserLoginToken());
            }
        }
        // The server response carries neither type, so both come only from the stored record. For
        // an account with no stored record they stay as they are.
        if (userInfoold != null) {
            this.setUserLoginOtherType(userInfoold.getUserLoginOtherType());
            this.setUserThirdType(userInfoold.getUserThirdType());
        }
        // An absent or JSON-null bindChannelIds gives an empty array. After either parser,
        // getUserBindPlatformId therefore returns a non-null array.
        if (obj.has("bindChannelIds")) {
            if (!obj.isNull("bindChannelIds")) {
                this.setUserBindPlatformId(obj.getJSONArray("bindChannelIds"));
            } else {
                this.setUserBindPlatformId(new JSONArray());
            }
        } else {
            this.setUserBindPlatformId(new JSONArray());
        }
        // An empty, "null" or absent deviceType takes the stored device type, or "0000" when the
        // stored one is empty. Example: response "" with stored "" ends as "0000". Without a
        // stored record the field is left as it was.
        if (obj.has("deviceType")) {
            String deviceType = obj.getString("deviceType");
            if (MIDSDKUtils.isEmpty(deviceType) || "null".equals(deviceType)) {
                if (userInfoold != null) {
                    if (!MIDSDKUtils.isEmpty(userInfoold.getUserDeviceType())) {
                        this.setUserDeviceType(userInfoold.getUserDeviceType());
                    } else {
                        this.setUserDeviceType("0000");
                    }
                }
            } else {
                this.setUserDeviceType(obj.getString("deviceType"));
            }
        } else {
            if (userInfoold != null) {
                if (!MIDSDKUtils.isEmpty(userInfoold.getUserDeviceType())) {
                    this.setUserDeviceType(userInfoold.getUserDeviceType());

                } else {
                    this.setUserDeviceType("0000");
                }
            }
        }
        // Uses the same fallback as deviceType but with no "0000" default: an empty, "null" or
        // absent value copies the stored sdkExtParam, even if that is empty.
        if (obj.has("sdkExtParam")) {
            String sdkExtParam = obj.getString("sdkExtParam");
            if (MIDSDKUtils.isEmpty(sdkExtParam) || "null".equals(sdkExtParam)) {
                if (userInfoold != null) {
                    this.setSdkExtParam(userInfoold.getSdkExtParam());
                }
            } else {
                this.setSdkExtParam(obj.getString("sdkExtParam"));
            }
        } else {
            if (userInfoold != null) {
                this.setSdkExtParam(userInfoold.getSdkExtParam());
            }
        }
        // Uses the same fallback again: an empty, "null" or absent viewType copies the stored
        // value. With no stored record the field is left untouched.
        if (obj.has("viewType")) {
            String viewType = obj.getString("viewType");
            if (MIDSDKUtils.isEmpty(viewType) || "null".equals(viewType)) {
                if (userInfoold != null) {
                    this.setViewType(userInfoold.getViewType());
                }
            } else {
                this.setViewType(obj.getString("viewType"));
            }
        } else {
            if (userInfoold != null) {
                this.setViewType(userInfoold.getViewType());
            }
        }
        /**** 7、首次登入状态及是否境外用户 ***/
        this.setFirstLoginStatus(
                MIDSDKUtils.getJsonString(obj, "firstLoginStatus"));
        this.setIsSpeedyUser(MIDSDKUtils.getJsonString(obj, "isSpeedyUser"));
        /**** 8、用户是否设置过密码 ***/
        this.setHasUserPassword(
                MIDSDKUtils.getJsonString(obj, "hasUserPassword"));
        /**** 9、实名认证信息***/
        if (obj.has("identityAuth") && !obj.isNull("identityAuth")) {
            JSONObject identityAuth = obj.getJSONObject("identityAuth");
            this.setUserIdentityIdNum(MIDSDKUtils.getJsonString(identityAuth, "idNum"));
            this.setUserIdentityRealName(MIDSDKUtils.getJsonString(identityAuth, "realName"));
        }
        /*** 10、第一次登陆的时间 ***/
        if (obj.has("firstLoginTimestamp")) {
            this.setFirstLoginTime(obj.getLong("firstLoginTimestamp"));
        }
    }

    /**
     * 用于web登录成功返回的数据解析
     *
     * @param result
     */
    public void praseToBaseInfo_Web(JSONObject result) throws JSONException {

        /**
         * 开始解析结果并处理
         */

        /*** 1、登陆结果中的data数据内容 ***/
        if (result.has("data")) {
            // Unwraps data exactly as the server parser does, so a flat response is read directly.
            result = result.getJSONObject("data");
        }
        /*** 2、账号通用数据 ***/
        this.setUserID(MIDSDKUtils.getJsonString(result, "userId"));
        this.setUserID_V1(MIDSDKUtils.getJsonString(result, "userIdV1"));
        if (result.has("isPayedUser")) {
            this.setUserIsPayedUser(result.getInt("isPayedUser"));
        } else {
            this.setUserIsPayedUser(0);
        }
        // The platform id must be set here, before setUserOtherLoginType runs further down,
        // because that method reads it.
        this.setUserPlatformID(MIDSDKUtils.getJsonString(result, "userPlatformId"));
        this.setUserName(MIDSDKUtils.getJsonString(result, "userName"));
        this.setUserNick(MIDSDKUtils.getJsonString(result, "nickName"));
        String userPhone = MIDSDKUtils.getJsonString(result, "phone");
        this.setUserPhone(userPhone);

        this.setUserLoginType(MIDSDKUtils.getJsonString(result, "loginType"));
        this.setOriginalUserType(MIDSDKUtils.getJsonString(result, "originalUserType"));
        // Only this parser sets userToken, taking it from bindTokenId. The server parser leaves
        // userToken alone.
        this.setUserToken(MIDSDKUtils.getJsonString(result, "bindTokenId"));
        // When both bindEmail and email are present, email wins because it is applied second. With
        // neither key, userEmail keeps its value.
        if (result.has("bindEmail")) {
            this.setUserEmail(MIDSDKUtils.getJsonString(result, "bindEmail"));
        }
        if (result.has("email")) {
            this.setUserEmail(MIDSDKUtils.getJsonString(result, "email"));
        }
        //以userId查询本地已保存的用户信息
        MIDUserInfo userInfoold =
                MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),
                        result.getString("userId"));
        // Unlike the server parser, this one records the response's deviceId as the random device
        // id.
        this.setUserRandomDeviceId(MIDSDKUtils.getJsonString(result, "deviceId"));
        if (result.has("loginTime")) {
            this.setUserLoginTime(result.getString("loginTime"));
        } else {
            this.setUserLoginTime(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }

        /*** 3、密码：返回为空时沿用本地保存的密码 ***/
        if (result.has("password") && !MIDSDKUtils.isEmpty(result.getString("password"))) {
            this.setUserPwd(result.getString("password"));
        } else {
            if (userInfoold != null) {
                this.setUserPwd(userInfoold.getUserPwd());
            }
        }
        /*** 4、策略命中前提下，是否显示邮箱绑定界面**/
        if (result.has("loginForceBindUIShowSwitch")) {
            this.setSpeedyLoginforceBindUIShowSwitch(result.getString("loginForceBindUIShowSwitch"));
        } else {
            this.setSpeedyLoginforceBindUIShowSwitch("0");
        }
        /*** 5、第三方登录类型 ***/
        if (result.has("thirdType")) {
            this.setUserThirdType(result.getString("thirdType"));
        } else {
            if (userInfoold != null) {
                this.setUserThirdType(userInfoold.getUserThirdType());
            } else {
                this.setUserOtherLoginType();
            }
        }
        /*** 6、基座服务器下发的userToken现取名为LoginToken ***/
        /*** 区别WEb返回的userToken **/
        if (result.has("accessToken")) {
            String accessToken = result.getString("accessToken");
            if (MIDSDKUtils.isEmpty(accessToken) || "null".equals(accessToken)) {
                if (userInfoold != null) {
                    this.setUserLoginToken(userInfoold.getUserLoginToken());
                }
            } else {
                this.setUserLoginToken(result.getString("accessToken"));
            }
        } else {
            if (userInfoold != null) {
                this.setUserLoginToken(userInfoold.getUserLoginToken());
            }
        }
        // Without a stored record setUserOtherLoginType runs again here. For a known platform id
        // it also rewrites userThirdType, replacing any thirdType the response supplied. Example:
        // thirdType "X" with platform id 0231 ends as FBLogin.
        if (userInfoold != null) {
            this.setUserLoginOtherType(userInfoold.getUserLoginOtherType());
        } else {
            this.setUserOtherLoginType();
        }
        // Gives the same empty-array default as the server parser, so the bound ids are never left
        // null after this parse.
        if (result.has("bindChannelIds")) {
            if (!result.isNull("bindChannelIds")) {
                this.setUserBindPlatformId(result.getJSONArray("bindChannelIds"));
            } else {
                this.setUserBindPlatformId(new JSONArray());
            }
        } else {
            this.setUserBindPlatformId(new JSONArray());
        }
        // Applies the same deviceType fallback as the server parser, including the "0000" default
        // when the stored value is empty.
        if (result.has("deviceType")) {
            String deviceType = result.getString("deviceType");
            if (MIDSDKUtils.isEmpty(deviceType) || "null".equals(deviceType)) {
                if (userInfoold != null) {
                    if (!MIDSDKUtils.isEmpty(userInfoold.getUserDeviceType())) {
                        this.setUserDeviceType(userInfoold.getUserDeviceType());
                    } else {
                        this.setUserDeviceType("0000");
                    }
                }
            } else {
                this.setUserDeviceType(result.getString("deviceType"));
            }
        } else {
            if (userInfoold != null) {
                if (!MIDSDKUtils.isEmpty(userInfoold.getUserDeviceType())) {
                    this.setUserDeviceType(userInfoold.getUserDeviceType());
                } else {
                    this.setUserDeviceType("0000");
                }
            }
        }
        // An empty, "null" or absent sdkExtParam copies the stored one. With no stored record the
        // field is left untouched.
        if (result.has("sdkExtParam")) {
            String sdkExtParam = result.getString("sdkExtParam");
            if (MIDSDKUtils.isEmpty(sdkExtParam) || "null".equals(sdkExtParam)) {
                if (userInfoold != null) {
                    this.setSdkExtParam(userInfoold.getSdkExtParam());
                }
            } else {
                this.setSdkExtParam(result.getString("sdkExtParam"));
            }
        } else {
            if (userInfoold != null) {
                this.setSdkExtParam(userInfoold.getSdkExtParam());
            }
        }
        // An empty, "null" or absent viewType copies the stored one. With no stored record the
        // field is left untouched.
        if (result.has("viewType")) {
            String viewType = result.getString("viewType");
            if (MIDSDKUtils.isEmpty(viewType) || "null".equals(viewType)) {
                if (userInfoold != null) {
                    this.setViewType(userInfoold.getViewType());
                }
            } else {
                this.setViewType(result.getString("viewType"));
            }
        } else {
            if (userInfoold != null) {
                this.setViewType(userInfoold.getViewType());
            }
        }

        /**** 7、首次登入状态及是否境外用户 ***/
        this.setFirstLoginStatus(
                MIDSDKUtils.getJsonString(result, "firstLoginStatus"));
        this.setIsSpeedyUser(MIDSDKUtils.getJsonString(result, "isSpeedyUser"));
        /**** 8、用户是否设置过密码 ***/
        this.setHasUserPassword(
                MIDSDKUtils.getJsonString(result, "hasUserPassword"));

        /**** 9、实名认证信息***/
        if (result.has("identityAuth") && !result.isNull("identityAuth")) {
            JSONObject identityAuth = result.getJSONObject("identityAuth");
            this.setUserIdentityIdNum(MIDSDKUtils.getJsonString(identityAuth, "idNum"));
            this.setUserIdentityRealName(MIDSDKUtils.getJsonString(identityAuth, "realName"));
        }
        /*** 10、第一次登陆的时间 ***/
        if (result.has("firstLoginTimestamp")) {
            this.setFirstLoginTime(result.getLong("firstLoginTimestamp"));
        }
    }

    /**
     * 是否为境外用户
     *
     * @return 1:是 0:不是
     */
    public int isTour() {
        // Only the exact text "1" yields 1. null, "0" or any other value yields 0.
        String speedyUserIsSpeedyUser = this.getIsSpeedyUser();
        if ("1".equals(speedyUserIsSpeedyUser)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // super.toString() adds Object's class name and identity hash. isActivate,
        // speedyLoginforceBindUIShowSwitch, userBindPlatformId, userReturnJson, hasUserPassword
        // and firstLoginTime are not included.
        return "MIDUserInfo = " + super.toString() + "  {" + "  userID : " + this.userID + " userIDV1 : "
                + this.userID_V1 + " userIDV2 : " + this.userID_V2 + " isPayedUser : " + this.userIsPayedUser
                + " userName : " + this.userName + " userPwd : " + this.userPwd + " userToken : " + this.userToken
                + " userNick : " + this.userNick + " userEmail : " + this.userEmail + " userPhone : " + this.userPhone
                + " userHeadUrl : " + this.userHeadUrl + " userType : " + this.userType + " userLoginType : "
                + this.userLoginType + " userThirdType : " + this.userThirdType + " userLoginFlag : "
                + this.userLoginFlag + " userBindPhoneisNeed : " + this.userBindPhoneisNeed + " userLoginTime : "
                + this.userLoginTime + " userRandomDeviceId : " + this.userRandomDeviceId + " originalUserType : "
                + this.originalUserType + " userIdentity : " + this.userIdentity + " userIdentityIdNum : "
                + this.userIdentityIdNum + " userIdentityRealName : " + this.userIdentityRealName
                + " UserIsMIDSDKUser : " + this.userIsMIDSDKUser + " UserOtherID : " + this.userOtherID
                + " userOtherToken : " + this.userOtherToken + " userLoginOtherType : " + this.userLoginOtherType
                + " userLoginToken : " + this.userLoginToken + " userPlatformID : " + this.userPlatformID + " userAge : "
                + this.userAge + " userisAdult : " + this.userisAdult + " identityId : " + this.identityId
                + " userDeviceType : " + this.userDeviceType + " sdkExtParam : " + this.sdkExtParam + " viewName : "
                + this.viewName + " viewType : " + this.viewType + " firstLoginStatus : " + this.firstLoginStatus
                + " isSpeedyUser : " + this.isSpeedyUser + "}";
    }

    public String getSpeedyLoginforceBindUIShowSwitch() {
        return speedyLoginforceBindUIShowSwitch;
    }

    public void setSpeedyLoginforceBindUIShowSwitch(String speedyLoginforceBindUIShowSwitch) {
        this.speedyLoginforceBindUIShowSwitch = speedyLoginforceBindUIShowSwitch;
    }

    public int getUserLoginOtherType() {
        return userLoginOtherType;
    }

    public void setUserLoginOtherType(int userLoginOtherType) {
        this.userLoginOtherType = userLoginOtherType;
    }

    public String getUserThirdType() {
        return userThirdType;
    }

    public void setUserThirdType(String userThirdType) {
        this.userThirdType = userThirdType;
    }

    public String getUserLoginToken() {
        return userLoginToken;
    }

    public void setUserLoginToken(String userLoginToken) {
        this.userLoginToken = userLoginToken;
    }

    public String getUserPlatformID() {
        return userPlatformID;
    }

    public void setUserPlatformID(String userPlatformID) {
        this.userPlatformID = userPlatformID;
    }

    /**
     * Round-trips the object through an in-memory serialization stream, so the copy gets its own
     * channel id array rebuilt from text. Any IO or class failure prints the stack trace and
     * returns null. That includes channel id text that fails to parse, which readObject wraps as
     * IOException.
     */
    public MIDUserInfo deepclone() {
        MIDUserInfo userInfo = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream iis = new ObjectInputStream(bis);
            userInfo = (MIDUserInfo) iis.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    // JSONArray is not Serializable: the bound channel ids travel as their JSON text.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The default fields are written first and the array text after them. readObject must read
        // them back in this same order.
        out.defaultWriteObject();
        // A null array is written as null, so readObject restores null rather than an empty array.
        out.writeObject(userBindPlatformId == null ? null : userBindPlatformId.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String ids = (String) in.readObject();
        try {
            // Null text restores null. Any other text is parsed into a new array.
            userBindPlatformId = ids == null ? null : new JSONArray(ids);
        } catch (JSONException e) {
            // JSONException is not an IOException, so it is wrapped to fit readObject's signature.
            throw new IOException(e);
        }
    }

    /**
     * Returns the live array, so a caller that changes it also changes this object.
     */
    public JSONArray getUserBindPlatformId() {
        return userBindPlatformId;
    }

    public void setUserBindPlatformId(JSONArray userBindPlatformId) {
        this.userBindPlatformId = userBindPlatformId;
    }

    public String getHasUserPassword() {
        return hasUserPassword;
    }

    public void setHasUserPassword(String hasUserPassword) {
        this.hasUserPassword = hasUserPassword;
    }

    /**
     * Matches userPlatformID against eight fixed ids and sets userLoginOtherType and userThirdType
     * together. Example: 0231 gives USER_OTHERLOGIN_TYPE_FACEBOOK, which is 4, and FBLogin. An id
     * matching none changes neither field, so callers must set the platform id first.
     */
    public void setUserOtherLoginType() {
        if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && this.getUserPlatformID().equals("0494")) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_GOOGLE);
            this.setUserThirdType("GoogleLogin");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && this.getUserPlatformID().equals("0231")) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_FACEBOOK);
            this.setUserThirdType("FBLogin");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && this.getUserPlatformID().equals("0493")) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_AppleSign);
            this.setUserThirdType("appleLogin");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && this.getUserPlatformID().equals("0507")) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_TwitterSign);
            this.setUserThirdType("TwitterLogin");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && (this.getUserPlatformID().equals("0244"))) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_HUAWEI);
            this.setUserThirdType("HuaweiLogin");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && (this.getUserPlatformID().equals("0331"))) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_QQ);
            this.setUserThirdType("QQ");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && (this.getUserPlatformID().equals("0332"))) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_WEIBO);
            this.setUserThirdType("Weibo");
        } else if (!MIDSDKUtils.isEmpty(this.getUserPlatformID())
                && (this.getUserPlatformID().equals("0509"))) {
            this.setUserLoginOtherType(USER_OTHERLOGIN_TYPE_WECHAT);
            this.setUserThirdType("Wechat");
        }
    }

    /**
     * 获取SdkExtParamInfo 的JSON数据
     *
     * @param tourType 属性条目
     * @return 属性值
     */
    public String getSdkExtParamInfo(String tourType) {
        // Parses sdkExtParam again on each call. A null param gives "". Text that fails to parse,
        // or that lacks the key, also gives "", because org.json getString throws JSONException,
        // which is caught below. Example: {"a":"x"} gives "x" for key a and "" for key b.
        try {
            if (this.getSdkExtParam() == null) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(this.getSdkExtParam());
            return jsonObject.getString(tourType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
