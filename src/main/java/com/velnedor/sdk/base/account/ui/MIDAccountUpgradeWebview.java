/*
 * Deprecated variant of the login dialog that always opens with the translucent fullscreen theme.
 * It keeps its own static instance and open flag, separate from the parent's fields of the same
 * names. Closing goes through the parent's close_LoginWeb, which also clears the parent's static
 * instance, so no cancel failure is reported from this dialog.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

@Deprecated
public class MIDAccountUpgradeWebview extends MIDAccountLoginWebview {
    public MIDAccountUpgradeWebview(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    private static MIDAccountUpgradeWebview instance;

    public static MIDAccountUpgradeWebview getInstance(Context mContext) {
        synchronized (MIDAccountUpgradeWebview.class) {
            if (instance == null) {
                instance = new MIDAccountUpgradeWebview(mContext);
            }
        }
        return instance;
    }

    /**
     * Hides the parent's private flag of the same name; only this class's show_webview and
     * closeDialog read or reset it.
     */
    private boolean isOpenStatus = false;


    public MIDAccountUpgradeWebview(Context loginContext, MIDJsWebviewBase.MID_Webview_Base_Close_callback Login_Base_Close_callback) {
        super(loginContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, Login_Base_Close_callback);
    }

    @Override
    public void setWebview_Base_Close_callback(MIDJsWebviewBase.MID_Webview_Base_Close_callback Login_Base_Close_callback){
        super.setWebview_Base_Close_callback(Login_Base_Close_callback);
    }

    @Override
    public void show_webview(String loginUrl, JSONObject tempLoginData) {
        if(isOpenStatus){
            return;
        }
        // The parent's show_webview still registers the login bridge handlers and marks the login
        // web view open.
        super.show_webview(loginUrl,tempLoginData);
    }

    @Override
    public void closeDialog() {
        // Uses close_LoginWeb instead of the parent's closeDialog, so closing never reports a
        // cancelled login.
        super.close_LoginWeb();
        Logs.i("MIDBaseSDKLog", " MIDAccountUpgradeWebview  closeDialog ");
        isOpenStatus = false;
        instance = null;
    }
}
