/*
 * Builds statistics log entries from SDK, account and game events, caches them in the local
 * statistics database through MIDStatisticsDBOption, and uploads them with MIDStatisticsHttp. Each
 * event method assembles a JSON string with time, timestamp and loguuid, then calls
 * sendStrategyLog, which either handles a fixed set of log ids directly or follows the
 * server-supplied strategy held in MIDStatisticsData. An upload marks the batch returned by
 * MIDStatisticsData as sending and posts Action_run to the main thread, which builds request
 * packets and sends them. The completion listeners then delete the batch, or mark it unsent again
 * so it can be retried. The batch flags, the current id, key and value, and the context are
 * instance fields shared by all of these steps, so each request overwrites the values left by the
 * one before.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDStatisticsMode {

	// 心跳协议id
	private static  int HeartBeatLogId = 1;

	// 初始化数据
	private static  int InitLogId = 0;

	// 反馈 死机 craskid
	private static  int DeviceExceptionLogId = 11;

	// 统计log
	private static int AnalyticsLogId = 115;

	// 登录失败log
	private static int LogonFailLogId =15;


	// sdk-debug-logid
	private static int SdkDebugLogId = 114;

	// sdk内部使用的
	private static int SDK_INIT_START = 3001;
	/**
	 * Like the ids above, this is compared against the parsed log id in sendStrategyLog, where ids
	 * 3001 to 3003 are cached and uploaded directly without the server strategy check.
	 */
	private static int SDK_INIT_SUCCES = 3002;
	private static int SDK_UPDATE_START = 3003;

	/**
	 * Record states passed to the DB helpers: "0" marks a cached entry waiting to be sent and "1"
	 * marks one in flight. initStatisticsLog and sendSDK_LAUCH also pass DATA_ADD as a log id,
	 * which equals InitLogId.
	 */
	private static final String DATA_ADD = "0";
	private static final String DATA_SENDING = "1";
	
	/**
	 * Holds the server strategy, the log type, the pending-send count and the packet builder. Most
	 * senders recreate it if it is null before calling sendStrategyLog.
	 */
	private MIDStatisticsData mStatisticsData ;
	/**
	 * The id, key and value of the latest log, written by sendStrategyLog and read later by
	 * sendStatisticsRequest and Action_run.
	 */
	private int mLogID;
	private String mLogKey ;
	private String mLogVal;

	private String mReq;
	/**
	 * Flags of the batch that sendStatisticsRequest marked as sending. Both listeners reset these
	 * entries to "0" on failure, and the success handlers delete them.
	 */
	private String[] mStatisticsDataFlag = null;
	/**
	 * Set only by initStatisticsLog, so packets are built with a null context until that method
	 * has run.
	 */
	private Context mContext;

	/**
	 * Bound to the main looper, so Action_run and the HTTP sends it starts always run on the main
	 * thread, whichever thread logged the event.
	 */
	private Handler msendStatisticsHandler ;


	/**
	 * Loads the valid-log settings first so that DetermineLegalLog and DetermineSpecialLogs have
	 * data before the first strategy decision.
	 */
	public MIDStatisticsMode(){
		mStatisticsData = new MIDStatisticsData();
		mStatisticsData.initValidLogsInfo();

		msendStatisticsHandler = new Handler(Looper.getMainLooper());

		// The statistics URL is shared statically, so the fallback from the local init data is
		// applied only when no URL has been set yet. sendStatisticsRequest drops uploads while the
		// URL stays empty.
		if(MIDSDKUtils.isEmpty(MIDStatisticsData.getStatisticsUrl())){
			MIDStatisticsData.setStatisticsUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getStatisticsUrl());

		}
	}

	/**
	 * Caches two entries with state "0" and uploads nothing: the launch event and the
	 * sdk-init-start event under id "3001". Later uploads will pick them up with their pending
	 * batch.
	 */
	public void initStatisticsLog(Context context){
		Logs.i("MIDStatisticsLog", " initStatisticsLog MID_STATISTICS_ID_SDK_LAUCH  MID_STATISTICS_ID_SDK_INIT_START start");
		mContext = context;

		JSONObject params0 = new JSONObject();
		try {
			params0.put("time", MIDSDKUtils.getTimeDate());
			params0.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params0.put("loguuid", MIDStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The launch entry is stored under log id "0", the value of DATA_ADD.
		MIDStatisticsDBOption.addStatisticsInfo(DATA_ADD,"lauch", params0.toString(), "0", context);

		JSONObject params1 = new JSONObject();
		try {
			params1.put("time", MIDSDKUtils.getTimeDate());
			params1.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params1.put("loguuid", MIDStatisticsData.getUUID());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		MIDStatisticsDBOption.addStatisticsInfo("3001","sdk-init-start", params1.toString(), "0", context);

		Logs.i("MIDStatisticsLog", " initStatisticsLog MID_STATISTICS_ID_SDK_LAUCH  MID_STATISTICS_ID_SDK_INIT_START end");

	}

	/**
	 * Same launch entry as in initStatisticsLog, but it does not store the context.
	 */
	public void sendSDK_LAUCH(Context context){
		JSONObject params = new JSONObject();
		try {
			params.put("time", MIDSDKUtils.getTimeDate());
			params.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params.put("loguuid", MIDStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MIDStatisticsDBOption.addStatisticsInfo(DATA_ADD,"lauch", params.toString(), "0", context);

	}


	/**
	 * Id 1 is in the fixed list but not in the cached subset, so the heartbeat is never stored. It
	 * goes straight to sendStatisticsRequest, and Action_run sends it with the heartbeat listener.
	 */
	public void sendHeartBeatLog(){
		Logs.d("MIDStatisticsLog", "sendHeartBeatLog start");
		if(mStatisticsData == null)
			mStatisticsData = new MIDStatisticsData();
		String logID  = "1";
		String logKey = "heartbeat";
		String logVal = "";

		sendStrategyLog(logID,logKey,logVal);
	}

	/**
	 * Id "2" is in both fixed-id lists of sendStrategyLog, so this event is cached and then
	 * uploaded regardless of the server strategy. The same holds for login, id "3".
	 */
	public void sendAccountRegister(){

		JSONObject params = new JSONObject();
		try {
			params.put("state","2");
			params.put("time", MIDSDKUtils.getTimeDate());
			params.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params.put("loguuid", MIDStatisticsData.getUUID());
			params.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID() );
			params.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1() );
			params.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName() );
			params.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType() );

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mStatisticsData == null)
			mStatisticsData = new MIDStatisticsData();

		String logID  = "2";
		String logKey = "account-register";
		String logVal = params.toString();
		sendStrategyLog(logID,logKey,logVal);
	}

	/**
	 * 登录
	 */
	public void sendAccountLogin(){
		JSONObject params = new JSONObject();
		try { //account-login
			params.put("state","2");
			params.put("time", MIDSDKUtils.getTimeDate());
			params.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params.put("loguuid", MIDStatisticsData.getUUID());
			params.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID() );
			params.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1() );
			params.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName() );
			params.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType() );

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mStatisticsData == null)
			mStatisticsData = new MIDStatisticsData();

		String logID = "3" ;
		String logKey = "account-login";
		String logVal = params.toString();
		sendStrategyLog(logID,logKey,logVal);
	}


	/**
	 * 注销账号
	 */
	public void sendAccountLogout(){
		JSONObject params = new JSONObject();
		try { //account-logout
			params.put("time", MIDSDKUtils.getTimeDate());
			params.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params.put("loguuid", MIDStatisticsData.getUUID());
			params.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID() );
			params.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1() );
			params.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName() );

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String logVal = params.toString();
		if(mStatisticsData == null)
			mStatisticsData = new MIDStatisticsData();

		// Id "4" is not in the fixed list, so logout goes through the server strategy. If the log
		// type is 9 at that moment, the heartbeat is stopped and the logout is not recorded.
		String logID = "4" ;
		String logKey = "account-logout";
		sendStrategyLog(logID,logKey,logVal);
	}

	/**
	 * 登录失败
	 */
	public void sendAccountLogonFail(String code, String message, String detail){
		JSONObject params = new JSONObject();
		try { //account-logon-fail
			params.put("time", MIDSDKUtils.getTimeDate());
			params.put("timestamp", MIDSDKUtils.getTimeInMillis());
			params.put("loguuid", MIDStatisticsData.getUUID());

			String userIDV2 = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
			if(MIDSDKUtils.isEmpty(userIDV2) ){
				params.put("uid", "" );
			}else{
				params.put("uid", userIDV2 );
			}

			String userType = MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType();
			if(MIDSDKUtils.isEmpty(userType) ){
				params.put("loginType", "");

			}else{
				params.put("loginType",userType);
			}

			params.put("code", code);
			params.put("message", message);
			params.put("detail", detail);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mStatisticsData == null)
			mStatisticsData = new MIDStatisticsData();

		// Caching here is required because id 15 is in the fixed list but not in its cached
		// subset, so sendStrategyLog only uploads it. The entry is therefore stored exactly once.
		MIDStatisticsDBOption.addStatisticsInfo("" + LogonFailLogId,"account-logon-fail", params.toString(), "0", MIDBaseDataCollector.getInstance().getmActivity());


		String logID = "15" ;
		String logKey = "account-logon-fail";
		String logVal = params.toString();
		sendStrategyLog(logID,logKey,logVal);
	}

	/**
	 * 只缓存游戏日志，不上传
	 */
	public void saveGameInfoLog(String logID, String logKey, HashMap<String, Object> LogValue){
		// Only caches the entry. A null or empty map stores nothing, and any exception, including
		// one from a null map, is swallowed without logging.
		try {
			if(!LogValue.isEmpty()){
				JSONObject LogValuejson = new JSONObject();

				Iterator<String> iter = LogValue.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Object value = LogValue.get(key);

					try {
						LogValuejson.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// These keys are put after the caller's map, so a caller value under "time",
				// "timestamp" or "loguuid" is overwritten.
				LogValuejson.put("time", MIDSDKUtils.getTimeDate());
				LogValuejson.put("timestamp", MIDSDKUtils.getTimeInMillis());
				LogValuejson.put("loguuid", MIDStatisticsData.getUUID());

				MIDStatisticsDBOption.addStatisticsInfo(logID, logKey, LogValuejson.toString(), "0", MIDBaseDataCollector.getInstance().getmActivity());
			}
		} catch (Exception e) {
		}
	}

	public void savePushLog(String logID, String logKey, HashMap<String, Object> LogValue,Context context){
	}
	
	/**
	 * Unlike saveGameInfoLog, a null or empty map still produces an entry holding only time,
	 * timestamp and loguuid.
	 */
	public void sendSdkEventLog(String logID, String logKey, HashMap<String, Object> LogValue){
		Logs.i("MIDStatisticsLog", "sendSdkEventLog logID = "+logID+ " logKey = "+logKey);
		try {
			JSONObject LogValuejson = new JSONObject();
			if(LogValue != null && !LogValue.isEmpty()){
				Iterator<String> iter = LogValue.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Object value = LogValue.get(key);

					try {
						LogValuejson.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			LogValuejson.put("time", MIDSDKUtils.getTimeDate());
			LogValuejson.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValuejson.put("loguuid", MIDStatisticsData.getUUID());

			String logVal = LogValuejson.toString();

			if(mStatisticsData == null)
				mStatisticsData = new MIDStatisticsData();
			// A non-numeric logID makes Integer.valueOf in sendStrategyLog throw
			// NumberFormatException. The catch below logs it and nothing is stored.
			sendStrategyLog(logID,logKey,logVal);

		} catch (Exception e) {
			Logs.f("MIDStatisticsLog", "sendSdkEventLog e = " + e.getMessage());
		}
	}
	
	/**
	 * 自定义事件
	 */
	public void sendGameInfoLog(String logID, String logKey, HashMap<String, Object> LogValue){
		Logs.i("MIDStatisticsLog", " sendGameInfoLog logID:"+logID+" logKey : "+logKey);
		try {
			// A null map is treated as empty, so the event is still sent with only the added time,
			// user and role fields.
			if(LogValue == null){
				LogValue = new HashMap<String, Object>();
			}
			Logs.i("MIDStatisticsLog", " !LogValue.isEmpty() sendGameInfoLog logID:"+logID+" logKey : "+logKey);
			JSONObject LogValuejson = new JSONObject();

			Iterator<String> iter = LogValue.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				Object value = LogValue.get(key);

				try {
					LogValuejson.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			LogValuejson.put("time", MIDSDKUtils.getTimeDate());
			LogValuejson.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValuejson.put("loguuid", MIDStatisticsData.getUUID());


			
			// With no user info, all four user fields are blank. Otherwise only uid, useridV1 and
			// accountName are set, and useridV2 is absent.
			if(MIDBaseDataCollector.getInstance().getUserInfo()== null){// 如果没有初始化&没有登陆的情况
				LogValuejson.put("uid", "");
				LogValuejson.put("useridV1", "" );
				LogValuejson.put("useridV2","" );
				LogValuejson.put("accountName","" );
			}else{
				

				LogValuejson.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID() );
				LogValuejson.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1() );
				LogValuejson.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName() );
			}
			
			// Each role field falls back to an empty string, whether the role info is null or the
			// single value is empty, so all three keys are always present.
			if(MIDBaseDataCollector.getInstance().getRoleInfo() == null){
				LogValuejson.put("roleId", "");
				LogValuejson.put("roleName", "");
				LogValuejson.put("logicDeployNodeCode", "");

			}else {
				String roleId = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId();
				if(!MIDSDKUtils.isEmpty(roleId)){
					LogValuejson.put("roleId", roleId);
				}else{
					LogValuejson.put("roleId", "");
				}
				
				String roleName = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName();
				if(!MIDSDKUtils.isEmpty(roleName)){
					LogValuejson.put("roleName", roleName);
				}else{
					LogValuejson.put("roleName", "");
				}
				
				String gamesever = MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId();
				if(!MIDSDKUtils.isEmpty(gamesever)){
					LogValuejson.put("logicDeployNodeCode", gamesever);
				}else{
					LogValuejson.put("logicDeployNodeCode", "");
				}
			}

			String logVal = LogValuejson.toString();

			if(mStatisticsData == null)
				mStatisticsData = new MIDStatisticsData();
			Logs.i("MIDStatisticsLog", " end sendGameInfoLog logID:"+logID+" logKey : "+logKey);
			sendStrategyLog(logID,logKey,logVal);

		} catch (Exception e) {
			Logs.f("MIDStatisticsLog", "sendGameInfoLog e = " + e.getMessage());
		}
	
	}

	/**
	 * 设置自定义属性
	 */
	public void setSpecialAttributes(HashMap<String, String> LogValue){
		// Stores the attributes as one JSON string, for example {a=1} becomes {"a":"1"}. An empty
		// map clears them to "" instead.
		if(!LogValue.isEmpty()){
			JSONObject LogValuejson = new JSONObject();
			String LogValuejsonStr = "";
			Iterator<String> iter = LogValue.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = LogValue.get(key);
				
				try {
					LogValuejson.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			LogValuejsonStr = LogValuejson.toString();

			MIDStatisticsData.setSpecialAttr(LogValuejsonStr);;
		}else{
			MIDStatisticsData.setSpecialAttr("");
		}
	}

	/**
	 * 清空自定义属性
	 */
	public void cleanSpecialAttributes(){
		MIDStatisticsData.cleanSpecialAttr();
	}

	/**
	 * Does nothing when no heartbeat has been created. One is created by analysisStaticLogs after
	 * the first non-empty server reply.
	 */
	public void stopHeartBeatLog(){
		if(MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() != null)
			MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().DestroyStatisticsHeartBeat();
			
	}


	/**
	 * 按日志id和服务端策略缓存并上传日志
	 * @param logID		logID
	 * @param logKey	logKey
	 * @param logVal	logVal
	 */
	private void sendStrategyLog(String logID, String logKey, String logVal){

		// The log type comes from the server strategy. Type 9 stops the heartbeat for any id
		// outside the fixed list, and type 0 enables uploads for record strategy 2.
		int type = MIDStatisticsData.getLogType();// 9 停止心跳
		// Throws NumberFormatException for non-numeric ids. Only sendSdkEventLog and
		// sendGameInfoLog catch it.
		int logid = Integer.valueOf(logID);

		// These fields must be set before sendStatisticsRequest, which reads them rather than its
		// parameter to choose the batch.
		mLogKey = logKey;
		mLogVal = logVal;
		mLogID = logid;
		Logs.i("MIDStatisticsLog", " mLogKey = "+mLogKey+ " mLogVal = "+mLogVal + " mLogID = " +mLogID+ " type = " +type);

		// Fixed ids bypass both the type-9 check and the strategy check: 0, 1, 2, 3, 6, 7, 11, 15,
		// 114, 115, 3001, 3002, 3003 and 5001.
		if ((logid == InitLogId)||(logid == HeartBeatLogId)|| ((logid == DeviceExceptionLogId))|| ((logid == LogonFailLogId))|| ((logid == SdkDebugLogId))|| ((logid == AnalyticsLogId)|| (logid == SDK_INIT_START)|| (logid == SDK_INIT_SUCCES)|| (logid == SDK_UPDATE_START)) ||(logid == 5001) || ((logid == 2) || (logid == 3) || (logid == 7) || (logid == 6))) {
			
			// Every fixed id is cached here except 1 (heartbeat), 15 (logon fail) and 114 (debug),
			// which are only uploaded.
			if((logid == InitLogId)||(logid == DeviceExceptionLogId) || (logid == AnalyticsLogId)|| (logid == SDK_INIT_START)|| (logid == SDK_INIT_SUCCES)|| (logid == SDK_UPDATE_START)
					||(logid == 5001)|| ((logid == 2) || (logid == 3) || (logid == 7) || (logid == 6))){
				MIDStatisticsDBOption.addStatisticsInfo(logID, mLogKey, mLogVal, "0", MIDBaseDataCollector.getInstance().getmActivity());

			}
			sendStatisticsRequest(logid);
		}else if ((type) == 9) {
			// For non-fixed ids the log is dropped and only the heartbeat is stopped.
			stopHeartBeatLog();
		}else{

			// Ids rejected by the server's valid-log list are neither cached nor sent.
			boolean bFlag = mStatisticsData.DetermineLegalLog(logID);
			if(bFlag == false) {
				Logs.i("MIDStatisticsLog", " logid " + logID + " 不允许发送 ");
				return;
			}else{
				Logs.i("MIDStatisticsLog", " DetermineLegalLog = " +bFlag);
			}

			// 除了心跳，初始化和设备故障外的所有统计日志均先缓存起来，再依据服务策略执行。
			int recordType = mStatisticsData.DetermineSpecialLogs(logID);// 该日志的记录策略
			Logs.i("MIDStatisticsLog", " DetermineSpecialLogs logID:"+logID+" periodicity:"+recordType);

			// Strategy 0 caches and uploads, 1 only caches, and 2 caches but uploads only while
			// the log type is 0. Any other value stores nothing.
			switch (recordType) {
				case 0:// 缓存并上传
				{
					MIDStatisticsDBOption.addStatisticsInfo(logID, mLogKey, mLogVal, "0", MIDBaseDataCollector.getInstance().getmActivity());
					sendStatisticsRequest(logid);
					break;
				}
				case 1: // 缓存不上传
				{
					MIDStatisticsDBOption.addStatisticsInfo(logID, mLogKey, mLogVal,"0", MIDBaseDataCollector.getInstance().getmActivity());
					break;

				}
				case 2:// 缓存，日志类型为0时上传
				{
					MIDStatisticsDBOption.addStatisticsInfo(logID, mLogKey, mLogVal,"0", MIDBaseDataCollector.getInstance().getmActivity());
					if(type == 0)
						sendStatisticsRequest(logid);
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 * Reads mLogID and mContext when it runs on the main thread, not when it is posted. Id 1 is
	 * routed to the heartbeat sender and every other id to the regular one.
	 */
	private Runnable Action_run = new Runnable() {
		@Override
		public void run() {
			// 发送数据日志
			if(mLogID == HeartBeatLogId){
				sendHeartBeatHttpData(mContext,mLogID );
			}else{
				SendHttpData(mContext,mLogID);
			}
		}
	};

	/**
	 * Returns without sending until phone info exists and a URL is set, but entries cached earlier
	 * in sendStrategyLog stay in the database with state "0".
	 */
	private void sendStatisticsRequest(int logsid){
		if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() == null) {// 未初始化时不进行统计处理
			return;
		}

		String url = MIDStatisticsData.getStatisticsUrl();
		if(MIDSDKUtils.isEmpty(url)){
			Logs.fi("MIDStatisticsLog", " sendStatisticsRequest url = null ");
			return ;
		}

		Logs.fi("MIDStatisticsLog", " sendStatisticsRequest logsid = " +logsid);
		
		// 取出待发送的日志并标记为发送中
		mStatisticsDataFlag = mStatisticsData.getStatisticsLogsInfo(mLogID,mLogKey,mLogVal, "0", null);
		
		// Marking the batch "1" keeps these entries from being taken again while the request is in
		// flight. The failure callbacks set them back to "0".
		if(mStatisticsDataFlag != null){
			MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, "1");
		}

		// The batch is fixed before the post, but the HTTP work itself runs later on the main
		// looper.
		msendStatisticsHandler.post(Action_run);

	}
	
	/**
	 * 发送统计请求
	 */
	private void SendHttpData(Context context, int logid){
		// sendingLogNumber is only logged, and the loop re-reads the count from mStatisticsData on
		// each pass.
		int sendingLogNumber = 0;
		sendingLogNumber = mStatisticsData.getSendingLogNumber();
		Logs.i("MIDStatisticsLog", "statistics SendHttpData logid ="+logid+",lognum="+sendingLogNumber + " mStatisticsDataFlag = " +mStatisticsDataFlag);
		
		int num = 0;
		// The loop ends only when the pending count reaches zero, so each
		// createStatisticsRequestPacket call has to lower it. num selects the next packet: 0, 1, 2
		// and so on.
		while(mStatisticsData.getSendingLogNumber() > 0)
		{
			mReq = mStatisticsData.createStatisticsRequestPacket(num, context);
			sendHttpRequest(mReq);
			num++;
		}
		
	}

	/**
	 * Same packet loop as SendHttpData, but replies go to mOnCompleteListenerHeader, which never
	 * starts the heartbeat.
	 */
	private void sendHeartBeatHttpData(Context context, int logid){
		int sendingLogNumber = 0;
		sendingLogNumber = mStatisticsData.getSendingLogNumber();
		Logs.i("MIDStatisticsLog", "statistics sendHeartBeatHttpData logid ="+logid+",lognum="+sendingLogNumber + " mStatisticsDataFlag = " +mStatisticsDataFlag);

		int num = 0;
		while(mStatisticsData.getSendingLogNumber() > 0)
		{
			sendHeartRequest(mStatisticsData.createStatisticsRequestPacket(num, context));
			num++;
		}

	}

	/**
	 * 统计请求回调
	 */
	private MIDStatisticsHttp.OnCompleteListener mOnCompleteListener = new MIDStatisticsHttp.OnCompleteListener() {
		
		@Override
		public void onComplete_Success(String res , String[] dataFlag) {
			

			// Success hands both the reply and the request's own flags to analysisStaticLogs,
			// which deletes or resets the batch.
			analysisStaticLogs(res, dataFlag);
		}
		
		@Override
		public void onComplete_Fail(int code, String message) {
			Logs.i("MIDStatisticsLog", " onComplete_Fail code="+code+"  message:"+message);

			// Only the shared batch is reset here, and no request-specific flags are available on
			// failure.
			if(mStatisticsDataFlag != null)
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, "0");
		}
		
	};
	
	private void sendHeartRequest(String sendRes){
		Logs.i("MIDStatisticsLog", " sendHeartRequest start ");

		// A new MIDStatisticsHttp is created for each packet, and each one is given the same
		// shared batch flags.
		MIDStatisticsHttp StatisticsHttp = new MIDStatisticsHttp(MIDBaseDataCollector.getInstance().getmActivity(),mOnCompleteListenerHeader);
		StatisticsHttp.sendLogs(sendRes,mStatisticsDataFlag);
	}

	/**
	 * 发送统计请求
	 */
	private void sendHttpRequest(String sendRes){
		Logs.i("MIDStatisticsLog", " sendHttpRequest start ");



		// Regular uploads use mOnCompleteListener, whose success path can start the heartbeat.
		MIDStatisticsHttp StatisticsHttp = new MIDStatisticsHttp(MIDBaseDataCollector.getInstance().getmActivity(),mOnCompleteListener);
		StatisticsHttp.sendLogs(sendRes,mStatisticsDataFlag);
	}

	private MIDStatisticsHttp.OnCompleteListener mOnCompleteListenerHeader = new MIDStatisticsHttp.OnCompleteListener() {
		
		@Override
		public void onComplete_Success(String res , String[] dataFlag) {
			analysisStaticLogsHeader(res , dataFlag);
		}
		
		@Override
		public void onComplete_Fail(int code, String message) {
			Logs.i("MIDStatisticsLog", " mOnCompleteListenerHeader onComplete_Fail code="+code+"  message:"+message);
			if(mStatisticsDataFlag != null)
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, "0");
		}
		
	};

	/**
	 * A non-empty reply starts the heartbeat, and a null reply resets the request flags and stops.
	 * An empty reply skips the heartbeat but is still passed to saveServerLogInfo.
	 */
	private void analysisStaticLogs(String res,String[] dataFlag){
		if (!MIDSDKUtils.isEmpty(res)) {// 如果返回值不为空
			//开启心跳
			if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {//心跳只开启一次
				// The heartbeat is created and stored in the collector only when none exists, so
				// later replies do not start a second one.
				MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
				MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();
			}
		}
		if (null == res) {
			if(dataFlag != null)
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), dataFlag, "0");
			
			return;
		}
		
		// Parses the reply into the strategy used by later sendStrategyLog calls. The result
		// decides whether the batch is deleted or set back to "0".
		boolean saveFlag = mStatisticsData.saveServerLogInfo(res);// 更新配置数据
		Logs.i("MIDStatisticsLog","analysisStaticLogs saveFlag:"+saveFlag+" dataFlag:"+dataFlag);
		
	    // When the save fails, the request's own flags are reset if present, otherwise the shared
	    // batch, so the entries stay cached for a later upload.
	    if(saveFlag == false)
	    {
	    	if(dataFlag != null){// 单条
	    		
	    		MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), dataFlag, "0");
	    		
	    	}else if(mStatisticsDataFlag != null){// 多条
	    		
	    		MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, "0");
	    	}
	    	return;
	    }else{
	    	
	    	// A successful save deletes the shared batch, not dataFlag, so entries left in
	    	// mStatisticsDataFlag by a newer request are the ones removed.
	    	if(mStatisticsDataFlag != null)
	    		MIDStatisticsDBOption.deleteStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag);
	    }
	}

	/**
	 * Heartbeat counterpart of analysisStaticLogs, with the same null, reset and delete rules but
	 * no heartbeat start.
	 */
	private void analysisStaticLogsHeader(String res,String[] dataFlag){

		if(res == null){
			if(dataFlag != null)// 单条
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), dataFlag, "0");

			return;
		}

		// A heartbeat reply can also replace the server strategy, changing how later logs are
		// filtered and cached.
		boolean saveFlag = mStatisticsData.saveServerLogInfo(res);// 更新配置数据

		if(saveFlag == false)
		{
			if(dataFlag != null){// 单条
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), dataFlag, "0");
			}else if(mStatisticsDataFlag != null){// 多条

				// In the heartbeat path a failed save with no dataFlag resets the shared batch,
				// so those entries are retried.
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, "0");
			}
			return;
		}else{

			if(mStatisticsDataFlag != null)
				MIDStatisticsDBOption.deleteStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag);
		}
	}
}
