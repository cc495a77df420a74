/*
 * Decides whether there is a new activity notice and opens the notice page, both by fetching the
 * same server reply through MIDBaseActivityNoticeUtil. isNotice compares the notice's latestTime
 * with the value stored on the device under the key activityNotice, saves the newer one and
 * reports the outcome through ActivityNoticeListener. OpenNoticeWebView shows a loading indicator,
 * then shows noticeUrl in a full-screen MIDBaseActivityNoticeWebview dialog on the UI thread. The
 * class is a single eagerly created instance, so the stored listener is shared by all callers.
 */
package com.velnedor.sdk.base.notice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动公告逻辑
 */
public class MIDBaseActivityNotice {
    private static MIDBaseActivityNotice activityNotice = new MIDBaseActivityNotice();
    /**
     * Overwritten on every isNotice call; the fetch callbacks read this field rather than the
     * argument, so they report to whichever listener was set last.
     */
    private ActivityNoticeListener mActivityNoticeListener;

    private MIDBaseActivityNotice() {

    }

    public static MIDBaseActivityNotice getInstance() {
        return activityNotice;
    }

    public interface ActivityNoticeListener {
        void MIDBaseExistNewNotice();

        void MIDBaseNoNewNotice();
    }

    /**
     * 是否有新公告
     * @param mContext
     * @param activityNoticeListener
     */
    public void isNotice(final Context mContext, ActivityNoticeListener activityNoticeListener) {
        // A null context or listener returns without any callback, so the caller hears nothing in
        // those cases.
        if (mContext == null) {
            Logs.i("MIDBaseSDKLog", "activityNotice mContext is null!");
            return;
        }

        if (activityNoticeListener == null) {
            Logs.i("MIDBaseSDKLog", "activityNoticeListener is null!");
            return;
        }

        mActivityNoticeListener = activityNoticeListener;
        // The fetch reuses the util singleton, which also keeps only the last listener given to
        // getData.
        MIDBaseActivityNoticeUtil.getInstance(mContext).getData(new MIDBaseActivityNoticeUtil.Listener() {
            @Override
            public void isnothave(JSONObject jsonObject) {
                mActivityNoticeListener.MIDBaseNoNewNotice();
            }

            @Override
            public void ishave(JSONObject jsonObject) {
                try {
                    // 第一步取得接口返回的公告信息
                    JSONObject json = new JSONObject(jsonObject.getString("notice"));
                    String latestTime = json.getString("latestTime");
                    String noticeUrl = json.getString("noticeUrl");

                    // Both values are required; if either is empty, that counts as no new notice
                    // and nothing is saved.
                    if (TextUtils.isEmpty(noticeUrl) || TextUtils.isEmpty(latestTime)) {
                        mActivityNoticeListener.MIDBaseNoNewNotice();
                    } else {
                        //第二步取得本地保存的时间作对比(再存储latestTime)
                        byte[] file = MIDSDKUtils.getDataFromPhone(mContext, "activityNotice");
                        // The stored bytes are the latestTime string saved by an earlier call, and
                        // both sides are compared as long numbers. For example, server 1720
                        // against stored 1700 saves 1720 and reports a new notice, while an equal
                        // or smaller server value reports none without saving.
                        if (file != null) {
                            String latestTime2 = new String(file);
                            Logs.i("MIDBaseSDKLog", "latestTime=" + latestTime);
                            Logs.i("MIDBaseSDKLog", "latestTime2=" + latestTime2);
                            //后台返回的时间比本地保存的新，则保存新时间并通知有新公告
                            if (Long.valueOf(latestTime) > Long.valueOf(latestTime2)) {
                                Boolean flag;
                                flag = MIDSDKUtils.saveDataToPhone(mContext, latestTime.getBytes(), "activityNotice");
                                Logs.i("MIDBaseSDKLog", "flag=" + flag);
                                mActivityNoticeListener.MIDBaseExistNewNotice();
                            } else {
                                mActivityNoticeListener.MIDBaseNoNewNotice();
                            }
                        } else {
                            // With nothing stored yet, the first reply with a valid time is always
                            // treated as new, and its time becomes the baseline.
                            boolean s = MIDSDKUtils.saveDataToPhone(mContext, latestTime.getBytes(), "activityNotice");
                            Logs.i("MIDBaseSDKLog", "flag=" + s);
                            mActivityNoticeListener.MIDBaseExistNewNotice();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mActivityNoticeListener.MIDBaseNoNewNotice();
                }
            }
        });
    }

    /**
     * 打开公告页面
     * @param mContext
     */
    public void OpenNoticeWebView(final Activity mContext) {
        if (mContext == null) {
            Logs.i("MIDBaseSDKLog", "activityNotice mContext is null!");
            return;
        }

        // The indicator is shown before the request so it covers the network wait; every branch
        // below that does not open the dialog stops it, and once the dialog shows, its page
        // callbacks stop it.
        MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
        MIDBaseActivityNoticeUtil.getInstance(mContext).getData(new MIDBaseActivityNoticeUtil.Listener() {
            @Override
            public void isnothave(JSONObject jsonObject) {
                MIDLoading.stop_Loading();
            }

            @Override
            public void ishave(JSONObject jsonObject) {
                try {
                    String notice = jsonObject.getString("notice");
                    JSONObject json = new JSONObject(notice);
                    final String noticeUrl = json.getString("noticeUrl");

                    if (TextUtils.isEmpty(noticeUrl)) {
                        MIDLoading.stop_Loading();
                    } else {
                        // The style id is handed to the dialog, whose constructor applies its own
                        // fixed full-screen translucent theme instead.
                        int dialogStyle = MIDRhelperUtil.getStyleResIDByName(mContext, "midbase_LoginDialog");
                        final MIDBaseActivityNoticeWebview mWebView = new MIDBaseActivityNoticeWebview(mContext, dialogStyle);
                        // Showing the dialog is posted to the activity's UI thread because dialogs
                        // must be shown from it; an exception while showing stops the indicator.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mWebView.show_webview(noticeUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MIDLoading.stop_Loading();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MIDLoading.stop_Loading();
                }
            }
        });
    }
}
