/*
 * Builds the JSON request packets for statistics log uploads and holds the upload settings the
 * server supplies. saveServerLogInfo parses a server response into static settings shared by all
 * instances: page size, period, type, URL, version, the allowlist of log ids and per-id
 * periodicity configs. A send cycle calls getStatisticsLogsInfo to load stored records, plus the
 * current log for some ids, into this instance's queue. It then calls
 * createStatisticsRequestPacket once per page, each call consuming up to a page of entries.
 * DetermineLegalLog and DetermineSpecialLogs answer per-id checks against the saved allowlist and
 * configs.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDStatisticsData {
	/**
	 * Snapshot refreshed by setAccountInfo on every packet build; its fields hold "" rather than
	 * null when a value is unknown.
	 */
	private MIDStatisticsData.LogAccountInfo mAccountInfo = new MIDStatisticsData.LogAccountInfo();
	private MIDStatisticsData.LogRoleInfo mRoleInfo = new MIDStatisticsData.LogRoleInfo();
	/**
	 * Entries queued for sending, filled by getStatisticsLogsInfo and paged out by getLogsInfo;
	 * null until the first load.
	 */
	private MIDStatisticsData.LogDataInfo[] mDataInfo = null;
	/**
	 * Entries per request page, replaced by the server's "pagesize".
	 */
	private static int mPageSize = 20;
	private static String mStatisticsUrl;
	/**
	 * Defaults to 300 and is overwritten only when a server response carries "period"; each packet
	 * sends it as a string.
	 */
	private static int mPeriod = 300;
	private static int mType = 0;
	private static String mVersion = "1.0";
	/**
	 * Queued entries not yet placed in a packet; set to the entry count on load and lowered by
	 * each page.
	 */
	private int mSendingLogNumber;
	private static String mSpecialAttr = "";
	/**
	 * Fallback allowlist that initValidLogsInfo copies into validLogsInfo.
	 */
	private static final String[] DefaultValidLogID = { "0", "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
			"16", "71", "91", "92", "110", "114", "115", "116", "117", "11001",
			"11002", "11003", "11004", "1001", "1002", "1003", "3001", "3002",
			"3003", "3004", "3005", "2001", "70001", "70002", "21000", "4001",
			"4002", "4003", "4004", "4005", "4006", "5001", "4010", "4008",
			"40081", "4012", "31", "32", "2002", "2003", "2004", "2005", "21",
			"2006", "2007", "2008", "5002", "5003", "5004", "5005", "5006",
			"5007", "5008", "5009", "5010", "5011", "5012", "5013", "2990",
			"2991", "6001" };
	/**
	 * Allowlist read by DetermineLegalLog: null allows no id, an empty list allows every id.
	 */
	private static ArrayList<String> validLogsInfo;
	/**
	 * Per-id periodicity from the server's "logConfigs"; stays null until a response with that
	 * array parses.
	 */
	private static LogConfigsInfo[] logConfigsInfo;

	public static String getServerVersion() {
		return mVersion;
	}

	public static void setServerVersion(String version) {
		mVersion = version;
	}

	public static int getLogPeriod() {
		return mPeriod;
	}

	public static void setLogPeriod(int period) {
		mPeriod = period;
	}

	public static int getLogType() {
		return mType;
	}

	public static void setLogType(int type) {
		mType = type;
	}

	/**
	 * Returns a boxed Integer, which unboxes where getLogsInfo stores it in an int and is written
	 * as a number into the packet.
	 */
	public static Integer getPageSize() {
		return mPageSize;
	}

	public static void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public static String getStatisticsUrl() {
		return mStatisticsUrl;
	}

	/**
	 * Values for which MIDSDKUtils.isEmpty is true leave the previous URL in place.
	 */
	public static void setStatisticsUrl(String statisticsUrl) {
		if (MIDSDKUtils.isEmpty(statisticsUrl)) {
			return;
		}
		mStatisticsUrl = statisticsUrl;
	}

	public static String getSpecialAttr() {
		return mSpecialAttr;
	}

	public static void setSpecialAttr(String specialAttr) {
		mSpecialAttr = specialAttr;
	}

	public static void cleanSpecialAttr() {
		mSpecialAttr = "";
	}

	/**
	 * Each field is read in its own try block, so a failing getter blanks only that field. When no
	 * user info exists, all six are blanked, ucenter included, even though ucenter comes from the
	 * net init data.
	 */
	public void setAccountInfo() {
		if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
			try {
				mAccountInfo.accountName = getPublicValue(MIDBaseDataCollector
						.getInstance().getUserInfo().getUserName());
			} catch (Exception e) {
				mAccountInfo.accountName = "";
			}
			try {
				mAccountInfo.userPhone = getPublicValue(MIDBaseDataCollector
						.getInstance().getUserInfo().getUserPhone());
			} catch (Exception e) {
				mAccountInfo.userPhone = "";
			}
			try {
				mAccountInfo.userEmail = getPublicValue(MIDBaseDataCollector
						.getInstance().getUserInfo().getUserEmail());
			} catch (Exception e) {
				mAccountInfo.userEmail = "";
			}
			try {
				mAccountInfo.ucenter = getPublicValue(MIDBaseDataCollector
						.getInstance().getNetInitData().getUserCentreUrl());
			} catch (Exception e) {
				mAccountInfo.ucenter = "";
			}
			try {
				mAccountInfo.uid = getPublicValue(MIDBaseDataCollector
						.getInstance().getUserInfo().getUserID());
			} catch (Exception e) {
				mAccountInfo.uid = "";
			}
			try {
				mAccountInfo.uidv1 = getPublicValue(MIDBaseDataCollector
						.getInstance().getUserInfo().getUserID_V1());
			} catch (Exception e) {
				mAccountInfo.uidv1 = "";
			}
		} else {
			mAccountInfo.accountName = "";
			mAccountInfo.userPhone = "";
			mAccountInfo.userEmail = "";
			mAccountInfo.ucenter = "";
			mAccountInfo.uid = "";
			mAccountInfo.uidv1 = "";
		}
	}

	/**
	 * Same pattern as setAccountInfo; the game server id is stored as logicDeployNodeCode.
	 */
	public void setRoleInfo() {
		if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
			try {
				mRoleInfo.logicDeployNodeCode = getPublicValue(MIDBaseDataCollector
						.getInstance().getRoleInfo().getGameServerId());
			} catch (Exception e) {
				mRoleInfo.logicDeployNodeCode = "";
			}

			try {
				mRoleInfo.roleId = getPublicValue(MIDBaseDataCollector
						.getInstance().getRoleInfo().getRoleId());
			} catch (Exception e) {
				mRoleInfo.roleId = "";
			}

			try {
				mRoleInfo.roleName = getPublicValue(MIDBaseDataCollector
						.getInstance().getRoleInfo().getRoleName());
			} catch (Exception e) {
				mRoleInfo.roleName = "";
			}
		} else {
			mRoleInfo.logicDeployNodeCode = "";
			mRoleInfo.roleId = "";
			mRoleInfo.roleName = "";
		}
	}

	public int getSendingLogNumber() {
		return mSendingLogNumber;
	}

	/**
	 * Replaces any server-supplied allowlist with a fresh copy of the defaults, so calling this
	 * after saveServerLogInfo discards the server list.
	 */
	public void initValidLogsInfo() {
		Logs.i("MIDStatisticsLog", " initValidLogsInfo");
		int mLength = DefaultValidLogID.length;
		validLogsInfo = null;
		validLogsInfo = new ArrayList<String>();
		for (int i = 0; i < mLength; i++) {
			validLogsInfo.add(DefaultValidLogID[i]);
		}
	}

	/**
	 * Returns true only when the response parses and carries "pagesize", "url" and "version".
	 * getInt and getString throw when a key is missing, and the catch turns that into false.
	 * Settings applied before the missing key stay in effect.
	 */
	public boolean saveServerLogInfo(String responseInfo) {
		boolean saveSuccess = false;
		try {
			Logs.i("MIDStatisticsLog", " resInfo = " + responseInfo);
			JSONObject rootJSONObject = new JSONObject(responseInfo);
			// A response with "errorCode" and no "validLogs" is rejected before any setting
			// changes. The early true here is later overwritten by the final assignment or by the
			// catch.
			if (rootJSONObject.has("validLogs")) {
				saveSuccess = true;
			} else if (rootJSONObject.has("errorCode")) {
				return false;
			}
			// pagesize is required: {"pagesize":20,"url":"u","version":"1.0"} succeeds, while the
			// same object without pagesize returns false with nothing changed.
			setPageSize(rootJSONObject.getInt("pagesize"));

			if (rootJSONObject.has("period")) {
				setLogPeriod(rootJSONObject.getInt("period"));
			}

			if (rootJSONObject.has("type")) {
				setLogType(rootJSONObject.getInt("type"));
			}
			setStatisticsUrl(rootJSONObject.getString("url"));

			setServerVersion(rootJSONObject.getString("version"));

			JSONArray valids = rootJSONObject.optJSONArray("validLogs");
			if (valids != null) {
				int mLength = valids.length();
				// The allowlist is rebuilt in place, so an entry that fails getString leaves it
				// partly filled; an empty array makes every id legal.
				validLogsInfo = null;
				validLogsInfo = new ArrayList<String>();
				for (int i = 0; i < mLength; i++) {
					validLogsInfo.add(valids.getString(i));
				}
			}

			JSONArray configs = rootJSONObject.optJSONArray("logConfigs");
			if (configs != null) {
				int mLength = configs.length();
				// Configs go into a local array and are published only after every entry parses,
				// so one bad entry keeps the previous configs.
				LogConfigsInfo[] parsedConfigs = new LogConfigsInfo[mLength];

				for (int i = 0; i < mLength; i++) {
					JSONObject obj = configs.optJSONObject(i);
					parsedConfigs[i] = new LogConfigsInfo();
					parsedConfigs[i].logId = obj.getString("logId");
					parsedConfigs[i].logKey = obj.getString("logKey");
					parsedConfigs[i].periodicity = obj.getString("periodicity");
				}
				logConfigsInfo = parsedConfigs;
			}
			saveSuccess = true;
		} catch (Exception e) {
			saveSuccess = false;
			Logs.e("MIDStatisticsLog", "Exception e = " + e);
		}
		return saveSuccess;
	}

	/**
	 * Refreshes the account and role snapshots, then serializes the device, account, role, the
	 * next page of logs and the current settings. Call getStatisticsLogsInfo first, and pass as
	 * indexLogs the number of earlier calls in this cycle, since each call advances the page
	 * countdown. A JSONException stops filling, and the partly built object is still returned.
	 */
	public String createStatisticsRequestPacket(int indexLogs, Context context) {
		String statisticsInfo = "";
		setAccountInfo();
		setRoleInfo();
		JSONObject rootJson = new JSONObject();

		JSONObject accountJson;
		JSONObject roleJson;
		try {
			accountJson = new JSONObject();
			roleJson = new JSONObject();

			rootJson.put("device", getDeviceObject(context));
			accountJson.put("accountName", mAccountInfo.accountName);
			accountJson.put("userPhone", mAccountInfo.userPhone);
			accountJson.put("userEmail", mAccountInfo.userEmail);

			JSONObject ucenterJson = new JSONObject();
			ucenterJson.put("url", mAccountInfo.ucenter);
			accountJson.put("ucenter", ucenterJson);
			accountJson.put("uid", mAccountInfo.uid);
			accountJson.put("useridV1", mAccountInfo.uidv1);
			rootJson.put("account", accountJson);

			roleJson.put("logicDeployNodeCode",
					mRoleInfo.logicDeployNodeCode);
			roleJson.put("roleId", mRoleInfo.roleId);
			roleJson.put("roleName", mRoleInfo.roleName);
			rootJson.put("role", roleJson);

			rootJson.put("specAttr", getSpecialAttr());
			// getLogsInfo lowers mSendingLogNumber, so successive calls consume pages in order.
			rootJson.put("logs", getLogsInfo(indexLogs));
			rootJson.put("pagesize", getPageSize());
			// period and type are sent as strings, while pagesize is sent as a number.
			rootJson.put("period", String.valueOf(getLogPeriod()));
			rootJson.put("time", MIDSDKUtils.getTimeDate());
			rootJson.put("timestamp", MIDSDKUtils.getTimeInMillis());
			rootJson.put("type", String.valueOf(getLogType()));
			rootJson.put("version", getServerVersion());
			// With collected phone info, the sign key and APK MD5 come from it; otherwise the sign
			// key is computed from the package signature and apkMd5 is sent empty.
			if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
				rootJson.put("signKey", MIDSDKUtils
						.base64encode((String) MIDBaseDataCollector
								.getInstance()
								.getMapPhoneInfo()
								.get("p_info_apksignkey")));
				rootJson.put("apkMd5", MIDSDKUtils
						.base64encode(MIDBaseDataCollector.getInstance()
								.getApkFileMd5()));
			} else {
				rootJson.put("signKey", MIDSDKUtils.base64encode(getSign(context)));
				rootJson.put("apkMd5", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", "JSONException e = " + e);
		}

		statisticsInfo = rootJson.toString();

		return statisticsInfo;
	}

	/**
	 * Loads stored rows for useFlag into the queue and returns their first column, leaving out the
	 * current log, which ids 1 and 114 also queue. Returns null when there are no stored rows, and
	 * leaves the queue untouched when nothing was queried and the id adds no current log.
	 */
	public String[] getStatisticsLogsInfo(int logId, String logKey,
			String logVal, String useFlag, Context context) {
		String[] logData = null;
		String[][] dataBaseInfo;
		// Uses the collector's activity as the Context when none is passed.
		if (context != null) {
			dataBaseInfo = MIDStatisticsDBOption.queryStatisticsInfo(context,
					useFlag);
		} else {
			dataBaseInfo = MIDStatisticsDBOption.queryStatisticsInfo(
					MIDBaseDataCollector.getInstance().getmActivity(), useFlag);
		}
		Logs.i("MIDStatisticsLog", "getStatisticsLogsInfo logId = " + logId);
		if (dataBaseInfo != null || logId == 1 || logId == 114) {
			int dataNum = 0;
			if (dataBaseInfo != null) {
				if (dataBaseInfo.length > 0) {
					logData = new String[dataBaseInfo.length];
					dataNum = dataBaseInfo.length;
					for (int i = 0; i < dataNum; i++) {
						logData[i] = dataBaseInfo[i][0];
					}
				}
			}

			// Ids 1 and 114 reserve an extra slot for the log being reported now: 3 stored rows
			// give 4 entries, with the new log first.
			if (logId == 1 || logId == 114) {
				dataNum = dataNum + 1;
			}

			mDataInfo = new MIDStatisticsData.LogDataInfo[dataNum];

			if (logId == 0 || logId == 1 || logId == 114) {
				mDataInfo[0] = new MIDStatisticsData.LogDataInfo();
				// For id 0 the last stored row moves to the front: rows r0, r1, r2 become r2, r0,
				// r1, because the loop below copies only the first dataNum-1 rows.
				if (logId == 0) {
					mDataInfo[0].logId = dataBaseInfo[dataNum - 1][1];
					mDataInfo[0].logKey = dataBaseInfo[dataNum - 1][2];
					mDataInfo[0].logVal = dataBaseInfo[dataNum - 1][3];
				} else if (logId == 1 || logId == 114) {
					mDataInfo[0].logId = logId + "";
					mDataInfo[0].logKey = logKey;
					mDataInfo[0].logVal = logVal;
				}

				// For ids 1 and 114, dataNum-1 equals the stored row count, so every stored row
				// follows the new log.
				for (int i = 0, n = 1; i < dataNum - 1; i++, n++) {
					mDataInfo[n] = new MIDStatisticsData.LogDataInfo();
					mDataInfo[n].logId = dataBaseInfo[i][1];
					mDataInfo[n].logKey = dataBaseInfo[i][2];
					mDataInfo[n].logVal = dataBaseInfo[i][3];
				}
			} else {
				for (int i = 0; i < dataNum; i++) {
					mDataInfo[i] = new MIDStatisticsData.LogDataInfo();
					mDataInfo[i].logId = dataBaseInfo[i][1];
					mDataInfo[i].logKey = dataBaseInfo[i][2];
					mDataInfo[i].logVal = dataBaseInfo[i][3];
				}
			}
			// Starts the page countdown that getLogsInfo consumes.
			mSendingLogNumber = dataNum;
		}
		return logData;
	}

	/**
	 * Ids are compared as exact strings, so "01" does not match "1".
	 */
	public boolean DetermineLegalLog(String logId) {
		boolean isLegal = false;
		if (validLogsInfo != null) {
			int mLength = validLogsInfo.size();
			Logs.i("MIDStatisticsLog", " validLogsInfo : " + validLogsInfo);
			if (mLength == 0) {
				isLegal = true;
				return isLegal;
			}
			for (int i = 0; i < mLength; i++) {
				if (logId.equals(validLogsInfo.get(i))) {
					isLegal = true;
					break;
				}
			}
			return isLegal;
		} else {
			return isLegal;
		}
	}

	/**
	 * Returns the periodicity of the first config whose id matches, or 0 when none matches or no
	 * configs are loaded; a non-numeric periodicity throws NumberFormatException from
	 * Integer.valueOf.
	 */
	public int DetermineSpecialLogs(String logId) {
		int periodicity = 0;
		if (logConfigsInfo != null) {
			int mLength = logConfigsInfo.length;
			for (int i = 0; i < mLength; i++) {
				if (logId.equals(logConfigsInfo[i].logId)) {
					periodicity = Integer
							.valueOf(logConfigsInfo[i].periodicity);
					break;
				}
			}

			return periodicity;
		} else {
			return periodicity;
		}
	}

	/**
	 * A failure to get the random device id sends an empty id instead of dropping the device
	 * object; a JSONException elsewhere returns whatever was added so far.
	 */
	private JSONObject getDeviceObject(Context context) {
		JSONObject deviceJson = new JSONObject();
		try {
			String deviceUniqueId;
			try {
				deviceUniqueId = MIDBaseDataCollector.getInstance()
						.GetUserRandomDeviceId(context);
			} catch (Exception e) {
				deviceUniqueId = "";
				e.printStackTrace();
			}
			deviceJson.put("deviceUniqueId",
					MIDSDKUtils.getHeaderValue(deviceUniqueId));

			deviceJson.put("logDeviceId", MIDSDKUtils.getLogDeviceId(context));

			deviceJson.put("idfa", "");
			deviceJson.put("imei", "");

			JSONObject lauchServerJson = new JSONObject();
			// JSONObject removes a key put with a null value, so "url" is absent until
			// setStatisticsUrl has stored a URL.
			lauchServerJson.put("url", mStatisticsUrl);
			deviceJson.put("lauchServer", lauchServerJson);

			deviceJson.put("mac", "");
			deviceJson.put("openuuid", "");

			JSONObject allStatisticsSDKInfoJson = new JSONObject();
			allStatisticsSDKInfoJson.put("platform",
					MIDBaseDataCollector.getInstance().getLocalInitData()
							.getDeviceGroupId());
			allStatisticsSDKInfoJson.put("locale", MIDBaseDataCollector
					.getInstance().getLocalInitData().getLocaleId());
			deviceJson.put("sdkInfo", allStatisticsSDKInfoJson);

		} catch (JSONException e) {
			e.printStackTrace();
			Logs.e("MIDStatisticsLog", "JSONException e = " + e);
		}
		return deviceJson;
	}

	/**
	 * Emits one page starting at indexLogs*pageSize. With 45 entries and pageSize 20, calls 0, 1
	 * and 2 send entries 0-19, 20-39 and 40-44, leaving mSendingLogNumber at 25, 5, then 0.
	 */
	private JSONArray getLogsInfo(int indexLogs) {
		JSONArray logInfo = new JSONArray();
		int dataNum = 0;

		if (mDataInfo != null) {
			if (mDataInfo.length > 0) {
				dataNum = mSendingLogNumber;
				int pageSize = getPageSize();

				// When less than a full page remains, all of it is sent and the countdown is
				// cleared; exactly one full page also ends at 0, through the else branch.
				if (dataNum < pageSize) {
					mSendingLogNumber = 0;
				} else {
					mSendingLogNumber = mSendingLogNumber - pageSize;
					dataNum = pageSize;
				}

				Logs.i("MIDStatisticsLog", "getLogsInfo count=" + indexLogs
						+ " pageSize=" + pageSize + "  dataNum = " + dataNum);

				for (int i = (indexLogs * pageSize); i < (dataNum + indexLogs
						* pageSize); i++) {
					logInfo.put(createSubUpdateData(mDataInfo[i].logId,
							mDataInfo[i].logKey, mDataInfo[i].logVal));
				}
			}
		}
		return logInfo;
	}

	/**
	 * infoVal must be JSON object text. Empty text gives an empty object; unparseable text leaves
	 * the entry with only id and key, because the exception is caught after those are set.
	 */
	private JSONObject createSubUpdateData(String infoID, String infoKey,
			String infoVal) {
		JSONObject subJson = new JSONObject();
		try {
			subJson.put("id", infoID);
			subJson.put("key", infoKey);

			if (!MIDSDKUtils.isEmpty(infoVal)) {
				JSONObject valuesJson = new JSONObject(infoVal);
				subJson.put("val", valuesJson);
			} else {
				subJson.put("val", new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.e("MIDStatisticsLog", "JSONException e = " + e);
		}
		return subJson;
	}

	/**
	 * Maps null and empty strings to "", so packet fields are never null.
	 */
	private String getPublicValue(String publicValue) {
		if (publicValue == null || TextUtils.isEmpty(publicValue)) {
			return "";
		}
		return publicValue;
	}

	class LogAccountInfo {
		String accountName = "", userPhone = "", userEmail = "", ucenter = "",
				uid = "", uidv1 = "";
	}

	class LogRoleInfo {
		String logicDeployNodeCode = "", roleId = "", roleName = "";
	}

	class LogConfigsInfo {
		String logId = "", logKey = "", periodicity = "";
	}

	class LogDataInfo {
		String logId = "", logKey = "", logVal = "";
	}

	/**
	 * MD5 of the first signing certificate as lowercase hex; any exception, such as an empty
	 * signature array, yields "".
	 */
	private String getSign(Context context) {
		String sign = "";

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = pi.signatures;
			Signature sig = signs[0];

			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(sig.toByteArray());

			sign = toHex(md.digest());

		} catch (Exception e) {

		}
		return sign;
	}

	/**
	 * Two lowercase hex digits per byte, so a 16-byte MD5 digest becomes 32 characters and byte -1
	 * becomes "ff".
	 */
	private String toHex(byte[] paramArrayOfByte) {
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			localStringBuffer.append(String.format("%02x", new Object[] { Byte
					.valueOf(paramArrayOfByte[i]) }));
		}
		return localStringBuffer.toString();
	}

	/**
	 * Returns a new random UUID string on each call; nothing is stored.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
