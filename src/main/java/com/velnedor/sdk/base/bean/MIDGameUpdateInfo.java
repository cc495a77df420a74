/*
 * Parses a server update-check reply into an update type, download address, size, description and
 * version name. praseToUpdateInfo can downgrade a non-forced update to "no update" when the
 * reply's version equals one stored in the app's default SharedPreferences under
 * PREF_NOT_TOAST_VERSION. The stored value is read through the activity held by
 * MIDBaseDataCollector, so that activity must be available before parsing.
 */
package com.velnedor.sdk.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnedor.sdk.base.MIDBaseDataCollector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏更新的信息
 */
public class MIDGameUpdateInfo {
    /**
     * Values match the numeric "code" in the reply, which is parsed directly into updateType.
     */
    public static final int SDK_UpdateInfo_TYPE_Force = 1;  //强制更新
    public static final int SDK_UpdateInfo_TYPE_NotMandatory = 2;  // 非强制更新
    public static final int SDK_UpdateInfo_TYPE_Not = 3;  // 无更新
    /**
     * Preference key whose stored version name suppresses prompting; it is only read in this code.
     */
    public static final String  PREF_NOT_TOAST_VERSION = "mid_not_toast_version";

    /**
     * Starts as "no update", which is what callers see if "code" fails to parse.
     */
    private int updateType = SDK_UpdateInfo_TYPE_Not;
    private String updateUrl;
    private String htmlData;
    private String newVersionName;
    /**
     * Not filled by praseToUpdateInfo; it is only set through its setter.
     */
    private String newVersionCode;
    private String fileSize;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Never returns null: parse errors are printed and a partly filled object is returned. For
     * example, a missing "url" leaves updateType set from "code", but the URL, size, description
     * and version name stay null and the suppression check is skipped.
     */
    public static MIDGameUpdateInfo praseToUpdateInfo(JSONObject jObject){
        MIDGameUpdateInfo updateInfo =new MIDGameUpdateInfo();
        try {
            // A "code" of "1" gives a forced update. Non-numeric text throws NumberFormatException
            // before anything is set, so the type stays 3.
            updateInfo.setUpdateType(Integer.parseInt(jObject.getString("code")));
            updateInfo.setUpdateUrl(jObject.getString("url"));
            updateInfo.setFileSize(jObject.getString("fileSize"));
            updateInfo.setHtmlData(jObject.getString("description"));
            updateInfo.setNewVersionName(jObject.getString("version"));
            String noToastVersion = getNotToastVersion(MIDBaseDataCollector.getInstance().getmActivity());
            // If the stored version is "2.0.1" and the reply's version is "2.0.1", code 2 becomes
            // 3 (no update), while code 1 stays forced.
            if (noToastVersion != null && noToastVersion.equals(updateInfo.getNewVersionName()))
                if (updateInfo.getUpdateType() != SDK_UpdateInfo_TYPE_Force)
                    updateInfo.setUpdateType(SDK_UpdateInfo_TYPE_Not);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }


    /**
     * Returns null when no version has been stored under the key.
     */
    public static String getNotToastVersion(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_NOT_TOAST_VERSION, null);
    }
}
