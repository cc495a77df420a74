/*
 * Downloads an APK from a URL through the system DownloadManager while a progress dialog is shown,
 * then opens the package installer once the download completes. It falls back to opening the URL
 * with an ACTION_VIEW intent when the write-storage permission is missing, when the download
 * provider is judged unusable, or when setup fails. One shared instance holds the context, task
 * id, file name, dialog and observer between downloadAPK and the later callbacks. downloadAPK
 * registers two things: a ContentObserver on the downloads provider, whose changes send byte
 * counts and status to the dialog's handler through updateView, and a DOWNLOAD_COMPLETE receiver
 * that runs checkDownloadStatus. On success or failure, checkDownloadStatus dismisses the dialog
 * and unregisters both.
 */
package com.velnedor.sdk.base.update;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {
    /**
     * Package of the system download provider; resolveEnable reads its enabled state.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    /**
     * Created eagerly and returned by getInstance, so every caller shares the same download state.
     */
    private static final UpdateUtils mUpdateUtils = new UpdateUtils();
    private Context mContext;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue. checkDownloadStatus and getBytesAndStatus query only this download's
     * row.
     */
    private long mTaskId;
    /**
     * Handler taken from the dialog. The observer delivers its callbacks on it, and progress
     * messages are sent to it.
     */
    private Handler mHandler;
    /**
     * Starts as the app label plus ".apk". It is then replaced by the name actually given to the
     * download, so the install step looks for the same file.
     */
    private String mFileName;
    private UpdateDialog mUpdateDialog;
    private boolean mPermission;
    /**
     * Root of the downloads provider. The observer is registered on it with descendants included,
     * so a change to any download row triggers it.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/");
    private DownloadChangeObserver downloadObserver;

    private UpdateUtils() {
    }

    public static UpdateUtils getInstance() {
        return mUpdateUtils;
    }

    /**
     * The checks run in order: permission, then resolveEnable, then a null DownloadManager.
     * Failing any of them, or any exception during setup, leads to viewing the URL instead of
     * downloading it.
     */
    public void downloadAPK(Context context, String url) {
        mContext = context;
        mFileName = getApplicationName(mContext);
        //判断是否存在Download_Manager
        boolean resolveEnable = resolveEnable(mContext);
        Logs.i("MIDBaseSDKLog", "resolveEnable=" + resolveEnable);
        //判断是否授予权限
        checkPermission();
        if (!mPermission) {
            //没有授予权限
            Uri localUri = Uri.parse(url);
            Intent handlerIntent = new Intent(android.content.Intent.ACTION_VIEW, localUri);
            mContext.startActivity(handlerIntent);
        } else {
            if (!resolveEnable) {
                //没有存在Download_Manager
                Uri localUri = Uri.parse(url);
                Intent handlerIntent = new Intent(android.content.Intent.ACTION_VIEW, localUri);
                mContext.startActivity(handlerIntent);
            } else {
                try {
                    // The dialog is reused across calls while it is non-null; checkDownloadStatus
                    // sets it to null after success or failure, so the next call builds a new one.
                    if (mUpdateDialog == null) {
                        mUpdateDialog = new UpdateDialog(mContext, MIDRhelperUtil.getStyleResIDByName(mContext, "midbase_LoginDialog"));
                        mUpdateDialog.setCancelable(false);
                    }
                    mHandler = mUpdateDialog.handler;
                    // Removes the observer left by an earlier call before creating a new one, so
                    // each instance keeps at most one registered observer.
                    if (downloadObserver != null) {
                        context.getContentResolver().unregisterContentObserver(downloadObserver);
                    }
                    downloadObserver = new DownloadChangeObserver(mHandler);
                    context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedOverRoaming(true);
                    // The MIME type is taken from the file extension in the URL.
                    String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(url));
                    request.setMimeType(mimeString);
                    request.setVisibleInDownloadsUi(true);
                    File dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(dirPath, mFileName);
                    // An earlier file with the same name is deleted first. If deletion fails, the
                    // name gets a yyyyMMddHHmmssSSS timestamp prefix, so "Foo.apk" becomes that
                    // timestamp followed by "Foo.apk".
                    if (file.exists()) {
                        boolean flag = file.delete();
                        Logs.i("MIDBaseSDKLog", "flag=" + flag);
                        if (!flag) {
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            String downloadtime = df.format(new Date());
                            file = new File(dirPath, downloadtime + mFileName);
                        }
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());
                    // Records the final name so checkDownloadStatus builds the install path from
                    // the name the download was saved under.
                    mFileName = file.getName();
                    downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

                    if (downloadManager == null) {
                        Logs.i("MIDBaseSDKLog", "downloadManager is null");
                        Uri localUri = Uri.parse(url);
                        Intent handlerIntent = new Intent(android.content.Intent.ACTION_VIEW, localUri);
                        mContext.startActivity(handlerIntent);
                        return;
                    }
                    mTaskId = downloadManager.enqueue(request);
                    // An id of 0 also opens the URL for viewing, but execution continues to
                    // register the receiver and show the dialog.
                    if (mTaskId == 0) {
                        Logs.i("MIDBaseSDKLog", "mTaskId is 0");
                        Uri localUri = Uri.parse(url);
                        Intent handlerIntent = new Intent(android.content.Intent.ACTION_VIEW, localUri);
                        mContext.startActivity(handlerIntent);
                    }
                    // The receiver runs on each DOWNLOAD_COMPLETE broadcast; checkDownloadStatus
                    // then narrows the query to mTaskId.
                    mContext.registerReceiver(receiver,
                            new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                    mUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog", "DownloadManager err" + e.getMessage());
                    if (downloadObserver != null) {
                        context.getContentResolver().unregisterContentObserver(downloadObserver);
                    }
                    Uri localUri = Uri.parse(url);
                    Intent handlerIntent = new Intent(android.content.Intent.ACTION_VIEW, localUri);
                    mContext.startActivity(handlerIntent);
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }

    };

    /**
     * Reads the row for mTaskId. While the download is paused, pending or running, nothing
     * happens. On success it installs Downloads/mFileName, dismisses the dialog and unregisters
     * the receiver and observer. On failure it logs the reason, removes the task for the listed
     * reason, dismisses the dialog, unregisters both, and clears mContext and the dialog. It
     * relies on downloadManager having been set by downloadAPK.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logs.i("MIDBaseSDKLog", "status=" + status);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    try {
                        File androidDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        String apkPath = androidDir.getAbsolutePath() + File.separator + mFileName;
                        installAPK(new File(apkPath));
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                        mUpdateDialog = null;
                        mContext.unregisterReceiver(receiver);
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    int errstatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Logs.i("MIDBaseSDKLog", "errstatus=" + errstatus);
                    if (errstatus == 1006) { //存储空间不足，移除下载任务
                        downloadManager.remove(mTaskId);
                    }
                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                        mUpdateDialog.dismiss();
                    }
                    mContext.unregisterReceiver(receiver);
                    mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    // With mContext cleared after a failure, a new downloadAPK call is needed
                    // before any callback can use the context again.
                    mContext = null;
                    mUpdateDialog = null;
                    break;
            }
        }
        c.close();
    }

    /**
     * Returns without doing anything if the file does not exist. FLAG_ACTIVITY_NEW_TASK lets the
     * install activity start from a context that is not an Activity.
     */
    protected void installAPK(File file) {
        try {
            if (!file.exists()) return;
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only on API 19 through 23 (KITKAT to M), and only when the download provider is
     * not disabled. For example, on API 26 it returns false, so downloadAPK opens the URL instead
     * of downloading it.
     */
    private boolean resolveEnable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int state = packageManager.getApplicationEnabledSetting(
                DOWNLOAD_MANAGER_PACKAGE_NAME);
        Logs.i("MIDBaseSDKLog", "Build.version.SDK_INT is " + Build.VERSION.SDK_INT);
        Logs.i("MIDBaseSDKLog", "Build.VERSION_CODES.GINGERBREAD is " + Build.VERSION_CODES.GINGERBREAD);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return false;
        //SDK 24
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return false;
        }
        //SDK 19
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if ((state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)) {
                return false;
            }
        } else {
            if ((state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether this app's package holds WRITE_EXTERNAL_STORAGE and stores the answer in
     * mPermission, which downloadAPK reads right after.
     */
    private void checkPermission() {
        PackageManager pkm = mContext.getPackageManager();
        mPermission = (pkm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns {bytes downloaded so far, total bytes, status}. The defaults are -1, -1 and 0 when
     * no row matches or the query throws. The cursor is closed in the finally block on every path.
     */
    private int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Its callbacks run on the handler passed in, which is the dialog's handler. Each change under
     * the downloads URI triggers one updateView.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    /**
     * Sends a message with what 291, arg1 set to bytes so far, arg2 set to the total, and the
     * status boxed as obj. For example, a running download at 512000 of 1024000 bytes gives arg1
     * 512000, arg2 1024000 and obj STATUS_RUNNING.
     */
    private void updateView() {
        int[] bytesAndStatus = getBytesAndStatus(mTaskId);
        if (mHandler == null) {
            return;
        }

        if (bytesAndStatus == null) {
            return;
        }
        // 发送消息更新Dialog界面
        try {
            mHandler.sendMessage(mHandler.obtainMessage(291,
                    bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用名称
     */
    private String getApplicationName(Context context) {
        // Stays empty if the package lookup fails. ".apk" is appended only to a non-empty label,
        // so a label "Foo" gives "Foo.apk".
        String name = "";
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            name = (String) packageManager.getApplicationLabel(packageInfo);
            if (!MIDSDKUtils.isEmpty(name)) {
                name = name + ".apk";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }
}
