/*
 * Static readers over two SharedPreferences files: "userInfo" holds one user's token and auto user
 * id, and "INTERACTIVE" holds account-list JSON. getString returns "" when the context is null,
 * the key is empty or the entry is missing, so callers can pass a possibly null activity.
 */
package com.velnedor.sdk.base.aceConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.LinkedList;

/****
 *
 * SP 管理类
 *
 */
public class MIDXIGUPreSharedManager {
    // 账号列表SP 文件名
    public static final String SHARED_PREFS_FILE = "INTERACTIVE";
    // 用户登录统计数据
    public static final String USERNAME = "MENGCHUANG_USERNAME";
    public static final String PRE_NAME = "userInfo";


    public static String getAuto_user_id(Context context) {
        return getString("auto_user_id", context);
    }

    public static String getUser_token(Context context) {
        return getString("user_token", context);
    }
    public static String getString(String key, Context context) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 返回登录成功过的用户信息
     */
    public static LinkedList<MIDXIGUUserInfoBean> getUserInfoList(Context context) {
        LinkedList<MIDXIGUUserInfoBean> accountList = new LinkedList<MIDXIGUUserInfoBean>();
        // Unlike getString there is no null guard here, so context must be non-null.
        SharedPreferences sp = context.getSharedPreferences(
                SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        String strJson = sp.getString(USERNAME, "");
        Logs.i("MIDBaseSDKLog", " strJson:" + strJson);

        return accountList;
    }

}
