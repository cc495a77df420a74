/*
 * Holds one process-wide manager that adds a MIDBaseFloatClose view to the WindowManager as a
 * floating window and removes it again. init must run first: it takes the current activity from
 * MIDBaseDataCollector, reads the MIDbase_ToolBarSwitch meta-data flag, builds the shared window
 * LayoutParams and creates the view. The show overloads then add the view once and afterwards only
 * refresh it, and the gone overloads remove it. mCloseShown tracks whether the view is attached so
 * that add and remove are not repeated, mIscolse lets outside callers block showing, and reset
 * clears the state so a later init can run again.
 */
package com.velnedor.sdk.base.floatview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.IOException;

public class MIDBaseFloatManager {

    //WindowManager
    public WindowManager mWM;
    //悬浮管理对象
    private static MIDBaseFloatManager mManager = new MIDBaseFloatManager();
    //是否有权限
    public boolean mPermission;
    //外部使用
    public boolean mIscolse;
    //是否显示关闭按钮
    public boolean mCloseShown;
    //关闭按钮
    public MIDBaseFloatClose mCloseWin;
    /**
     * Static and rebuilt by initParam on each init that gets past the switch check; every show
     * overload passes it to addView.
     */
    public static WindowManager.LayoutParams mParams;
    private Context mContext;

    /**
     * Read only by refresh: when it is true and no view exists yet, refresh performs the first
     * init and show.
     */
    public boolean mFeedBack;

    /**
     * Starts false, so if the meta-data read fails the floating view is never created.
     */
    private boolean ishowFloatButton = false;

    private MIDBaseFloatManager() {
    }

    public static MIDBaseFloatManager getInstance() {
        return mManager;

    }

    public void init() {
        Logs.i("MIDBaseSDKLog", "float win init");
        try {

            // Users flagged USER_Flag_IS_OTHERUSER never get a floating window; each show overload
            // repeats this check.
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null && MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == MIDUserInfo.USER_Flag_IS_OTHERUSER) {
                Logs.i("MIDBaseSDKLog", " init float USER_Flag_IS_OTHERUSER");
                return;
            }
            // A stored view or a stored context means init already ran, so repeat calls do nothing
            // until reset clears both. mContext is set before the switch check, so an init that
            // stopped because the switch was off also blocks later calls.
            if (mCloseWin != null) {
                return;
            }
            if (mContext != null) {
                return;
            }
            mContext = MIDBaseDataCollector.getInstance().getmActivity();
            try {
                // 读取meta-data中的toolbar开关配置，默认为不显示
                ApplicationInfo mApplicationInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data; the exception this
                // raises is caught below and leaves the switch false.
                ishowFloatButton = mApplicationInfo.metaData
                        .getBoolean("MIDbase_ToolBarSwitch", false);
                Logs.i("MIDBaseSDKLog", " MIDbase_ToolBarSwitch = " + ishowFloatButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!ishowFloatButton) {
                // 游戏主动关闭了悬浮框
                Logs.f("MIDBaseSDKLog", " 游戏主动关闭了悬浮框 ");
                return;
            }
            mWM = (WindowManager) mContext.getSystemService("window");
            // 关闭按钮是否有权限
            mPermission = (mContext.getPackageManager().checkPermission(
                    "android.permission.SYSTEM_ALERT_WINDOW",
                    mContext.getPackageName()) == 0);
            // The hint toast appears only below API 19 when the permission is missing; in every
            // case setup carries on afterwards.
            if (!mPermission && Build.VERSION.SDK_INT < 19) {
                // 没有权限提示如何开启
                MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_float_tip"), Toast.LENGTH_LONG);
            } else {
                Logs.i("MIDBaseSDKLog", "SYSTEM_ALERT_WINDOW!");
            }
            Logs.i("MIDBaseSDKLog", "Permission=" + mPermission);
            initParam();
            mCloseWin = new MIDBaseFloatClose(mContext);
            mCloseShown = false;
            mIscolse = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initParam() {
        mParams = new WindowManager.LayoutParams();
        // An application-attached dialog window type; FLAG_NOT_TOUCH_MODAL lets touches outside
        // the view reach the windows behind it, and FLAG_NOT_FOCUSABLE keeps key input with the
        // activity.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // 调整悬浮窗口至左上角
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, any x and y set later are offsets from the top-left corner.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Adds the view on the first call and afterwards only refreshes it; the countdown timer starts
     * only when the view is added.
     */
    public void show() {
        try {
            //关闭按钮
            Logs.i("MIDBaseSDKLog", "show");
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null && MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == MIDUserInfo.USER_Flag_IS_OTHERUSER) {
                return;
            }
            if (mIscolse) {
                Logs.i("MIDBaseSDKLog", "mIscolse=" + mIscolse);
                return;
            }
            if (mCloseWin == null) {
                Logs.i("MIDBaseSDKLog", "悬浮窗没有初始化");
                return;
            }
            // The view is already attached, and adding the same view a second time would throw, so
            // it is only refreshed.
            if (mCloseShown) {
                Logs.i("MIDBaseSDKLog", "悬浮窗已存在");
                mCloseShown = true;
                mCloseWin.refresh();
                return;
            }
            // mWM is set here because init assigns it before it creates mCloseWin.
            mWM.addView(mCloseWin, mParams);
            mCloseShown = true;
            mCloseWin.refresh();
            mCloseWin.startCountDownTimer();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", e.toString());
        }
    }

    /**
     * Works like show() but first stores flag in mIscolse, so passing true also makes later show()
     * and show(int) calls return early until the flag is cleared.
     */
    public void show(boolean flag) {
        try {
            Logs.i("MIDBaseSDKLog", "show flag=" + flag);
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null && MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == MIDUserInfo.USER_Flag_IS_OTHERUSER) {
                return;
            }
            mIscolse = flag;
            if (mIscolse) {
                Logs.i("MIDBaseSDKLog", "mIscolse=" + mIscolse);
                return;
            }
            if (mCloseWin == null) {
                Logs.i("MIDBaseSDKLog", "悬浮窗没有初始化");
                return;
            }
            if (mCloseShown) {
                Logs.i("MIDBaseSDKLog", "悬浮窗已存在");
                mCloseShown = true;
                mCloseWin.refresh();
                return;
            }
            mWM.addView(mCloseWin, mParams);
            mCloseShown = true;
            mCloseWin.refresh();
            mCloseWin.startCountDownTimer();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", e.toString());
        }
    }

    /**
     * Unlike the other overloads it never calls mCloseWin.refresh(); type is only logged.
     */
    public void show(int type) {
        try {
            Logs.i("MIDBaseSDKLog", "show type =" + type);
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null && MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == MIDUserInfo.USER_Flag_IS_OTHERUSER) {
                return;
            }
            if (mIscolse) {
                Logs.i("MIDBaseSDKLog", "mIscolse=" + mIscolse);
                return;
            }
            if (mCloseWin == null) {
                Logs.i("MIDBaseSDKLog", "悬浮窗没有初始化");
                return;
            }
            if (mCloseShown) {
                Logs.i("MIDBaseSDKLog", "悬浮窗已存在");
                mCloseShown = true;
                return;
            }
            mWM.addView(mCloseWin, mParams);
            mCloseShown = true;
            mCloseWin.startCountDownTimer();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", e.toString());
        }
    }

    /**
     * Removes the view only while it is attached, then clears mCloseShown so the next show adds it
     * again.
     */
    public void gone() {
        try {
            Logs.i("MIDBaseSDKLog", "gone");
            if (mCloseWin != null && mCloseShown) {
                mWM.removeView(mCloseWin);
                mCloseShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores flag in mIscolse before removing the view, so gone(true) both hides it and blocks
     * show() and show(int).
     */
    public void gone(boolean flag) {
        try {
            Logs.i("MIDBaseSDKLog", "gone flag");
            mIscolse = flag;
            if (mCloseWin != null && mCloseShown) {
                mWM.removeView(mCloseWin);
                mCloseShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新悬浮窗
     */
    public synchronized void refresh() {
        // Returns early before login; otherwise it posts to the activity's UI thread, where the
        // first call with mFeedBack set runs init and show and later calls only refresh the
        // existing view. synchronized covers only the posting, not the Runnable body.
        Logs.i("MIDBaseSDKLog", "refresh()");
        try {
            if (!MIDBaseDataCollector.getInstance().isLogin()) {
                // userId为空，表示未登录
                Logs.i("MIDBaseSDKLog", "userId is null");
                return;
            }
            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If init returns early, for example because the switch is off, mCloseWin
                        // stays null and show() only logs and returns.
                        if (mCloseWin == null && MIDBaseFloatManager.getInstance().mFeedBack) {
                            // 关闭悬浮窗口为空，第一次初始化
                            init();
                            show();
                        } else if (mCloseWin != null) {
                            mCloseWin.refresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重置悬浮窗
     */
    public synchronized void reset() {
        // gone runs first, while mCloseWin still points to the attached view; clearing mContext
        // and mCloseWin afterwards lets the next init get past its early-return checks and rebuild
        // everything.
        gone();
        mIscolse = false;
        mCloseShown = false;
        mContext = null;
        mCloseWin = null;
    }

    /**
     * Returns true when any of the three MIUI build properties is present; an IOException while
     * reading them leaves the result false.
     */
    public boolean isMIUI() {
        boolean flag = false;
        try {
            MIDBaseFloatBuildProperties mProperties = MIDBaseFloatBuildProperties.newInstance();
            flag = mProperties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || mProperties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || mProperties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (IOException e) {
        }
        return flag;
    }

    /**
     * System property keys that isMIUI checks.
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
}
