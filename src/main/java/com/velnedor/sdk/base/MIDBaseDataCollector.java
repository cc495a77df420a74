/*
 * Holds the SDK's process-wide state in one lazily created singleton: the current activity and
 * application, user, role, game and init data, device facts and listener references. It builds
 * request headers and identity strings from that state. initBaseData needs mActivity set first,
 * since it reads metadata, assets and preferences through it. It parses local config, creates the
 * MIDInitNet that reports to mInitNetCallback, and fills mMapPhoneInfo. getNetHeader,
 * getNetSourceInfo and getServicecode then read that map together with userInfo, roleInfo,
 * mGameInfo, localInitData and netInitData. The advertising ID, emulator flag and OAID arrive
 * later from background threads or callbacks, so early readers can see default values.
 */
package com.velnedor.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.MIDAccountGetDeviceUniqueId;
import com.velnedor.sdk.base.account.MIDAccountHeartBeat;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.aceConfig.MIDAceDecivesInfo;
import com.velnedor.sdk.base.aceConfig.MIDKVUtils;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDBaseDeviceInfo;
import com.velnedor.sdk.base.bean.MIDChanelsAuthentiInfo;
import com.velnedor.sdk.base.bean.MIDChargeInfo;
import com.velnedor.sdk.base.bean.MIDGameInfo;
import com.velnedor.sdk.base.bean.MIDGameUpdateInfo;
import com.velnedor.sdk.base.bean.MIDInitDataInfo;
import com.velnedor.sdk.base.bean.MIDInitDataLocalInfo;
import com.velnedor.sdk.base.bean.MIDInitFloatViewInfo;
import com.velnedor.sdk.base.bean.MIDPropInfo;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.c.MIDBaseCrashInfo;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.callback.MIDPreDownloadCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeDetiles;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.perdownload.MIDBasePerDownPermissionListener;
import com.velnedor.sdk.base.push.MIDPushNetReportDevice;
import com.velnedor.sdk.base.push.MIDPushNetReportLabel;
import com.velnedor.sdk.base.push.MIDPushUserLabel;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsHeartBeat;
import com.velnedor.sdk.base.utils.MIDSDKGetOaidInfo;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.phonestate.MIDGetAdvertisingIdClient;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * 数据收集类
 * 
 */
public class MIDBaseDataCollector {

	/**
	 * getInstance uses double-checked locking, which relies on this field being volatile so that
	 * another thread never sees a partly constructed instance.
	 */
	private volatile static MIDBaseDataCollector instance;

	/**
	 * Static flag read by showPromptWebview. When it is true and no prompt is due, it is cleared
	 * and the held-back login or switch-account flow resumes. mInitNetCallback also clears it when
	 * a login-type init fails.
	 */
	public static boolean isExecuteLogin;
	public static boolean isIsExecutePay;

	private Activity mActivity;
	private Application mApplication;

	/**
	 * userInfo, roleInfo and mGameInfo start as empty objects so header building can read them
	 * before any login. isLogin treats an empty user ID as logged out.
	 */
	private MIDUserInfo userInfo = new MIDUserInfo();
	private MIDRoleInfo roleInfo = new MIDRoleInfo();
	private MIDGameInfo mGameInfo = new MIDGameInfo();
	private MIDChargeInfo mChargeInfo;
	private MIDGameUpdateInfo mUpdateInfo;
	private MIDInitDataLocalInfo localInitData = new MIDInitDataLocalInfo();
	private MIDInitFloatViewInfo localFloatViewInitData;
	/**
	 * Keyed by prop ID. getMIDPropInfo returns null for an unknown ID.
	 */
	private HashMap<String, MIDPropInfo> propsMap = new HashMap<String, MIDPropInfo>();
	private MIDInitDataInfo netInitData = new MIDInitDataInfo();
	/**
	 * Device facts keyed by "p_info_*" names. initMapPhoneInfo fills them on the UI thread, and
	 * "p_info_adid" may be written later by a background thread. getNetHeader, getOriginalOuaID,
	 * getNetSourceInfo and getServicecode all read this map, and a missing key comes back as null.
	 */
	public HashMap<String, String> mMapPhoneInfo = new HashMap<String, String>();

	private MIDBaseExtendListener mMIDBaseExtendListener;
	private MIDBaseSDKListener mMIDBaseSDKListener;
	private MIDBaseSDKNoticeListener mMIDBaseSDKNoticeListener;
	private MIDChanelsAuthentiInfo mMIDChanelsAuthentiInfo;
	private MIDBaseAccountBindListener mMIDBaseAccountBindListener;
	public MIDJsWebviewBase mMIDJsWebviewBase;

	private String deviceUniqueId;
	private int GameRoleLoginType;
	private String mRenturnLoginUserInfo;
	private String appsflyerid;
	private String adjustadid;

	/**
	 * isCloseLoginUIView and isCloseLoadingView are overwritten from manifest metadata in
	 * initBaseData, with false as the default there.
	 */
	public boolean isOpenloginWebView = false;
	public boolean isCloseLoadingView = false;
	public boolean isCloseLoginUIView = false;

	/**
	 * Receives init results from the MIDInitNet created in initSDKNet. The int type tells whether
	 * init ran as part of a login (MIDInitNet.INIT_NET_LOGIN) or as plain init, and both methods
	 * branch on it.
	 */
	private final InitNetCallback mInitNetCallback = new InitNetCallback() {

		@Override
		public void InitFail(int type) {
			Logs.i("MIDBaseSDKLog", " mInitNetCallback InitFail = " + type);
			// A login-type failure is reported as a login failure with code 9 and a localized
			// message. It also clears isExecuteLogin so showPromptWebview will not resume that
			// login later. Any other type stops the loading view and reports InitFail(0, "").
			if (type == MIDInitNet.INIT_NET_LOGIN) {
				isExecuteLogin = false;
				Logs.f("MIDBaseSDKLog", " 初始化失败了。。。。。。。");
				MIDBaseUnionCallBack.LoginFail(9, MIDRhelperUtil.getString(mActivity, "midbase_LoginFail_Login_Error"));
			} else {
				MIDLoading.stop_Loading();
				MIDBaseUnionCallBack.InitFail(0, "");
			}
		}

		@Override
		public void InitSuccess(int type) {
			Logs.i("MIDBaseSDKLog", " mInitNetCallback InitSuccess = " + type);
			InitCallbackSuccess(type);
		}
	};

	/**
	 * Creates the singleton on first use. The outer null check skips locking once the instance
	 * exists; the inner one stops two threads that both saw null from each creating an instance.
	 */
	public static MIDBaseDataCollector getInstance() {
		if (instance == null) {
			synchronized (MIDBaseDataCollector.class) {
				if (instance == null) {
					instance = new MIDBaseDataCollector();
				}
			}
		}
		return instance;
	}

	/**
	 * Creates MIDInitNet only once, so repeated calls from initBaseData and initBaseDataparseLocal
	 * reuse the same object. It captures mActivity when it is created, so setActivity must run
	 * before this.
	 */
	public void initSDKNet() {
		if (mMIDInitNet == null) {
			mMIDInitNet = new MIDInitNet(mActivity, mInitNetCallback);
		}
	}

	/**
	 * Lighter init path: opens the "CONFIG" key-value store with mApplication, parses local init
	 * data, creates the init network object and loads the float bar settings. Unlike initBaseData,
	 * it gathers no device info and reads no manifest flags.
	 */
	public void initBaseDataparseLocal() {
		// 初始化写入SP 的文件
		MIDKVUtils.getInstance(mApplication, "CONFIG");
		// localInitData is re-created here only if it was set to null through setLocalInitData.
		if (localInitData == null) {
			localInitData = new MIDInitDataLocalInfo();
		}
		localInitData.parseLocalData();
		initSDKNet();
		parseLocalFloatViewData();
	}

	/**
	 * Main init path. It dereferences mActivity for manifest metadata, assets, SharedPreferences
	 * and the UI thread, so setActivity must have run.
	 */
	public void initBaseData() {
		// 初始化本地配置
		if (localInitData == null) {
			localInitData = new MIDInitDataLocalInfo();
		}
		localInitData.parseLocalData();
		// The raw root-check string is kept for the deviceExtend header. isDeviceRooted is reduced
		// to "1" when that string contains a "1" anywhere, and to "0" otherwise.
		DeviceRootedInfo = MIDSDKSystemInfo.getInstance().isDeviceRooted();
		isDeviceRooted = "0";
		if (DeviceRootedInfo.contains("1")) {
			isDeviceRooted = "1";
		}
		initSDKNet();
		MIDBaseIsOversea = getApplicationInfoBoolean("MIDBaseIsOversea");
		// runOnUiThread runs initMapPhoneInfo at once when already on the UI thread and otherwise
		// queues it. If this method is called from a background thread, mMapPhoneInfo may still
		// lack its values when it returns.
		mActivity.runOnUiThread(() -> initMapPhoneInfo());
		try {
			// If the package lookup throws, it is only logged, and every flag read in this block
			// keeps its previous value.
			ApplicationInfo appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA);
			isGetOPenVersion = appInfo.metaData.getBoolean("midbase_OpenGlVER", false);
			isShowAutoLoginUi = appInfo.metaData.getBoolean("midbase_showloginloading", true);
			isGuestUpgrade = appInfo.metaData.getBoolean("midbase_isguestupgrade", true);
			String languageValue = appInfo.metaData.getString("midbase_Default_Locals_language", "");
			String countryValue = appInfo.metaData.getString("midbase_Default_Locals_country", "");
			// Wait_time is a static on MIDAccountLogin. Hiding the auto-login UI sets it to 0;
			// otherwise it takes AccountLogin_Auth_Wait_time. setShowAutoLoginUi applies the same
			// rule later.
			if (!isShowAutoLoginUi) {
				MIDAccountLogin.Wait_time = 0;
			} else {
				MIDAccountLogin.Wait_time = MIDBaseConstant.AccountLogin_Auth_Wait_time;
			}
			isGuestUpgrade = appInfo.metaData.getBoolean("midbase_isguestupgrade", true);
			isCloseLoginUIView = appInfo.metaData.getBoolean("midbase_CloseAccountUI", false);
			isCloseLoadingView = appInfo.metaData.getBoolean("midbase_CloseLoading", false);

			// The manifest default locale is applied only when a language is given and no user
			// locale has been set yet, so a locale already chosen through setmUserLocale is kept.
			if (!MIDSDKUtils.isEmpty(languageValue)) {
				if (getmUserLocale() == null) {
					MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseUpdateLocale(new Locale(languageValue, countryValue));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		parseLocalFloatViewData();
		MIDHasNotchInScreen.getInstance().getNotchParams(mActivity);
		// Each initBaseData call creates a new heartbeat object that replaces any earlier one.
		// onDestroy stops whichever heartbeat is held at that time.
		mMIDAccountHeartBeat = new MIDAccountHeartBeat();
		// 初始化appsflyerid 和adjustadid
		appsflyerid = (String) MIDSDKSPUtil.get(mActivity, "midbase_sp_appsflyer_id_Key", "");
		// Both attribution IDs come from SharedPreferences and default to empty strings.
		// getNetHeader sends appsflyerid, and getServicecode sends both.
		adjustadid = (String) MIDSDKSPUtil.get(mActivity, "midbase_sp_adjustadid_id_Key", "");
		// Defaults to true when the metadata key is absent. isOpenAgreement reads it.
		isRepeatAgreementCallBack = (boolean) MIDSDKUtils.getApplicationInfoMetaData(mActivity, "midbase_isRepeatAgreementCallBack", true);
	}

	/**
	 * A login-type init continues straight into account login; any other type reports init
	 * success. In both cases the device unique ID fetch, the prompt check and Channel_ReplaceOrder
	 * run afterwards, in that order.
	 */
	private void InitCallbackSuccess(int type) {
		if (type == MIDInitNet.INIT_NET_LOGIN) {
			MIDAccountEntry.getInstance().SDKAccountLogin();
		} else {
			Logs.i("MIDBaseSDKLog", " 调用初始化成功了");
			MIDBaseUnionCallBack.InitSuccess();
		}
		new MIDAccountGetDeviceUniqueId(getmActivity()).GetDeviceUniqueId();
		// 推荐码提示
		showPromptWebview();
		MIDChannelsManage.getInstance().Channel_ReplaceOrder();
	}

	/**
	 * 是否需要提示 如果需要提示先提示
	 */
	private void showPromptWebview() {
		Logs.i("MIDBaseSDKLog", " showPromptWebview start    ");
		// With a zero delay the prompt opens immediately. Otherwise it is posted to the main
		// thread after getPromptNotiDelayed milliseconds, and it is skipped if
		// MIDPromptWebview.ISPromptstart has become true by then, so a prompt that already started
		// is not opened twice.
		if (checkOpenPrompt()) {
			if (getLocalInitData().getPromptNotiDelayed() == 0) {
				MIDPromptWebview promptWebview = new MIDPromptWebview(MIDBaseDataCollector.getInstance().getmActivity());
				promptWebview.nativeShow(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Logs.i("MIDBaseSDKLog", " 开始执行 执行公告接口 ");
						if (MIDPromptWebview.ISPromptstart) {
							return;
						}
						MIDPromptWebview promptWebview = new MIDPromptWebview(MIDBaseDataCollector.getInstance().getmActivity());
						promptWebview.nativeShow(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
					}
				}, getLocalInitData().getPromptNotiDelayed());
			}
		} else {
			// No prompt is due. If a login was held back for the prompt, the flag is cleared first
			// so the flow resumes only once. ISPromptPostFlow then picks plain login or account
			// switch and marks the prompt phase over; other flow values do nothing.
			Logs.i("MIDBaseSDKLog", " showPromptWebview  没有需要弹出提示，MIDPromptWebview.ISPromptPostFlow：" + MIDPromptWebview.ISPromptPostFlow + " isExecuteLogin:" + isExecuteLogin);
			if (isExecuteLogin) {
				isExecuteLogin = false;
				switch (MIDPromptWebview.ISPromptPostFlow) {
					case MIDPromptWebview.PromptPostFlow_Login:
						MIDPromptWebview.ISPromptOver = true;
						MIDAccountEntry.getInstance().SDKAccountLogin();
						break;
					case MIDPromptWebview.PromptPostFlow_SwitchLogin:
						MIDPromptWebview.ISPromptOver = true;
						MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
						break;
				}
			}
		}

	}

	/**
	 * One map is reused by every getNetHeader call, so a caller that holds a returned map sees it
	 * change on the next call.
	 */
	public HashMap<String, String> mNetHeaderMap;

	/**
	 * Rebuilds the shared header map from current state and is synchronized so two threads cannot
	 * interleave writes into it. Content-Type and content-encrypt-type are removed first because
	 * the map persists; otherwise an encrypt type from an earlier call would remain when
	 * requestEncryptType is empty. Every other key is overwritten, except keys put in only one
	 * branch of the oversea check, which stay from earlier calls.
	 */
	public synchronized HashMap<String, String> getNetHeader(String requestEncryptType) {
		if (mNetHeaderMap == null) {
			mNetHeaderMap = new HashMap<String, String>();
		}
		// 清理信息
		mNetHeaderMap.remove("Content-Type");
		mNetHeaderMap.remove("content-encrypt-type");
		if (!MIDSDKUtils.isEmpty(requestEncryptType)) {
			mNetHeaderMap.put("content-encrypt-type", requestEncryptType);
		}
		// The version header joins three values with "|": SDK version, game version and game
		// resource version, each passed through getHeaderValue.
		String version = MIDSDKUtils.getHeaderValue(MIDBaseConstant.SDKVER) + "|" + MIDSDKUtils.getHeaderValue(mGameInfo.getGameVersion()) + "|"
				+ MIDSDKUtils.getHeaderValue(mGameInfo.getGameResVersion());

		mNetHeaderMap.put("version", version);
		mNetHeaderMap.put("oService", MIDSDKUtils.getHeaderValue(localInitData.getServiceId()));
		String requestTimeStamp = String.valueOf(MIDSDKUtils.getTimeInMillis());
		// Nonce and signature come from the native MIDBaseJniLIbrary. The nonce is fed the SDK
		// version, the current time and a random UUID; the signature is fed the asset manager and
		// the current times.
		String requestNonce = MIDBaseJniLIbrary.getNonce(MIDBaseConstant.SDKVER, String.valueOf(MIDSDKUtils.getTimeInMillis()), UUID.randomUUID().toString());
		String requestSignature = MIDBaseJniLIbrary.getReqSign(mActivity.getAssets(), String.valueOf(MIDSDKUtils.getTimeInMillis()), System.currentTimeMillis());
		mNetHeaderMap.put("requestTimeStamp", requestTimeStamp);
		mNetHeaderMap.put("requestNonce", requestNonce);
		mNetHeaderMap.put("requestSignature", requestSignature);
		// localeProductId is the first 8 characters of serviceId from the sdkgameinfo.cfg asset.
		// The asset is loaded again on every call.
		mNetHeaderMap.put("localeProductId", getPropertyString(getPropertieFile("sdkgameinfo.cfg"), "serviceId").substring(0, 8));
		mNetHeaderMap.put("oChannel", MIDSDKUtils.getHeaderValue(localInitData.getChannelId()));

		mNetHeaderMap.put("opid", MIDSDKUtils.getHeaderValue(localInitData.getOpid()));

		mNetHeaderMap.put("workNetType", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_devicetype")));
		mNetHeaderMap.put("networkSubType", String.valueOf(MIDSDKUtils.getNetWorkSubType(mActivity)));
		// User ID, user name, phone and email go through base64encode before getHeaderValue, so
		// these headers carry encoded values rather than the plain text.
		mNetHeaderMap.put("oUser", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserID())));

		mNetHeaderMap.put("useridV1", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserID_V1())));

		mNetHeaderMap.put("palmId", "0");
		mNetHeaderMap.put("oRole", MIDSDKUtils.getHeaderValue(roleInfo.getPlayerid()));
		mNetHeaderMap.put("oServer", MIDSDKUtils.getHeaderValue(roleInfo.getServerid()));
		mNetHeaderMap.put("roleLevel", MIDSDKUtils.getHeaderValue(roleInfo.getRolelevel()));
		mNetHeaderMap.put("roleVipLevel", MIDSDKUtils.getHeaderValue(roleInfo.getViplevel()));
		mNetHeaderMap.put("actionId", "0");
		mNetHeaderMap.put("gameType", "0");
		mNetHeaderMap.put("deviceGroupId", MIDSDKUtils.getHeaderValue(localInitData.getDeviceGroupId()));
		mNetHeaderMap.put("localeId", MIDSDKUtils.getHeaderValue(localInitData.getLocaleId()));
		mNetHeaderMap.put("deviceSerial", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_serial")));
		mNetHeaderMap.put("sessionId", MIDSDKUtils.getHeaderValue(netInitData.getSessionId()));
		mNetHeaderMap.put("oToken", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(netInitData.getSessionId())));
		mNetHeaderMap.put("userName", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserName())));
		mNetHeaderMap.put("User-Agent", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_ua")));

		mNetHeaderMap.put("advertising_id", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_adid")));

		// deviceUniqueID comes from GetUserRandomDeviceId, which on its first use may generate an
		// ID and persist it.
		String deviceuuid = GetUserRandomDeviceId(getmActivity());
		mNetHeaderMap.put("deviceUniqueID", MIDSDKUtils.getHeaderValue(deviceuuid));
		mNetHeaderMap.put("userPhone", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserPhone())));
		mNetHeaderMap.put("userEmail", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserEmail())));
		mNetHeaderMap.put("deviceIDFV", "0");
		// cpuInfo, phoneinfojson, cpuabi and cpuabilist are put without getHeaderValue, so they
		// are null when initMapPhoneInfo has not run yet.
		mNetHeaderMap.put("cpuInfo", mMapPhoneInfo.get("p_info_cpuinfo"));
		mNetHeaderMap.put("apkMd5", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(getApkFileMd5())));
		mNetHeaderMap.put("signKey", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(mMapPhoneInfo.get("p_info_apksignkey"))));

		// isEmulator() returns "-1" until the background check started in initMapPhoneInfo
		// finishes, then "1" or "0".
		mNetHeaderMap.put("ISEmulator", isEmulator());

		mNetHeaderMap.put("logDeviceId", MIDSDKUtils.getLogDeviceId(mActivity));

		mNetHeaderMap.put("gpuinfo", MIDSDKUtils.GetHeaderGpuInfo());
		mNetHeaderMap.put("phoneinfojson", mMapPhoneInfo.get("p_info_phoneinfojson"));
		if (MIDSDKUtils.isEmpty(getHeaderUserLocale())) {
			mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(""));
		} else {
			mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(getHeaderUserLocale()));
		}
		mNetHeaderMap.put("olocalcode", MIDSDKUtils.getHeaderValue(MIDSDKUtils.getLocale()));
		mNetHeaderMap.put("houstonDeviceId", MIDSDKUtils.getHeaderValue(getmHoustonDevicesId()));
		mNetHeaderMap.put("oaid", MIDSDKUtils.getHeaderValue(getmOaid()));
		mNetHeaderMap.put("appsflyerid", MIDSDKUtils.getHeaderValue(appsflyerid));
		mNetHeaderMap.put("deviceOAID", MIDSDKUtils.getHeaderValue(getmOaid()));
		mNetHeaderMap.put("cpuabi", mMapPhoneInfo.get("p_info_cpuabi"));
		mNetHeaderMap.put("cpuabilist", mMapPhoneInfo.get("p_info_cpuabilist"));
		mNetHeaderMap.put("gameVersionCode", MIDBaseDataCollector.getInstance().getGameInfo().getGameVersionCode());
		// Oversea mode sends the device identifiers in plain header fields. Otherwise those fields
		// hold the placeholders "", "0" and "0|0|0", and the same values travel only inside the
		// DES-encrypted excode built in initMapPhoneInfo, marked by sdkheaderversion "2.0".
		if (MIDBaseIsOversea) {
			String oUa = getOriginalOuaID();
			mNetHeaderMap.put("oUa", oUa);
			String device = MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_mac")) + "|0|0";
			mNetHeaderMap.put("device", device);

			mNetHeaderMap.put("deviceIM", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_imei")));
			mNetHeaderMap.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_androidid")));

		} else {
			mNetHeaderMap.put("oUa", "");
			mNetHeaderMap.put("deviceIM", "");
			mNetHeaderMap.put("deviceAndroidId", "0");
			mNetHeaderMap.put("device", "0|0|0");
			mNetHeaderMap.put("sdkheaderversion", "2.0");
			String excode = MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_excode"));
			mNetHeaderMap.put("excode", excode);

		}
		// getBytesHumeChannelID returns the string "null" when nothing was stored, and that is
		// turned into an empty header value here.
		String humeChannelID = getBytesHumeChannelID();
		if (humeChannelID.equals("null")) {
			humeChannelID = "";
		}
		mNetHeaderMap.put("bytesHumeChannelID", humeChannelID);
		String deviceopenDeveloper = MIDSDKSystemInfo.getInstance().isOpenDeveloper(getmActivity());
		// deviceExtend has three "|"-separated parts: the reduced root flag, the developer-options
		// result and the raw root-check string. Before initBaseData runs, the raw part is null,
		// and Java concatenation writes it as the text "null".
		String deviceRooted = isDeviceRooted + "|" + deviceopenDeveloper + "|" + DeviceRootedInfo;
		mNetHeaderMap.put("deviceExtend", deviceRooted);
		mNetHeaderMap.put("sdkDeviceId", getNetInitData().getmPlatformid());
		mNetHeaderMap.put("PackageName", mApplication.getPackageName());
		// Joins country and province with "_", so "X" and "Y" give "X_Y".
		mNetHeaderMap.put("Country_Province", getNetInitData().getLocationCountry() + "_" + getNetInitData().getLocationProvince());
		// Extra entries from addHreaderDataEx are copied last, so each overrides any built-in
		// header with the same name.
		if (mHreaderDataEx != null) {
			for (Map.Entry<String, String> entry : mHreaderDataEx.entrySet()) {
				String string = entry.getKey();
				String value = entry.getValue();
				mNetHeaderMap.put(string, value);
			}
		}

		return mNetHeaderMap;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Collects device facts into mMapPhoneInfo, passing each through getPhoneInfoValue. Besides
	 * plain values, it stores the encrypted excode bundle. It also starts up to two background
	 * tasks, one for the advertising ID and one for the emulator check, whose results can land
	 * after this method returns.
	 */
	public void initMapPhoneInfo() {
		Logs.fi("MIDBaseSDKLog", " initMapPhoneInfo statr ");
		if (mMapPhoneInfo == null) {
			mMapPhoneInfo = new HashMap<String, String>();
		}
		// 设备mac地址
		String macValue = MIDPhoneState.getInstance().getMacAddress(mActivity);
		// getScreenSize measures the live window. The MIDPhoneState size is used only when that
		// result comes back empty.
		String screenSataSizeValue = getScreenSize();
		if (MIDSDKUtils.isEmpty(screenSataSizeValue)) {
			screenSataSizeValue = MIDPhoneState.getInstance().getScreenSize(MIDBaseDataCollector.getInstance().getmActivity());
		}

		mMapPhoneInfo.put("p_info_imei", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getIM(mActivity)));
		mMapPhoneInfo.put("p_info_mac", MIDSDKUtils.getPhoneInfoValue(macValue));
		mMapPhoneInfo.put("p_info_ua", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneUA(mActivity)));
		mMapPhoneInfo.put("p_info_brand", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneBrand()));
		mMapPhoneInfo.put("p_info_model", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneModel()));
		mMapPhoneInfo.put("p_info_screensize", MIDSDKUtils.getPhoneInfoValue(screenSataSizeValue));
		mMapPhoneInfo.put("p_info_serial", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getSerial()));
		mMapPhoneInfo.put("p_info_androidid", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getAndroidId(mActivity)));
		mMapPhoneInfo.put("p_info_androidversion", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getAndroidVersion()));
		mMapPhoneInfo.put("p_info_firmwareos", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getFirmwareOS()));
		mMapPhoneInfo.put("p_info_udid", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getDeviceUdid(mActivity)));
		mMapPhoneInfo.put("p_info_cpuinfo", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.GetHeaderCpuInfo()));
		mMapPhoneInfo.put("p_info_simtype", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getSimType(mActivity)));
		mMapPhoneInfo.put("p_info_phonenum", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getMobile(mActivity)));
		mMapPhoneInfo.put("p_info_devicetype", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getDeviceType(mActivity)));
		mMapPhoneInfo.put("p_info_phoneinfojson", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneInfo()));
		mMapPhoneInfo.put("p_info_apkmd5", MIDSDKUtils.getPhoneInfoValue(getApkFileMD5Thread()));
		mMapPhoneInfo.put("p_info_apksignkey", MIDSDKUtils.getPhoneInfoValue(getApkSignMD5()));
		mMapPhoneInfo.put("p_info_cpuabi", MIDSDKUtils.getPhoneInfoValue(MIDBaseCrashInfo.getInstance(mActivity).GetCpuABI()));
		mMapPhoneInfo.put("p_info_cpuabilist", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.GetCpuABIList()));
		// excode joins four DES-encrypted "label:value" strings with "|", in the order device,
		// oUa, deviceIM, deviceAndroidId. The device part itself is "device:" + MAC + "|0|0", so
		// those inner pipes sit inside the encrypted segment and do not split excode.
		String encodeMacValue = MIDSDKUtils.EncryptToDESFromKey("device:" + MIDSDKUtils.getPhoneInfoValue(macValue) + "|0|0");
		String encodeOUaValue = MIDSDKUtils.EncryptToDESFromKey("oUa:" + getOriginalOuaID());
		String encodeimeiValue = MIDSDKUtils.EncryptToDESFromKey("deviceIM:" + MIDSDKUtils.getPhoneInfoValue(mMapPhoneInfo.get("p_info_imei")));
		String encodeAndroidIDValue = MIDSDKUtils.EncryptToDESFromKey("deviceAndroidId:" + MIDSDKUtils.getPhoneInfoValue(mMapPhoneInfo.get("p_info_androidid")));
		String excode = encodeMacValue + "|" + encodeOUaValue + "|" + encodeimeiValue + "|" + encodeAndroidIDValue;
		mMapPhoneInfo.put("p_info_excode", excode);

		// The advertising ID is fetched only when none is known and no fetch is running. When
		// MIDSDKSystemInfo reports isHuawei or isEmui, the ID is set to "0" without any lookup.
		// Otherwise a thread makes up to three attempts with timeouts of 3000L * i, that is 3000,
		// 6000 and 9000 ms, and stops at the first success. Each failed attempt sets the field to
		// "0".
		if (MIDSDKUtils.isEmpty(GoogleAdvertisingId) && !GoogleAdvertisingIdGetIng) {
			Logs.fi("MIDBaseSDKLog", " getGoogleAdvertisingId 判断是不是华为");
			if (MIDSDKSystemInfo.getInstance().isHuawei() || MIDSDKSystemInfo.getInstance().isEmui()) {
				Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId 华为或者是荣耀 或者是鸿蒙系统 不获取谷歌ID ");
				GoogleAdvertisingId = "0";
			} else {
				GoogleAdvertisingIdGetIng = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = 1; i <= 3; i++) {
							try {
								String advertisingId = MIDGetAdvertisingIdClient.getInstance().getAdvertisingIdInfo(mActivity, 3000L * i).getId();

								Logs.i("MIDBaseSDKLog", "advertisingId" + advertisingId);
								// Only a successful lookup writes p_info_adid here. If all three
								// attempts fail, the field ends as "0" and the map entry stays
								// unset until a later initMapPhoneInfo call copies the field in
								// the else branch.
								mMapPhoneInfo.put("p_info_adid", advertisingId);
								GoogleAdvertisingId = advertisingId;
								break;
							} catch (Exception e) {
								Logs.i("MIDBaseSDKLog", "advertisingId GoogleAd Exception" + e.getMessage());
								GoogleAdvertisingId = "0";
							}
						}
						GoogleAdvertisingIdGetIng = false;
					}
				}).start();

			}
		} else {
			// An ID that is already known is copied into the map. That includes the "0"
			// placeholder and a value found by getGoogleAdvertisingId.
			Logs.i("MIDBaseSDKLog", " initMapPhoneInfo GoogleAdvertisingId" + GoogleAdvertisingId);
			mMapPhoneInfo.put("p_info_adid", GoogleAdvertisingId);
		}
		// The emulator check runs on a background thread and is guarded only by the "-1" starting
		// value. A second call made before the first check finishes starts another check.
		if ("-1".equals(isEmulator)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					isEmulator = MIDSDKUtils.isEmulator(mActivity) ? "1" : "0";
				}
			}).start();
		}
		Logs.fi("MIDBaseSDKLog", " initMapPhoneInfo end ");
	}

	/**
	 * Builds eight "|"-separated fields: a leading "0", then model, firmware OS, screen size,
	 * UDID, SIM type, Base64 of the phone number, and brand, each through getHeaderValue. It is
	 * sent as oUa in oversea mode and encrypted into excode otherwise, so it needs
	 * initMapPhoneInfo to have run.
	 */
	public String getOriginalOuaID() {
		String oUaValue = "0|" + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_model")) + "|"
				+ MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_firmwareos")) + "|"
				+ MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_screensize")) + "|"
				+ MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_udid")) + "|"
				+ MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_simtype")) + "|"
				+ MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(mMapPhoneInfo.get("p_info_phonenum"))) + "|"
				+ MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_brand"));
		return oUaValue;
	}

	/**
	 * 获取指定key的value
	 * 
	 * @param key 指定配置文件中properties对象的key
	 * @return 该key所对应的字符串，如果没有该key的值，返回null
	 */
	public String getPropertyString(Properties props, String key) {
		// Properties.load reads files as ISO-8859-1, so re-decoding the same bytes as UTF-8
		// recovers non-ASCII text that was written in UTF-8. For a missing key, getBytes throws on
		// null; the exception is logged and null is returned.
		String returnStr =null;
		returnStr = props.getProperty(key);
		
		try {
			returnStr =new String(returnStr.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props + " key = " + key);
		}
		return returnStr;
	}

	/**
	 * 加载配置文件
	 */
	private Properties getPropertieFile(String path) {
		// Returns an empty Properties object when the asset cannot be opened or read, so later
		// lookups get null rather than an exception from here.
		Properties props = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(mActivity.getAssets().open(path));
			props.load(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return props;
	}

	public String getPropCfgKeyValue(String key, String value) {
		return MIDSDKUtils.getPropCfgKeyValue(mActivity, key, value);
	}

	/**
	 * isGetOPenVersion is set from the "midbase_OpenGlVER" metadata flag in initBaseData, default
	 * false.
	 */
	public boolean isopenLogforprop;
	private boolean isGetOPenVersion;
	/**
	 * 解析本地悬浮框配置数据
	 */
	public void parseLocalFloatViewData() {
		// Reads floatingbar.cfg into localFloatViewInitData. A missing key only yields a null
		// value, because getPropertyString catches that case. Only a missing or unreadable file,
		// or a throwing setter, reaches the catch below and turns the float view off.
		Logs.d("MIDBaseSDKLog", "初始化parseLocalFloatViewData");
		if (localFloatViewInitData == null) {
			localFloatViewInitData = new MIDInitFloatViewInfo();
		}

		Properties props = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(mActivity.getAssets().open("floatingbar.cfg"));
			props.load(inputStream);
			localFloatViewInitData.setUserCenter(getPropertyString(props, "userCenter"));
			localFloatViewInitData.setNotice(getPropertyString(props, "notice"));
			localFloatViewInitData.setSwitchAccount(getPropertyString(props, "switchAccount"));
			localFloatViewInitData.setLogout(getPropertyString(props, "logout"));
			localFloatViewInitData.setCustomer(getPropertyString(props, "customer"));

			localFloatViewInitData.setForum(getPropertyString(props, "forum"));

			localFloatViewInitData.setLeftOrRight(getPropertyString(props, "leftOrRight"));
			localFloatViewInitData.setMargin(getPropertyString(props, "margin"));
			localFloatViewInitData.setTopSize(getPropertyString(props, "topSize"));
			localFloatViewInitData.setSpacing(getPropertyString(props, "spacing"));
			localFloatViewInitData.setViewOrientation(getPropertyString(props, "viewOrientation"));
			// useFloatView is set to true only after the file has loaded. The catch below resets
			// it to false on any failure.
			localFloatViewInitData.setUseFloatView(true);
			localFloatViewInitData.setAgreement(getPropertyString(props, "agreement"));
			localFloatViewInitData.setScan(getPropertyString(props, "scanCode"));
			Logs.d("MIDBaseSDKLog", "parseLocalFloatViewData=" + localFloatViewInitData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logs.f("MIDBaseSDKLog", "parseLocalFloatViewData, e == " + e);
			localFloatViewInitData.setUseFloatView(false);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 谷歌广告ID
	private String GoogleAdvertisingId;
	// oaid id
	private String Oaid;

	private String apkSignInfo;

	private String apkFileMd5;

	/**
	 * Set while an advertising-ID thread is running, so initMapPhoneInfo and
	 * getGoogleAdvertisingId do not start a second fetch. The thread clears it when it finishes.
	 */
	private boolean GoogleAdvertisingIdGetIng = false;
	// 是否已经回调过。
	public boolean isCallBackAgreement = false;
	/**
	 * Overwritten from manifest metadata in initBaseData. isOpenAgreement uses it to decide
	 * whether an agreement version that was already accepted replays its stored result to the
	 * listener.
	 */
	private boolean isRepeatAgreementCallBack = false;
	
	/**
	 * Reduced root flag, "0" or "1". It stays "0" until initBaseData runs.
	 */
	private String isDeviceRooted="0";
	
	private String isEmulator="-1";
	/**
	 * Same lookup as in initMapPhoneInfo, but it uses mApplication and writes only the field, so
	 * setApplication can start it before any activity exists. It returns without fetching while
	 * mApplication is null. initMapPhoneInfo later copies the result into the map.
	 */
	private void getGoogleAdvertisingId() {
		Logs.fi("MIDBaseSDKLog", " getGoogleAdvertisingId start GoogleAdvertisingIdGetIng：" + GoogleAdvertisingIdGetIng);
		if (MIDSDKUtils.isEmpty(GoogleAdvertisingId) && !GoogleAdvertisingIdGetIng) {
			if (MIDSDKSystemInfo.getInstance().isHuawei() || MIDSDKSystemInfo.getInstance().isEmui()) {
				Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId 华为或者是荣耀 或者是鸿蒙系统 不获取谷歌ID ");
				GoogleAdvertisingId = "0";
			} else {

				if (mApplication == null) {
					return;
				}
				GoogleAdvertisingIdGetIng = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = 1; i <= 3; i++) {
							try {
								String advertisingId = MIDGetAdvertisingIdClient.getInstance().getAdvertisingIdInfo(mApplication, 3000L * i).getId();
								Logs.fi("MIDBaseSDKLog", "getGoogleAdvertisingId advertisingId :  " + advertisingId);

								GoogleAdvertisingId = advertisingId;
								break;
							} catch (Exception e) {
								Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId advertisingId GoogleAd Exception" + e.getMessage());
								GoogleAdvertisingId = "0";
							}
						}
						GoogleAdvertisingIdGetIng = false;
					}
				}).start();

			}
		}
	}

	/**
	 * 获取设备唯一标识OAID(开放匿名设备标识符)
	 */
	public void getOaid() {
		// The OAID is read from the SharedPreferences key MIDBASESAVEOAID when stored. Otherwise
		// MIDSDKGetOaidInfo delivers it asynchronously, and setmOaid saves a non-empty result so
		// later launches skip the lookup. getmOaid returns null until one of these paths sets it.
		Logs.fi("MIDBaseSDKLog", " getOaid start... ");
		if (mApplication == null) {
			return;
		}
		Oaid = (String) MIDSDKSPUtil.get(getApplication(), "MIDBASESAVEOAID","");
		Logs.i("MIDBaseSDKLog", " getOaid Oaid:"+Oaid);
		if (!MIDSDKUtils.isEmpty(Oaid)) {
			return;
		}
		MIDSDKGetOaidInfo.getInstance().getDeviceIds(getApplication(), new MIDSDKGetOaidInfo.AppIdsUpdater() {
			@Override
			public void OnIdsAvalid(int errorCode, String oaid) {

				Logs.fi("MIDBaseSDKLog", "getOaid..." + "errorCode=" + errorCode + "@oaid=" + oaid);
				setmOaid(oaid);
			}

		});
	}

	/**
	 * Computed from mApplication and kept in apkSignInfo. An empty result is not treated as
	 * cached, so it is computed again on the next call.
	 */
	public String getApkSignMD5() {
		if (!MIDSDKUtils.isEmpty(apkSignInfo)) {
			return apkSignInfo;
		}
		Logs.fi("MIDBaseSDKLog", " getApkSignMD5 start");
		apkSignInfo = MIDSDKUtils.getAppMD5Sign(mApplication);
		Logs.fi("MIDBaseSDKLog", " getApkSignMD5 end");
		return apkSignInfo;
	}

	public String getApkFileMd5() {
		return apkFileMd5;
	}

	private String getApkFileMD5Thread() {
		Logs.fi("MIDBaseSDKLog", " getApkFileMD5Thread start");
		if (!MIDSDKUtils.isEmpty(apkFileMd5)) {
			return apkFileMd5;
		}
		Logs.fi("MIDBaseSDKLog", " getApkFileMD5Thread end");
		apkFileMd5 = "";
		return apkFileMd5;
	}

	/**
	 * Returns "" when the device map is missing or any step throws. The result is "|"-joined: MAC,
	 * "-", "-", model and firmware OS come first. The tail, from screen size through a second
	 * IMEI, is joined first and then passed through StringTransformation once more as one string,
	 * because the outer call wraps that whole concatenation.
	 */
	public String getNetSourceInfo() {
		Logs.i("MIDBaseSDKLog", " getNetSourceInfo mMapPhoneInfo = " + mMapPhoneInfo);
		if (mMapPhoneInfo == null) {
			Logs.f("MIDBaseSDKLog", " 初始化设备信息错误。 ");
			return "";
		}
		Logs.i("MIDBaseSDKLog", " getNetSourceInfo mMapPhoneInfotoString = " + mMapPhoneInfo);
		String source = "";
		try {
			source = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_mac")) + "|" + "-|-|" + MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_model"))
					+ "|" + MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_firmwareos")) + "|"
					+ MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_screensize") + "|" + MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_udid"))
							+ "|" + MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_brand")) + "|"
							+ MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei")) + "|" + "0|" + MIDSDKUtils.StringTransformation(MIDBaseConstant.SDKVER) + "|"
							+ MIDSDKUtils.StringTransformation(mGameInfo.getGameVersion()) + "|" + MIDSDKUtils.StringTransformation(mGameInfo.getGameResVersion()) + "|"
							+ MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei")));
		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", " getNetSourceInfo e = " + e.getMessage());
		}
		return source;
	}

	/**
	 * A user counts as logged in only when userInfo is non-null and the user ID is non-empty.
	 * clearCurrentUserInfo makes this false by swapping in an empty user.
	 */
	public boolean isLogin() {
		if (userInfo == null) {
			return false;
		}
		if (MIDSDKUtils.isEmpty(userInfo.getUserID())) {
			return false;
		}
		return true;
	}

	public MIDUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MIDUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public MIDRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(MIDRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public MIDChargeInfo getChargeInfo() {
		return mChargeInfo;
	}

	public void setChargeInfo(MIDChargeInfo orderInfo) {
		this.mChargeInfo = orderInfo;
	}

	public MIDGameInfo getGameInfo() {
		return mGameInfo;
	}

	public void setGameInfo(MIDGameInfo gameInfo) {
		this.mGameInfo = gameInfo;
	}

	public MIDInitDataInfo getNetInitData() {
		return netInitData;
	}

	public void setNetInitData(MIDInitDataInfo netInitData) {
		this.netInitData = netInitData;
	}

	public MIDInitNet getMIDInitNet() {
		return mMIDInitNet;
	}

	public void setMIDInitNet(MIDInitNet mMIDInitNet) {
		this.mMIDInitNet = mMIDInitNet;
	}

	public MIDAccountHeartBeat getSDKAccountHeartBeat() {
		return mMIDAccountHeartBeat;
	}

	public void setSDKAccountHeartBeat(MIDAccountHeartBeat mMIDAccountHeartBeat) {
		this.mMIDAccountHeartBeat = mMIDAccountHeartBeat;
	}

	public void setStatisticsHeartBeat(MIDStatisticsHeartBeat mMIDStatisticsHeartBeat) {
		this.mMIDStatisticsHeartBeat = mMIDStatisticsHeartBeat;
	}

	public MIDStatisticsHeartBeat getStatisticsHeartBeat() {
		return mMIDStatisticsHeartBeat;
	}

	public MIDGameUpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(MIDGameUpdateInfo mUpdateInfo) {
		this.mUpdateInfo = mUpdateInfo;
	}

	/**
	 * Returns the live map rather than a copy; setPropsMap replaces it.
	 */
	public HashMap<String, MIDPropInfo> getPropsMap() {
		return propsMap;
	}

	public void setPropsMap(HashMap<String, MIDPropInfo> propsMap) {
		this.propsMap = propsMap;
	}

	public void setBaseExtendListener(MIDBaseExtendListener Listener) {
		this.mMIDBaseExtendListener = Listener;
	}

	public MIDBaseExtendListener getBaseExtendListener() {
		return mMIDBaseExtendListener;
	}

	// Last AppsFlyer deep link (click event JSON), also kept in SP midbase_sp_appsflyer_deeplinkobj_Key.
	private String appsflyer_deeplinkobj;

	public void setAppsflyer_deeplinkobj(String deeplinkobj) {
		this.appsflyer_deeplinkobj = deeplinkobj;
	}

	public MIDPropInfo getMIDPropInfo(String propId) {
		return propsMap.get(propId);
	}

	public MIDInitDataLocalInfo getLocalInitData() {
		return localInitData;
	}

	public void setLocalInitData(MIDInitDataLocalInfo localInitData) {
		this.localInitData = localInitData;
	}

	public MIDInitFloatViewInfo getLocalFloatViewInitData() {
		return localFloatViewInitData;
	}

	public void setLocalFloatViewInitData(MIDInitFloatViewInfo localFloatViewInitData) {
		this.localFloatViewInitData = localFloatViewInitData;
	}

	/**
	 * Besides storing the application, this reads the oversea flag from manifest metadata (default
	 * false) and starts the advertising-ID fetch and the signature hash. initBaseData later reads
	 * the oversea flag again through the activity.
	 */
	public void setApplication(Application application) {
		this.mApplication = application;
		MIDBaseIsOversea=(boolean) MIDSDKUtils.getApplicationInfoMetaData(application, "MIDBaseIsOversea",false);
		getGoogleAdvertisingId();
		getApkSignMD5();
		getApkFileMD5Thread();
	}

	public Application getApplication() {
		return mApplication;
	}

	public MIDBaseSDKListener getUnionSDKListener() {
		return mMIDBaseSDKListener;
	}

	public void setUnionSDKListener(MIDBaseSDKListener Listener) {
		this.mMIDBaseSDKListener = Listener;
	}

	public void setDeviceUniqueId(String deviceUniqueId) {
		this.deviceUniqueId = deviceUniqueId;
	}

	public String getDeviceUniqueId() {
		return deviceUniqueId;
	}

	public void setGameRoleLoginType(int gameRoleLoginType) {
		this.GameRoleLoginType = gameRoleLoginType;
	}

	public int getGameRoleLoginType() {
		return this.GameRoleLoginType;
	}

	/**
	 * Returns the live map, so changes made by a caller show up in every later header.
	 */
	public HashMap<String, String> getMapPhoneInfo() {
		return mMapPhoneInfo;
	}

	// 是否初始化基础网络成功
	public boolean isBaseNetInitSuccess;
	// 是否初始化基础SDK成功
	public boolean isChannelsInitSuccess;
	// 是否已经回调完成
	public boolean isReturnInitCallback;

	/**
	 * Stops only the account heartbeat; this method does not touch the statistics heartbeat held
	 * here.
	 */
	public void onDestroy() {
		if (mMIDAccountHeartBeat != null) {
			mMIDAccountHeartBeat.stopHeartbeat();
		}
	}

	/**
	 * Used by showPromptWebview. Because || short-circuits, isOpenAgreement, which can write
	 * SharedPreferences and fire the agreement callback, runs only when no notice, exit tip or
	 * update prompt is due.
	 */
	public boolean checkOpenPrompt() {
		// A prompt is due for notices, the exit tip, any update type but SDK_UpdateInfo_TYPE_Not, or an agreement
		// that has not been accepted.
		return getNetInitData().getNoticeSwitch() == 1 || getNetInitData().isTipExitGame() || (getUpdateInfo() != null && getUpdateInfo().getUpdateType() != MIDGameUpdateInfo.SDK_UpdateInfo_TYPE_Not)
				|| MIDBaseDataCollector.getInstance().isOpenAgreement();
	}

	public boolean checkActivateCodeSwitch() {
		return getNetInitData().getOpenActivateWin() == 1;
	}

	public void exitGame() {
		MIDBaseUnionCallBack.exitGame();
	}

	private MIDBaseLoginVerify mLoginAuth = null;

	/**
	 * Shows a loading view, then starts server verification of the login data. mLoginAuth keeps
	 * the verifier referenced until one of its callbacks clears it. On success the channel layer
	 * is told first, then the game gets LoginSuccess with the current session ID rather than the
	 * user_token. On failure the server code and message pass through unchanged.
	 */
	public void loginCheck(String loadingmsg, HashMap<String, String> logindata, String userplatFormId) {
		MIDLoading.show_Loading(getmActivity(), loadingmsg, false);
		mLoginAuth = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), userplatFormId, new MIDBaseAccountNet.Account_Net_callback() {

			@Override
			public void Success(final String user_token, JSONObject userinfo) {
				mLoginAuth = null;
				MIDChannelsManage.getInstance().LoginVerifySuccess();
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), userinfo.toString());

			}

			@Override
			public void Fail(int code, final String message) {
				mLoginAuth = null;
				MIDBaseUnionCallBack.LoginFail(code, message);
			}
		});
		mLoginAuth.start(logindata);
	}

	/**
	 * Works like loginCheck, but success replaces roleInfo with an empty one so the previous
	 * account's role does not carry over, and it reports SwitchingLoginSuccess with the
	 * user_token. Failure always reports code 10 with the server message.
	 */
	public void switchloginCheck(String loadingmsg, HashMap<String, String> logindata, String userplatFormId) {
		MIDLoading.show_Loading(getmActivity(), loadingmsg, false);
		mLoginAuth = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), userplatFormId, new MIDBaseAccountNet.Account_Net_callback() {

			@Override
			public void Success(final String user_token, JSONObject userinfo) {
				mLoginAuth = null;
				MIDBaseDataCollector.getInstance().setRoleInfo(null);
				MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
				MIDChannelsManage.getInstance().LoginVerifySuccess();
				MIDBaseUnionCallBack.SwitchingLoginSuccess(user_token, userinfo.toString());
			}

			@Override
			public void Fail(int code, final String message) {
				mLoginAuth = null;
				MIDBaseUnionCallBack.SwitchingLoginFail(10, message);
			}
		});
		mLoginAuth.start(logindata);
	}

	/**
	 * These overloads use the localized "midbase_net_logincheck_loading" text as the loading
	 * message.
	 */
	public void loginCheck(HashMap<String, String> logindata, String userplatFormId) {
		loginCheck(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_logincheck_loading"), logindata, userplatFormId);
	}

	public void switchloginCheck(HashMap<String, String> logindata, String userplatFormId) {
		switchloginCheck(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_logincheck_loading"), logindata, userplatFormId);
	}

	/**
	 * Concatenates the service, channel, device group and locale IDs with no separator, so "a",
	 * "b", "c" and "d" give "abcd". A null part appears as "null".
	 */
	public String getPcode() {
		String s = getInstance().getLocalInitData().getServiceId() + getInstance().getLocalInitData().getChannelId() + getInstance().getLocalInitData().getDeviceGroupId()
				+ getInstance().getLocalInitData().getLocaleId();
		return s;
	}

	/**
	 * Builds a long identity string in a fixed order from pcode, device facts, versions, user and
	 * role IDs, IP, UA, OAID, attribution IDs, platform ID, package, location and a timestamp,
	 * each wrapped by getServiceCodeValue. An MD5 of that string is appended, wrapped the same
	 * way, and the whole result is Base64-encoded. Adding, removing or reordering any piece
	 * changes both the layout and the checksum.
	 */
	public String getServicecode() {
		String pcode = getPcode();
		// Zero=0
		String Zero = MIDSDKUtils.getServiceCodeValue("0");
		// -
		String Line = MIDSDKUtils.getServiceCodeValue("-");
		String Line2 = MIDSDKUtils.getServiceCodeValue("-");
		String GameVer = MIDSDKUtils.getServiceCodeValue(mGameInfo.getGameVersion());
		String GameResVer = MIDSDKUtils.getServiceCodeValue(mGameInfo.getGameResVersion());
		String SDKVer = MIDSDKUtils.getServiceCodeValue(MIDBaseConstant.SDKVER);
		String Game_Version_Code = MIDBaseDataCollector.getInstance().getGameInfo().getGameVersionCode();
		// IP falls back to "-" only when there is no init data. The role fields stay empty when no
		// role is set.
		String IP = "-";
		if (MIDBaseDataCollector.getInstance().getNetInitData() != null) {
			IP = MIDBaseDataCollector.getInstance().getNetInitData().getInitIP();
		}
		String OppPlayerid = "";
		String OppRolename = "";
		String OppServerid = "";
		if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
			OppPlayerid = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId();
			OppRolename = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName();
			OppServerid = MIDBaseDataCollector.getInstance().getRoleInfo().getServerid();
		}
		// The UA is Base64-encoded from its bytes in the platform default charset. A missing UA
		// becomes an empty byte array, which encodes to an empty string.
		String ua = mMapPhoneInfo.get("p_info_ua");
		byte[] bytes = null;
		if (ua != null) {
			bytes = ua.getBytes();
		} else {
			bytes = new byte[0];
		}
		String UA = new String(Base64.encodeBase64(bytes));
		long time =MIDSDKUtils.getTimeInMillis();
		String timestamp = String.valueOf(time);
		String servicelist = MIDSDKUtils.getServiceCodeValue(pcode).trim() + MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_mac")).trim() + Line + Line2
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_model")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_firmwareos")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_screensize")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_udid")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_brand")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_simtype")).trim() + Zero + SDKVer + GameVer + GameResVer
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_imei")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_adid")).trim()
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_phonenum")) + MIDSDKUtils.getServiceCodeValue("3.1.2")
				+ MIDSDKUtils.getServiceCodeValue(Game_Version_Code) + MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_androidid"))
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_apksignkey")) + MIDSDKUtils.getServiceCodeValue("-") + MIDSDKUtils.getServiceCodeValue("-")
				+ MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getTotalMemorySize()) + MIDSDKUtils.getServiceCodeValue(String.valueOf(MIDPhoneState.getInstance().getCPUNumber()))
				+ MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getMaxCPUFreq()) + MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getCPUName())
				+ MIDSDKUtils.getServiceCodeValue(getApkFileMd5()) + MIDSDKUtils.getServiceCodeValue("-") + Line2 + MIDSDKUtils.getServiceCodeValue(getUserInfo().getUserID_V1())
				+ MIDSDKUtils.getServiceCodeValue(getUserInfo().getUserID()) + MIDSDKUtils.getServiceCodeValue(MIDSDKUtils.getLogDeviceId(mActivity)) + MIDSDKUtils.getServiceCodeValue(IP)
				+ MIDSDKUtils.getServiceCodeValue(OppPlayerid) + MIDSDKUtils.getServiceCodeValue(OppRolename) + MIDSDKUtils.getServiceCodeValue(OppServerid) + MIDSDKUtils.getServiceCodeValue(UA)
				+ MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_cpuabi")) + MIDSDKUtils.getServiceCodeValue(getmOaid()) + MIDSDKUtils.getServiceCodeValue("-")
				+ MIDSDKUtils.getServiceCodeValue(MIDSDKUtils.getAppVersionCode(getInstance().mApplication)) + MIDSDKUtils.getServiceCodeValue(adjustadid)
				+ MIDSDKUtils.getServiceCodeValue(appsflyerid) + MIDSDKUtils.getServiceCodeValue(getNetInitData().getmPlatformid()) + MIDSDKUtils.getServiceCodeValue(getApplication().getPackageName())
				+ MIDSDKUtils.getServiceCodeValue(getNetInitData().getLocationCountry() + "_" + getNetInitData().getLocationProvince())
				+ MIDSDKUtils.getServiceCodeValue(getUserInfo().getUserOtherID()) + MIDSDKUtils.getServiceCodeValue(timestamp);

		// The checksum covers exactly servicelist as built above, which is why it is computed
		// before anything is appended.
		String tempcode = servicelist + MIDSDKUtils.getServiceCodeValue(MIDSDKUtils.md5(servicelist));
		tempcode = MIDSDKUtils.base64encode(tempcode);
		Logs.i("MIDBaseSDKLog", "getServicecode ret = " + tempcode);
		return tempcode;
	}

	/**
	 * Event 3 opens the float view and event 4 closes it; any other ID is ignored.
	 */
	public void consumeGameEvent(int eventId) {

		switch (eventId) {
			case 3:
				MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKFloatViewFunction();
				break;
			case 4:
				MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKCloseFloatViewFunction();
				break;
			default:
				break;
		}
	}

	public MIDBaseSDKNoticeListener getMIDBaseSDKNoticeListener() {
		return mMIDBaseSDKNoticeListener;
	}

	public void setMIDBaseSDKNoticeListener(MIDBaseSDKNoticeListener mMIDBaseSDKNoticeListener) {
		this.mMIDBaseSDKNoticeListener = mMIDBaseSDKNoticeListener;
	}

	/**
	 * Server and player IDs come from the current role and stay empty when no role is set. The
	 * listener receives its result from MIDBaseNativeNoticeDetiles.
	 */
	public void OpenAvtivtyDetils(String mDetilsID, String mRolelevel, String mViplevel, MIDBaseSDKActivityDetilsListener mAvtListener) {
		MIDBaseNativeNoticeDetiles detiles = new MIDBaseNativeNoticeDetiles(getmActivity(), mAvtListener);
		String opgameserverId = "";
		String playerid = "";
		if (getRoleInfo() != null) {
			opgameserverId = getRoleInfo().getGameServerId();
			playerid = getRoleInfo().getRoleId();
		}
		detiles.sendGetNotice(mDetilsID, opgameserverId, playerid, mRolelevel, mViplevel);
	}

	public int getCurrentUserLoginType() {
		return currentUserLoginType;
	}

	public void setCurrentUserLoginType(int currentUserLoginType) {
		this.currentUserLoginType = currentUserLoginType;
	}

	/**
	 * Returns the manifest metadata boolean: false when the key is absent, and null when the
	 * lookup itself throws, for example when no activity is set.
	 */
	public Boolean getApplicationInfoBoolean(String keyName) {
		Boolean appInfo = null;
		try {
			appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getBoolean(keyName, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appInfo;
	}

	/**
	 * mMIDInitNet is created by initSDKNet and mMIDAccountHeartBeat by initBaseData. The
	 * statistics heartbeat is set only from outside, through setStatisticsHeartBeat.
	 */
	private MIDInitNet mMIDInitNet;
	private MIDAccountHeartBeat mMIDAccountHeartBeat;
	private MIDStatisticsHeartBeat mMIDStatisticsHeartBeat;

	private boolean isBaseSDKOfficialLogin = false;

	public boolean isMIDBaseIsOversea() {
		return MIDBaseIsOversea;
	}

	public void setMIDBaseIsOversea(boolean mIDBaseIsOversea) {
		MIDBaseIsOversea = mIDBaseIsOversea;
	}

	public static boolean isBaseSDKOfficial = false;

	public String getmRenturnLoginUserInfo() {
		return mRenturnLoginUserInfo;
	}

	public void setmRenturnLoginUserInfo(String mRenturnLoginUserInfo) {
		this.mRenturnLoginUserInfo = mRenturnLoginUserInfo;
	}

	/**
	 * Set from metadata in setApplication and again in initBaseData. getNetHeader uses it to
	 * choose between plain and encrypted device fields.
	 */
	private boolean MIDBaseIsOversea;

	/* *
	 * 基础SDK是否官方账号登录 
	 */
	public boolean isBaseSDKOfficialLogin() {
		return isBaseSDKOfficialLogin;
	}

	public void setBaseSDKOfficialLogin(boolean isBaseSDKOfficialLogin) {
		this.isBaseSDKOfficialLogin = isBaseSDKOfficialLogin;
	}

	public boolean isGetOPenVersion() {
		return this.isGetOPenVersion;
	}

	// 是否需要自动登录的UI 界面
	private boolean isShowAutoLoginUi = true;

	public boolean isShowAutoLoginUi() {
		return isShowAutoLoginUi;
	}

	/**
	 * Besides storing the flag, this sets the shared MIDAccountLogin.Wait_time: 0 when the UI is
	 * hidden, else AccountLogin_Auth_Wait_time.
	 */
	public void setShowAutoLoginUi(boolean isShowAutoLoginUi) {
		this.isShowAutoLoginUi = isShowAutoLoginUi;
		if (!isShowAutoLoginUi) {
			MIDAccountLogin.Wait_time = 0;
		} else {
			MIDAccountLogin.Wait_time = MIDBaseConstant.AccountLogin_Auth_Wait_time;
		}
	}

	private String UbiDnaId;

	public String getUbiDnaId() {
		return UbiDnaId;
	}

	public void setUbiDnaId(String ubiDnaId) {
		UbiDnaId = ubiDnaId;
	}

	/* *
	 * 协议回调监听
	 */
	private MIDBaseUserAgreementListener mAgreementListener;
	/**
	 * Starts at 1 and changes only through setCurrentUserLoginType.
	 */
	private int currentUserLoginType = 1;

	public MIDBaseUserAgreementListener getmAgreementListener() {
		return mAgreementListener;
	}

	public void setmAgreementListener(MIDBaseUserAgreementListener mAgreementListener) {
		this.mAgreementListener = mAgreementListener;
	}

	public MIDChanelsAuthentiInfo getMIDChanelsAuthentiInfo() {
		return mMIDChanelsAuthentiInfo;
	}

	public void setMIDChanelsAuthentiInfo(MIDChanelsAuthentiInfo mMIDChanelsAuthentiInfo) {
		this.mMIDChanelsAuthentiInfo = mMIDChanelsAuthentiInfo;
	}

	/**
	 * Reads the language code from the "midbase_local_olanguage" string resource of the current
	 * activity, so it follows the resource locale that Android selects.
	 */
	public String getHeaderUserLocale() {
		return MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_local_olanguage");
	}

	/**
	 * Null until set. initBaseData applies the manifest default locale only while this is null.
	 */
	private Locale mUserLocale;

	public Locale getmUserLocale() {
		return mUserLocale;
	}

	public void setmUserLocale(Locale mUserLocale) {
		this.mUserLocale = mUserLocale;
	}

	private String mHoustonDevicesId;

	public String getmHoustonDevicesId() {
		return mHoustonDevicesId;
	}

	public void setmHoustonDevicesId(String mHoustonDevicesId) {
		this.mHoustonDevicesId = mHoustonDevicesId;
	}

	/**
	 * Overwritten from the "midbase_isguestupgrade" metadata flag in initBaseData, default true.
	 */
	private boolean isGuestUpgrade = true;

	public boolean isGuestUpgrade() {
		return isGuestUpgrade;
	}

	public void setGuestUpgrade(boolean isGuestUpgrade) {
		this.isGuestUpgrade = isGuestUpgrade;
	}

	/**
	 * Replaces user and role with fresh empty objects rather than leaving them null, so the
	 * getters and header building still work after the reset.
	 */
	public void clearCurrentUserInfo() {
		if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
			MIDBaseDataCollector.getInstance().setUserInfo(null);
			MIDBaseDataCollector.getInstance().setUserInfo(new MIDUserInfo());
		}
		if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
			MIDBaseDataCollector.getInstance().setRoleInfo(null);
			MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
		}
	}

	/**
	 * Takes five characters of SDKVER ending four before its end; for a 20-character string, that
	 * is indices 11 through 15. A string shorter than 9 characters throws, and the method then
	 * returns "".
	 */
	public String getSDKChannelsID() {
		String sdkid = "";
		try {
			sdkid = MIDBaseConstant.SDKVER.substring(MIDBaseConstant.SDKVER.length() - 9, MIDBaseConstant.SDKVER.length() - 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkid;
	}

	public boolean getOtherLoginisAuth() {
		String ChannelsID = getSDKChannelsID();
		Logs.i("MIDBaseSDKLog", " Success  sdkChannelsID: " + ChannelsID);
		if (MIDSDKUtils.isEmpty(ChannelsID)) {
			return true;
		}
		if (ChannelsID.equals("10521")) {
			return true;
		} else if (ChannelsID.equals("10522")) {
			return true;
		} else if (ChannelsID.equals("10523")) {
			return true;
		}
		return true;
	}

	/**
	 * 用户协议检查。
	 */
	public boolean isOpenAgreement() {
		// Returns true when the agreement must be shown: the switch is "1" and the stored version
		// differs from the server's. The stored version defaults to "0". A stored "-1" means adopt
		// the server version now, so that version then counts as seen. For a seen version with
		// isRepeatAgreementCallBack set, the saved agreement result, or an empty object, is
		// replayed through AgreementListener(false, true, ...) before false is returned.
		if (!getNetInitData().getAgreementSwitch().equals("1")) {
			return false;
		}
		String agreement_ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "0");
		Logs.i("MIDBaseSDKLog", " agreement_ver = " + agreement_ver + " getAgreementVersion " + MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());
		if ("-1".equals(agreement_ver)) {
			agreement_ver = MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion();
			MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", agreement_ver);
		}
		if (agreement_ver != null && agreement_ver.equals(MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion())) {
			Logs.fi("MIDBaseSDKLog", " 这个版本已经打开过，不在打开，直接返回回调 isRepeatAgreementCallBack:" + isRepeatAgreementCallBack);
			if (!isRepeatAgreementCallBack) {
				return false;
			}
			String sp_ret_data = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", "");
			try {
				JSONObject extendInfo = new JSONObject();
				if (!MIDSDKUtils.isEmpty(sp_ret_data)) {
					extendInfo = new JSONObject(sp_ret_data);
				}
				MIDBaseUnionCallBack.AgreementListener(false, true, extendInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		return true;

	}

	public String getmOaid() {
		return Oaid;
	}

	/**
	 * Only a non-empty OAID is persisted. Nothing is stored for an empty result, so getOaid looks
	 * the OAID up again next time.
	 */
	public void setmOaid(String mOaid) {
		Oaid = mOaid;
		if (!MIDSDKUtils.isEmpty(mOaid)) {
			MIDSDKSPUtil.put(getmActivity(), "MIDBASESAVEOAID", mOaid);
		}
		
	}

	/**
	 * Sends one analytics log per install, guarded by the "midbase_send_analytics" preference. The
	 * key follows Build.VERSION.SDK_INT: 13–20 give "aos4", 21–22 "aos5", 23 "aos6", 24–25 "aos7",
	 * 26–27 "aos8", and 28 through 34 give "aos9" up to "aos15". Any other level keeps "aos3". The
	 * flag is saved only after sending, so if the process stops before that line, the log is sent
	 * again on the next launch.
	 */
	public void sendAnalyticsSystemVison() {
		int currentApiVersion = Build.VERSION.SDK_INT;
		Logs.fi("MIDBaseSDKLog", "currentApiVersion : " + currentApiVersion);
		boolean isSendTip = (boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_send_analytics", false);
		if (isSendTip) {
			Logs.fi("MIDBaseSDKLog", "sendAnalyticsSystemVison 已经发送过 ");
			return;
		}
		// 根据版本来发送值。
		String customAosLogKey = "aos3";
		switch (currentApiVersion) {
			case 13 :
				customAosLogKey = "aos4";
				break;
			case 14 :
				customAosLogKey = "aos4";
				break;
			case 15 :
				customAosLogKey = "aos4";
				break;
			case 16 :
				customAosLogKey = "aos4";
				break;
			case 17 :
				customAosLogKey = "aos4";
				break;
			case 18 :
				customAosLogKey = "aos4";
				break;
			case 19 :
				customAosLogKey = "aos4";
				break;
			case 20 :
				customAosLogKey = "aos4";
				break;
			case 21 :
				customAosLogKey = "aos5";
				break;
			case 22 :
				customAosLogKey = "aos5";
				break;
			case 23 :
				customAosLogKey = "aos6";
				break;
			case 24 :
				customAosLogKey = "aos7";
				break;
			case 25 :
				customAosLogKey = "aos7";
				break;
			case 26 :
				customAosLogKey = "aos8";
				break;
			case 27 :
				customAosLogKey = "aos8";
				break;
			case 28 :
				customAosLogKey = "aos9";
				break;
			case 29 :
				customAosLogKey = "aos10";
				break;
			case 30 :
				customAosLogKey = "aos11";
				break;
			case 31 :
				customAosLogKey = "aos12";
				break;
			case 32 :
				customAosLogKey = "aos13";
				break;
			case 33 :
				customAosLogKey = "aos14";
				break;
			case 34 :
				customAosLogKey = "aos15";
				break;
			default :
				break;
		}
		Logs.fi("MIDBaseSDKLog", "sendAnalyticsSystemVison customAosLogKey： " + customAosLogKey);
		HashMap<String, Object> StaticsMap = new HashMap<String, Object>();
		MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog(customAosLogKey, StaticsMap);
		MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_send_analytics", true);
	}

	/**
	 * Replays a saved agreement result, if one exists, into callbackUbiGDPR so the tracking state
	 * is applied at startup. Malformed saved JSON is logged and otherwise ignored.
	 */
	public void initCheckAppsFlyerSend() {
		String sp_ret_data = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", "");
		if (!MIDSDKUtils.isEmpty(sp_ret_data)) {
			try {
				JSONObject extendInfo = null;
				extendInfo = new JSONObject(sp_ret_data);
				MIDBaseDataCollector.getInstance().callbackUbiGDPR(extendInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads "personalizedDiscounts" and "marketingPurposes" as "0"/"1" strings; a missing key
	 * counts as "0". Both 0 stops tracking with chstatus -1. Both 1 starts tracking with chstatus
	 * 0. Only personalized stops tracking with 1, and only marketing stops tracking with 2. Other
	 * values match no branch and leave tracking unchanged with -1. chstatus is then logged under
	 * event "5001".
	 */
	public void callbackUbiGDPR(JSONObject mExtInfo) {
		Logs.i("MIDBaseSDKLog", " callbackUbiGDPR json : " + mExtInfo.toString());
		boolean Agreement_personalizedDiscounts = false;
		boolean Agreement_marketingPurposes = false;
		try {
			// 会返回 "0"/"1" 1=同意
			String spersonalizedDiscounts = "0";
			String smarketingPurposes = "0";
			if (mExtInfo.has("personalizedDiscounts")) {
				spersonalizedDiscounts = mExtInfo.getString("personalizedDiscounts");
			}
			if (mExtInfo.has("marketingPurposes")) {
				smarketingPurposes = mExtInfo.getString("marketingPurposes");
			}

			int personalizedDiscounts = Integer.parseInt(spersonalizedDiscounts);
			int marketingPurposes = Integer.parseInt(smarketingPurposes);
			// 等于0 就不记录。等于1 就记录
			int chstatus = -1;
			if (personalizedDiscounts == 1) {
				Agreement_personalizedDiscounts = true;
			}
			if (marketingPurposes == 1) {
				Agreement_marketingPurposes = true;
			}
			if (personalizedDiscounts == 0 && marketingPurposes == 0) {
				// 全部关闭不同意的逻辑
				MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
			} else if (Agreement_personalizedDiscounts && Agreement_marketingPurposes) {
				// 个性优惠与营销目的 都是同意的逻辑。
				chstatus = 0;
				MIDAnalyticsChannelsManage.getInstance().MIDBaseStartTracking();
			} else if (Agreement_personalizedDiscounts) {
				// 是个性优惠
				MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
				chstatus = 1;
			} else if (Agreement_marketingPurposes) {
				// 是营销目的
				chstatus = 2;
				MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
			}
			HashMap<String, Object> StaticsMap = new HashMap<String, Object>();
			// 选择状态
			StaticsMap.put("actId", "chstatus");
			StaticsMap.put("actName", "选择状态");
			StaticsMap.put("categoryId", "global_GDPR");
			StaticsMap.put("categoryName", "全球版 GDPR协议");
			StaticsMap.put("detail", String.valueOf(chstatus));
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("5001", "sdkclient_global_GDPR", StaticsMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts from brand, model and display pixels, then looks for a screen entry in the bundled
	 * device list. Brand and model are lowercased with spaces removed, so "Model A 10" becomes
	 * "modela10".
	 */
	public MIDBaseDeviceInfo getCurrentDeviceInfo() {
		MIDBaseDeviceInfo mDeviceInfo = new MIDBaseDeviceInfo();
		String deviceBrand = MIDPhoneState.getInstance().getPhoneBrand().toLowerCase().replace(" ", "");
		String deviceModel = MIDPhoneState.getInstance().getPhoneModel().toLowerCase().replace(" ", "");

		mDeviceInfo.setDeviceBrand(deviceBrand);
		mDeviceInfo.setDeviceModel(deviceModel);
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics(); // 获取分辨率
		mDeviceInfo.setWidthPixels(dm.widthPixels);
		mDeviceInfo.setHeightPixels(dm.heightPixels);
		Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo deviceBrand:" + deviceBrand + " deviceModel:" + deviceModel);
		JSONObject devicesJson = getCurrentDevicesJson();
		// Without a device list, the only screen info comes from the notch check. A notched screen
		// gets the notch label and type 0; otherwise the plain info is returned.
		if (devicesJson == null) {
			Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo devicesJson: null " + "本地列表没有查找到机型" + " 品牌" + " 配置");
			if (!MIDHasNotchInScreen.getInstance().hasNotchInScreen(MIDBaseDataCollector.getInstance().getmActivity())) {
				return mDeviceInfo;
			}
			mDeviceInfo.setDeviceScreenName("刘海屏");
			mDeviceInfo.setDeviceScreenType(0);
			return mDeviceInfo;
		}
		// The "mi" and "redmi" brand strings are mapped to one shared list key before lookup. A
		// brand missing from the list returns the plain info, without the notch fallback used for
		// an empty brand list.
		try {
			// 获取品牌分类 机型列表
			if (deviceBrand.equals("mi") || deviceBrand.equals("redmi")) {
				deviceBrand = "xiaomi";
			}
			if (devicesJson.has(deviceBrand)) {
				JSONArray array = devicesJson.getJSONArray(deviceBrand);
				if (array.length() <= 0) {
					Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo brandJsonArray: null " + "本地列表没有查找到机型" + " 型号" + " 列表");
					if (!MIDHasNotchInScreen.getInstance().hasNotchInScreen(MIDBaseDataCollector.getInstance().getmActivity())) {
						return mDeviceInfo;
					}
					mDeviceInfo.setDeviceScreenName("刘海屏");
					mDeviceInfo.setDeviceScreenType(0);
					return mDeviceInfo;
				}
				// 检查机型
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String deviceModelName = jsonObject.getString("deviceModel").toLowerCase().replace(" ", "");
					String deviceModelOther = jsonObject.getString("deviceName").toLowerCase().replace(" ", "");
					String deviceModelName2 = deviceBrand + deviceModelName;
					String deviceModelOther2 = deviceBrand + deviceModelOther;
					// An entry matches on deviceModel or deviceName, with or without the brand
					// prefixed. For brand "abc" and model "abcx5", an entry with deviceModel "X 5"
					// matches through "abc" + "x5". The loop does not stop at a match, so a later
					// matching entry overwrites an earlier one.
					if (deviceModelName.equals(deviceModel) || deviceModelOther.equals(deviceModel) || deviceModelName2.equals(deviceModel) || deviceModelOther2.equals(deviceModel)) {
						String deviceScreenName = jsonObject.getString("deviceScreenName");
						int deviceScreenType = jsonObject.getInt("deviceScreenType");
						mDeviceInfo.setDeviceScreenName(deviceScreenName);
						mDeviceInfo.setDeviceScreenType(deviceScreenType);
						// 分辨率
						try {
							// deviceFen has the form "W*H", so "1080*2400" gives 1080 and 2400. A
							// missing or malformed value keeps the display metrics already set.
							String deviceFen = jsonObject.getString("deviceFen");
							String w = deviceFen.split("\\*")[0];
							String h = deviceFen.split("\\*")[1];
							mDeviceInfo.setWidthPixels(Integer.parseInt(w));
							mDeviceInfo.setHeightPixels(Integer.parseInt(h));
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDeviceInfo;
	}

	private JSONObject getCurrentDevicesJson() {
		JSONObject json = null;
		BufferedReader br = null;
		try {
			// Lines are joined without newlines before JSON parsing. Any read or parse error
			// yields null, which the caller treats as having no device list.
			BufferedInputStream bis = new BufferedInputStream(mActivity.getAssets().open("MIDBasedevicesinfo.ini"));
			InputStreamReader isr = new InputStreamReader(bis);
			br = new BufferedReader(isr);
			String line = "";
			StringBuilder builder = new StringBuilder();
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			json = new JSONObject(builder.toString());
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	private MIDPushNetReportLabel midPushNetReportLabel;

	/**
	 * Ignores a null or empty list. The report result is only logged.
	 */
	public void MIDBasePushReportLabel(ArrayList<MIDPushUserLabel> midTrackUserLabel) {
		if (midTrackUserLabel == null || midTrackUserLabel.size() <= 0) {
			return;
		}
		midPushNetReportLabel = new MIDPushNetReportLabel(getmActivity());
		midPushNetReportLabel.startReportLabel(midTrackUserLabel, new MIDPushNetReportLabel.MIDPushNetReportLabel_callback() {

			@Override
			public void Response(boolean isSuncess, int code, String msg) {
				Logs.i("MIDBaseSDKLog", " MIDPushNetReportLabel_callback isSuccess:" + isSuncess + " code:" + code + " msg:" + msg);
			}
		});
	}

	public MIDBaseAccountBindListener getMIDBaseAccountBindListener() {
		return mMIDBaseAccountBindListener;
	}

	public void setMIDBaseAccountBindListener(MIDBaseAccountBindListener mMIDBaseAccountBindListener) {
		this.mMIDBaseAccountBindListener = mMIDBaseAccountBindListener;
	}

	private String mHumeChannelID;

	/**
	 * Caches the SharedPreferences value, whose default is the string "null"; getNetHeader turns
	 * that back into an empty header.
	 */
	public String getBytesHumeChannelID() {
		if (MIDSDKUtils.isEmpty(mHumeChannelID)) {
			mHumeChannelID = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_bytes_HumeChannelID", "null");
		}
		return mHumeChannelID;
	}

	private MIDPreDownloadCallBack mMIDPreDownloadCallBack;

	public void setPreDownloadCallBack(MIDPreDownloadCallBack mcallBack) {
		this.mMIDPreDownloadCallBack = mcallBack;
	}

	public MIDPreDownloadCallBack getPreDownloadCallBack() {
		return mMIDPreDownloadCallBack;
	}

	private MIDBasePerDownPermissionListener mMIDBasePerDownPermissionListener;

	public void setPerDownPermissionListener(MIDBasePerDownPermissionListener Listener) {
		this.mMIDBasePerDownPermissionListener = Listener;
	}

	public MIDBasePerDownPermissionListener getPerDownPermissionListener() {
		return mMIDBasePerDownPermissionListener;
	}

	// 已经加载过的SDK
	public HashMap<String, String> mLoadSdkChannels = new HashMap<String, String>();

	/* *
	 * 添加渠道SDK
	 * 
	 * @param sdkId
	 */
	public void addChannelsSDK(String sdkId, String sdkName) {
		// Records a loaded channel SDK by ID. A repeated ID replaces its name, and
		// checkChannelsSDK looks only at the ID.
		Logs.i("MIDBaseSDKLog", " addChannelsSDK  sdkid:" + sdkId + " des:" + sdkName);
		if (mLoadSdkChannels != null) {
			mLoadSdkChannels.put(sdkId, sdkName);
		}
	}

	public void removeChannelsSDK(String sdkId) {
		Logs.i("MIDBaseSDKLog", " removeChannelsSDK  sdkid:" + sdkId);
		if (mLoadSdkChannels != null) {
			mLoadSdkChannels.remove(sdkId);
		}
	}

	public boolean checkChannelsSDK(String sdkId) {
		Logs.i("MIDBaseSDKLog", " checkChannelsSDK  sdkid:" + sdkId + " mLoadSdkChannels:" + mLoadSdkChannels);
		if (mLoadSdkChannels != null) {
			boolean isContains = mLoadSdkChannels.containsKey(sdkId);
			Logs.i("MIDBaseSDKLog", " checkChannelsSDK  sdkid:" + sdkId + " isContains:" + isContains);
			return isContains;
		}
		return false;
	}

	/* *
	 * SDK 自定义打点上传
	 * 
	 * @param actId
	 * @param actName
	 * @param actType
	 * @param actTypeName
	 * @param detail
	 */
	public void SendSDKCustomPoint(String actId, String actName, String actType, String actTypeName, String detail) {
		// Sends the log immediately through MIDBaseSDK under event "2991". saveSDKCustomPoint
		// builds the same map but hands it to MIDStatisticsEntry.saveGameInfoLog, and
		// SendSDKCustomDBUG uses "2990".
		HashMap<String, Object> StaticsMap = new HashMap<String, Object>();
		StaticsMap.put("actId", actId);
		StaticsMap.put("actName", actName);
		StaticsMap.put("actType", actType);
		StaticsMap.put("actTypeName", actTypeName);
		StaticsMap.put("detail", detail);
		MIDBaseSDK.getInstance(getmActivity()).MIDBaseSDKSendGameInfoLog("2991", "sdk-custom-point", StaticsMap);
	}

	/* *
	 * SDK 自定自保存
	 * 
	 * @param actId
	 * @param actName
	 * @param actType
	 * @param actTypeName
	 * @param detail
	 */
	public void saveSDKCustomPoint(String actId, String actName, String actType, String actTypeName, String detail) {
		HashMap<String, Object> StaticsMap = new HashMap<String, Object>();
		StaticsMap.put("actId", actId);
		StaticsMap.put("actName", actName);
		StaticsMap.put("actType", actType);
		StaticsMap.put("actTypeName", actTypeName);
		StaticsMap.put("detail", detail);
		MIDStatisticsEntry.getInstance().saveGameInfoLog("2991", "sdk-custom-point", StaticsMap);
	}

	/* *
	 * SDK 自定Debug上传
	 * 
	 * @param actId
	 * @param actName
	 * @param actType
	 * @param actTypeName
	 * @param detail
	 */
	public void SendSDKCustomDBUG(String actId, String actName, String actType, String actTypeName, String detail) {
		HashMap<String, Object> StaticsMap = new HashMap<String, Object>();
		StaticsMap.put("actId", actId);
		StaticsMap.put("actName", actName);
		StaticsMap.put("actType", actType);
		StaticsMap.put("actTypeName", actTypeName);
		StaticsMap.put("detail", detail);
		MIDBaseSDK.getInstance(getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", StaticsMap);
	}

	/**
	 * Extra headers kept for the life of the process, since no method removes entries.
	 * getNetHeader applies them after its own keys.
	 */
	private HashMap<String, String> mHreaderDataEx = new HashMap<String, String>();

	/* *
	 * 可以随意追加的信息
	 * 
	 * @param key
	 * @param value
	 */
	public void addHreaderDataEx(String key, String value) {
		// A repeated key overwrites the earlier value.
		if (mHreaderDataEx == null) {
			mHreaderDataEx = new HashMap<String, String>();
		}
		mHreaderDataEx.put(key, value);
	}

	/**
	 * Returns "width*height" in pixels, for example "1080*2400". API 30 and above read the current
	 * window bounds; older levels read the display's real metrics. Both paths need the current
	 * activity.
	 */
	public String getScreenSize() {
		Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize: start");
		int width = 0;
		int height = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

			Rect rect = MIDBaseDataCollector.getInstance().getmActivity().getWindowManager().getCurrentWindowMetrics().getBounds();
			width = rect.width();
			height = rect.height();
			Logs.i("MIDBaseSDKLog", "getScreenSize ScreenSize widthPixels  " + rect.toString() + "  w:" + width + " h:" + height);
		} else {
			DisplayMetrics dm = new DisplayMetrics();// 显示大小
			MIDBaseDataCollector.getInstance().getmActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
			Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize widthPixels :" + dm.widthPixels + "  heightPixels:" + dm.heightPixels);
		}
		return width + "*" + height;
	}

	/**
	 * Raw root-check string from MIDSDKSystemInfo; it is null until initBaseData runs.
	 */
	private String DeviceRootedInfo;

	public String getDeviceRootedInfo() {
		return this.DeviceRootedInfo;
	}

	public void setDeviceRootedInfo(String deviceRootedInfo) {
		this.DeviceRootedInfo = deviceRootedInfo;
	}

	public String getIsDeviceRooted() {
		return isDeviceRooted;
	}

	public void setIsDeviceRooted(String isDeviceRooted) {
		this.isDeviceRooted = isDeviceRooted;
	}

	private MIDBaseForumListener mMIDBaseForumListener;

	public MIDBaseForumListener getMIDBaseForumListener() {
		return mMIDBaseForumListener;
	}

	public void setMIDBaseForumListener(MIDBaseForumListener mMIDBaseForumListener) {
		this.mMIDBaseForumListener = mMIDBaseForumListener;
	}

	/**
	 * Handler bound to the main looper and created with the singleton, for callers that need to
	 * post work to the UI thread.
	 */
	private final Handler ThreadMainLooper = new Handler(Looper.getMainLooper());

	public Handler getThreadMainLooper() {
		return ThreadMainLooper;
	}

	/**
	 * 保存SP值
	 */
	private void SaveQuickUserToken(String userToken) {
		// Stores the ID as JSON {"RandomDeviceId": id} under "midbase_sp_ImplicitLogon", which
		// GetUserRandomDeviceId reads back.
		JSONObject jsonSave = new JSONObject();
		try {
			jsonSave.put("RandomDeviceId", userToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MIDSDKSPUtil.put(getInstance().getmActivity(), "midbase_sp_ImplicitLogon", jsonSave.toString());
	}

	/**
	 * 获取设备ID
	 */
	public String GetUserRandomDeviceId(Context mContext) {
		// Resolves the device ID in order: the in-memory value, then the saved JSON, then a new ID
		// from MIDAceDecivesInfo, which is saved. Saved JSON that lacks the key or does not parse
		// leaves the ID null; null is then stored and returned, and the next call repeats the
		// lookup because the stored value is empty. Any other exception returns null without
		// storing.
		if (!MIDSDKUtils.isEmpty(getInstance().getDeviceUniqueId())) {
			return getInstance().getDeviceUniqueId();
		}
		try {
			String userdata = (String) MIDSDKSPUtil.get(mContext, "midbase_sp_ImplicitLogon", "");
			Logs.i("MIDBaseSDKLog", " SPUtil userdata :" + userdata);
			String _devicesID = null;
			if (MIDSDKUtils.isEmpty(userdata)) {
				// 本地没有存储过，调用接口
				_devicesID = MIDAceDecivesInfo.getInstance().getOMGDeviceID();
				Logs.i("MIDBaseSDKLog", " _devicesID :" + _devicesID);
				SaveQuickUserToken(_devicesID);

			} else {
				// 本地有存储 直接取本地
				try {
					JSONObject quickLoginSign = new JSONObject(userdata);
					_devicesID = quickLoginSign.getString("RandomDeviceId");
					if (TextUtils.isEmpty(_devicesID)) {
						_devicesID = MIDAceDecivesInfo.getInstance().getOMGDeviceID();
						Logs.i("MIDBaseSDKLog", " _devicesID :" + _devicesID);
						SaveQuickUserToken(_devicesID);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			getInstance().setDeviceUniqueId(_devicesID);
			return _devicesID;
		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", e.getMessage());
		}
		return null;
	}

	public String isEmulator()
	{
		return isEmulator;
	}

	private MIDPushNetReportDevice.MIDPushNetReportDevice_callback mMIDPushNetReportDevice_callback = new MIDPushNetReportDevice.MIDPushNetReportDevice_callback() {

		@Override
		public void Response(boolean isSuccess, int code, String msg) {
			Logs.i("MIDBaseSDKLog", " isSuccess:" + isSuccess + " code:" + code + " msg:" + msg);
		}
	};

	/**
	 * Only push-token events of type 601 are kept, and they are stored as a new token; other types
	 * are ignored.
	 */
	public MIDBaseSDKPushListener mMIDBaseSDKPushListener = new MIDBaseSDKPushListener() {

		@Override
		public void MIDBaseSDKPushToken(int type, String token) {
			if (601 == type) {
				midSetPushToken(false, token);
			}
		}
	};

	private String pushToken;

	/**
	 * Only stores the token; isOld is not used. midPushReportPusToken is what sends it.
	 */
	public void midSetPushToken(boolean isOld, String token) {
		this.pushToken = token;
	}

	/**
	 * Does nothing without a token. Otherwise it reports the token as "deviceToken" with the type
	 * "firebase", and mMIDPushNetReportDevice_callback only logs the result. A JSON error is
	 * rethrown as an unchecked exception.
	 */
	public void midPushReportPusToken() {
		if (MIDSDKUtils.isEmpty(pushToken)) {
			return;
		}
		MIDPushNetReportDevice mMIDPushNetReportDevice = new MIDPushNetReportDevice(getmActivity());
		JSONObject exInfo = new JSONObject();
		try {
			exInfo.put("deviceToken", pushToken);
			mMIDPushNetReportDevice.startReportDevice("firebase", exInfo, mMIDPushNetReportDevice_callback);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

}
