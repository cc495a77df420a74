/*
 * Acts as the single facade a game calls for login, payment, notices, sharing, voice, push, ads
 * and Activity lifecycle forwarding. A lazily created singleton keeps no game state of its own
 * beyond a few flags: getInstance stores the caller's Activity in the shared MIDBaseDataCollector,
 * and every other method reads the Activity, init data and user data back from that collector.
 * Initialisation runs MIDBaseSDKInit first, which may hold everything behind a local consent
 * dialog, and then MainLooperInit, which sets up the modules in a fixed order on the main thread
 * and reports success. Most public methods log and then forward to a manager singleton, often
 * posted onto the main thread. Short-lived flags block repeated login, payment and exit calls, and
 * the manifest-driven useCheckLog flag makes calls also emit a debug record through sendCheckLog.
 */
package com.velnedor.sdk.base.Interface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.velnedor.sdk.base.CloudGame.MIDBaseSDKCloudGameEntry;
import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumPageListener;
import com.velnedor.sdk.base.Listener.MIDBaseGameNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseQuestionnaireUrlListener;
import com.velnedor.sdk.base.Listener.MIDBaseReceivePreRewardListener;
import com.velnedor.sdk.base.Listener.MIDBaseResetConfigLoginListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.Listener.MIDBaseUpdatePCDNPathListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseSnidMapping;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDPayEntry;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.sdk.base.Verification.MIDVerificationCallback;
import com.velnedor.sdk.base.Verification.MIDVerificationChannelsManage;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinBannerListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinCoreListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsChannelsManage;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelp;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpConversationConfig;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDBaseDeviceInfo;
import com.velnedor.sdk.base.bean.MIDPhoneNotchInfo;
import com.velnedor.sdk.base.bean.MIDProductData;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.c.MIDBaseCrashHandler;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.callback.MIDPreDownloadCallBack;
import com.velnedor.sdk.base.callback.MIDSelectServerCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.multiMedia.MIDMultiMediaCallback;
import com.velnedor.sdk.base.multiMedia.MIDMultiMediaChannelsManage;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.notice.MIDBaseActivityNotice;
import com.velnedor.sdk.base.notice.MIDBaseGameNotice;
import com.velnedor.sdk.base.opservice.MIDOpServiceEntry;
import com.velnedor.sdk.base.push.MIDPushChannelsManage;
import com.velnedor.sdk.base.push.MIDPushUserLabel;
import com.velnedor.sdk.base.question.MIDBaseQuestion;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareLoginChannelsManage;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.utils.MIDScreenUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreement_NativeView;
import com.velnedor.sdk.base.view.MIDExit;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.MIDPermission.MIDPermissions;
import com.velnedor.sdk.utils.MIDPermission.OnPermissionCallback;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MIDBaseSDK第三方对接统一入口
 */
public class MIDBaseSDK {


	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully constructed object
	 * to other threads; without it a second thread could see a non-null reference whose fields are
	 * not yet visible.
	 */
	private static volatile MIDBaseSDK instance;



	//检查日志开关
	private boolean useCheckLog = false;
	/**
	 * Bound to the main looper when the singleton is built, so every Runnable posted through it
	 * runs on the UI thread whichever thread the game called from. The debounce resets below also
	 * rely on it, because their delayed clears are queued here.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * MIDBaseSDK 的单例模式
	 * @return MIDBaseSDK 的单例对象
	 */
	public static MIDBaseSDK getInstance(Activity pActivity)
	{
		// Double-checked locking: the unsynchronised test keeps later calls lock-free, and the
		// second test inside the lock stops two threads that both saw null from creating two
		// instances.
		if (instance == null)
		{
			synchronized (MIDBaseSDK.class)
			{
				if (instance == null)
				{
					instance = new MIDBaseSDK();
				}
			}
		}
		// Runs on every call, not only the first, so the Activity passed last replaces the one
		// stored in the collector and all later dialogs, toasts and web views use it. Calls made
		// from inside this class pass getmActivity() back in, which leaves the stored Activity
		// unchanged.
		instance.setActivity(pActivity);
		return instance;
	}



	// Activity Context
	private void setActivity (Activity pActivity)
	{
		// The collector is the only place the Activity is kept; every getmActivity() call in this
		// class reads it from there.
		MIDBaseDataCollector.getInstance().setActivity(pActivity);
	}

	/**
	 * 设置运营sdk打印日志
	 * true 打印日志，false 不打印日志
	 * @param logConfig 是否打印控制台日志
	 */
	public void setLogs(boolean logConfig)
	{
		// Only applies while the system property has not already forced logging on; once
		// isopenLogforprop is set during init, a game call with false can no longer switch logs
		// off.
		if(!MIDBaseDataCollector.getInstance().isopenLogforprop)
		{
			// Writes the global log switch read by the Logs helper, so the setting affects logging
			// from every module, not just this class.
			Logs.isShowLog = logConfig;
			if(logConfig)
			{
				MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_setlog_true"), Toast.LENGTH_SHORT);// 请修改Log开关为false 后再上线
			}
		}
	}



	//防止重复点击的状态
	private boolean isClickLogin = false;
	/**
	 * Together with isClickLogin above, these flags drop repeated taps: each is set when a call is
	 * accepted and cleared by a Runnable queued on the main handler, 1500 ms later for login and
	 * payment and 800 ms later for exit. isClickLogin is shared by the show-login and
	 * switch-account paths, so either one blocks the other inside that window.
	 */
	private boolean isClickPayment = false;
	private boolean isClickExit = false;
	//初始化各种数据，准备联网
	public void MIDBaseSDKInit(final String gameResVer , final MIDBaseSDKListener listener)
	{

		// Decides later whether MainLooperInit can run directly or must be posted, since the
		// module setup it performs expects the main thread.
		boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit isMainThread = " + isMainThread);

		//读取 prop 中的配置
		String debugBaseSDKProp = MIDSDKUtils.getprop("debug.mid.MIDbase.openlog.app");
		// 获取当前应用的包名
		String packageName =  MIDBaseDataCollector.getInstance().getApplication().getPackageName();
		// The property is read first so that forced logging is already on for the rest of init.
		// For example, a property value equal to the app's own package name turns logs on and sets
		// isopenLogforprop; any other value, or an empty one, leaves the log switch as it was.
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit debugBaseSDKProp:" + debugBaseSDKProp);
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit getPackageName:" + packageName);
		if(!MIDSDKUtils.isEmpty(debugBaseSDKProp))
		{
			if(debugBaseSDKProp.equals(packageName))
			{
				MIDBaseDataCollector.getInstance().isopenLogforprop = true;
				Logs.isShowLog = true;
				Logs.i("MIDBaseSDKLog"," attachBaseContext debugBaseSDKProp:" + debugBaseSDKProp);
			}
		}

		// Cleared at the start of every init attempt, before either of the early returns below can
		// happen.
		MIDBaseDataCollector.getInstance().isReturnInitCallback = false;
		// 如果被限制了（类型21），不再继续初始化
		if(MIDBaseDataCollector.getInstance().getNetInitData() != null && "21".equals(MIDBaseDataCollector.getInstance().getNetInitData().getIsLimit()))
		{
			Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit 初始化被限制了 限制类型为21, 不让进游戏， 在调用初始化也没用:" + MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
			// Returns without calling the listener, so the game gets no init callback at all. The
			// check can only trigger when init data from an earlier network init is present; while
			// getNetInitData() is null the test is skipped and init carries on.
			return;
		}

		// 清理游戏数据
		if ((Boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "MIDBaseClearData", false))
		{
			// Only when the manifest meta-data MIDBaseClearData is true (false when absent): the
			// three stored values are overwritten with empty strings. The wipe repeats on every
			// init for as long as the flag stays set.
			Logs.i("MIDBaseSDKLog"," MIDBaseSDKInit clearData  data");
			MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_ImplicitLogon", "");
			MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "mid_sdk_logdeviceid", "");
			MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_SDKPlatFormID", "");
		}

		// Called only for its side effect on the collector; the returned value is not used here.
		MIDBaseDataCollector.getInstance().getOaid();


		// These three stored or manifest values decide whether the local consent dialog must come
		// first; MIDBaseCheckUserAgreement evaluates the same three values with the same test.
		boolean isAgree = (Boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
		//		MetaData标记
		boolean isShowAgreemwnt = (Boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_localInit_agreement",false);
		String agreement_ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "0");
		Logs.i("MIDBaseSDKLog"," MIDBaseSDKInit isAgree = " + isAgree + " isShowAgreemwnt = " + isShowAgreemwnt + " agreement_ver = " + agreement_ver);


		//需要先展示本地隐私协议时，先解析本地写入的参数
		if(isShowAgreemwnt && !isAgree && ("0".equals(agreement_ver) || "".equals(agreement_ver)))
		{
			// The dialog path is taken only when the manifest flag is on, the user has never
			// agreed, and the stored agreement version is "0" or empty. For example flag true,
			// agreed false, version "0" shows the dialog; the same user with version "2" skips it.
			// Local config is parsed here because the full initBaseData call only happens later in
			// MainLooperInit, after consent.
			MIDBaseDataCollector.getInstance().initBaseDataparseLocal();
			// Init does not continue here; it resumes from the dialog's confirm callback, so the
			// listener hears nothing until the user agrees.
			OpenPrePrivacyProtocol(gameResVer,listener);

		}
		else
		{

			if(isMainThread)
			{
				// Already on the main thread, so setup runs synchronously inside the game's init
				// call.
				MainLooperInit(gameResVer,listener);
			}
			else
			{
				// From a worker thread the setup is queued on the main looper, so MIDBaseSDKInit
				// returns before any module is initialised.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						MainLooperInit(gameResVer,listener);
					}
				});
			}

		}

	}

	/**
	 * Shows the local consent dialog on the main thread and continues init only when the user
	 * confirms with true. A false confirmation does nothing, leaving init pending until the dialog
	 * reports agreement. The agreement listener is told about the dialog as soon as it is shown,
	 * without waiting for the user's choice.
	 */
	public void OpenPrePrivacyProtocol(final String gameResVer , final MIDBaseSDKListener listener)
	{
		Logs.fi("MIDBaseSDKLog","OpenPrePrivacyProtocol  gameResVer:" + gameResVer);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is kept in a field so it stays referenced after this Runnable
				// returns; a later call replaces the reference with a new dialog.
				mLocalAgreement_View = new MIDBase_LocalAgreement_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				mLocalAgreement_View.show_view(new MIDBase_LocalAgreement_NativeView.OnClickListener_Agreement() {
					@Override
					public void onClickConfirm(boolean isagreemnt) {
						if (isagreemnt)
						{
							// Agreement is persisted before init continues, so the next launch
							// takes the normal path in MIDBaseSDKInit and
							// MIDBaseCheckUserAgreement starts returning true.
							MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
							MainLooperInit(gameResVer,listener);
						}
					}
				});
				// Reported straight after show_view returns, which is before the user has clicked
				// anything in the dialog.
				MIDBaseUnionCallBack.AgreementListener(true, true, null);
			}
		});

	}

	/**
	 * Holds the most recent consent dialog created by OpenPrePrivacyProtocol; it is not read
	 * anywhere else in this class.
	 */
	private MIDBase_LocalAgreement_NativeView mLocalAgreement_View;
	/**
	 * Performs the real initialisation, always on the main thread. Modules are set up in a fixed
	 * order, the network init request is started at most until it has succeeded, and InitSuccess
	 * is reported without waiting for that request.
	 */
	private void MainLooperInit(final String gameResVer , final MIDBaseSDKListener listener)
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit MainLooperInit start ");

		// A null listener stops init before anything is set up, so no module is initialised and no
		// callback can be delivered.
		if(listener == null)
		{
			Logs.f("MIDBaseSDKLog", "MIDBaseSDKInit  listener == null");
			return;
		}

		try
		{
			// Reads the useCheckLog meta-data: any value except "NO", including a missing key,
			// turns check logging on. If the lookup throws (for instance when the app has no
			// meta-data bundle), the exception is caught and useCheckLog keeps its previous value,
			// false on the first init.
			ApplicationInfo applicationInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(),PackageManager.GET_META_DATA);
			if(applicationInfo != null)
			{
				String logMode = applicationInfo.metaData.getString("useCheckLog");

				if (null != logMode && "NO".equals(logMode))
				{
					useCheckLog = false;
				}
				else
				{
					useCheckLog = true;
				}
				Logs.i("MIDBaseSDKLog", "useCheckLog == " + useCheckLog);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}


		// Reset on every init; the listener is then stored in the collector before any module
		// starts, and base data is built before the version fields are written into game info.
		MIDPromptWebview.ISPromptstart = false;
		//设置第三方的回调函数
		MIDBaseDataCollector.getInstance().setUnionSDKListener(listener);

		//初始化基础参数，基础变量，直接在这里初始化
		MIDBaseDataCollector.getInstance().initBaseData();
		//崩溃-sdk
		MIDBaseCrashHandler.getInstance().init_xcrash(MIDBaseDataCollector.getInstance().getmActivity());
		//设置版本号
		MIDBaseDataCollector.getInstance().getGameInfo().setGameResVersion(gameResVer);
		// Version name is trimmed of surrounding whitespace; version code is stored separately.
		// Both are written before statistics and analytics are initialised below, so those modules
		// see the current values in game info.
		MIDBaseDataCollector.getInstance().getGameInfo().setGameVersion(MIDSDKUtils.getAppVersion(MIDBaseDataCollector.getInstance().getmActivity()).trim());
		MIDBaseDataCollector.getInstance().getGameInfo().setGameVersionCode(MIDSDKUtils.getAppVersionCode(MIDBaseDataCollector.getInstance().getmActivity()));

		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，初始化日志统计模块，将启动日志添加到数据库 ");
		//日志传送的参数初始化
		MIDStatisticsEntry.getInstance().initStatisticsLog(MIDBaseDataCollector.getInstance().getmActivity());

		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，sdk初始化被调用打点 ");

		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，游戏端发送第三方的日志 初始化   ");
		//初始化统计-sdk
		MIDAnalyticsChannelsManage.getInstance().init();

		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，启动崩溃日志上传&检查服务   ");
		// Share/login and verification managers receive the Activity stored in the collector, the
		// same one every later call will use.
		MIDShareLoginChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());
		MIDVerificationChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());
		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕， 发送检查日志  ");
		//公共推送-sdk
		MIDPushChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());

		// 手机的基本信息  打点
		MIDBaseDataCollector.getInstance().sendAnalyticsSystemVison();

		// Channel init and the network init request run only until each has succeeded once. Later
		// init calls skip them, redo only the local setup and answer the game at once.
		if(!MIDBaseDataCollector.getInstance().isChannelsInitSuccess)
		{
			// The existing guard means channel init runs again on later init calls only while
			// isChannelsInitSuccess is still false.
			MIDChannelsManage.getInstance().init();
		}

		//发起联网
		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，准备发起联网 biubiubiu..... ");
		if(!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess)
		{
			// The network init request is skipped once isBaseNetInitSuccess is true, so a repeated
			// init does not contact the server again.
			MIDBaseDataCollector.getInstance().getMIDInitNet().startInit(MIDInitNet.INIT_NET_INIT);
		}
		// Reported as soon as startInit returns; nothing here waits for the network init to finish
		// or checks its outcome.
		MIDBaseUnionCallBack.InitSuccess();

		if(useCheckLog)
		{
			// With check logging on, the record carries a JSON object such as
			// {"gameType":"1","gameVer":"2.3.1","gameVerCode":...,"gameResVer":"r15"}; a
			// JSONException only leaves out the fields not yet added.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("gameType", "1");
				jsonObject.put("gameVer", MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion());
				jsonObject.put("gameVerCode", MIDBaseDataCollector.getInstance().getGameInfo().getGameVersionCode());
				jsonObject.put("gameResVer", gameResVer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendCheckLog("MIDBase_Init", jsonObject.toString());
		}//end useCheckLog

		Logs.i("MIDBaseSDKLog", "  基础数据设置完毕， 接口 调用完成 ");
		//发送日志
		HashMap<String, Object> logValue = new HashMap<String, Object>();
		// Sends the "open" analytics event with an empty map. The push listener held by the
		// collector is installed after this, so a listener the game set earlier through
		// MIDPushSetPushListener is replaced every time init runs.
		getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("open", logValue);

		//设置推送监听
		MIDPushChannelsManage.getInstance().setPushListener(MIDBaseDataCollector.getInstance().mMIDBaseSDKPushListener);
	}


	//显示登录页面
	public void MIDBaseSDKShowLoginView()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKShowLoginView  ");
		// The flag is tested and set on the caller's thread, before anything is posted, so a
		// second call inside the 1500 ms window returns immediately.
		if(isClickLogin)
		{
			Logs.i("MIDBaseSDKLog","MIDBaseSDKShowLoginView isClickLogin == true ");
			return;
		}
		isClickLogin = true;
		// postAtTime uses uptime, so the flag clears 1500 ms of awake time later; time the device
		// spends asleep does not count toward the window.
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				Logs.i("MIDBaseSDKLog","MIDBaseSDKShowLoginView isClickLogin == false ======== ");
				isClickLogin = false;
			}
		}, android.os.SystemClock.uptimeMillis() + 1500);

		// Posting runs the login flow on the main thread after whatever is already queued there,
		// including any pending init Runnable from MIDBaseSDKInit.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				sdkLogin();
			}
		});
	}

	/**
	 * Sends the login-start events, then asks the account entry whether login may proceed for
	 * INIT_NET_LOGIN. On false it stops, without starting login, clearing user info or sending a
	 * check log.
	 */
	private void sdkLogin()
	{
		Logs.fi("MIDBaseSDKLog"," sdkLogin starts  ");
		// sdk端sdk-login-start事件打点上报
		MIDStatisticsEntry.getInstance().sendSdkEventLog("3004", "sdk-login-start", null);
		MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_login_call", "游戏调用登录", "注册登录", "注册登录", " 调用登录接口");

		//客户端登录初始化，划分不同的界面
		if(!MIDAccountEntry.getInstance().checkLogin(MIDInitNet.INIT_NET_LOGIN))
		{
			return;
		}

		//登录后清理当前用户信息
		MIDAccountEntry.getInstance().SDKAccountLogin();
		// Current user info is cleared right after the account login call, so anything reading
		// user info in between sees the previous user.
		MIDBaseDataCollector.getInstance().clearCurrentUserInfo();

		if(useCheckLog)
		{
			sendCheckLog("MIDBase_Login", "");
		}//end useCheckLog

	}

	//是否自动登录
	public boolean isAutomLogin()
	{
		Logs.fi("MIDBaseSDKLog"," isAutomLogin  ");
		// Delegates to MIDAccount; MIDBaseSDKSpecifyAutomLogin uses this same answer to choose
		// between token login and an immediate failure.
		return MIDAccount.isAutomLogin();
	}

	//设置UBI用户行为记录ID
	public void MIDBaseSDKSetUbiDnaId(String dnaId)
	{
		// Sends the "ubiOpen" analytics event carrying the id as user_id before storing it in the
		// collector, so the event goes out even if the id is null or empty.
		// MIDBaseSetHoustonDevices_id reuses this method.
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKSetUbiDnaId dnaId： " + dnaId);
		//发送日志
		HashMap<String, Object> logValue = new HashMap<String, Object>();
		logValue.put("user_id", dnaId);
		getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ubiOpen", logValue);
		MIDBaseDataCollector.getInstance().setUbiDnaId(dnaId);
	}

	//设置游戏角色信息 因为有账号信息
	public void MIDBaseSDKRoleInfo(final MIDRoleInfo roleinfo)
	{

		// A null role shows a long toast and returns; nothing is forwarded to the account entry or
		// logged.
		if(roleinfo == null )
		{
			MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), "角色信息设置错误，对象为空", Toast.LENGTH_LONG);
			return;
		}
		Logs.i("MIDBaseSDKLog"," roleinfo: " + roleinfo.toString());


		// With no logged-in account the call is dropped silently, after only the role has been
		// logged.
		if(!MIDBaseDataCollector.getInstance().isLogin())
		{
			Logs.fi("MIDBaseSDKLog"," 当前没有账户登录信息");
			return;
		}

		// A missing or non-numeric send type fails to parse and stays 0, which then passes the
		// range check. For example "2" becomes 2, "abc" becomes 0, and "5" is rejected by the
		// toast below.
		int sendType = 0;
		try{
			sendType = Integer.parseInt(roleinfo.getSendtype());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Logs.fi("MIDBaseSDKLog"," sendType = " + sendType);
		// Only values above 3 are rejected; 0 and negative values go on to the account entry
		// unchanged.
		if(sendType > 3)
		{
			MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), "角色信息设置错误，数据上报类型错误 sendType = " + sendType, Toast.LENGTH_LONG);
			return;
		}
		// Send type 1 also updates the consecutive-launch-day counters through sendStartAppDayLog
		// before the role reaches the account entry.
		if(sendType == 1)
		{
			//记录连续启动天数
			sendStartAppDayLog();
		}

		// Errors from the account entry are caught and logged so the role reset and voice init
		// below still run.
		try{
			//其他渠道解耦，设置游戏信息
			MIDAccountEntry.getInstance().MIDAccountSetGameInfo(sendType,roleinfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog"," e = " + e.getMessage());
		}


		// Send type 3 swaps the stored role for an empty MIDRoleInfo and returns, skipping the
		// voice init and the check log.
		if(sendType == 3)
		{
			MIDRoleInfo oldRoleInfo = new MIDRoleInfo();
			MIDBaseDataCollector.getInstance().setRoleInfo(oldRoleInfo);
			return;
		}


		// This test compares the raw send-type string with MIDROLE_SENDTYPE_LOGIN, not the parsed
		// sendType value. Voice init failures are only logged.
		if(roleinfo.getSendtype().equals(MIDRoleInfo.MIDROLE_SENDTYPE_LOGIN))
		{
			try{
				//游戏开始的地方，初始化语音SDK
				MIDMultiMediaChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());
			}
			catch(Exception e)
			{
				Logs.i("MIDBaseSDKLog"," MIDMultiMediaChannelsManage init e = " + e.toString());
			}
		}

		if(useCheckLog)
		{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("sendType", sendType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendCheckLog("MIDBaseSDKRoleInfo", jsonObject.toString());
		}//end useCheckLog
	}


	//游戏开始之前，设置角色信息
	public void MIDBaseSDKRoleInfoLogin(final MIDRoleInfo roleinfo)
	{
		// Unlike MIDBaseSDKRoleInfo this has no login check, always forwards send type 1, and does
		// not update launch-day counters or send a check log; a null role is ignored silently.
		if(roleinfo == null )
		{
			return;
		}

		try
		{
			//其他渠道解耦，设置游戏信息
			MIDAccountEntry.getInstance().MIDAccountSetGameInfo(1,roleinfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	//重新启动语音SDK的接口
	public void MIDBaseSDKMultiMediaInit_ex()
	{
		// Runs the same voice init as the login role path, with any exception caught and only
		// printed.
		try{
			MIDMultiMediaChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void MIDBaseSDKLogout()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKLogout start ");
		// Logout is delegated synchronously on the caller's thread; the check log is sent after it
		// returns.
		MIDAccountEntry.getInstance().MIDAccountLogout();
		if(useCheckLog)
		{
			sendCheckLog("MIDBase_Logout", "");
		}//end useCheckLog
	}



	// 账号切换
	public void MIDBaseSDKSwitchAccount()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKSwitchAccount ");
		// The whole switch flow, including the debounce test, runs on the main thread; unlike
		// MIDBaseSDKShowLoginView, the flag is tested only after the Runnable runs.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				SDKSwitchAccount();
			}
		});

	}

	private void SDKSwitchAccount()
	{
		Logs.fi("MIDBaseSDKLog"," SDKSwitchAccount start ");

		// Shares isClickLogin with the show-login path, so a switch within 1500 ms of a login call
		// (or another switch) is dropped.
		if(isClickLogin)
		{
			Logs.i("MIDBaseSDKLog","MIDBaseSDKSwitchAccount isClickLogin == true ");
			return;
		}
		isClickLogin = true;
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				isClickLogin = false;
			}
		}, android.os.SystemClock.uptimeMillis() + 1500);


		// sdk端sdk-login-start事件打点上报
		MIDStatisticsEntry.getInstance().sendSdkEventLog("3004", "sdk-login-start", null);
		MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_login_call", "游戏调用登录", "注册登录", "注册登录", " 调用切换登录接口");

		//请求初始化，划分不同的界面
		if(!MIDAccountEntry.getInstance().checkLogin(MIDInitNet.INIT_NET_LOGIN))
		{
			return;
		}
		MIDAccountEntry.getInstance().SDKAccountSwitchAccount();

		if(useCheckLog)
		{
			sendCheckLog("MIDBase_SwitchAccount", "");
		}//end useCheckLog
	}

	//呼出用户中心
	public void MIDBaseSDKShowUserCenter()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKShowUserCenter ");
		// 调用用户中心
		MIDAccountEntry.getInstance().MIDAccountGoCenter();
		if(useCheckLog)
		{
			sendCheckLog("MIDBase_GoCenter", "");
		}//end useCheckLog
	}

	public void MIDBaseSDKFloatViewFunction()
	{
		// The float view is opened on the main thread 100 ms after this call, while the check log
		// is sent at once, so the log precedes the actual opening.
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKFloatViewFunction ");
		// 打开浮标
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				MIDAccountEntry.getInstance().MIDFloatViewFunction();
			}
		}, 100);
		if(useCheckLog)
		{
			sendCheckLog("MIDBase_FloatViewFunction", "");
		}//end useCheckLog
	}

	public void MIDBaseSDKCloseFloatViewFunction()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKCloseFloatViewFunction ");
		// Unlike opening, closing runs synchronously on the caller's thread with no delay.
		MIDAccountEntry.getInstance().MIDCloseFloatViewFunction();
		if(useCheckLog)
		{
			sendCheckLog("MIDBase_FloatViewFunctionClose", "");
		}//end useCheckLog
	}

	// 账号绑定
	public void MIDBaseSDKBindAccount()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKBindAccount ");
		// The page is the init data's page URL plus a fixed path: for a base value B the web view
		// loads "B/ucenter/bind", so a trailing slash in B yields a double slash. The web view is
		// shown from the caller's thread, not posted.
		final String accountUrl = MIDBaseDataCollector.getInstance().getNetInitData().getSdkPageUrl() + "/ucenter/bind";
		MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show_webview(accountUrl,null);
	}

	//支付调用接口
	public void MIDBaseSDKPay(final MIDProduct product)
	{
		// Order matters: debounce first, then the pay-start event (logged even for a null product
		// with detail "null"), then the null check, then the global pay guard.
		Logs.fi("MIDBaseSDKLog", " product: " + (product == null ?" null ":product.toString()));
		if(isClickPayment)
		{
			Logs.i("MIDBaseSDKLog","MIDBaseSDKPay isClickPayment == true ");
			return;
		}
		isClickPayment = true;
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				isClickPayment = false;
			}
		}, android.os.SystemClock.uptimeMillis() + 1500);


		// sdk端sdk-pay-start事件打点上报
		HashMap<String, Object> logValue = new HashMap<String, Object>();
		logValue.put("detail", (product != null ?product.toString():"null"));
		MIDStatisticsEntry.getInstance().sendSdkEventLog("3005", "sdk-pay-start", logValue);


		// A null product still consumed the 1500 ms debounce and produced the start event before
		// this toast.
		if(product == null)
		{
			MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), " 道具信息为空。", Toast.LENGTH_LONG);
			return;
		}

		// isIsExecutePay is a static guard shared with other code; it is set to true here and
		// nothing in this class clears it, so further pay calls return here until it is reset
		// elsewhere.
		if(MIDBaseDataCollector.isIsExecutePay)
		{
			Logs.e("MIDBaseSDKLog","MIDPayFormSdk IsExecute == true");
			return;
		}
		MIDBaseDataCollector.isIsExecutePay = true;

		// An empty description is replaced by the product name before the product goes to the pay
		// entry.
		if(MIDSDKUtils.isEmpty(product.getProductDesc()))
		{
			product.setProductDesc(product.getProductName());
		}
		// The pay flow is posted to the UI thread, so the PaymentStart event below is sent from
		// the caller's thread and may go out before the pay UI appears. Its orderId value is taken
		// from the product's extension field.
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayFormSdk(product, false);
			}
		});

		HashMap<String, Object> logValue1 = new HashMap<String, Object>();
		logValue1.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
		logValue1.put("orderId", product.getExtension());
		getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentStart",logValue1);

		if(useCheckLog)
		{
			sendCheckLog("MIDBase_Pay", product.toString());
		}//end useCheckLog
	}


	/**
	 * Logs the value map (or null) and forwards all three arguments unchanged to the statistics
	 * entry.
	 */
	public void MIDBaseSDKSendGameInfoLog(String logID, String logKey, HashMap<String, Object> logValue)
	{
		Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog logID:" + logID + " logKey : " + logKey);
		if(logValue == null)
		{
			Logs.i("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog_value logID:" + logID + " logKey : " + logKey +  " logValue: null");
		}
		else{
			Logs.i("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog_value logID:" + logID + " logKey : " + logKey +  " logValue: "  + logValue.toString());
		}
		MIDStatisticsEntry.getInstance().sendGameInfoLog(logID,logKey, logValue);
	}

	//这是自定义属性，游戏调用的接口
	public void MIDBaseSDKSetSpecAttr(HashMap<String, String> logValue)
	{
		// Passes the map straight to the statistics entry; MIDBaseSDKCleanSpecAttr removes these
		// attributes again.
		MIDStatisticsEntry.getInstance().setSpecialAttributes(logValue);
	}

	//这是删除自定义属性，清楚游戏接口
	public void MIDBaseSDKCleanSpecAttr()
	{
		MIDStatisticsEntry.getInstance().cleanSpecialAttributes();
	}

	//sdk内部
	public void MIDBaseSDKSendAnalyticsInfoLog(String logKey, HashMap<String, Object> logValue)
	{
		// Forwards with an empty string as the first argument, so the event goes through the
		// analytics manager's general path, not a specified channel.
		Logs.fi("MIDBaseSDKLog","logKey : " + logKey + "  logValue : "  + (logValue == null ? "" : logValue.toString()));

		//发送统计的相关日志，给第三方的游戏平台统计数据
		MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog("", logKey, logValue);
	}

	//这是针对不同渠道发起的日志，指定渠道
	public void MIDBaseSDKSendAnalyticsInfoLog_channels(int channel,String logKey, HashMap<String, Object> logValue)
	{
		Logs.fi("MIDBaseSDKLog","channel:" + channel + " logKey : " + logKey + "  logValue : "  + (logValue == null ? "" : logValue.toString()));

		// Channel 11 is not sent through the analytics manager: it goes through the map-first
		// MIDBaseSDKChannelExtend overload with a fixed method-name string and the log key. Every
		// other channel number goes to the analytics manager's per-channel method.
		if(channel == 11)
		{
			MIDBaseSDKChannelExtend(logValue, "MethodName_Huawei_analytics", logKey);
		}
		else
		{
			//发送对应渠道的日志
			MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(channel,"", logKey, logValue);
		}

	}

	//悬浮框打开接口
	public void MIDBaseSDKOpenFrame()
	{
		// Both frame calls go straight to the channel manager on the caller's thread.
		MIDChannelsManage.getInstance().ShowFloatFrame();
	}

	//悬浮框关闭接口
	public void MIDBaseSDKCloseFrame()
	{
		MIDChannelsManage.getInstance().CloseFloatFrame();
	}

	//游戏端主动设置资源版本
	public void MIDBaseSDKsetGameResVersion(String gameResVersion)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKsetGameResVersion gameResVersion:" + gameResVersion);
		// Overwrites the resource version that init took from its gameResVer argument; values read
		// from game info afterwards use this new value.
		MIDBaseDataCollector.getInstance().getGameInfo().setGameResVersion(gameResVersion);
	}

	//退出游戏
	public void MIDBaseSDKExitGame()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKExitGame ");
		// The exit debounce window is 800 ms, shorter than the 1500 ms used for login and payment.
		if(isClickExit)
		{
			Logs.i("MIDBaseSDKLog","MIDBaseSDKExitGame isClickExit == true ");
			return;
		}
		isClickExit = true;
		mMainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				isClickExit = false;
			}
		}, android.os.SystemClock.uptimeMillis() + 800);

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// 如果渠道提供退出弹窗代码，优先调用渠道退出游戏的接口
				if (!MIDChannelsManage.getInstance().Exit())
				{
					// The built-in exit dialog is shown only when the channel's Exit returns
					// false; when it returns true, no exit UI comes from this class.
					MIDExit mMIDExit = new MIDExit(MIDBaseDataCollector.getInstance().getmActivity());
					mMIDExit.show();
				}
			}
		});


		if(useCheckLog)
		{
			sendCheckLog("MIDBase_ExitGame", "");
		}//end useCheckLog
	}

	//领取礼包码接口
	public void MIDBaseSDKGiftCodeExchange(final String giftCode, final String url, final  String extendParams, final MIDBaseGiftCodeListener listener)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKGiftCodeExchange, start ");

		// A null listener shows a toast on the caller's thread and the exchange is never started.
		if(listener == null)
		{
			Toast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_callbackerror"), Toast.LENGTH_SHORT).show();
			return;
		}

		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All four arguments reach the pay entry unchanged on the UI thread.
				MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayExchangeGiftCode(giftCode, url,  extendParams, listener);
			}
		});

	}



	//渠道扩展接口，游戏自己想调用第三方的某些业务，比如兑换码
	public String MIDBaseSDKChannelExtend(String... arg)
	{
		// A null array or an empty first element returns "" without contacting the channel. The
		// key "MIDBaseSDK_loadchannels_sdkid" registers a channel SDK from elements 1 and 2, so
		// that call needs three elements; for example ("MIDBaseSDK_loadchannels_sdkid","a","b")
		// calls addChannelsSDK("a","b") and returns "". Any other key is forwarded whole to
		// Channel_Extend and its result returned.
		if(arg == null || MIDSDKUtils.isEmpty(arg[0]))
		{
			return "";
		}

		if (arg[0].equals("MIDBaseSDK_loadchannels_sdkid"))
		{
			MIDBaseDataCollector.getInstance().addChannelsSDK(arg[1],arg[2]);
			return "";
		} else
		{
			return MIDChannelsManage.getInstance().Channel_Extend(arg);
		}
	}



	/**
	 * Overload chosen when the first argument is a HashMap, as in the channel-11 analytics path;
	 * the map and remaining arguments go to the channel manager unchanged.
	 */
	public String MIDBaseSDKChannelExtend(HashMap<String, Object> logValue, Object... arg)
	{
		return MIDChannelsManage.getInstance().Channel_Extend(logValue, arg);
	}

	//设置渠道SDK扩展接口的回调函数
	public void MIDBaseSDKSetExtendListener(MIDBaseExtendListener listener)
	{
		// Stored in the collector, not in the channel manager.
		MIDBaseDataCollector.getInstance().setBaseExtendListener(listener);
	}



	public boolean isUserCenterEnable()
	{
		// When the SDK runs as official, user center, switch account and logout are always
		// reported as available without asking the channel.
		if(MIDBaseDataCollector.isBaseSDKOfficial)
		{
			return true;
		}

		return MIDChannelsManage.getInstance().isUserCenterEnable();
	}

	public boolean isSwitchAccountEnable()
	{
		if(MIDBaseDataCollector.isBaseSDKOfficial)
		{
			return true;
		}
		return MIDChannelsManage.getInstance().isSwitchAccountEnable();
	}

	//获取是否展示隐私协议
	public boolean MIDSDKGetIsAgreement()
	{
		// Before init data exists the answer is false; afterwards it is true only for the exact
		// string "1".
		if(MIDBaseDataCollector.getInstance().getNetInitData() == null)
		{
			return false;
		}
		return "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch());
	}

	public boolean isLogoutEnable()
	{
		if(MIDBaseDataCollector.isBaseSDKOfficial)
		{
			return true;
		}

		return MIDChannelsManage.getInstance().isLogoutEnable();
	}

	// 是否开启客服
	public boolean isFeedbackEnable()
	{
		// True only when the customer-service switch is exactly "1"; this reads init data
		// directly, with no null test like MIDSDKGetIsAgreement has.
		return "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch());
	}

	//社交分享的接口，游戏端设置参数的地方，按type拉起对应类型的分享
	public void MIDBaseSDKSendShare(final int type,final MIDShareParams logValue, final MIDShareCallback callback)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKSendShare type：" + type);
		// The four share methods differ only in which arguments reach the share manager; all post
		// the call to the UI thread and return at once.
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDShareLoginChannelsManage.getInstance().MIDBaseSendShare(type,logValue, callback);
			}
		});
	}


	//不指定类型的社交分享
	public void MIDBaseSDKSendShare(final MIDShareParams logValue, final MIDShareCallback callback)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKSendShare ");
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDShareLoginChannelsManage.getInstance().MIDBaseSendShare(logValue, callback);
			}
		});
	}

	//任务分享接口
	public void MIDBaseSendShareTask(final int type,final String taskid,final MIDShareParams logValue, final MIDShareCallback callback)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSendShareTask type：" + type);
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDShareLoginChannelsManage.getInstance().MIDBaseSendShareTask(type,taskid,logValue, callback);
			}
		});
	}

	//不指定类型的任务分享
	public void MIDBaseSendShareTask(final String taskid,final MIDShareParams logValue, final MIDShareCallback callback)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSendShareTask taskid：" + taskid);
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDShareLoginChannelsManage.getInstance().MIDBaseSendShareTask(taskid,logValue, callback);
			}
		});
	}

	//检测当前的用户是否是游客
	public boolean MIDBaseCheckUserisgGuest()
	{
		// A user is treated as a guest only when isTour() returns exactly 1.
		return MIDBaseDataCollector.getInstance().getUserInfo().isTour() == 1;
	}

	//多账户绑定
	public void MIDBaseChannelBindAccount(MIDBaseAccountBindListener listener)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseChannelBindAccount ");
		// Binding runs on the caller's thread; the result reaches whichever listener
		// MIDBaseSetBindAccountListener stored.
		MIDChannelsManage.getInstance().bindAccount(listener);
	}

	//设置账户绑定的回调函数
	public void MIDBaseSetBindAccountListener(MIDBaseAccountBindListener listener)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSetChannelBindAccount start");
		MIDBaseDataCollector.getInstance().setMIDBaseAccountBindListener(listener);
	}


	//意见反馈
	public void MIDBaseSDKFeedback()
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKFeedback, start ");

		// Posted to the main thread; both the switch and the float setting are read when the
		// Runnable runs, not at call time.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Logs.d("MIDBaseSDKLog","mCustomerView getCustomerServiceSwitch:" + MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch());
				// Anything but "1" silently does nothing, with no callback or message.
				if(!"1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch())){
					return;
				}
				Logs.d("MIDBaseSDKLog","mCustomerView getAihelpFloatOpen:" + MIDBaseDataCollector.getInstance().getLocalInitData().getAihelpFloatOpen());
				// A float setting of 1 opens the AI help FAQ with the human-agent option shown in
				// the bot page; any other value opens the other service entry.
				if(1 == MIDBaseDataCollector.getInstance().getLocalInitData().getAihelpFloatOpen()){
					//走AI客服的页面
					MIDBaseAIHelpConversationConfig config = new MIDBaseAIHelpConversationConfig();
					config.setShowHumanInBotPage(true);
					config.setConversationIntent(MIDBaseAIHelp.INTENT_BOT_SUPPORT);
					// The moment and intent values are passed unchanged to AI help.
					MIDBaseAIHelp.getInstance().MIDAIHelpShowAllFAQSections(MIDBaseAIHelp.MOMENT_ALWAYS, config);
				}else{
					//走OP客服SDK的页面
					MIDOpServiceEntry.getInstance().EnterServiceQuestion();
				}
			}
		});
	}

	//直接打开URL,根据游戏端传递的URL，打开对应的webview弹窗
	public void MIDBaseSDKOpenSpecificWebView(final String webUrl)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKGetGameNotice, webUrl : " + webUrl);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The URL is passed through without an empty check, unlike MIDBaseSDKOpenWebview.
				MIDWebViewEntry.getInstance().OpenSpecificWebView(webUrl);
			}
		});
	}

	//朋友分享接口，走的是渠道接口
	public void MIDBaseSDKGoSnsShare(final int thirdType, final Bundle shareData)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKGoSnsShare, thirdType : " + thirdType);
		// Reads four fixed keys from the bundle on the UI thread; a missing key gives null, which
		// is passed on to the channel as is.
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			public void run() {
				//设置第三方分享的内容细节
				String messageTitle = shareData.getString("message_title");
				String messageContent = shareData.getString("message_content");
				String localImgPath = shareData.getString("local_img_path");
				String netUrl = shareData.getString("net_url");

				//调用第三方分享的渠道接口
				MIDChannelsManage.getInstance().GoSnsShare(thirdType, messageTitle, messageContent, localImgPath, netUrl);
			}
		});
	}

	//获取游戏端公告
	public void MIDBaseSDKGetGameNotice(int noticeType, final MIDBaseGameNoticeListener listener)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKGetGameNotice, noticeType : " + noticeType);
		// A new notice object is created on each call, on the caller's thread, and the listener
		// receives the result.
		MIDBaseGameNotice mBaseGameNotice = new MIDBaseGameNotice(MIDBaseDataCollector.getInstance().getmActivity());
		mBaseGameNotice.getGameNotice(noticeType, listener);

	}


	//查询当前的公告状态
	public void MIDBaseSDKQueryNotice(final MIDBaseActivityNotice.ActivityNoticeListener activityNoticeListener)
	{
		// The query runs on the caller's thread with the collector's Activity; the answer arrives
		// through the given listener.
		MIDBaseActivityNotice.getInstance().isNotice(MIDBaseDataCollector.getInstance().getmActivity(), activityNoticeListener);
	}

	//打开公告接口
	public void MIDBaseSDKOpenNotice()
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKOpenNotice, start");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the notice web view is created on the main thread.
				MIDBaseActivityNotice.getInstance().OpenNoticeWebView(MIDBaseDataCollector.getInstance().getmActivity());
			}
		});
	}


	//返回渠道的对象，让游戏间接调用第三方的渠道对象
	public MIDChannelsBaseInterface MIDBaseSDKGetChannelsObject()
	{
		// Hands the game the channel object itself, so the game can call the channel directly.
		return MIDChannelsManage.getInstance().getChannelsObject();
	}

	//获取服务编码，供游戏根据serviceid走自己的逻辑
	public String MIDBaseSDKgetServicecode()
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseSDKgetServicecode statrt");
		return MIDBaseDataCollector.getInstance().getServicecode();
	}

	//获取cdn下载地址
	public void MIDBaseSDKgetUpdateCDNPath(final MIDBaseUpdatePCDNPathListener listener)
	{
		// A null listener is ignored, because the result can only be delivered through it.
		if(listener == null)
		{
			return;
		}
		// Same thread test as init: on the main thread the lookup runs synchronously, otherwise it
		// is posted and the listener is called later on the main thread.
		final boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
		if(isMainThread)
		{
			getUpdateCDNPath(listener);
		}
		else
		{
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					getUpdateCDNPath(listener);
				}
			});
		}
	}

	/**
	 * Falls back from network init data to the stored preference and then to local init data,
	 * treating any value of three characters or fewer as missing. For example a network value "{}"
	 * (two characters) falls through to the stored value, and an empty stored value falls through
	 * to local data.
	 */
	private void getUpdateCDNPath(MIDBaseUpdatePCDNPathListener listener)
	{
		String CdnPathList = MIDBaseDataCollector.getInstance().getNetInitData().getCdnPathList();
		if(MIDSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3 )
		{
			//联网没有，就拿本地的
			CdnPathList = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_cdnPathlList_Key", "");
			if(MIDSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3 )
			{
				CdnPathList = MIDBaseDataCollector.getInstance().getLocalInitData().getCdnPathList();
			}
		}
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKgetUpdateCDNPath 33 CdnPathList = " + CdnPathList);

		// Only the final value is checked for emptiness; a short non-empty local value such as
		// "{}" reaches the parser and succeeds as an empty object.
		if(MIDSDKUtils.isEmpty(CdnPathList))
		{
			listener.getPathFail(501);
			return;
		}

		JSONObject cdnPaths = null;
		try {
			// The text must be a JSON object; a JSON array or malformed text throws here and the
			// listener gets getPathFail(501) instead of success.
			cdnPaths = new JSONObject(CdnPathList);
		} catch (JSONException e)
		{
			e.printStackTrace();
			listener.getPathFail(501);
			return;
		}
		listener.getPathSuccess(cdnPaths);
	}


	/**
	 * 云游戏登录接口
	 * @param gameid  gameid
	 * @param gameSecret  gameSecret
	 * @param Listener  Listener
	 */
	public void MIDBaseSDKResetConfigLogin(String gameid, String gameSecret,MIDBaseResetConfigLoginListener Listener)
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKResetConfigLogin  start ");
		// Cloud-game login and its exit below are delegated unchanged to the cloud game entry.
		MIDBaseSDKCloudGameEntry.getInstance().MIDBaseSDKResetConfigLogin(gameid,gameSecret,Listener);
	}

	/**
	 * 云游戏登录-登出
	 */
	public void MIDBaseSDKCloudGameExit()
	{
		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKCloudGameExit  start ");
		MIDBaseSDKCloudGameEntry.getInstance().MIDBaseSDKCloudGameExit();
	}


	/**
	 * Every check-log record has the same shape: a map with "function" naming the call and
	 * "params" holding its JSON text (often empty), sent as game info log "114" with key
	 * "sdk-debug". Callers only reach this when useCheckLog is true.
	 */
	private void sendCheckLog(String function, String json)
	{
		Logs.fi("MIDBaseSDKLog","function == " + function + ", json == " + json);
		HashMap<String, Object> logValue = new HashMap<String, Object>();
		logValue.put("function", function);
		logValue.put("params", json);
		MIDStatisticsEntry.getInstance().sendGameInfoLog("114", "sdk-debug", logValue);
	}



	/** 获取服务ID */
	public String getServiceId()
	{
		// These getters read the named key from the SDK config through MIDSDKUtils, on each call.
		return MIDSDKUtils.getCfgValue("serviceId");
	}

	/** 获取渠道ID */
	public String getChannelId()
	{
		return MIDSDKUtils.getCfgValue("channelId");
	}

	/** 获取渠道名称 */
	public String getChannelName()
	{
		return MIDSDKUtils.getCfgValue("channelName");
	}

	/** 获取设备组ID */
	public String getDeviceGroupId()
	{
		return MIDSDKUtils.getCfgValue("deviceGroupId");
	}

	/** 获取SNID */
	public String getsnId()
	{
		// The snid is not stored in config; it is looked up from the serviceId config value
		// through the mapping singleton.
		String service_code = getServiceId();
		String snid = MIDBaseSnidMapping.getInstance().getSnidForServiceId(service_code);
		Logs.fi("MIDBaseSDKLog", "snid=" + snid);
		return snid;
	}

	/** 获取OPID */
	public String getOpId()
	{
		return MIDSDKUtils.getCfgValue("opid");
	}

	/** 获取游戏关于信息 */
	public String getGameAbout()
	{
		// Unlike the getters around it, this reads the "about" entry of the "game" section through
		// getInfoValue.
		return MIDSDKUtils.getInfoValue("game", "about");
	}

	/** 获取当前的语言环境ID */
	public String getLocaleId()
	{
		return MIDSDKUtils.getCfgValue("localeId");
	}

	//给云游戏提供直接调用分发的对接函数
	public boolean channelsDispatcher(Activity activity,HashMap<String, Object> logValue,MIDDispatcherCallBack DispatcherCallBack)
	{
		// Passes the caller's own Activity, not the collector's, so this path does not change the
		// stored Activity.
		return MIDChannelsManage.getInstance().ChannelsDispatcher(activity,logValue,DispatcherCallBack);
	}
	/**
	 * 已废弃，请勿使用
	 */
	@Deprecated
	public void MIDBaseSDKOpenWebviewWithNavbar(final String url){
		// Kept for compatibility; it opens the URL through the same path as
		// MIDBaseSDKOpenSpecificWebView.
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseSDKOpenWebviewWithNavbar ");
		MIDBaseSDKOpenSpecificWebView(url);
	}

	/**
	 * 使用API打开一个自带导航栏的浏览器窗口
	 */
	public void MIDBaseSDKOpenWebview(final String url){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseSDKOpenWebview url:" + url);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The empty check runs inside the posted Runnable, so an empty URL still costs one
				// main-thread post and then does nothing.
				if(MIDSDKUtils.isEmpty(url))
				{
					return;
				}
				MIDSpecifyingWebView midwebview = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true);
				midwebview.show_webview(url);
			}
		});
	}

	/**
	 * 使用API打开一个浏览器窗口
	 * @param visibleFlag 是否显示导航栏，true 显示，false 不显示
	 */
	public void MIDBaseSDKOpenWebview(final String url, final boolean visibleFlag) {
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSDKOpenWebview url:" + url);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Same as the one-argument version, except the caller's flag decides whether the
				// navigation bar is shown.
				if (!MIDSDKUtils.isEmpty(url)) {
					MIDSpecifyingWebView midwebview = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), visibleFlag);
					midwebview.show_webview(url);
				}
			}
		});
	}

	/** 实名认证 */
	public void MIDBaseStartVerification(final String extend, final MIDVerificationCallback callback){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseStartVerification extend = " + extend + " callback = " + callback);
		// Verification runs on the UI thread; extend and callback are passed unchanged.
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDVerificationChannelsManage.getInstance().startVerification(extend, callback);
			}
		});
	}

	/** 发送游戏状态 */
	public void MIDBaseSendGameProcess(int event){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseSendGameProcess event = " + event);
		// The event number is passed to the collector without any range check.
		MIDBaseDataCollector.getInstance().consumeGameEvent(event);
	}

	/** 监听公告消息 */
	public void MIDBaseSetSDKNoticeListener(MIDBaseSDKNoticeListener listener){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseSetSDKNoticeListener listener =  " + listener);
		MIDBaseDataCollector.getInstance().setMIDBaseSDKNoticeListener(listener);
	}

	/** 显示登录公告 */
	public void MIDBaseOpenLoginNotice(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseOpenLoginNotice  ");
		// The three notice methods post to the UI thread; the overload with roleServerId passes
		// that id to showNotice.
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDBaseNativeNoticeManage.getInstance().showNotice();
			}
		});
	}

	/** 显示登录公告 region来自游戏服*/
	public void MIDBaseOpenLoginNotice(final String roleServerId){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseOpenLoginNotice roleServerId： " + roleServerId);
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDBaseNativeNoticeManage.getInstance().showNotice(roleServerId);
			}
		});
	}

	/** 显示活动公告*/
	public void MIDBaseOpenActivityNotice(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseOpenActivityNotice  ");
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MIDBaseNativeNoticeManage.getInstance().showGameNotice();
			}
		});
	}

	/** 显示活动详情*/
	public void MIDBaseOpenAvtivtyDetils(final String activityId,final String roleLevel,final String roleVipLevel,final MIDBaseSDKActivityDetilsListener listener){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseOpenAvtivtyDetils  ");
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All four arguments go to the collector on the UI thread; results come back
				// through the listener.
				MIDBaseDataCollector.getInstance().OpenAvtivtyDetils(activityId,roleLevel,roleVipLevel,listener);
			}
		});
	}

	/** 开启或关闭推送*/
	public void MIDBaseSetPushStatus(boolean status){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseSetPushStatus status = " + status);
		// The push status setter and getter go to the channel manager, not to the push manager
		// used by the other push methods.
		MIDChannelsManage.getInstance().setPushStatus(status);
	}

	/** 获取推送开关状态*/
	public boolean MIDBaseGetPushStatus(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseGetPushStatus ");
		return MIDChannelsManage.getInstance().getPushStatus();
	}

	/* 游戏上报推送用户标签
	 * @param list List<MIDPushUserlabel>*/
	public void MIDBasePushReportLabel(ArrayList<MIDPushUserLabel> list){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePushReportLabel ");
		// The label list goes to the collector unchanged, without a null or empty check.
		MIDBaseDataCollector.getInstance().MIDBasePushReportLabel(list);
	}


	/**
	 * This and the voice methods below forward to the multimedia manager on the caller's thread
	 * and return its values unchanged; none of them checks arguments or whether voice init has
	 * run.
	 */
	public void MIDBaseMultiMediaInit(String openid){
		Logs.i("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaInit ");
		MIDMultiMediaChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity(),openid);
	}

	public void MIDBaseStartRecording(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseStartRecording");
		MIDMultiMediaChannelsManage.getInstance().StartRecording();
	}

	public void MIDBaseStartRecordingWithStreamingRecognition(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseStartRecordingWithStreamingRecognition");
		MIDMultiMediaChannelsManage.getInstance().StartRecordingWithStreamingRecognition();
	}

	public void MIDBaseStopRecording(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseStopRecording");
		MIDMultiMediaChannelsManage.getInstance().StopRecording();
	}

	public void MIDBasePauseRecording(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePauseRecording");
		MIDMultiMediaChannelsManage.getInstance().PauseRecording();
	}

	public void MIDBaseResumeRecording(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseResumeRecording");
		MIDMultiMediaChannelsManage.getInstance().ResumeRecording();
	}

	public void MIDBaseCancelRecording(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseCancelRecording");
		MIDMultiMediaChannelsManage.getInstance().CancelRecording();
	}

	public int MIDBasePttGetMicLevel(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttGetMicLevel");
		return MIDMultiMediaChannelsManage.getInstance().PttGetMicLevel();
	}

	public void MIDBasePttSetMicVolume(int volume){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttSetMicVolume");
		MIDMultiMediaChannelsManage.getInstance().PttSetMicVolume(volume);
	}

	public int MIDBasePttGetMicVolume(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttGetMicVolume");
		return MIDMultiMediaChannelsManage.getInstance().PttGetMicVolume();
	}

	public int MIDBasePttGetSpeakerLevel(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttGetSpeakerLevel");
		return MIDMultiMediaChannelsManage.getInstance().PttGetSpeakerLevel();
	}

	public void MIDBasePttSetSpeakerVolume(int vol){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttSetSpeakerVolume");
		MIDMultiMediaChannelsManage.getInstance().PttSetSpeakerVolume(vol);
	}

	public int MIDBasePttGetSpeakerVolume(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePttGetSpeakerVolume");
		return MIDMultiMediaChannelsManage.getInstance().PttGetSpeakerVolume();
	}

	public void MIDBaseStopPlayFile(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseStopPlayFile");
		MIDMultiMediaChannelsManage.getInstance().StopPlayFile();
	}

	public void MIDBasePlayRecordedFile(String fileId){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePlayRecordedFile");
		MIDMultiMediaChannelsManage.getInstance().PlayRecordedFile(fileId);
	}

	public void MIDBasePlayRecordedFileVoice(String fileId , int voiceType){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePlayRecordedFileVoice");
		MIDMultiMediaChannelsManage.getInstance().PlayRecordedFileVoice(fileId, voiceType);
	}

	/**
	 * The length value is passed on as given; its unit is decided by the multimedia manager.
	 */
	public void MIDBaseSetMaxMessageLength(int msecond){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBasePlayRecordedFileVoice");
		MIDMultiMediaChannelsManage.getInstance().SetMaxMessageLength(msecond);
	}

	public int MIDVoiceGetVoiceFileDuration(String FilePath){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDVoiceGetVoiceFileDuration filePath = " + FilePath);
		return MIDMultiMediaChannelsManage.getInstance().MIDVoiceGetVoiceFileDuration(FilePath);
	}

	public void MIDVoiceSpeechToText(String fileID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDVoiceSpeechToText");
		MIDMultiMediaChannelsManage.getInstance().MIDVoiceSpeechToText(fileID);
	}

	public void MIDVoiceSpeechToText(String fileID, String speech, String translate){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDVoiceSpeechToText fileID = " + fileID+" speech = "+ speech + " translate = " + translate);
		MIDMultiMediaChannelsManage.getInstance().MIDVoiceSpeechToText(fileID, speech , translate);
	}

	public void MIDBaseMultiMediaListener(MIDMultiMediaCallback MIDMultiMediaCallback){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaListener");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaListener(MIDMultiMediaCallback);
	}

	public void MIDBaseMultiMediaSetOpenId(String openid){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetOpenId");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetOpenId(openid);
	}

	public void MIDBaseMultiMediaEnterRoom(String roomId, int roomType){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnterRoom");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnterRoom(roomId,roomType);
	}


	/**
	 * Overloads with authBuffer pass the byte array as given; the shorter overloads call the
	 * manager variant without it.
	 */
	public void MIDBaseMultiMediaEnterRoom(String roomId, int roomType ,byte[] authBuffer){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnterRoom...authBuffer");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnterRoom(roomId,roomType,authBuffer);
	}

	public void MIDBaseMultiMediaSwitchRoom(String roomId){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSwitchRoom");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSwitchRoom(roomId);
	}

	public void MIDBaseMultiMediaSwitchRoom(String roomId, byte[] authBuffer){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSwitchRoom...authBuffer");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSwitchRoom(roomId,authBuffer);
	}


	public int MIDBaseMultiMediaStartRoomSharing(String roomId, String openId, byte[] authBuffer){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaStartRoomSharing...authBuffer");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaStartRoomSharing(roomId,openId,authBuffer);
	}

	public int MIDBaseMultiMediaStartRoomSharing(String roomId, String openId){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaStartRoomSharing...");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaStartRoomSharing(roomId,openId);
	}

	public int MIDBaseMultiMediaStopRoomSharing(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaStopRoomSharing...");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaStopRoomSharing();
	}

	public int MIDBaseMultiMediaAddAudioBlackList(String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaAddAudioBlackList...");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaAddAudioBlackList(openID);
	}

	public int MIDBaseMultiMediaRemoveAudioBlackList(String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRemoveAudioBlackList...");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRemoveAudioBlackList(openID);
	}

	public void MIDBaseMultiMediaExitRoom(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaExitRoom");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaExitRoom();
	}

	public boolean MIDBaseMultiMediaIsRoomEntered(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaIsRoomEntered");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaIsRoomEntered();
	}

	public String MIDBaseMultiMediaGetRoomID(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetRoomID");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetRoomID();
	}

	public int MIDBaseMultiMediaCheckMicPermission(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaCheckMicPermission");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaCheckMicPermission();
	}

	public int MIDBaseMultiMediaCheckMic(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaCheckMic");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaCheckMic();
	}

	public String MIDBaseMultiMediaGetOpenId(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetOpenId");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetOpenId();
	}

	public String MIDBaseMultiMediaGetGMEOpenId(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetGMEOpenId");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetGMEOpenId();
	}

	public int MIDBaseMultiMediaGetRoomType(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetRoomType");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetRoomType();
	}

	public void MIDBaseMultiMediaChangeRoomType(int roomType){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaChangeRoomType");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaChangeRoomType(roomType);
	}

	public int MIDBaseMultiMediaGetMicState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetMicState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetMicState();
	}

	public void MIDBaseMultiMediaEnableMic(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableMic");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableMic(bl);
	}

	public boolean MIDBaseMultiMediaGetAudioCaptureDeviceState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetAudioCaptureDeviceState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetAudioCaptureDeviceState();
	}

	public void MIDBaseMultiMediaEnableAudioCaptureDevice(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableAudioCaptureDevice");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableAudioCaptureDevice(bl);
	}

	public boolean MIDBaseMultiMediaGetAudioSendEnabledState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetAudioSendEnabledState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetAudioSendEnabledState();
	}

	public void MIDBaseMultiMediaEnableAudioSend(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableAudioSend");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableAudioSend(bl);
	}

	public int MIDBaseMultiMediaGetMicLevel(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetMicLevel");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetMicLevel();
	}

	public int MIDBaseMultiMediaGetSendStreamLevel(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetSendStreamLevel");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetSendStreamLevel();
	}

	public void MIDBaseMultiMediaSetMicVolume(int volume){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetMicVolume");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetMicVolume(volume);
	}

	public int MIDBaseMultiMediaGetMicVolume(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetMicVolume");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetMicVolume();
	}

	public void MIDBaseMultiMediaEnableSpeaker(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableSpeaker");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableSpeaker(bl);
	}

	public int MIDBaseMultiMediaGetSpeakerState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetSpeakerState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetSpeakerState();
	}

	public void MIDBaseMultiMediaEnableAudioPlayDevice(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableAudioPlayDevice");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableAudioPlayDevice(bl);
	}

	public boolean MIDBaseMultiMediaGetAudioPlayDeviceState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetAudioPlayDeviceState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetAudioPlayDeviceState();
	}

	public void MIDBaseMultiMediaEnableAudioRecv(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableAudioRecv");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableAudioRecv(bl);
	}

	public boolean MIDBaseMultiMediaGetAudioRecvState(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetAudioRecvState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetAudioRecvState();
	}

	public int MIDBaseMultiMediaGetSpeakerLevel(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetSpeakerLevel");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetSpeakerLevel();
	}

	public int MIDBaseMultiMediaGetRecvStreamLevel(String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetRecvStreamLevel");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetRecvStreamLevel(openID);
	}

	public void MIDBaseMultiMediaSetSpeakerVolume(int volume){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetSpeakerVolume");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetSpeakerVolume(volume);
	}

	public int MIDBaseMultiMediaGetSpeakerVolume(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetSpeakerVolume");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetSpeakerVolume();
	}

	public void MIDBaseMultiMediaEnableLoopBack(boolean bl){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableLoopBack");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableLoopBack(bl);
	}

	public void MIDBaseMultiMediaSetRangeAudioTeamID(int itemId){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetRangeAudioTeamID");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetRangeAudioTeamID(itemId);
	}

	public void MIDBaseMultiMediaSetRangeAudioMode(int mode){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetRangeAudioMode");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetRangeAudioMode(mode);
	}

	public void MIDBaseMultiMediaUpdateAudioRecvRange(int range){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaUpdateAudioRecvRange");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaUpdateAudioRecvRange(range);
	}

	/**
	 * The position and axis arrays are passed by reference without length checks.
	 */
	public void MIDBaseMultiMediaUpdateSelfPosition(int[] pos, float[] axisForward, float[] axisRight, float [] axisUp){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaUpdateSelfPosition");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaUpdateSelfPosition(pos,axisForward,axisRight,axisUp);
	}
	public void MIDBaseMultiMediaInitSpatializer(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaInitSpatializer");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaInitSpatializer();
	}
	public void MIDBaseMultiMediaEnableSpatializer(boolean enable, boolean applyToTeam){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaEnableSpatializer");
		MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaEnableSpatializer(enable,applyToTeam);
	}

	public boolean MIDBaseMultiMediaIsEnableSpatializer(){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaIsEnableSpatializer");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaIsEnableSpatializer();
	}

	/**
	 * Both policy values and both id lists reach the manager unchanged, and its int result is
	 * returned as is.
	 */
	public int MIDBaseMultiMediaSetServerAudioRoute(int nSendPolicy, ArrayList<String> pStrOpenIDsForSend,
													int nRecvPolicy, ArrayList<String> pStrOpenIDsForRecv){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetServerAudioRoute");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetServerAudioRoute(nSendPolicy,pStrOpenIDsForSend,nRecvPolicy,pStrOpenIDsForRecv);
	}
	public int MIDBaseMultiMediaGetServerAudioRoute(int nPolicy, ArrayList<String> pStrOpenIDs){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaGetServerAudioRoute");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaGetServerAudioRoute(nPolicy,pStrOpenIDs);
	}
	public int MIDBaseMultiMediaSetRecvMixStreamCount(int nCount){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaSetRecvMixStreamCount");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaSetRecvMixStreamCount(nCount);
	}
	public int MIDBaseMultiMediaRoomManagerEnableMic(boolean bl,String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableMic");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableMic(bl,openID);
	}
	public int MIDBaseMultiMediaRoomManagerEnableAudioSend(boolean bl, String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableAudioSend");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableAudioSend(bl,openID);
	}
	public int MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(boolean bl,String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(bl,openID);
	}
	public  int MIDBaseMultiMediaRoomManagerEnableSpeaker(boolean bl,String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableSpeaker");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableSpeaker(bl,openID);
	}
	public int MIDBaseMultiMediaRoomManagerEnableAudioRecv(boolean bl, String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableAudioRecv");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableAudioRecv(bl,openID);
	}
	public int MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(boolean bl,String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(bl,openID);
	}
	public int MIDBaseMultiMediaRoomManagerGetMicState(String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerGetMicState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerGetMicState(openID);
	}
	public int MIDBaseMultiMediaRoomManagerGetSpeakerState(String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerGetSpeakerState");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerGetSpeakerState(openID);
	}
	public int MIDBaseMultiMediaRoomManagerForbidUserOperation(boolean bl, String openID){
		Logs.fi("MIDBaseSDKLog","MIDBaseSDK, MIDBaseMultiMediaRoomManagerForbidUserOperation");
		return MIDMultiMediaChannelsManage.getInstance().MIDBaseMultiMediaRoomManagerForbidUserOperation(bl,openID);
	}

	//	***********************************多语言 方法支持***********************************
	public void MIDBaseUpdateLocale(Locale pNewUserLocale)
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseUpdateLocale   start ");
		// A null locale does nothing. Otherwise the locale is applied to the Activity, stored in
		// the collector so onResume can reapply it, and handed to AI help.
		if(null != pNewUserLocale)
		{
			Logs.fi("MIDBaseSDKLog","MIDBaseUpdateLocale   pNewUserLocale:" + pNewUserLocale.toString());
			//这里我们手动的设置下语言环境
			MIDLocaleUtils.baseUpdateLocale(MIDBaseDataCollector.getInstance().getmActivity(), pNewUserLocale);

			MIDBaseDataCollector.getInstance().setmUserLocale(pNewUserLocale);

			//设置多语言AI客服
			MIDBaseAIHelp.getInstance().MIDAIHelpUpdateLocale(pNewUserLocale);
		}
	}

	//	***********************************用户协议 方法支持***********************************
	public void MIDBaseSetAgreementListener(MIDBaseUserAgreementListener listener){
		Logs.fi("MIDBaseSDKLog","MIDBaseSetAgreementListener, start");
		MIDBaseDataCollector.getInstance().setmAgreementListener(listener);
	}

	public void MIDBaseOpenUserAgreement()
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseOpenUserAgreement, start");
		// When the channel's openUserAgreement returns false, the agreement listener is told with
		// false as its first value; when true, the channel handles the agreement and nothing is
		// reported here.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean isagreetype = MIDChannelsManage.getInstance().openUserAgreement();
				if(!isagreetype)
				{
					MIDBaseUnionCallBack.AgreementListener(false, true, null);
				}
			}
		});
	}

	/**
	 * Returns false in exactly the case MIDBaseSDKInit would show the local consent dialog:
	 * manifest flag on, no stored agreement, and agreement version "0" or empty. For example a
	 * fresh install with the flag on returns false, and after the user confirms the dialog it
	 * returns true.
	 */
	public boolean MIDBaseCheckUserAgreement()
	{
		boolean isAgree = (Boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
		//		MetaData标记
		boolean isShowAgreemwnt = (Boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_localInit_agreement",false);
		String agreement_ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "0");
		Logs.i("MIDBaseSDKLog"," MIDBaseSDKInit isAgree = " + isAgree + " isShowAgreemwnt = " + isShowAgreemwnt + " agreement_ver = " + agreement_ver);

		// 如果开关是打开，并且 是新用户，没有点击过隐私政策，返回false
		boolean isShow = true;
		if(isShowAgreemwnt && !isAgree && ("0".equals(agreement_ver) || "".equals(agreement_ver)))
		{
			isShow = false;
		}

		return isShow;
	}


	/** 与游戏生命周期绑定的Activity生命周期方法 */
	public void onPause()
	{
		// Lifecycle calls are forwarded to each manager in a fixed order, and the float view is
		// hidden on pause. Not every manager gets every event: the multimedia manager is skipped
		// in onStart, onNewIntent, onActivityResult and onCreate.
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onPause");
		MIDChannelsManage.getInstance().onPause();
		MIDBaseFloatManager.getInstance().gone();
		MIDShareLoginChannelsManage.getInstance().onPause();
		MIDAnalyticsChannelsManage.getInstance().onPause();
		MIDVerificationChannelsManage.getInstance().onPause();
		MIDMultiMediaChannelsManage.getInstance().onPause();
		MIDPushChannelsManage.getInstance().onPause();
		if(useCheckLog)
		{
			sendCheckLog("onPause", "");
		}//end useCheckLog
	}

	public void onStart()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onStart");
		MIDChannelsManage.getInstance().onStart();
		MIDShareLoginChannelsManage.getInstance().onStart();
		MIDAnalyticsChannelsManage.getInstance().onStart();
		MIDVerificationChannelsManage.getInstance().onStart();
		MIDPushChannelsManage.getInstance().onStart();
		if(useCheckLog)
		{
			sendCheckLog("onStart", "");
		}//end useCheckLog
	}

	public void onResume()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onResume");
		//设置现在的新的国际化语言
		if(MIDBaseDataCollector.getInstance().getmUserLocale() != null)
		{
			// The stored user locale is reapplied before channels resume, because the Activity
			// configuration may have been reset while paused; with no stored locale this step is
			// skipped.
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}

		MIDChannelsManage.getInstance().onResume();
		// The float view hidden in onPause is shown again on resume and on restart.
		MIDBaseFloatManager.getInstance().show();
		MIDShareLoginChannelsManage.getInstance().onResume();
		MIDAnalyticsChannelsManage.getInstance().onResume();
		MIDVerificationChannelsManage.getInstance().onResume();
		MIDMultiMediaChannelsManage.getInstance().onResume();
		MIDPushChannelsManage.getInstance().onResume();
		if(useCheckLog)
		{
			sendCheckLog("onResume", "");
		}//end useCheckLog
	}

	public void onRestart()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onRestart");
		MIDChannelsManage.getInstance().onRestart();
		MIDBaseFloatManager.getInstance().show();
		MIDShareLoginChannelsManage.getInstance().onRestart();
		MIDAnalyticsChannelsManage.getInstance().onRestart();
		MIDVerificationChannelsManage.getInstance().onRestart();
		MIDMultiMediaChannelsManage.getInstance().onRestart();
		MIDPushChannelsManage.getInstance().onRestart();
		if(useCheckLog)
		{
			sendCheckLog("onRestart", "");
		}//end useCheckLog
	}

	public void onBackPressed()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onBackPressed");
		// Only the channel and verification managers receive back presses.
		MIDChannelsManage.getInstance().onBackPressed();
		MIDVerificationChannelsManage.getInstance().onBackPressed();
		if(useCheckLog)
		{
			sendCheckLog("onBackPressed", "");
		}//end useCheckLog
	}

	public void onNewIntent(Intent intent)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onNewIntent");
		MIDChannelsManage.getInstance().onNewIntent(intent);
		MIDShareLoginChannelsManage.getInstance().onNewIntent(intent);
		MIDAnalyticsChannelsManage.getInstance().onNewIntent(intent);
		MIDVerificationChannelsManage.getInstance().onNewIntent(intent);
		MIDPushChannelsManage.getInstance().onNewIntent(intent);
		if(useCheckLog)
		{
			sendCheckLog("onNewIntent", "");
		}//end useCheckLog
	}

	public void onStop()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onStop");
		MIDChannelsManage.getInstance().onStop();
		MIDShareLoginChannelsManage.getInstance().onStop();
		MIDAnalyticsChannelsManage.getInstance().onStop();
		MIDVerificationChannelsManage.getInstance().onStop();
		MIDMultiMediaChannelsManage.getInstance().onStop();
		MIDPushChannelsManage.getInstance().onStop();
		if(useCheckLog)
		{
			sendCheckLog("onStop", "");
		}//end useCheckLog
	}

	public void onDestroy()
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onDestroy");
		// Teardown order: channel, float view, share, analytics, verification, multimedia and push
		// managers, then statistics and finally the collector. The check log for onDestroy is sent
		// after statistics has been destroyed.
		MIDChannelsManage.getInstance().Destroyed();
		MIDBaseFloatManager.getInstance().reset();
		MIDShareLoginChannelsManage.getInstance().Destroyed();
		MIDAnalyticsChannelsManage.getInstance().Destroyed();
		MIDVerificationChannelsManage.getInstance().Destroyed();
		MIDMultiMediaChannelsManage.getInstance().Destroyed();
		MIDPushChannelsManage.getInstance().Destroyed();
		MIDStatisticsEntry.getInstance().destroyStatistics();
		MIDBaseDataCollector.getInstance().onDestroy();
		if(useCheckLog)
		{
			sendCheckLog("onDestroy", "");
		}//end useCheckLog
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onActivityResult "
				+ " requestCode = " + requestCode + " resultCode = " + resultCode);
		// Request code 100000111 with RESULT_OK (-1) or RESULT_CANCELED (0) goes only to the JS
		// web view, if one exists, and the method returns. The same request code with any other
		// result code falls through to every manager below.
		if(100000111 == requestCode && (resultCode == -1 || resultCode == 0))
		{
			if(MIDBaseDataCollector.getInstance().mMIDJsWebviewBase != null)
			{
				MIDBaseDataCollector.getInstance().mMIDJsWebviewBase.onActivityResult(requestCode, resultCode, data);
			}
			return;
		}

		MIDChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
		MIDShareLoginChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
		MIDAnalyticsChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
		MIDVerificationChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
		MIDPushChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
		if(useCheckLog)
		{
			sendCheckLog("onActivityResult", "");
		}//end useCheckLog
		//官方支付的回调
		MIDOfficialPay.getInstance().onActivityResultPay(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onSaveInstanceState");
		// Only the channel and verification managers receive the save-state bundle.
		MIDChannelsManage.getInstance().onSaveInstanceState(outState);
		MIDVerificationChannelsManage.getInstance().onSaveInstanceState(outState);
		if(useCheckLog)
		{
			sendCheckLog("onSaveInstanceState", "");
		}//end useCheckLog
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onConfigurationChanged");
		//国际化
		if(null != MIDBaseDataCollector.getInstance().getmActivity())
		{
			// The locale handling is skipped when no Activity has been stored yet; the managers
			// are still notified.
			MIDLocaleUtils.onConfigurationChangedLocale(newConfig, MIDBaseDataCollector.getInstance().getmActivity());
		}
		MIDChannelsManage.getInstance().onConfigurationChanged(newConfig);
		MIDShareLoginChannelsManage.getInstance().ConfigurationChanged(newConfig);
		MIDAnalyticsChannelsManage.getInstance().ConfigurationChanged(newConfig);
		MIDVerificationChannelsManage.getInstance().onConfigurationChanged(newConfig);
		if(useCheckLog)
		{
			sendCheckLog("onConfigurationChanged", "");
		}//end useCheckLog
	}
	/**
	 * 权限申请结果回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onRequestPermissionsResult requestCode + " + requestCode);
		// Permission results go to the channel, verification and analytics managers only.
		MIDChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		MIDVerificationChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		MIDAnalyticsChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(useCheckLog)
		{
			sendCheckLog("onRequestPermissionsResult", "");
		}//end useCheckLog
	}

	public void attachBaseContext(Context newContext)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, attachBaseContext ");
		// Only the channel and verification managers receive the new base context.
		MIDChannelsManage.getInstance().attachBaseContext(newContext);
		MIDVerificationChannelsManage.getInstance().attachBaseContext(newContext);
		if(useCheckLog)
		{
			sendCheckLog("attachBaseContext", "");
		}//end useCheckLog
	}

	public void onCreate(Bundle savedInstanceState)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onCreate ");
		MIDChannelsManage.getInstance().onCreate(savedInstanceState);
		MIDShareLoginChannelsManage.getInstance().onCreate(savedInstanceState);
		MIDAnalyticsChannelsManage.getInstance().onCreate(savedInstanceState);
		MIDVerificationChannelsManage.getInstance().onCreate(savedInstanceState);
		MIDPushChannelsManage.getInstance().onCreate(savedInstanceState);
		if(useCheckLog)
		{
			sendCheckLog("onCreate", "");
		}//end useCheckLog
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, dispatchKeyEvent ");
		// Always returns false whatever the managers do, so the caller's normal key handling
		// continues. The touch method below behaves the same way.
		MIDChannelsManage.getInstance().dispatchKeyEvent(event);
		MIDVerificationChannelsManage.getInstance().dispatchKeyEvent(event);
		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent event)
	{
		Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, dispatchTouchEvent ");
		MIDChannelsManage.getInstance().dispatchTouchEvent(event);
		MIDVerificationChannelsManage.getInstance().dispatchTouchEvent(event);
		return false;
	}


	//	增加本地推送方法
	public void MIDPushAddLocalNotification(MIDPushLocalData pushData) {
		// The push data's toString is called while logging, before the data reaches the push
		// manager.
		Logs.fi("MIDBaseSDKLog", "MIDPushAddLocalNotification, MIDPushLocalData = " + pushData.toString() );
		MIDPushChannelsManage.getInstance().addLocalNotification(pushData);
	}

	//	删除本地推送方法
	public void MIDPushRemoveLocalNotification(String pushID) {
		Logs.fi("MIDBaseSDKLog", "MIDPushRemoveLocalNotification, pushID = " + pushID);
		MIDPushChannelsManage.getInstance().RemoveLocalNotification(pushID);
	}

	//	清除所有的推送消息
	public void MIDPushClearAllNotification() {
		Logs.fi("MIDBaseSDKLog", "MIDPushClearAllNotification ");
		MIDPushChannelsManage.getInstance().ClearAllNotification();
	}

	//	删除本地队列里的数据
	public void MIDPushRemoveLocalPush(String pushID) {
		// Removes the given id from the locally queued pushes through removeLocalPush.
		Logs.fi("MIDBaseSDKLog", "MIDPushClearAllNotification ");
		MIDPushChannelsManage.getInstance().removeLocalPush(pushID);
	}

	//	清除本地缓存的全部推送
	public void MIDPushRemoveAllLocalPush() {
		Logs.fi("MIDBaseSDKLog", "MIDPushRemoveAllLocalPush ");
		MIDPushChannelsManage.getInstance().removeAllLocalPush();
	}

	//	获取token
	public void MIDPushGetPushToken() {
		Logs.fi("MIDBaseSDKLog", "MIDPushGetPushToken start");
		MIDPushChannelsManage.getInstance().getPushToken();
	}

	//	设置 Listener
	public void MIDPushSetPushListener(MIDBaseSDKPushListener listener) {
		Logs.fi("MIDBaseSDKLog", "setPushListener start");
		MIDPushChannelsManage.getInstance().setPushListener(listener);
	}

	public void MIDBaseSetHoustonDevices_id(String devicesid){
		// The id is first sent and stored as the UBI id through MIDBaseSDKSetUbiDnaId, then stored
		// again in the collector's own device-id field.
		Logs.fi("MIDBaseSDKLog", "MIDBaseSetHoustonDevices_id devicesid:" + devicesid);
		MIDBaseSDKSetUbiDnaId(devicesid);
		MIDBaseDataCollector.getInstance().setmHoustonDevicesId(devicesid);
	}

	public void MIDBaseToTabJoyAd(String placementName){
		Logs.fi("MIDBaseSDKLog", "MIDBaseToTabJoyAd placementName:" + placementName);
		// Goes through the varargs MIDBaseSDKChannelExtend with a fixed method name as element 0
		// and the placement as element 1, so the channel manager decides what happens.
		MIDBaseSDKChannelExtend("MIDBaseToTapJoyAd", placementName);
	}

	// 打开NaverCafe里的主页
	public void MIDBaseOpenNaverCafeHome(){
		Logs.fi("MIDBaseSDKLog", "MIDBaseToTabJoyAd MIDBaseOpenNaverCafeHome");
		// Same varargs path as above, with only the method name and no further arguments.
		MIDBaseSDKChannelExtend("MIDBaseOpenNaverCafeHome");
	}

	public void MIDBaseOpenAgreement(){
		Logs.fi("MIDBaseSDKLog", "MIDBaseOpenAgreement start");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only when the agreement switch is "1": a global agreement view is shown whose
				// confirm handler does nothing, and the agreement listener is told right after the
				// view is shown. Any other value does nothing.
				boolean isAgreement = MIDBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch().equals("1") ? true : false;
				if(isAgreement)
				{
					final MIDBase_LocalAgreementGlobal_NativeView mLocalAgreement_View_other = new MIDBase_LocalAgreementGlobal_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					mLocalAgreement_View_other.show_view(new MIDBase_LocalAgreementGlobal_NativeView.OnClickListener_Agreement() {
						@Override
						public void onClickConfirm(boolean isagreemnt) {
						}
					});
					MIDBaseUnionCallBack.AgreementListener(true, true, null);
				}
			}
		});
	}



	public MIDBaseDeviceInfo MIDBaseGetCurrentDeviceInfo()
	{
		Logs.fi("MIDBaseSDKLog","MIDBaseGetCurrentDeviceInfo start");
		// The info object's toString is logged before it is returned.
		MIDBaseDeviceInfo info = MIDBaseDataCollector.getInstance().getCurrentDeviceInfo();
		Logs.fi("MIDBaseSDKLog","MIDBaseGetCurrentDeviceInfo info:" + info.toString());
		return info;
	}


	public String MIDBaseGetClientIP()
	{
		//需要联网以后才返回有值，如果为null 返回 空值
		Logs.fi("MIDBaseSDKLog","MIDBaseGetClientIP start");
		// Before network init data exists these getters return ""; afterwards they return whatever
		// init data holds for the IP, country or province.
		if(MIDBaseDataCollector.getInstance().getNetInitData() == null)
		{
			return "";
		}
		return MIDBaseDataCollector.getInstance().getNetInitData().getInitIP();
	}

	public String MIDBaseGetClientIPCountry()
	{
		//需要联网以后才返回有值，如果为null 返回 空值
		Logs.fi("MIDBaseSDKLog","MIDBaseGetClientIPCountry start");
		if(MIDBaseDataCollector.getInstance().getNetInitData() == null)
		{
			return "";
		}
		return MIDBaseDataCollector.getInstance().getNetInitData().getLocationCountry();
	}

	public String MIDBaseGetClientIPProvince()
	{
		//需要联网以后才返回有值，如果为null 返回 空值
		Logs.fi("MIDBaseSDKLog","MIDBaseGetClientIPProvince start");
		if(MIDBaseDataCollector.getInstance().getNetInitData() == null)
		{
			return "";
		}
		return MIDBaseDataCollector.getInstance().getNetInitData().getLocationProvince();
	}

	public void MIDBaseShowOrderErrorTip()
	{

		Logs.fi("MIDBaseSDKLog"," MIDBaseShowOrderErrorTip start");

		// On the main thread a debug event is sent and a tip dialog with one confirm button is
		// shown; confirming logs the account out, and the cancel handler does nothing.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("SDK_OrderErrorTip", "下单异常提示框", "", "", "");
				String tipTitle = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_order_tip");
				MIDTip tip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true,
						MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"),
						null,
						tipTitle,
						new MIDTip.OnTipClickListener() {
							@Override
							public void onClickConfirm() {
								Logs.fi("MIDBaseSDKLog"," MIDBaseShowOrderErrorTip onClickConfirm");
								MIDAccount.logout();
							}

							@Override
							public void onClickCancel() {
							}
						});
				tip.show();
			}
		});
	}



	// 记录连续启动天数并上报
	private void sendStartAppDayLog()
	{
		// Tracks consecutive launch days across three stored values: the last call time, the
		// current streak length (default 1) and the highest milestone already reported. A zero
		// last-call time means the first recorded launch, so only the time is stored.
		long saveTime = (long)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_startAppKey", (long)0);
		int mid_hk_continuity_startAppDay = (int)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", 1);
		Logs.i("MIDBaseSDKLog", " sendStartAppDayLog saveTime:" + saveTime);
		if (saveTime > 0) {
			Date saveDate = new Date(saveTime);
			Date currentDate = new Date(System.currentTimeMillis());
			int differentDays = MIDSDKUtils.differentDays(saveDate, currentDate);
			Logs.i("MIDBaseSDKLog", " sendStartAppDayLog saveDate:" + saveDate.toString() + " currentDate:" + currentDate.toString() + " differentDays:" + differentDays + " 已经连续天数:" + mid_hk_continuity_startAppDay);
			// Exactly one day since the last call extends the streak. For example launches Monday
			// (first), Tuesday and Wednesday give streaks 2 and 3, sending login_day_2 and
			// login_day_3 and raising the reported milestone to 3.
			if(differentDays == 1)
			{
				int sendContinuityStartApp = (int)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 0);
				Logs.i("MIDBaseSDKLog", " sendContinuityStartApp :" + sendContinuityStartApp);
				//连续天数++
				mid_hk_continuity_startAppDay++;
				// Milestones 2, 3, 7 and 15 each compare against the highest milestone already
				// sent, so every milestone is reported at most once. After a reset with the
				// reported milestone at 3, reaching 2 or 3 again sends nothing; past 15 the streak
				// still grows but sends no events.
				if(mid_hk_continuity_startAppDay == 2)
				{
					//连续2天登录，只发送一次
					if(sendContinuityStartApp < 2)
					{
						Logs.fi("MIDBaseSDKLog", " 发送连续2天启动登录 ");
						HashMap<String, Object> logValue = new HashMap<String, Object>();
						getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_2", logValue);
						MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 2);
					}
				}
				else if(mid_hk_continuity_startAppDay == 3)
				{
					if(sendContinuityStartApp < 3)
					{
						Logs.fi("MIDBaseSDKLog", " 发送连续3天启动登录 ");
						HashMap<String, Object> logValue = new HashMap<String, Object>();
						getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_3", logValue);
						MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 3);
					}
				}
				else if(mid_hk_continuity_startAppDay == 7)
				{
					if(sendContinuityStartApp < 7)
					{
						Logs.fi("MIDBaseSDKLog", " 发送连续7天启动登录 ");
						HashMap<String, Object> logValue = new HashMap<String, Object>();
						getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_7", logValue);
						MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 7);
					}
				}
				else if(mid_hk_continuity_startAppDay == 15)
				{
					if(sendContinuityStartApp < 15)
					{
						Logs.fi("MIDBaseSDKLog", " 发送连续15天启动登录 ");
						HashMap<String, Object> logValue = new HashMap<String, Object>();
						getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_15", logValue);
						MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 15);
					}
				}
				// The increased streak is stored whether or not a milestone event was sent.
				MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", mid_hk_continuity_startAppDay);

			}
			else if(MIDSDKUtils.differentDays(saveDate, currentDate) > 1)
			{
				//相差多天，连续天数重置
				Logs.fi("MIDBaseSDKLog", " 相差多天，时间重置 ");
				// A gap of more than one day resets the streak to 1; the reported milestone is
				// kept. Zero days (another call on the same day) changes neither value.
				MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", 1);
			}
		}
		// The last-call time is rewritten on every call, so day differences are measured from the
		// most recent call, not from the first call of the previous day.
		MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_startAppKey",System.currentTimeMillis());
	}


	public void MIDBaseOpenQuestionnaire(final String QuestionId, final String roleLv, final String roleVipLv,final HashMap<String, String> value){
		Logs.fi("MIDBaseSDKLog"," MIDBaseOpenQuestionnaire QuestionId:" + QuestionId);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A new question object is created on the main thread for each call; the Url
				// variant below also delivers its result through the listener.
				MIDBaseQuestion base_question = new MIDBaseQuestion();
				base_question.openQuestion(QuestionId, roleLv, roleVipLv, value);
			}
		});
	}


	public void MIDBaseGetQuestionnaireUrl(final String QuestionId, final String roleLv, final String roleVipLv,
										   final HashMap<String, String> value,final MIDBaseQuestionnaireUrlListener listener){
		Logs.fi("MIDBaseSDKLog"," MIDBaseGetQuestionnaireUrl QuestionId:" + QuestionId);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDBaseQuestion base_question = new MIDBaseQuestion();
				base_question.getQuestion(QuestionId, roleLv, roleVipLv, value,listener);
			}
		});
	}

	public boolean MIDBaseIsCurrentAccounBinded()
	{
		// A user counts as bound only when the bound platform-id array exists and has at least one
		// element; a missing user, a null array or an empty array gives false.
		if(MIDBaseDataCollector.getInstance().getUserInfo() != null)
		{
			JSONArray userBindPlatformId = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();
			if (userBindPlatformId != null && userBindPlatformId.length() > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void MIDBaseOpenScan(){
		Logs.fi("MIDBaseSDKLog"," MIDBaseOpenScan start");

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The scan Activity is loaded by name rather than referenced, so when that
					// class is absent the ClassNotFoundException is caught and only logged, and
					// nothing opens.
					Class cls = Class.forName("com.velnedor.sdk.base.qrcode.MIDBase_QrcodeActivity");
					Intent intent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), cls);
					MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);

				} catch (ClassNotFoundException e) {
					Logs.f("MIDBaseSDKLog"," MIDBaseOpenScan 请检查是否存在扫码插件库. 或者联系技术支持.");
				}
			}
		});
	}

	public boolean MIDBasegetPreDownloadIsSupport() {
		Logs.fi("MIDBaseSDKLog", " getPreDownloadIsSupport  return flase ");
		// The support answer comes from the channel manager; the pre-download methods below
		// forward their arguments to it unchanged.
		boolean isSupport =  MIDChannelsManage.getInstance().getPreDownloadIsSupport();
		Logs.i("MIDBaseSDKLog", " MIDBase_Charging getPreDownloadIsSupport  isSupport : " + isSupport);
		return isSupport;
	}

	//查询下载信息
	public void MIDBasegetPreDownloadQueryList(String fileName, String fileMd5)
	{
		Logs.fi("MIDBaseSDKLog", " MIDBasegetPreDownloadQueryList fileName：" + fileName + " fileMd5：" + fileMd5);
		MIDChannelsManage.getInstance().getPreDownloadQueryList(fileName, fileMd5);
	}

	//返回流给渠道，获取流的过程
	public void MIDBaseopenPreDownloadInputStream_begin(Uri fileUri)
	{
		Logs.fi("MIDBaseSDKLog", " MIDBaseopenPreDownloadInputStream_begin fileUri：" + fileUri);
		MIDChannelsManage.getInstance().openPreDownloadInputStream_begin(fileUri);
	}

	public void MIDBaseopenPreDownloadInputStream_end()
	{
		Logs.fi("MIDBaseSDKLog", " MIDBaseopenPreDownloadInputStream_end ");
		MIDChannelsManage.getInstance().openPreDownloadInputStream_end();
	}

	public void MIDBasesubmitPreDownloadUpdateResult(int status,String fileName)
	{
		Logs.fi("MIDBaseSDKLog", " MIDBasesubmitPreDownloadUpdateResult status : " + status + " fileName:" + fileName);
		MIDChannelsManage.getInstance().submitPreDownloadUpdateResult(status,fileName);
	}

	public void MIDBasesetPreDownloadCallBack(MIDPreDownloadCallBack callback)
	{
		Logs.fi("MIDBaseSDKLog", " setPreDownloadCallBack callback : " + callback);
		// The callback is stored in the collector, not passed to the channel manager.
		MIDBaseDataCollector.getInstance().setPreDownloadCallBack(callback);
	}

	public void MIDBaseReceivePreReward(String preType,String url,String extendParams,MIDBaseReceivePreRewardListener listener){
		Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreReward preType : " + preType);
		// Runs on the caller's thread; results reach the game only through the listener.
		MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayReceivePreReward(preType,url, extendParams, listener);
	}

	public void MIDBaseOpenForum(){
		String url = "";
		try {
			URL requestUrl = new URL(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl());
			String bbsUrl = requestUrl.getProtocol() + "://" + requestUrl.getHost() + "/api/v2/sdk/user/bbs/redirect";
			String accessGame = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0,8);
			url = bbsUrl + "?sessionId=" + MIDBaseDataCollector.getInstance().getNetInitData().getSessionId() + "&" + "productId=" + accessGame + "&" + "localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
			Logs.i("MIDBaseSDKLog", " MIDBaseOpenForum bbsUrl:" + url);
			MIDWebViewEntry.getInstance().OpenForumWebView(url, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}


	}

	public void MIDBaseOpenForum(String customparas)
	{
		String url = "";
		try {
			URL requestUrl = new URL(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl());
			String bbsUrl = requestUrl.getProtocol() + "://" + requestUrl.getHost() + "/api/v2/sdk/user/bbs/redirect";
			String accessGame = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0,8);
			if(MIDSDKUtils.isEmpty(customparas))
			{
				url = bbsUrl + "?sessionId=" + MIDBaseDataCollector.getInstance().getNetInitData().getSessionId() + "&" + "productId=" + accessGame + "&" + "localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
			}
			else
			{
				// A non-empty customparas value is Base64-encoded and appended as one more query
				// parameter; an empty one yields the same URL as the no-argument version.
				url = bbsUrl + "?sessionId=" + MIDBaseDataCollector.getInstance().getNetInitData().getSessionId() + "&" + "productId=" + accessGame + "&" + "localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId() + "&customparas=" + MIDSDKUtils.base64encode(customparas);
			}
			Logs.i("MIDBaseSDKLog", " MIDBaseOpenForum bbsUrl:" + url);
			MIDWebViewEntry.getInstance().OpenForumWebView(url, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	public void MIDBaseOpenPersonalInfolist(){

		Logs.fi("MIDBaseSDKLog"," MIDBaseOpenPersonalInfolist start");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Landscape uses the fullscreen translucent theme and portrait the non-fullscreen
				// one; both load the page URL from init data. The third-party list method below
				// follows the same pattern.
				if(MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity()))
				{
					final MIDSpecifyingWebView mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,false);

					mMIDSpecifyingWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPersonalInfolistUrl());
				}
				else
				{
					final MIDSpecifyingWebView mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
							android.R.style.Theme_Translucent_NoTitleBar,false);
					mMIDSpecifyingWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPersonalInfolistUrl());
				}
			}
		});
	}

	public void MIDBaseOpenThirdInfolist(){

		Logs.fi("MIDBaseSDKLog"," MIDBaseOpenThirdInfolist start");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity()))
				{
					final MIDSpecifyingWebView mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,false);
					mMIDSpecifyingWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getThirdInfolist());
				}
				else
				{
					final MIDSpecifyingWebView mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
							android.R.style.Theme_Translucent_NoTitleBar,false);
					mMIDSpecifyingWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getThirdInfolist());
				}
			}
		});
	}

	//渠道论坛
	public boolean MIDBaseChannels_isForumPageEnable(){
		Logs.fi("MIDBaseSDKLog"," MIDBaseChannels_getForumPage orientation ");
		// Forum availability is asked synchronously; the forum and scene calls below are posted to
		// the main thread.
		return MIDChannelsManage.getInstance().isForumPageEnable();
	}

	public void MIDBaseChannels_initForumPage(final int orientation, final MIDBaseForumPageListener listener){
		Logs.fi("MIDBaseSDKLog"," MIDBaseChannels_initForumPage orientation:" + orientation + " listener:" + listener);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDChannelsManage.getInstance().initForumPage(orientation,listener);
			}
		});
	}

	public void MIDBaseChannels_openForumPage(){
		Logs.fi("MIDBaseSDKLog"," MIDBaseChannels_openForumPage ");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDChannelsManage.getInstance().openForumPage();
			}
		});
	}

	public void MIDBaseChannels_checkScene(final String sceneId){
		Logs.fi("MIDBaseSDKLog"," MIDBaseChannels_checkScene sceneId:" + sceneId);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDChannelsManage.getInstance().checkScene(sceneId);
			}
		});
	}

	public void MIDBaseChannels_openScene(final String sceneId){
		Logs.fi("MIDBaseSDKLog"," MIDBaseChannels_openScene sceneId:" + sceneId);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDChannelsManage.getInstance().openScene(sceneId);
			}
		});
	}

	public void MIDBaseSetForumListener(MIDBaseForumListener listener){
		Logs.fi("MIDBaseSDKLog"," setMIDBaseForumListener listener:" + listener);
		// Stored in the collector, not passed to the channel manager.
		MIDBaseDataCollector.getInstance().setMIDBaseForumListener(listener);
	}

	public boolean MIDBaseCheckPermission(String permiss ){
		Logs.fi("MIDBaseSDKLog"," MIDBaseCheckPermission permiss:" + permiss);
		// Both checks use the collector's Activity; the varargs form passes the whole array on.
		return MIDPermissions.isGranted(MIDBaseDataCollector.getInstance().getmActivity(), permiss);
	}

	public boolean MIDBaseCheckPermissions(String... permiss ){
		Logs.fi("MIDBaseSDKLog"," MIDBaseCheckPermissions permiss");
		return MIDPermissions.isGranted(MIDBaseDataCollector.getInstance().getmActivity(), permiss);
	}

	public void MIDBaseRequestPermission(String permissions,OnPermissionCallback callback){
		// Check mode is switched off before every request, in both request methods, and the
		// callback receives the outcome.
		MIDPermissions.setCheckMode(false);
		MIDPermissions.with(MIDBaseDataCollector.getInstance().getmActivity())
				.permission(permissions)
				.request(callback);
	}

	public void MIDBaseRequestPermissions(String[] permissions,OnPermissionCallback callback){
		MIDPermissions.setCheckMode(false);
		MIDPermissions.with(MIDBaseDataCollector.getInstance().getmActivity())
				.permission(permissions)
				.request(callback);
	}

	public void MIDBaseSelectServerData(ArrayList<MIDProductData> list , MIDSelectServerCallBack selectServerCallBack){
		Logs.fi("MIDBaseSDKLog", " MIDBaseSelectServerData");
		// A null callback ends the call at once. The web view is created and given the callback
		// before the list is checked, so a null list reports onSelectServerFail(23) and the view
		// is never shown.
		if(selectServerCallBack == null){
			return;
		}

		MIDAccountLoginWebview mLoginWebview = new MIDAccountLoginWebview(
				MIDBaseDataCollector.getInstance().getmActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);


		mLoginWebview.setSelectServerCallBack(selectServerCallBack);

		if(list == null)
		{
			selectServerCallBack.onSelectServerFail(23);
			return;
		}


		JSONObject rootJObj = new JSONObject();
		JSONArray productJArr = new JSONArray();
		try{
			// Each product becomes one element, giving
			// {"productList":[{"id":...,"extendParams":...,"customVersion":...}]}. An exception in
			// the loop is only printed, and the partly built object is still passed to the web
			// view.
			for(int i=0;i<list.size();i++){
				JSONObject productJObj = new JSONObject();
				MIDProductData midProductData = list.get(i);
				productJObj.put("id", midProductData.getId());
				productJObj.put("extendParams", midProductData.getExtendParams());
				productJObj.put("customVersion", midProductData.getCustomVersion());
				productJArr.put(productJObj);
			}
			rootJObj.put("productList", productJArr);
			Logs.i("MIDBaseSDKLog", " MIDBaseSelectServerData...productList:" + rootJObj.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		mLoginWebview.setRouterParams(rootJObj);
		mLoginWebview.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSelectServer(),null);

	}

	// 获取手机型号信息
	public String getDeviceName()
	{
		// Combines brand and sale name with one space, for example brand "Acme" and name "X1" give
		// "Acme X1".
		return MIDSDKSystemInfo.getInstance().getDeviceBrand() + " " + MIDSDKSystemInfo.getInstance().getDeviceSaleName();
	}

	public String getDeviceCpuName()
	{
		return MIDSDKSystemInfo.getInstance().getDeviceCpu();
	}

	public String getDeviceMemory()
	{
		return MIDSDKSystemInfo.getInstance().getDeviceMemory();
	}


	public MIDPhoneNotchInfo MIDBaseGetDeviceNotchInfo()
	{
		Logs.fi("MIDBaseSDKLog"," getDeviceNotchInfo");
		// Notch info comes straight from the screen utility with no caching here.
		return MIDScreenUtils.getPhoneNotchInfoBean();
	}


	public void MIDAdsShowDebug(){
		Logs.fi("MIDBaseSDKLog", " MIDAdsShowDebug");
		// The ad methods all post their work to the main thread and pass the collector's Activity;
		// only the two is-playing queries return synchronously from the caller's thread.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDAdsShowDebug();
			}
		});
	}

	public void setMIDAdsApplovinListener(final MIDAdsApplovinListener listener){
		Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinListener:listener:" + listener);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().setMIDAdsApplovinListener(listener);
			}
		});
	}

	public void MIDLoadRewardedAd(final String adid){
		Logs.fi("MIDBaseSDKLog", " MIDLoadRewardedAd:adid:" + adid);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(),adid);
			}
		});
	}

	public void MIDShowRewardedAd(){
		Logs.fi("MIDBaseSDKLog", " MIDShowRewardedAd");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity());
			}
		});
	}

	public void MIDShowRewardedAd(final String placement){
		Logs.fi("MIDBaseSDKLog", " MIDShowRewardedAd:placement:" + placement);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(),placement);
			}
		});
	}

	public void MIDLoadShowRewardedAd(final String adid){
		Logs.fi("MIDBaseSDKLog", " MIDLoadShowRewardedAd:adid:" + adid);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(),adid);
			}
		});
	}

	public void MIDLoadShowRewardedAd(final String adid,final String placement){
		Logs.fi("MIDBaseSDKLog", " MIDLoadShowRewardedAd:adid:" + adid + " placement:" + placement);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(),adid,placement);
			}
		});
	}

	public boolean MIDisPlayRewardVideo(){
		Logs.fi("MIDBaseSDKLog", " MIDisPlayRewardVideo ");
		return MIDAdsChannelsManage.getInstance().isPlayRewardVideo();
	}




	public void setMIDAdsApplovinCoreListener(final MIDAdsApplovinCoreListener listener){
		Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinCoreListener:listener:" + listener);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().setMIDAdsApplovinCoreListener(listener);
			}
		});
	}

	public void MIDLoadInterstitialAd(final String adid){
		Logs.fi("MIDBaseSDKLog", " MIDLoadInterstitialAd:adid:" + adid);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(),adid);
			}
		});
	}

	public void MIDShowInterstitialAd(){
		Logs.fi("MIDBaseSDKLog", " MIDShowInterstitialAd");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity());
			}
		});
	}

	public void MIDShowInterstitialAd(final String placement){
		Logs.fi("MIDBaseSDKLog", " MIDShowInterstitialAd:placement:" + placement);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(),placement);
			}
		});
	}

	public void MIDLoadShowInterstitialAd(final String adid){
		Logs.fi("MIDBaseSDKLog", " MIDLoadShowInterstitialAd:adid:" + adid);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(),adid);
			}
		});
	}

	public void MIDLoadShowInterstitialAd(final String adid,final String placement){
		Logs.fi("MIDBaseSDKLog", " MIDLoadShowInterstitialAd:adid:" + adid + " placement:" + placement);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDLoadShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(),adid,placement);
			}
		});
	}

	public boolean MIDisPlayInterstitialVideo(){
		Logs.fi("MIDBaseSDKLog", " MIDisPlayInterstitialVideo ");
		return MIDAdsChannelsManage.getInstance().isPlayInterstitialVideo();

	}



	public void setMIDAdsApplovinBannerListener(final MIDAdsApplovinBannerListener listener){
		Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinBannerListener:listener:" + listener);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().setMIDAdsApplovinBannerListener(listener);
			}
		});
	}

	/**
	 * The full banner overload passes position, colour and four margins through unchanged; the
	 * shorter one passes only gravity and colour.
	 */
	public void MIDShowBannerAd(String adid,int gravity,int BackgroundColor,int marginTop,int marginBottom,int marginLeft,int marginRight){
		Logs.fi("MIDBaseSDKLog", " MIDShowBannerAd:adid:" + adid + " gravity:" + gravity + " BackgroundColor:" + BackgroundColor + " marginTop:" + marginTop + " marginBottom:" + marginBottom + " marginLeft:" + marginLeft + " marginRight:" + marginRight);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowBannerAd(MIDBaseDataCollector.getInstance().getmActivity(),adid,gravity,BackgroundColor,marginTop,marginBottom,marginLeft,marginRight);
			}
		});
	}

	public void MIDShowBannerAd(final String adid,final int gravity,final int BackgroundColor){
		Logs.fi("MIDBaseSDKLog", " MIDShowBannerAd:adid:" + adid + " gravity:" + gravity + " BackgroundColor:" + BackgroundColor);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDShowBannerAd(MIDBaseDataCollector.getInstance().getmActivity(), adid, gravity, BackgroundColor);
			}
		});
	}

	public void MIDBannerStartAutoRefresh(){
		Logs.fi("MIDBaseSDKLog", " MIDBannerStartAutoRefresh");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDBannerStartAutoRefresh();
			}
		});
	}

	public void MIDBannerstopAutoRefresh(){
		Logs.fi("MIDBaseSDKLog", " MIDBannerstopAutoRefresh");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDBannerstopAutoRefresh();
			}
		});
	}

	public void MIDBannerLoad(){
		Logs.fi("MIDBaseSDKLog", " MIDBannerLoad");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDBannerLoad();
			}
		});
	}

	public void MIDBannerClose(){
		Logs.fi("MIDBaseSDKLog", " MIDBannerClose");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MIDAdsChannelsManage.getInstance().MIDBannerClose();
			}
		});
	}


	public void MIDBaseSendLogWithFile(final String filePath,final String message) {
		Logs.fi("MIDBaseSDKLog", " MIDBaseSendGameException filePath:" + filePath);
		// The message is passed through getNotNull and stamped with the time of this call before
		// the crash handler sends it with the file.
		MIDBaseCrashHandler.getInstance().sendGameCrashLogs(MIDBaseDataCollector.getInstance().getmActivity(), MIDSDKUtils.getNotNull(message), filePath, MIDSDKUtils.getTimeDate());
	}

	public void MIDBaseCopyStringtoPasteboard(final String data){
		ClipboardManager myClipboard;
		// Places the text on the system clipboard under the label "text", replacing whatever was
		// there.
		myClipboard = (ClipboardManager)MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip;
		myClip = ClipData.newPlainText("text", data);
		myClipboard.setPrimaryClip(myClip);
	}

	public String getIPAddress(String url){
		String ip = "";
		try {
			// Blocks the calling thread for the name lookup and then for a reachability probe of
			// up to 5000 ms. The address is returned only when the host is reachable; an
			// unreachable host or any exception gives "".
			InetAddress inetAddress = InetAddress.getByName(url);
			// 判断这个ip5秒内是否可达(即判断是否能够访问这个ip)
			if (inetAddress.isReachable(5000)) {
				ip = inetAddress.getHostAddress();
				Logs.fi("MIDBaseSDKLog", " getIPAddress，主机可以访问");
			} else {
				Logs.fi("MIDBaseSDKLog", " getIPAddress，主机不可以访问");
			}
			Logs.fi("MIDBaseSDKLog", " getIPAddress，inetAddress:" + inetAddress.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logs.fi("MIDBaseSDKLog", " getIPAddress e:" + e.toString());
		}
		return ip;
	}


	public void MIDBaseSDKSpecifyLogin(String method){
		Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyLogin method:" + method);
		// Runs the channel method named by the caller with no map; the first callback argument is
		// handed to MIDBaseSDKSpecifyLoginData, so the channel must supply at least one.
		MIDChannelsManage.getInstance().Channel_Extend(method, null, new MIDBaseExtendListener() {
			@Override
			public void extendListener(String id, String... arg) {
				Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK 调用FB登录 arg[0]" + arg[0]);
				MIDBaseSDKSpecifyLoginData(arg[0]);
			}
		});
	}

	private void MIDBaseSDKSpecifyLoginData(String data){
		Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData start");

		// Empty data or any outer status other than "0" fails with code 10 and an empty message; a
		// JSONException does the same. Only status "0" passes its "data" string on for server-side
		// verification.
		if(MIDSDKUtils.isEmpty(data)){
			MIDBaseUnionCallBack.LoginFail(10, "");
		}
		else{
			try{
				JSONObject jo = new JSONObject(data);
				if("0".equals(jo.getString("status"))){
					String data1 = jo.getString("data");
					MIDBaseLoginVerify baseLoginVerify = new MIDBaseLoginVerify(
							MIDBaseDataCollector.getInstance().getmActivity() , "",
							new MIDBaseAccountNet.Account_Net_callback(){
								@Override
								public void Fail(int errorCode,String msg) {
									Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData baseLoginVerify Fail code:" + errorCode);
									MIDBaseUnionCallBack.LoginFail(errorCode,msg);
								}

								@Override
								public void Success(String token,
													JSONObject mUserJson) {
									Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData baseLoginVerify Success ");
									// After verification succeeds the login flag and login type
									// are set and the user info is saved before the game is told,
									// so a reader inside LoginSuccess sees the saved state.
									MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
									MIDBaseDataCollector.getInstance().getUserInfo().setUserOtherLoginType();
									MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
									MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), mUserJson.toString());
								}
							});
					// Verification of the inner data starts here; the outcome comes back
					// asynchronously through Fail or Success above.
					baseLoginVerify.Response(data1);
				}
				else{
					MIDBaseUnionCallBack.LoginFail(10, "");
				}
			}
			catch(JSONException e){
				Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData JSONException catch e: " + e.getMessage());
				MIDBaseUnionCallBack.LoginFail(10, "");
			}
		}

	}




	public void MIDBaseSDKSpecifyBind(String method){
		Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyBind method:" + method);
		// 判断是否登录
		if(MIDBaseDataCollector.getInstance().isLogin())
		{
			MIDChannelsManage.getInstance().Channel_Extend(method, null, new MIDBaseExtendListener() {
				@Override
				public void extendListener(String id, String... arg) {
					Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_FACEBOOK 调用FB绑定");
					MIDBaseSDKSpecifyBindData(arg[0]);
				}
			});
		}
		else
		{
			Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyBind 没有登录，绑定失败");
			MIDBaseUnionCallBack.AccountBindListener(false, 0, MIDRhelperUtil.getString(
					MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_bindcheck_fail"));
		}
	}


	private void MIDBaseSDKSpecifyBindData(String data){
		String userTII = MIDRhelperUtil.getString(
				MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_bindcheck_fail");
		// Empty data fails with the generic bind-fail text, as does a JSON error.
		if(MIDSDKUtils.isEmpty(data)){
			MIDBaseUnionCallBack.AccountBindListener(false, 0, userTII);
		}
		else{
			Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyBindData arg:" + data);
			try{
				JSONObject jo = new JSONObject(data);
				// Success needs outer status "0" and inner status "1"; the channel has already told
				// the game of a success. An inner failure passes on the inner errorDesc, and every
				// other failure uses the generic bind-fail text.
				if("0".equals(jo.getString("status"))){
					String data1 = jo.getString("data");
					JSONObject bindJO = new JSONObject(data1);
					if(!"1".equals(bindJO.getString("status"))){
						MIDBaseUnionCallBack.AccountBindListener(false, 0, bindJO.getString("errorDesc"));
					}
				}
				else{
					MIDBaseUnionCallBack.AccountBindListener(false, 0, userTII);
				}
			}
			catch(JSONException e){
				Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyBindData JSONException catch e: " + e.getMessage());
				MIDBaseUnionCallBack.AccountBindListener(false, 0, userTII);
			}

		}

	}

	public void MIDBaseSDKAccountDel(){
		Logs.fi("MIDBaseSDKLog", " MIDBaseSDKAccountDel");
		// A new login web view loads the account deletion page from init data on the caller's
		// thread.
		MIDAccountLoginWebview mAccountLoginWebview = new MIDAccountLoginWebview(
				MIDBaseDataCollector.getInstance().getmActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mAccountLoginWebview.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountDelWeb(),null);

	}


	public void MIDBaseSDKSpecifyAutomLogin(){
		Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyAutomLogin");
		// With automatic login available, token login starts; otherwise the game gets LoginFail
		// with code 10 and an empty message at once.
		if(isAutomLogin())
		{
			MIDAccount.AutomLoginForToken();
		}
		else
		{
			MIDBaseUnionCallBack.LoginFail(10, "");
		}
	}
}
