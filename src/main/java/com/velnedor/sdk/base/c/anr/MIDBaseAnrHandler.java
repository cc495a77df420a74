/*
 * Captures details of an application-not-responding event after the system finishes writing its
 * traces file. doObFileServer starts watching /data/anr/traces.txt, and the first completed write
 * triggers getANRMessage. getANRMessage polls ActivityManager for a process in the not-responding
 * state, keeps its reason in mAnrMessage, then calls getTracesBuffer. getTracesBuffer copies one
 * process section of the traces file and, when MIDBaseANRError reports a non-empty message, saves
 * it as a log file, writes a JSON summary beside it and hands off to MIDBaseCrashHandler. The
 * singleton keeps the observer and the last reason between these calls.
 */
package com.velnedor.sdk.base.c.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.c.MIDBaseCrashHandler;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class MIDBaseAnrHandler {

    private static MIDBaseAnrHandler instance = null;
    // FileObserver for /data/anr/traces.txt
    FileObserver mObserver;
    /**
     * Set once watching has started; onEvent acts only while it is true and then clears it, so one
     * report is taken per call to doObFileServer.
     */
    private boolean mObserverFlag;
    /**
     * Reason text from the first not-responding process found, or ANR_EXCEPTION when polling timed
     * out; saveLocalAnrfile reads it through getAnrMessage.
     */
    private String mAnrMessage;

    private MIDBaseAnrHandler() {
    }

    /**
     * Lazily creates the shared handler; synchronized so concurrent first calls get the same
     * instance.
     */
    public synchronized static MIDBaseAnrHandler getInstance() {
        if (instance == null) {
            instance = new MIDBaseAnrHandler();
        }
        return instance;
    }

    public void doObFileServer(final Context context) {
        // The setup thread ends as soon as startWatching returns; events are then delivered on the
        // observer's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mObserver = new FileObserver("/data/anr/traces.txt",
                        FileObserver.CLOSE_WRITE) {
                    @Override
                    public void onEvent(int event, String filePath) {

                        String str = "/data/anr/" + filePath;
                        Logs.i("MIDCrashHandler", "NewMainOnly doObFileServer str=" + str);
                        // All collection work, including polling, reading the file and a
                        // three-second sleep, runs inside this callback. The observer is then
                        // stopped and dropped, so later writes to the traces file are ignored.
                        if (mObserverFlag) {
                            getANRMessage(context);
                            mObserver.stopWatching();
                            mObserver = null;
                            mObserverFlag = false;
                        }
                        if (str.contains("trace")) {

                        }
                    }
                };
                try {
                    mObserver.startWatching();
                    mObserverFlag = true;
                } catch (Exception e) {
                    // If starting fails, the flag stays false, so any event that does arrive is
                    // ignored.
                    mObserver.stopWatching();
                }
            }
        }).start();
    }

    public String getAnrMessage() {
        return mAnrMessage;
    }

    private String getANRMessage(Context context) {
        Logs.i("MIDCrashHandler", "getANRMessage context =" + context);
        String anrmessage = "";
        try {
            ActivityManager tasks;
            // Prefers the collector's current activity for the system service and falls back to
            // the passed context.
            if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                tasks = (ActivityManager) MIDBaseDataCollector.getInstance().getmActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE);
            } else {
                tasks = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
            }

            if (tasks == null) {
                return "";
            }
            // Polls up to 11 times, 500 ms apart. attempts runs from 0 to 10, and at 10 the loop
            // stops after its sleep, about 5.5 seconds in all.
            int attempts = 0;
            poll:
            while (true) {
                List<ActivityManager.ProcessErrorStateInfo> appErrors = tasks
                        .getProcessesInErrorState();
                if (appErrors != null) {
                    for (ActivityManager.ProcessErrorStateInfo appError : appErrors) {

                        // Only the first NOT_RESPONDING entry is used; the labelled break leaves
                        // both the for loop and the poll loop.
                        if (appError.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            anrmessage = getAnrTypeMessage(appError.longMsg);
                            mAnrMessage = anrmessage;
                            break poll;
                        }
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDCrashHandler", "NewMainOnly getANRMessage=" + attempts);
                if (attempts >= 10) {
                    // On timeout only the field gets this marker; the returned string stays empty.
                    mAnrMessage = "ANR_EXCEPTION";
                    break;
                }
                attempts++;
            }
            // Runs whether or not a reason was found.
            getTracesBuffer();
        } catch (Exception e) {
            Logs.i("MIDCrashHandler", "NewMainOnly getANRMessage e=" + e);
        }
        return anrmessage;
    }

    private String getAnrTypeMessage(String str) {
        String anrMessage = "";
        try {
            // Picks the reason from the first line containing "Reason:". For example, "ANR in
            // app\nReason: Input dispatching timed out" gives "Input dispatching timed out".
            String[] anrType = str.split("\n");
            String line = "";
            for (int i = 0; i < anrType.length; i++) {
                line = anrType[i];
                if (line.contains("Reason:")) {
                    break;
                }
            }

            String Reason = "Reason:";
            anrMessage = line.substring(line
                    .indexOf(Reason)
                    + Reason.length()).trim();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDCrashHandler", " getAnrTypeMessage error e = " + e);
        }
        Logs.i("MIDCrashHandler", " getAnrTypeMessage str = " + anrMessage);
        return anrMessage;
    }

    private String getTracesBuffer() {
        StringBuffer traceBuffer = new StringBuffer();
        InputStream traceData = null;
        try {
            File path = new File("/data/anr/traces.txt");
            Logs.i("MIDCrashHandler", " getTracesBuffer filelen = " + path.length());
            traceData = new FileInputStream(path);
            InputStreamReader reader = new InputStreamReader(traceData);
            BufferedReader lineReader = new BufferedReader(reader);
            String tempStr = lineReader.readLine();
            String strPid = "";
            boolean gameTrace = false;

            // A line with both "pid" and "at" is treated as a process header and is never copied
            // itself. Copying starts at the first header whose pid equals getGamePid's value, or
            // at any header when that value is empty.
            String gamePid = getGamePid();
            while (tempStr != null) {
                if (tempStr.contains("pid") && tempStr.contains("at")) {
                    strPid = getAnrPid(tempStr);
                    Logs.i("MIDCrashHandler", " getTracesBuffer strPid = " + strPid);
                    if (strPid.equals(gamePid) || MIDSDKUtils.isEmpty(gamePid)) {
                        gameTrace = true;
                    }
                    tempStr = lineReader.readLine();
                    continue;
                }
                // Reading stops at the first line holding "end" and the latest header's pid,
                // whether or not that section was being copied.
                if (tempStr.contains("end") && tempStr.contains(strPid)) {
                    break;
                }
                if (gameTrace == true) {
                    traceBuffer.append(tempStr + "\n");
                }
                tempStr = lineReader.readLine();
            }

            lineReader.close();
            reader.close();
            traceData.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDCrashHandler", " getTracesBuffer error e = " + e);
        } finally {
            if (traceData != null) {
                try {
                    traceData.close();
                } catch (Exception ignored) {
                }
            }
        }

        String str = traceBuffer.toString();
        String anrErrorMessage = MIDBaseANRError.getAnrErrorMsg();
        Logs.i("MIDCrashHandler", " getAnrErrorMsg str = " + anrErrorMessage);
        // Files are written and sendAnrLogs runs only when MIDBaseANRError has a non-empty
        // message; the collected text is returned either way.
        if (!MIDSDKUtils.isEmpty(anrErrorMessage)) {
            String strAnrFile = saveAnrFile(str);
            sendAnrLogs(strAnrFile);
        }
        return str;
    }

    private String getAnrPid(String strTracePid) {
        String PID = "pid";
        // Takes the text between the end of "pid" and the first "at", trimmed, so "pid 42 at x"
        // gives "42".
        String str = strTracePid.substring(strTracePid.indexOf(PID) + PID.length(),
                strTracePid.indexOf("at")).trim();
        return str;
    }

    private String saveAnrFile(String log) {
        String str = "";
        try {
            if (null != log) {
                String time = System.currentTimeMillis()
                        + ".log";
                // The name is "anr-" plus the current milliseconds plus ".log".
                String row = "anr" + "-" + time;
                // Writes only when external storage is mounted; otherwise the empty string is
                // returned.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String ANRFilePath = MIDBaseCrashHandler.getInstance().getAnrPath();
                    File d = new File(ANRFilePath);
                    if (!d.exists()) {
                        d.mkdirs();
                    }
                    File f = new File(ANRFilePath, row);
                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    FileOutputStream outStream = new FileOutputStream(f);
                    try {
                        outStream.write(log.getBytes());
                    } finally {
                        outStream.close();
                    }
                    String tempStr = f.getAbsolutePath();
                    // Drops the four-character ".log" suffix, so "/dir/anr-123.log" is returned as
                    // "/dir/anr-123"; saveLocalAnrfile appends ".txt" to this base.
                    str = tempStr.substring(0, tempStr.length() - 4);
                    Logs.i("MIDCrashHandler", "ANRFilePath = " + str
                            + ", file len=" + f.length());
                }
            }
        } catch (Exception e) {
            Logs.e("MIDCrashHandler", "an error occured while writing file e=" + e);
        }
        return str;
    }

    public String getGamePid() {
        String str = "";
        Logs.i("MIDCrashHandler", "getGamePid " + " str= " + str);
        return str;
    }

    private void sendAnrLogs(String strAnrFile) {
        Logs.i("MIDCrashHandler", "sendAnrLogs " + " filePath= " + strAnrFile);
        // Writes the JSON summary first, then calls CheackAnr with the collector's current
        // activity and blocks the calling thread for three seconds.
        saveLocalAnrfile(strAnrFile);
        MIDBaseCrashHandler.getInstance().CheackAnr(MIDBaseDataCollector.getInstance().getmActivity());
        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void saveLocalAnrfile(String anrFilePath) {
        Logs.i("MIDCrashHandler", " saveLocalAnrfile " + "start " + "anrFilePath = " + anrFilePath);
        try {
            JSONObject data = null;
            data = new JSONObject();

            // Holds the reason from getANRMessage, MIDBaseANRError's detail, the log's base path
            // and the time from MIDSDKUtils.getTimeDate.
            data.put("anrmessage", getAnrMessage());
            data.put("anrdetail", MIDBaseANRError.getAnrErrorMsg());
            data.put("anrfile", anrFilePath);
            data.put("noResponseDateTime", MIDSDKUtils.getTimeDate());
            String str = data.toString();
            // The summary sits beside the log, e.g. "/dir/anr-123" becomes "/dir/anr-123.txt".
            String time = anrFilePath + ".txt";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String ANRFilePath = MIDBaseCrashHandler.getInstance().getAnrPath();
                File d = new File(ANRFilePath);
                if (!d.exists()) {
                    Logs.i("MIDCrashHandler", "ANRFilePath mkdirs");
                    d.mkdirs();
                }
                File f = new File(time);
                if (!f.exists()) {
                    Logs.i("MIDCrashHandler", "create " + "DataFilePath/" + time);
                    f.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a repeated path is overwritten
                // rather than appended to.
                FileOutputStream outStream = new FileOutputStream(f);
                try {
                    outStream.write(str.getBytes());
                } finally {
                    outStream.close();
                }
                Logs.i("MIDCrashHandler", "ANR local " + "FilePath = " + time + ", file len=" + f.length());
            }
        } catch (Exception e) {
            Logs.e("MIDCrashHandler", "saveLocalAnrfile " + "e= " + e);
        }
    }
}
