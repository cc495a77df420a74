/*
 * Captures Java crashes, native crash tombstones, ANR records and game crash files on an Android
 * device and uploads each as a multipart POST to a host taken from the statistics URL. A single
 * shared instance installs itself as the default uncaught-exception handler, configures the native
 * crash library with two callbacks, and one minute after init rescans three external-storage
 * directories for records left by earlier runs. Every report goes the same way: CreateCrashLogs
 * builds one log entry, createRequestData wraps it with device, account and role data, and
 * sendUploadfileReuest runs on a background thread to zip the file, post it, and delete local
 * files on HTTP 200. The static directory paths and mHost are shared by all of these and must be
 * set before any scan or upload.
 */
package com.velnedor.sdk.base.c;

import android.content.Context;
import android.os.Environment;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.c.anr.MIDBaseANRError;
import com.velnedor.sdk.base.c.anr.MIDBaseANRWatchDog;
import com.velnedor.sdk.base.c.anr.MIDBaseAnrHandler;
import com.velnedor.sdk.base.statistics.MIDStatisticsData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import midcrash.ICrashCallback;
import midcrash.MIDBase_XCrash;
import midcrash.TombstoneParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chains to whatever handler was the default before init_xcrash. uncaughtException reports first
 * and then passes the exception on, because handleException returns false on every path.
 */
public class MIDBaseCrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Read size in bytes used when streaming the zip file into the request body.
   */
  private static final int BUFFER = 1024;
  public static final String CRASHPATH = "/midbasecrash/";
  /**
   * Name for getExternalFilesDir. The same directory is the native library's log directory and is
   * what CheackCrash_xcrash scans for tombstones.
   */
  public static final String CRASHPATH_DIRECTORYCName = "midbasecrash";
  public static final String CRASHPATH_ANR_LOGFILE = "anrLogFile";
  public static final String CRASHPATH_NATIVE_LOGFILE = "nativeLogFile";
  /**
   * The handler that was the default before this one; uncaughtException forwards to it.
   */
  private Thread.UncaughtExceptionHandler mDefaultHandler;
  /**
   * Every sender returns early or fails while this is null. init_xcrash, sendGameCrashLogs and
   * each Cheack method set it.
   */
  private Context mContext;
  /**
   * Set after the first Java exception is reported, so later exceptions in the same process are
   * passed on without another upload.
   */
  private boolean isSended;
  private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * init_xcrash, CheackAnr and CheackCrash_xcrash can each set this to 1. Once it is set, a later
   * init_xcrash only updates mContext and mPackageNamePath and then returns, so it installs no
   * handler and starts no watchdog.
   */
  private int mInitFlag = 0; // 0 未初始化，1 已初始化
  private MIDBaseANRWatchDog AnrWatchDog;
  /**
   * Static so that the static sendNavtiveCrashLogs and sendNavtiveFileCrashLogs can reach the
   * directories. All three paths are assigned only in init_xcrash.
   */
  private static String File_Path;
  private static String Anr_Path;
  private static String nativeFile_Path;
  private static String mPackageNamePath;
  /**
   * Scheme plus host taken from mSUrl by createHostUrl; upload URLs are this value followed by one
   * of the paths below. It stays unset if mSUrl is null or is neither http nor https.
   */
  private String mHost;

  static {
    // Runs on first use of the class, so the native library is loaded before getInstance can
    // create the instance.
    System.loadLibrary("midbaseheader");
  }

  /**
   * Endpoint paths chosen in sendUploadfileReuest by upload type. Java, ANR and native uploads
   * share the same path; only game crash files use a different one.
   */
  private static String upFile_Path = "/logreceiver/uploadcrash";
  private static String upAnrFile_Path = "/logreceiver/uploadcrash";
  private static String upNativeFile_Path = "/logreceiver/uploadcrash";
  private static String upGameCrashFile_Path = "/logreceiver/gameservercrash";

  /**
   * Filled in init_xcrash or a Cheack method, from the collector's init data or from persisted
   * config, and copied into every log entry.
   */
  public String mServiceId;
  public String mChannelId;
  public String mLocaleId;
  public String mDeviceGroupId;
  /**
   * Statistics URL. It is the source of mHost and is also sent as the device's lauchServer url.
   * mAUrl is sent as account.ucenter.url.
   */
  private String mSUrl;
  private String mAUrl;
  private String mCpuABI;

  /**
   * volatile so the instance is fully built before another thread sees it.
   */
  private static volatile MIDBaseCrashHandler instance;

  private MIDBaseCrashHandler() {}

  /**
   * Every call takes the class lock, because the outer synchronized block wraps both null checks;
   * the instance is therefore created at most once.
   */
  public static MIDBaseCrashHandler getInstance() {
    synchronized (MIDBaseCrashHandler.class) {
      if (instance == null) {
        synchronized (MIDBaseCrashHandler.class) {
          if (instance == null) {
            instance = new MIDBaseCrashHandler();
          }
        }
      }
      return instance;
    }
  }

  /**
   * Called by the native crash library after a native crash. It does not upload the given logPath
   * directly; it rescans the whole log directory through CheackCrash_xcrash, which also sleeps
   * three seconds so the upload threads it starts can run.
   */
  private ICrashCallback native_callback =
      new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) {
          Logs.fi(
              "MIDCrashHandler",
              "native_callback"
                  + "  log path: "
                  + ((logPath == null) ? "(null)" : logPath)
                  + ", emergency: "
                  + ((emergency == null) ? "(null)" : emergency));
          MIDBaseCrashHandler.getInstance().CheackCrash_xcrash(mContext);
        }
      };

  /**
   * Java crashes are uploaded through uncaughtException, so this callback uploads nothing. It only
   * deletes the library's own Java log file when a path is given.
   */
  private ICrashCallback java_callback =
      new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) {
          Logs.fi(
              "MIDCrashHandler",
              " java_callback"
                  + " log path: "
                  + ((logPath == null) ? "(null)" : logPath)
                  + ", emergency: "
                  + ((emergency == null) ? "(null)" : emergency));
          if (!MIDSDKUtils.isEmpty(logPath)) {
            File f_data = new File(logPath);
            f_data.delete();
          }
        }
      };

  /**
   * Matches a native crash line such as "signal 6, code -6, fault addr 0x0". Its three groups are
   * signal, code and address; groupCount reports the pattern's group count, so it is 3 for every
   * match.
   */
  private static final Pattern patSignalCode =
      Pattern.compile("^signal\\s(.*),\\scode\\s(.*),\\sfault\\saddr\\s(.*)$");

  /**
   * Each call updates mContext and mPackageNamePath. Everything after the flag check runs only
   * once: it sets the directories, installs the handler, loads config, starts the native library,
   * derives mHost, schedules the resend, and starts the ANR watchdog.
   */
  public void init_xcrash(Context context) {
    mContext = context;
    mPackageNamePath = context.getPackageName();
    if (mInitFlag != 0) {
      return;
    }
    isSended = false;
    // getExternalFilesDir returns an app-specific external directory and creates it if needed.
    // File_Path is the same directory that initXcrash passes as the native log directory.
    File_Path = context.getExternalFilesDir(CRASHPATH_DIRECTORYCName).toString();
    Logs.i("MIDCrashHandler", "CrashFilePath == " + File_Path);
    Anr_Path = context.getExternalFilesDir(CRASHPATH_ANR_LOGFILE).toString();
    nativeFile_Path = context.getExternalFilesDir(CRASHPATH_NATIVE_LOGFILE).toString();
    mCpuABI = MIDBaseCrashInfo.getInstance(mContext).GetCpuABI();
    Logs.i("MIDCrashHandler", "mCpuABI == " + mCpuABI);

    // The previous handler must be read before this instance replaces it; otherwise
    // uncaughtException would have nothing to forward to.
    mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    // 将该CrashHandler实例设置为默认异常处理器
    Thread.setDefaultUncaughtExceptionHandler(this);

    // In-memory init data wins. Any field it leaves empty is then filled from the persisted config
    // key of the same meaning.
    if (MIDBaseDataCollector.getInstance().getLocalInitData() != null) {
      mSUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getStatisticsUrl();
      mAUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
      mServiceId = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
      mChannelId = MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId();
      mLocaleId = MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
      mDeviceGroupId = MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId();
    }
    //		 先从内存中获取，如果为空则从文件中取
    if (MIDSDKUtils.isEmpty(mSUrl)) {
      mSUrl = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("initStatisticsUrl");
    }
    Logs.i("MIDCrashHandler", "mSUrl == " + mSUrl);
    if (MIDSDKUtils.isEmpty(mAUrl)) {
      mAUrl = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("initUrl");
    }
    Logs.i("MIDCrashHandler", "mAUrl == " + mAUrl);
    if (MIDSDKUtils.isEmpty(mServiceId)) {
      mServiceId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("serviceId");
    }
    if (MIDSDKUtils.isEmpty(mChannelId)) {
      mChannelId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("channelId");
    }
    if (MIDSDKUtils.isEmpty(mLocaleId)) {
      mLocaleId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("localeId");
    }
    if (MIDSDKUtils.isEmpty(mDeviceGroupId)) {
      mDeviceGroupId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("deviceGroupId");
    }
    // The order matters. mHost must exist before the resend thread uploads, although that thread
    // also waits 60 seconds first. The flag is set before the resend so that its Cheack calls skip
    // their own config loading.
    initXcrash(context);
    createHostUrl(mSUrl);
    mInitFlag = 1;
    reSendLogs_xcrase();

    MIDBaseAnrHandler.getInstance().doObFileServer(mContext);

    // Watchdog with a 5000 ms timeout. Its listener only logs; ANR records are uploaded later by
    // CheackAnr from .txt files under Anr_Path.
    AnrWatchDog = new MIDBaseANRWatchDog(5000);
    AnrWatchDog.setANRListener(
        new MIDBaseANRWatchDog.ANRListener() {

          @Override
          public void onAppNotResponding(MIDBaseANRError error) {
            Logs.f("MIDCrashHandler", "Detected Application Not Responding! error:" + MIDBaseANRError.getAnrErrorMsg());
          }
        });
    AnrWatchDog.setIgnoreDebugger(true);
    // setReportMainThreadOnly returns the watchdog, which lets start be chained. With
    // setIgnoreDebugger(true) set above, the watchdog also ignores a debugger being attached.
    AnrWatchDog.setReportMainThreadOnly().start();
  }

  /**
   * Keeps at most 10 Java and 10 native log files. It dumps up to 10 other threads whose names
   * match the whitelist regexes, and writes the logs under the midbasecrash directory that
   * CheackCrash_xcrash scans.
   */
  private void initXcrash(Context context) {
    Logs.fi("MIDCrashHandler", "MIDxCrash SDK init: start");
    MIDBase_XCrash.init(
        context,
        new MIDBase_XCrash.InitParameters()
            .setAppVersion(MIDSDKUtils.getAppVersion(context))
            .setJavaRethrow(true)
            .setJavaLogCountMax(10)
            .setJavaDumpAllThreadsWhiteList(new String[] {"^main$", "^Binder:.*", ".*Finalizer.*"})
            .setJavaDumpAllThreadsCountMax(10)
            .setJavaCallback(java_callback)
            .setNativeRethrow(true)
            .setNativeLogCountMax(10)
            .setNativeDumpAllThreadsWhiteList(
                new String[] {"^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
            .setNativeDumpAllThreadsCountMax(10)
            .setNativeCallback(native_callback)
            .setLogDir(context.getExternalFilesDir(CRASHPATH_DIRECTORYCName).toString())
            .setLogFileMaintainDelayMs(1000));
    Logs.fi("MIDCrashHandler", "MIDxCrash SDK init: end");
  }

  /**
   * Parses a tombstone with TombstoneParser and returns its "midcrash_info" entry with the
   * "midcrash_info:" label stripped. It returns "" when the key is missing or parsing fails with
   * an IOException.
   */
  private String getXcrashNativeInfo(String logPath, String emergency) {
    String crash_detail = "";
    try {
      JSONObject json = new JSONObject(TombstoneParser.parse(logPath, emergency));
      if (json.has("midcrash_info")) {
        try {
          String midcrash_info = json.getString("midcrash_info");
          crash_detail = midcrash_info.replace("midcrash_info:", "");
          Logs.fi("MIDCrashHandler", "native_callback " + " midcrash_info: " + crash_detail);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return crash_detail;
  }

  /** 当UncaughtException发生时会转入该重写的方法来处理 */
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // Because handleException returns false, the exception always reaches the previous handler
    // when one exists. With no previous handler, nothing further happens here.
    if (mDefaultHandler != null && !handleException(ex)) {
      mDefaultHandler.uncaughtException(thread, ex);
    }
  }

  /**
   * Writes logcat to "<dir>/native-<ms>.log" and a JSON record to the same name ending ".txt", for
   * example "native-123.log" and "native-123.txt". The record lets CheackNativelog resend the
   * crash later. After an upload that returns 200, both files are deleted. The whole body is
   * caught so nothing escapes into the crash path.
   */
  public static void sendNavtiveCrashLogs(String crashMessage, String crashDetail) {
    try {
      // Returns before anything else when init_xcrash or another entry point has not yet supplied
      // a context.
      if (getInstance().mContext == null) {
        return;
      }

      long currentTime = System.currentTimeMillis();
      String nativeFilePath = "";
      // When external storage is not mounted, the path stays empty. The substring below then
      // throws, the outer catch logs it, and nothing is saved or sent.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

        File file = new File(nativeFile_Path);
        if (!file.exists()) {
          file.mkdirs();
        }
        nativeFilePath = nativeFile_Path + File.separator + "native-" + currentTime + ".log";
      }
      // logcat is dumped to the .log file before the .txt record is written; the record stores the
      // .log path as nativelogcatname.
      getLogcatInfo(nativeFilePath);
      saveLocalNativefile(
              crashMessage,
              crashDetail,
              nativeFilePath.substring(0, nativeFilePath.length() - 4) + ".txt",
              nativeFilePath);
      Logs.i("MIDCrashHandler", "sendNavtiveCrashLogs fileName =" + nativeFilePath);
      // 创建请求数据json格式
      final String logs = getInstance().CreateCrashLogs(crashMessage, crashDetail, "", CRASH_LOG_TYPE_JAVA);
      Logs.i(
          "MIDCrashHandler",
          "sendNavtiveCrashLogs logMessage =" + crashMessage + ", logDetail =" + crashDetail);
      final String fileName = nativeFilePath;
      // Uploads on a separate thread. The three-second sleep keeps the crashing thread here so the
      // upload can proceed before uncaughtException hands the exception on.
      new Thread(
              new Runnable() {

                @Override
                public void run() {
                  // 发送数据
                  getInstance()
                      .sendUploadfileReuest(
                          getInstance().createRequestData(logs), fileName, CRASH_LOG_TYPE_NATIVE);
                }
              })
          .start();
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      Logs.e("MIDCrashHandler", "sendNavtiveCrashLogs e =" + e);
    }
  }

  /**
   * Used for tombstone files; fileName is both the entry's detail and the uploaded file. The
   * logcat name replaces the last four characters with ".log", so "t.native.midcrash" becomes
   * "t.native.midc.log". If that file is missing, it is written now from the current logcat
   * buffer.
   */
  public static void sendNavtiveFileCrashLogs(
      String crashMessage, String fileName, String crashTime) {
    if (getInstance().mContext == null) {
      return;
    }

    String logFileName = fileName;
    String logcatFileName = logFileName.substring(0, logFileName.length() - 4) + ".log";
    File logcatFile = new File(logcatFileName);
    if (!logcatFile.exists()) {
      // create logcatFile
      getLogcatInfo(logcatFileName);
      Logs.i("MIDCrashHandler", "sendNavtiveFileCrashLogs create logcatfile = " + logcatFileName);
    }
    // 创建请求数据json格式
    final String logs = getInstance().CreateCrashLogs(crashMessage, fileName, crashTime, CRASH_LOG_TYPE_NATIVE);
    Logs.i(
        "MIDCrashHandler", "sendNavtiveFileCrashLogs filename =" + fileName + ", logCrashTime =" + crashTime);
    new Thread(
            new Runnable() {

              @Override
              public void run() {
                // 发送数据
                getInstance()
                    .sendUploadfileReuest(
                        getInstance().createRequestData(logs),
                        logFileName,
                        CRASH_LOG_TYPE_JAVA);
              }
            })
        .start();
  }

  /**
   * Skips files that do not exist. The file path doubles as the entry detail. The game type posts
   * to the game crash endpoint, compresses the file under its full name, and on 200 deletes that
   * file plus the same path with ".txt" and ".log" appended.
   */
  public void sendGameCrashLogs(
      Context context, String crashMessage, String crashFilePath, String crashTime) {
    mContext = context;

    File crashFile = new File(crashFilePath);
    if (!crashFile.exists()) {
      // file doesn't exist.
      Logs.fi(
          "MIDCrashHandler",
          "sendGameCrashLogs logCrashFilePath:" + crashFilePath + " 文件不存在");
      return;
    }

    // 创建请求数据json格式
    final String logs =
        getInstance().CreateCrashLogs(crashMessage, crashFilePath, crashTime, CRASH_LOG_TYPE_GAME);
    Logs.i(
        "MIDCrashHandler", "sendGameCrashLogs filename =" + crashFilePath + ", logCrashTime =" + crashTime);
    new Thread(
            new Runnable() {

              @Override
              public void run() {
                // 发送数据
                getInstance()
                    .sendUploadfileReuest(
                        getInstance().createRequestData(logs), crashFilePath, CRASH_LOG_TYPE_GAME);
              }
            })
        .start();
  }

  /**
   * If nothing has initialised yet, loads the URLs and IDs from persisted config and derives
   * mHost. mAUrl is read here from the initUserUrl key, not initUrl. It then sends every file
   * under Anr_Path, searched recursively, whose name ends in "txt".
   */
  public void CheackAnr(Context context) {
    getInstance().mContext = context;
    Logs.i("MIDCrashHandler", " CheackAnr mInitFlag = " + getInstance().mInitFlag);
    if (getInstance().mInitFlag == 0) {
      getInstance().mSUrl =
          MIDBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
      Logs.i("MIDCrashHandler", "CheackAnr mSUrl == " + getInstance().mSUrl);
      getInstance().mAUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
      Logs.i("MIDCrashHandler", "CheackAnr mAUrl == " + getInstance().mAUrl);
      getInstance().mServiceId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
      getInstance().mChannelId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
      getInstance().mLocaleId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("localeId");
      getInstance().mDeviceGroupId =
          MIDBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
      createHostUrl(getInstance().mSUrl);
      getInstance().mInitFlag = 1;
    }
    File fileDir = new File(Anr_Path);
    Logs.i("MIDCrashHandler", " CheackAnr fileDir = " + fileDir);
    List<File> tempList = getInstance().getFiles(fileDir, "txt");
    if (null != tempList) {
      Logs.i("MIDCrashHandler", " CheackAnr file size =" + tempList.size());
      for (int i = 0; i < tempList.size(); i++) {
        File file = tempList.get(i);
        getInstance().AnrDataPrase(file);
      }
    }
  }

  /**
   * Same config fallback as CheackAnr. It scans File_Path recursively for names ending in
   * "native.midcrash" and sends only those that start with "tombstone". The final sleep holds the
   * caller, such as the native callback thread, for three seconds while the upload threads run.
   */
  public void CheackCrash_xcrash(Context context) {
    getInstance().mContext = context;
    Logs.i("MIDCrashHandler", " CheackCrash mInitFlag = " + getInstance().mInitFlag);
    if (getInstance().mInitFlag == 0) {
      getInstance().mSUrl =
          MIDBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
      Logs.i("MIDCrashHandler", "CheackCrash mSUrl == " + getInstance().mSUrl);
      getInstance().mAUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
      Logs.i("MIDCrashHandler", "CheackCrash mAUrl == " + getInstance().mAUrl);
      getInstance().mServiceId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
      getInstance().mChannelId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
      getInstance().mLocaleId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("localeId");
      getInstance().mDeviceGroupId =
          MIDBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
      createHostUrl(getInstance().mSUrl);
      getInstance().mInitFlag = 1;
    }
    File fileDir = new File(File_Path);
    Logs.i("MIDCrashHandler", " CheackCrash File_Path = " + File_Path);
    List<File> tempList = getFiles(fileDir, "native.midcrash");
    Logs.i("MIDCrashHandler", " CheackCrash tempList = " + tempList);
    if (null != tempList) {
      Logs.i("MIDCrashHandler", " CheackCrash file size =" + tempList.size());
      for (int i = 0; i < tempList.size(); i++) {
        File file = tempList.get(i);
        Logs.i(
            "MIDCrashHandler", " CheackCrash startsWith tombstone =" + file.getName());
        if (file.getName().startsWith("tombstone")) {
          getInstance().CrashDataPrase_xcrase(file);
        }
      }
    }
    try {
      Thread.sleep(3000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public String getAnrPath() {
    return Anr_Path;
  }

  /**
   * Resends native crash records written by saveLocalNativefile. Unlike the other Cheack methods,
   * it has no config fallback and relies on nativeFile_Path and mHost being set already.
   */
  public void CheackNativelog(Context context) {
    getInstance().mContext = context;
    File fileDir = new File(nativeFile_Path);
    Logs.i("MIDCrashHandler", " CheackNativelog fileDir = " + fileDir);
    List<File> tempList = getInstance().getFiles(fileDir, "txt");
    if (null != tempList) {
      Logs.i("MIDCrashHandler", " CheackAnr file size =" + tempList.size());
      for (int i = 0; i < tempList.size(); i++) {
        File file = tempList.get(i);
        getInstance().nativeDataPrase(file);
      }
    }
  }

  /**
   * Only the first non-null exception is reported, and only when a context exists. A missing
   * context returns without marking anything sent, so a later exception can still be reported.
   * Every path returns false.
   */
  private boolean handleException(Throwable ex) {
    if (ex != null && !isSended) {
      if (mContext == null) {
        return false;
      }
      sendCatchInfo(ex);
      isSended = true;
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Prints the full trace of ex, then the full trace of each cause in turn. printStackTrace
   * already includes the "Caused by" sections, so cause text appears more than once in the detail.
   */
  private void sendCatchInfo(Throwable ex) {
    StringBuffer sb = new StringBuffer();
    StringWriter writer = new StringWriter();
    PrintWriter pw = new PrintWriter(writer);
    ex.printStackTrace(pw);
    Throwable cause = ex.getCause();
    while (cause != null) {
      cause.printStackTrace(pw);
      cause = cause.getCause();
    }
    pw.close();
    String result = writer.toString();
    sb.append(result);
    Logs.i(
        "MIDCrashHandler", "-------------------------------------------------");
    Logs.i("MIDCrashHandler", sb.toString());
    Logs.i(
        "MIDCrashHandler", "-------------------------------------------------");

    // For example "java.lang.IllegalStateException: boom", the exception class plus its message.
    // It is replaced only when the parser below recognises a fatal-exception wrapper.
    String crashMessage = ex.toString();
    String crashDetail = sb.toString();
    // 解析一下crashDetail的内容
    crashMessage = getJavaCrashMessage(crashMessage, crashDetail);

    // 上传奔溃日志
    sendNavtiveCrashLogs(crashMessage, crashDetail);
  }

  /**
   * Only messages that start with "java.lang.Error: FATAL EXCEPTION" are rewritten. The detail is
   * scanned for the first usable "Caused by:" line or native signal line. If neither appears, the
   * result is "", not the original message.
   */
  private String getJavaCrashMessage(String crashMessage, String crashDetail) {
    String returnMsg = crashMessage;
    if (MIDSDKUtils.isEmpty(crashMessage)) {
      return returnMsg;
    }
    //如果不是fatal exception 就不进行解析
    if (!crashMessage.startsWith("java.lang.Error: FATAL EXCEPTION")) {
      return crashMessage;
    }

    try {

      //重新获取crashMessage的值
      String tempMsg = "";
      BufferedReader reader =
          new BufferedReader(
              new InputStreamReader(
                  new ByteArrayInputStream(crashDetail.getBytes(Charset.forName("utf8"))),
                  Charset.forName("utf8")));

      for (String line; (line = reader.readLine()) != null; ) {
        if (line != null && line.startsWith("Caused by:")) {
          // Only the prefix is removed, so "Caused by: java.lang.NullPointerException: x" becomes
          // " java.lang.NullPointerException: x" with its leading space. A line ending in "***
          // ***" is skipped, but its text stays as the result if no later line matches.
          tempMsg = line.replaceFirst("Caused by:", "");
          if (tempMsg.endsWith("*** ***")) {
            continue;
          }
          break;
        } else {
          if (line != null && line.startsWith("signal ")) {
            Matcher matcher = patSignalCode.matcher(line);
            boolean find = matcher.find();
            if (find) {
              int count = matcher.groupCount();
              if (count == 3) {
                tempMsg = line;
                break;
              }
            }
          }
        }
      }
      returnMsg = tempMsg;

    } catch (IOException e) {
      return crashMessage;
    }

    return returnMsg;
  }

  // 发送ANR日志
  private void sendNoResponseLogs(
      String anrMessage, String anrDetail, String anrCrashTime, final String anrFilePath) {
    if (getInstance().mContext == null) {
      return;
    }
    // 创建请求数据json格式
    final String logs =
        getInstance()
            .CreateCrashLogs(anrMessage, anrDetail, anrCrashTime, CRASH_LOG_TYPE_NO_RESPONSE_LOG);
    Logs.i(
        "MIDCrashHandler", "sendNoResponseLogs anrMessage =" + anrMessage + ", anrDetail =" + anrDetail);
    Logs.i("MIDCrashHandler", "sendNoResponseLogs anrFilePath =" + anrFilePath);
    new Thread(
            new Runnable() {

              @Override
              public void run() {
                // 发送数据
                getInstance()
                    .sendUploadfileReuest(
                        getInstance().createRequestData(logs),
                        anrFilePath + ".log",
                        CRASH_LOG_TYPE_NO_RESPONSE);
              }
            })
        .start();
  }

  /**
   * CreateCrashLogs uses these to pick code and ext id. sendUploadfileReuest uses them to pick
   * endpoint, zip mode and which files to delete. Callers often pass different types to the two
   * methods.
   */
  private static final int CRASH_LOG_TYPE_JAVA = 0;
  private static final int CRASH_LOG_TYPE_NO_RESPONSE = 1;
  private static final int CRASH_LOG_TYPE_NATIVE = 2;
  private static final int CRASH_LOG_TYPE_NO_RESPONSE_LOG = 3;
  private static final int CRASH_LOG_TYPE_GAME = 4;

  /**
   * Returns {"id","key","val":entry}. Any exception before the final toString leaves the result
   * "", which makes createRequestData fail too. mContext must be non-null because every branch
   * reads the package name.
   */
  private String CreateCrashLogs(
      String crashMessage, String crashDetail, String crashTime, int logType) {
    Logs.i("MIDCrashHandler", "CreateCrashLogs logMessage =" + crashMessage + " type:" + logType);
    String logs = "";
    JSONObject logsObj = new JSONObject();
    JSONObject extObj = new JSONObject();
    try {
      // With a crash time, the ANR type stamps "time" as now and keeps the given value as
      // noResponseDateTime; other types use it as "time". Without one, "time" is now.
      if (!MIDSDKUtils.isEmpty(crashTime)) {
        if (logType == CRASH_LOG_TYPE_NO_RESPONSE_LOG) {
          logsObj.put("time", MIDSDKUtils.getTimeDate()); // 当前时间
          logsObj.put("timestamp", MIDSDKUtils.getTimeInMillis());
          logsObj.put("noResponseDateTime", crashTime); // 无响应时间
        } else {
          logsObj.put("time", crashTime); // 崩溃时间
          logsObj.put("timestamp", MIDSDKUtils.getTimeInMillis());
        }
      } else {
        logsObj.put("time", MIDSDKUtils.getTimeDate());
        logsObj.put("timestamp", MIDSDKUtils.getTimeInMillis());
      }
      if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
        logsObj.put("uid", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
        logsObj.put(
            "useridV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
      } else {
        logsObj.put("uid", "");
        logsObj.put("useridV1", "");
      }
      if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
        logsObj.put(
            "logicDeployNodeCode",
            isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
        logsObj.put(
            "roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
        logsObj.put(
            "roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
      } else {
        logsObj.put("logicDeployNodeCode", "");
        logsObj.put("roleId", "");
        logsObj.put("roleName", "");
      }
      logsObj.put("loguuid", MIDStatisticsData.getUUID());
      logsObj.put("triggerService", mServiceId);
      logsObj.put("triggerChannel", mChannelId);
      logsObj.put("triggerLocale", mLocaleId);
      // Java and native entries share one code. Only the no-response type inspects the detail, and
      // game entries also carry an act id and name.
      if (logType == CRASH_LOG_TYPE_JAVA || logType == CRASH_LOG_TYPE_NATIVE) {
        logsObj.put("code", "base_AndroidNative");
      } else if (logType == CRASH_LOG_TYPE_NO_RESPONSE) {
        if (crashDetail != null && crashDetail.contains("midbase.android.")) {
          logsObj.put("code", "midbase_AndroidSDK");
        } else {
          logsObj.put("code", "base_AndroidGame");
        }
      } else if (logType == CRASH_LOG_TYPE_NO_RESPONSE_LOG) {
        logsObj.put("code", "base_AndroidANR");
      } else if (logType == CRASH_LOG_TYPE_GAME) {
        logsObj.put("code", "MIDGameCrashLog");
        logsObj.put("actId", "Game_crashfile");
        logsObj.put("actName", "游戏异常文件上报");
      }
      logsObj.put("message", crashMessage);
      logsObj.put("detail", crashDetail);
      // Every branch adds packageName and cpuabi; only the ext id and key differ. Java type, for
      // example, gets "110" and "sdk-crash", which the else branch also gives to the no-response
      // type.
      if (logType == CRASH_LOG_TYPE_NATIVE) {
        logsObj.put("packageName", mContext.getPackageName());
        logsObj.put("cpuabi", mCpuABI);
        extObj.put("id", "11002");
        extObj.put("key", "sdk-crash-android");
      } else if (logType == CRASH_LOG_TYPE_NO_RESPONSE_LOG) {
        logsObj.put("packageName", mContext.getPackageName());
        logsObj.put("cpuabi", mCpuABI);
        extObj.put("id", "11004");
        extObj.put("key", "sdk-no-response");
      } else if (logType == CRASH_LOG_TYPE_GAME) {
        logsObj.put("packageName", mContext.getPackageName());
        logsObj.put("cpuabi", mCpuABI);
        extObj.put("id", "11005");
        extObj.put("key", "sdkclient_gameservercrash");
      } else {
        logsObj.put("packageName", mContext.getPackageName());
        logsObj.put("cpuabi", mCpuABI);
        extObj.put("id", "110");
        extObj.put("key", "sdk-crash");
      }

      extObj.put("val", logsObj);
      logs = extObj.toString();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return logs;
  }

  /**
   * Wraps one entry in the "logs" array together with device, account and role objects and fixed
   * paging and version fields. Role data is read only when user info exists, and without user info
   * the account holds only accountName and uid. It returns "" on failure.
   */
  private String createRequestData(String log) {
    JSONObject request = new JSONObject();
    String requestData = "";
    try {
      JSONArray logs = new JSONArray();
      logs.put(new JSONObject(log));
      /** 业务方账号信息 */
      JSONObject account = new JSONObject();
      /** 业务方角色信息 */
      JSONObject role = new JSONObject();
      request.put("device", getDeviceObject());
      if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
        account.put(
            "accountName",
            isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserName()));
        account.put(
            "userPhone",
            isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone()));
        account.put(
            "userEmail",
            isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail()));
        account.put("uid", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
        account.put(
            "useridV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
        if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
          role.put(
              "logicDeployNodeCode",
              isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
          role.put("roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
          role.put(
              "roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
        } else {
          role.put("logicDeployNodeCode", "");
          role.put("roleId", "");
          role.put("roleName", "");
        }
      } else {
        account.put("accountName", "");
        account.put("uid", "");
        role.put("logicDeployNodeCode", "");
        role.put("roleId", "");
        role.put("roleName", "");
      }

      JSONObject account_ucenter_url = new JSONObject();
      account_ucenter_url.put("url", mAUrl);
      account.put("ucenter", account_ucenter_url);

      request.put("account", account);
      request.put("role", role);
      request.put("specAttr", ""); // 扩展
      request.put("logs", logs);
      request.put("pagesize", 20);
      request.put("period", "300");
      request.put("time", MIDSDKUtils.getTimeDate());
      request.put("timestamp", MIDSDKUtils.getTimeInMillis());
      request.put("type", "0");
      request.put("version", "1.0");

      // With collector phone info, the sign key and APK hash come from the collector. Otherwise
      // the sign comes from persisted config and apkMd5 is empty. Both are base64-encoded by
      // MIDSDKUtils.
      if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
        request.put(
            "signKey",
            MIDSDKUtils.base64encode(
                MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_apksignkey")));
        request.put(
            "apkMd5", MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getApkFileMd5()));
      } else {
        request.put(
            "signKey",
            MIDSDKUtils.base64encode(MIDBaseCrashInfo.getInstance(mContext).getSign()));
        request.put("apkMd5", "");
      }

      requestData = request.toString();
    } catch (Exception e) {
      e.printStackTrace();
      Logs.e("MIDCrashHandler", "createRequestData Exception e = " + e);
    }
    return requestData;
  }

  /** 获取设备信息 */
  private JSONObject getDeviceObject() {
    JSONObject device = new JSONObject();
    try {
      /** UDID */
      String deviceUniqueId = "";
      try {
        deviceUniqueId = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);
      } catch (Exception e) {
        e.printStackTrace();
      }
      device.put("deviceUniqueId", MIDSDKUtils.getHeaderValue(deviceUniqueId));
      device.put("idfa", "");
      if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
        device.put(
            "imei",
            isStringNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
        device.put("mac", "0");
      } else {
        device.put("imei", MIDPhoneState.getInstance().getIM(mContext));
        device.put("mac", "0");
      }

      JSONObject launchServer = new JSONObject();
      launchServer.put("url", mSUrl);
      device.put("lauchServer", launchServer);
      device.put("openuuid", "");
      JSONObject sdkInfo = new JSONObject();
      sdkInfo.put("platform", mDeviceGroupId);
      sdkInfo.put("locale", mLocaleId);
      device.put("sdkInfo", sdkInfo);
    } catch (Exception e) {
      e.printStackTrace();
      Logs.e("MIDCrashHandler", "getDeviceObject Exception e = " + e);
    }
    return device;
  }

  /** 发送请求的数据 */
  private String sendUploadfileReuest(String mreq, String FileName, int logType) {
    Logs.i("MIDCrashHandler", "sendUploadfileReuest mreq =" + mreq);
    String upUrl = "";
    String zipFilePath = "";
    HttpURLConnection conn = null;
    try {
      if (logType == CRASH_LOG_TYPE_JAVA) {
        upUrl = mHost + upFile_Path;
      } else if (logType == CRASH_LOG_TYPE_NO_RESPONSE) {
        upUrl = mHost + upAnrFile_Path;
      } else if (logType == CRASH_LOG_TYPE_GAME) {
        upUrl = mHost + upGameCrashFile_Path;
      } else {
        upUrl = mHost + upNativeFile_Path;
      }
      Logs.i("MIDCrashHandler", " sendUploadfileReuest upUrl  == " + upUrl);
      URL url = new URL(upUrl);
      conn = (HttpURLConnection) url.openConnection();
      // Multipart boundary. The body is a "jsonStr" part holding mreq, a "filedata" part holding
      // the zip, and the closing "--" + BOUNDARY + "--" line.
      String BOUNDARY = "itcast"; // 数据分割线
      int TIME_OUT = 60 * 1000; // 超时时间
      int code = 0; // 返回码
      // Only a read timeout of 60 seconds is set on the connection.
      conn.setReadTimeout(TIME_OUT);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("connection", "keep-alive");
      /** 设置contentType */
      String content_type = "multipart/form-data";
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-Type", content_type + ";boundary=" + BOUNDARY);

      // Falls back to the persisted header map when the collector lacks either phone info or role
      // info; otherwise uses the collector's own network headers.
      HashMap<String, String> headerMap = null;
      if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() == null
          || MIDBaseDataCollector.getInstance().getRoleInfo() == null) {
        headerMap = MIDBaseCrashInfo.getInstance(mContext).getHeader();
      } else {
        headerMap = MIDBaseDataCollector.getInstance().getNetHeader(null);
      }
      if (headerMap != null && headerMap.size() > 0) {
        for (String key : headerMap.keySet()) {
          conn.setRequestProperty(key, headerMap.get(key));
        }
      }

      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      StringBuffer contentBody = new StringBuffer("--" + BOUNDARY);
      /** 拼接包体数据 */
      final String end = "\r\n";
      final String boundary_prefix = "--";
      String endBoundary = end + boundary_prefix + BOUNDARY + boundary_prefix + end;

      contentBody.append(end);
      contentBody.append("Content-Disposition: form-data; name=\"");
      contentBody.append("jsonStr\"");
      contentBody.append(end);
      contentBody.append(end);
      contentBody.append(mreq);
      contentBody.append(end);
      contentBody.append("--");
      contentBody.append(BOUNDARY);
      Logs.i("MIDCrashHandler", "sendUploadfileReuest contentBody =" + contentBody.toString());
      dos.write(contentBody.toString().getBytes());
      String tmpFilePath;
      // Strips the last four characters to get the base for sibling files, so "native-123.log"
      // gives "native-123". Game files use their full path.
      if (logType != CRASH_LOG_TYPE_GAME) {
        tmpFilePath = FileName.substring(0, FileName.length() - 4); // 转成本地用于记录的tmp文件
      } else {
        tmpFilePath = FileName;
      }

      // The zip is written next to the source file with ".zip" appended, and its full local path
      // is sent as the part's filename.
      zipFilePath = FileName + ".zip";
      Logs.i("MIDCrashHandler", "sendUploadfileReuest zipFilePath =" + zipFilePath);
      File zipFile = new File(zipFilePath);
      // Java type zips the file together with its base + ".log" logcat file; every other type
      // compresses only FileName.
      if (logType == CRASH_LOG_TYPE_JAVA) {
        MIDBaseZipUtil.ZipFiles(
            zipFile,
            "",
            new File(FileName),
            new File(tmpFilePath + ".log"));
      } else {
        MIDBaseZipUtil.compress(new File(FileName), zipFile);
      }

      StringBuffer contentBody_filedata = new StringBuffer();
      // If no zip was produced, the request is closed without reading a response and no source
      // file is deleted, so a later scan retries it.
      if (zipFile.exists() && zipFile.isFile()) {
        contentBody_filedata.append(end);
        contentBody_filedata.append(boundary_prefix);
        contentBody_filedata.append(BOUNDARY);
        contentBody_filedata.append(end);
        contentBody_filedata.append(
            "Content-Disposition: form-data; name=\"filedata\"; filename=\""
                + zipFilePath
                + "\""
                + end);
        contentBody_filedata.append(
            "Content-Type: application/octet-stream; charset=" + "UTF-8" + end);
        contentBody_filedata.append(end);
        Logs.i("MIDCrashHandler", " sendUploadfileReuest contentBody  == " + contentBody_filedata.toString());
        dos.write(contentBody_filedata.toString().getBytes());
        InputStream l_input_stream = new FileInputStream(zipFile);
        try {
          int bytes = 0;
          byte[] buffer = new byte[BUFFER];
          while ((bytes = l_input_stream.read(buffer)) != -1) {
            Logs.i("MIDCrashHandler", " lenlenlenlen  == " + bytes);
            dos.write(buffer, 0, bytes);
          }
        } finally {
          l_input_stream.close();
        }

        // The zip is removed once streamed, before the response is known, so it never outlives
        // this call.
        File tmpZipFile = new File(zipFilePath);
        if (tmpZipFile.exists()) {
          tmpZipFile.delete();
        }
        dos.write(endBoundary.getBytes());

        dos.flush();
        dos.close();

        // 获取响应码 200=成功
        code = conn.getResponseCode();
        Logs.i("MIDCrashHandler", "sendUploadfileReuest postZipFile code  == " + code);
        // Only 200 triggers deletion; any other code keeps the files for the next rescan.
        if (code == 200) {
          String tmpFilePath_tmp = "";
          String dmpFilePath = "";
          // Java deletes base .tmp, .dmp and .log. No-response and all remaining types delete base
          // .txt and .log. FileName is then deleted in every case.
          if (logType == CRASH_LOG_TYPE_JAVA) {
            tmpFilePath_tmp = tmpFilePath + ".tmp";
            dmpFilePath = tmpFilePath + ".dmp";
            String logFilePath = tmpFilePath + ".log";
            File logFile = new File(logFilePath);
            if (logFile.exists()) {
              logFile.delete();
            }
          } else if (logType == CRASH_LOG_TYPE_NO_RESPONSE) {
            tmpFilePath_tmp = tmpFilePath + ".txt";
            dmpFilePath = tmpFilePath + ".log";
          } else {
            tmpFilePath_tmp = tmpFilePath + ".txt";
            dmpFilePath = tmpFilePath + ".log";
          }
          File tmpFile = new File(tmpFilePath_tmp);
          if (tmpFile.exists()) {
            tmpFile.delete();
          }

          File dmpFile = new File(dmpFilePath);
          if (dmpFile.exists()) {
            dmpFile.delete();
          }
          File fileUpload = new File(FileName);
          if (fileUpload.exists()) {
            fileUpload.delete();
          }

          Logs.i("MIDCrashHandler",
              "sendUploadfileReuest deleteFile tmpFilePath  == "
                  + tmpFilePath_tmp
                  + " dmpFilePath:"
                  + dmpFilePath
                  + " FileName:"
                  + FileName);
        }
      } else {
        Logs.i("MIDCrashHandler", "sendUploadfileReuest create zipfile error");
        if (zipFile.exists()) {
          zipFile.delete();
        }
        dos.close();
        conn.disconnect();
        return "";
      }

      conn.disconnect();
    } catch (Exception e) {
      Logs.i("MIDCrashHandler", "sendUploadfileReuest e =" + e);
      e.printStackTrace();
      if (conn != null) {
        conn.disconnect();
      }
      File f = new File(zipFilePath);
      if (f.exists()) {
        f.delete();
      }
    }
    return "";
  }

  /** 此方法就是延时重发上一次崩溃时没有发送成功的日志数据 */
  private void reSendLogs_xcrase() {
    // Waits one minute on its own thread, then runs the three scans in order, using the
    // collector's activity as context. All three share one try block, so an exception in one skips
    // the rest.
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                try {
                  // 延时1分钟进行再次发送
                  Thread.sleep(60 * 1000);
                  getInstance().CheackCrash_xcrash(MIDBaseDataCollector.getInstance().getmActivity());
                  getInstance().CheackAnr(MIDBaseDataCollector.getInstance().getmActivity());
                  getInstance().CheackNativelog(MIDBaseDataCollector.getInstance().getmActivity());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            })
        .start();
  }

  /**
   * Message is the tombstone's parsed crash info and detail is its absolute path. With no crash
   * time given, the entry's time becomes the current time.
   */
  private void CrashDataPrase_xcrase(File f_data) {
    try {
      if (f_data != null) {
        String f_Path = f_data.getAbsolutePath();
        Logs.i("MIDCrashHandler", " CrashDataPrase data =" + f_data.getAbsolutePath());
        String crashmessage = getXcrashNativeInfo(f_Path, null);
        String crashDetail = f_Path;
        sendNavtiveFileCrashLogs(crashmessage, crashDetail, "");
      }

    } catch (Exception e) {
      e.printStackTrace();
      Logs.e("MIDCrashHandler", "CrashDataPrase e =" + e.getMessage());
    }
  }

  /**
   * Reads one JSON record. A missing "anrdetail" or "noResponseDateTime", or any parse error
   * including a missing "anrmessage" or "anrfile", deletes the record. An empty or unreadable file
   * is left in place.
   */
  private void AnrDataPrase(File f_data) {
    if (f_data != null) {
      byte[] f_dat = getFileData(f_data);
      if (f_dat != null) {
        try {
          Logs.i("MIDCrashHandler", " AnrDataPrase data =" + new String(f_dat));
          JSONObject json = new JSONObject(new String(f_dat));
          String crashDetail = "";
          if (json.has("anrdetail")) {
            crashDetail = json.getString("anrdetail");
          } else {
            if (f_data.exists()) {
              f_data.delete();
            }
            return;
          }

          String last_crashTime = "";
          if (json.has("noResponseDateTime")) {
            last_crashTime = json.getString("noResponseDateTime");
          } else {
            if (f_data.exists()) {
              f_data.delete();
            }
            return;
          }
          String crashMessage = json.getString("anrmessage");
          String fileName = json.getString("anrfile");
          sendNoResponseLogs(crashMessage, crashDetail, last_crashTime, fileName);
        } catch (Exception e) {
          e.printStackTrace();
          Logs.e("MIDCrashHandler", "AnrDataPrase e =" + e);
          if (f_data.exists()) {
            f_data.delete();
          }
        }
      }
    }
  }

  // 上传本地保存的native日志
  private void nativeDataPrase(File f_data) {
    byte[] f_dat = getFileData(f_data);
    if (f_dat != null) {
      try {
        Logs.i("MIDCrashHandler", " nativeDataPrase data =" + new String(f_dat));
        JSONObject json = new JSONObject(new String(f_dat));
        String crashMessage = json.getString("nativemessage");
        String crashDetail = json.getString("nativedetail");
        // 获取对应的存储logcat文件
        final String nativeLogcatFile = json.getString("nativelogcatname");
        // 创建请求数据json格式
        final String logs =
            getInstance().CreateCrashLogs(crashMessage, crashDetail, "", CRASH_LOG_TYPE_JAVA);
        Logs.i(
            "MIDCrashHandler",
            "nativeDataPrase logMessage =" + crashMessage + ", logDetail =" + crashDetail);
        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    // 发送数据
                    getInstance()
                        .sendUploadfileReuest(
                            getInstance().createRequestData(logs),
                            nativeLogcatFile,
                            CRASH_LOG_TYPE_NATIVE);
                  }
                })
            .start();
      } catch (Exception e) {
        e.printStackTrace();
        Logs.e("MIDCrashHandler", "AnrDataPrase e =" + e);
      }
    }
  }

  /**
   * Reads byte by byte. It returns null both for an empty file and on any read error, so callers
   * treat the two cases the same way.
   */
  private byte[] getFileData(File f_data) {
    try {
      ByteArrayOutputStream d_data = new ByteArrayOutputStream();
      FileInputStream t_in = new FileInputStream(f_data);
      int d;
      try {
        while ((d = t_in.read()) != -1) {
          d_data.write(d);
        }
      } finally {
        t_in.close();
      }
      byte[] t_dat = null;
      if (d_data.size() > 0) {
        t_dat = d_data.toByteArray();
      }
      Logs.i("MIDCrashHandler", "getFileData size = " + d_data.size());
      d_data.close();
      return t_dat;
    } catch (Exception e) {
      Logs.i("MIDCrashHandler", "GetDataFromSD is err,e == " + e);
      return null;
    }
  }

  /**
   * Recursive suffix match on the file name only, so "txt" matches any name ending in those
   * letters. It returns null when the directory is missing, unreadable or empty, and an empty list
   * when nothing matches.
   */
  private List<File> getFiles(File fileDir, String type) {
    // 自己定义一个ListFiles函数，返回一个文件对象的列表
    Logs.i("MIDCrashHandler", " getFiles fileDir = " + fileDir.toString() + "  fileType = " + type);
    File[] filelist;
    List<File> fileList = new ArrayList<File>();
    filelist = fileDir.listFiles(); // 列出当前文件夹下的所有文件
    if (filelist != null && filelist.length > 0) {
      for (int i = 0; i < filelist.length; i++) {
        File file = filelist[i]; // 对每个文件进行类型匹配
        if (file.isFile()) {
          if (file.getName().endsWith(type)) {
            fileList.add(file);
          }
        } else {
          // 递归调用 getFiles方法 获取下层文件夹中的文件
          List<File> pitureDirlist = getFiles(file, type);
          if (pitureDirlist != null && pitureDirlist.size() > 0) {
            // 如果下级文件夹中找到了结果，就追加到 总的文件链表中
            fileList.addAll(pitureDirlist);
          }
        }
      }
      return fileList;
    }
    return null;
  }

  /**
   * Deletes any existing file first, then dumps the current logcat buffer with timestamps into it;
   * -d makes logcat exit after the dump. Failures are only logged.
   */
  private static void getLogcatInfo(String nativeFilePath) {
    // 保存到本地
    try {
      List<String> cmds = new ArrayList<String>();
      String quotedPath = quoteShellArgument(nativeFilePath);
      cmds.add("rm -r " + quotedPath);
      cmds.add("logcat -d -v time -f " + quotedPath);
      MIDBaseShellUtils.execCommand(cmds, false);
    } catch (Exception e) {
      Logs.i("MIDCrashHandler", "getLogcatInfo e=" + e);
    }
  }

  /**
   * Wraps the path in single quotes and turns each embedded quote into '\'' so the shell sees one
   * argument; "a'b" becomes 'a'\''b'. null gives the empty argument ''.
   */
  private static String quoteShellArgument(String arg) {
    if (arg == null) {
      return "''";
    }
    return "'" + arg.replace("'", "'\\''") + "'";
  }

  /** 此方法是将原生的log信息保存在本地 */
  private static void saveLocalNativefile(
      String crashMessage, String crashDetail, String filename, String nativeFilelogname) {
    try {
      JSONObject json = new JSONObject();
      json.put("nativemessage", crashMessage);
      json.put("nativedetail", crashDetail);
      json.put("nativelogcatname", nativeFilelogname);
      String jsonMessage = json.toString();
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        File fls = new File(filename);
        if (!fls.exists()) {
          fls.createNewFile();
        }
        FileOutputStream fileOutputStream = null;
        fileOutputStream = new FileOutputStream(fls);
        try {
          fileOutputStream.write(jsonMessage.getBytes());
        } finally {
          fileOutputStream.close();
        }
        Logs.i("MIDCrashHandler", "Native log local FilePath = " + filename + ", file len=" + fls.length());
      }
    } catch (Exception e) {
      Logs.e("MIDCrashHandler", "saveLocalNativefile e= " + e);
    }
  }

  private void createHostUrl(String url) {
    Logs.i("MIDBaseSDKLog", "createHostUrl crashUrl = " + url);
    if (url != null) {
      // http://
      if (url.toLowerCase().startsWith("http://")) {
        String rest = url.substring(7);
        int index = rest.indexOf("/");
        if (index <= 0) {
          index = rest.length();
        }
        rest = rest.substring(0, index);
        mHost = "http://" + rest;

        // https://
      } else if (url.toLowerCase().startsWith("https://")) {
        String rest = url.substring(8);
        int index = rest.indexOf("/");
        if (index <= 0) {
          index = rest.length();
        }
        rest = rest.substring(0, index);
        mHost = "https://" + rest;
      }
    }
  }

  /**
   * org.json drops a key whose value is null, so mapping null to "" keeps every field present in
   * the JSON.
   */
  private String isStringNull(String str) {
    if (str == null) {
      return "";
    }
    return str;
  }
}
