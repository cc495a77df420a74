/*
 * Web-view dialog for a user-agreement page. Its constructors differ only in whether the theme
 * defaults to translucent full-screen and whether a close callback is passed to the base.
 */
package com.velnedor.sdk.base.UserAgreement;

import android.content.Context;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

public class MIDBase_UserAgreement_WebviewDialog extends MIDJsWebviewBase {

    public MIDBase_UserAgreement_WebviewDialog(Context context){
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
    public MIDBase_UserAgreement_WebviewDialog(Context context,int theme) {
        super(context,theme);
    }
    public MIDBase_UserAgreement_WebviewDialog(Context context,int theme,MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        super(context,theme,callback);
    }

    public MIDBase_UserAgreement_WebviewDialog(Context context,MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,callback);
    }

    /**
     * Passes null post data to the two-argument form, so both entry points share the base load and
     * the log line.
     */
    @Override
    public void show_webview(String url) {
        show_webview(url, null);

    }
    @Override
    public void show_webview(String url, JSONObject LoginResultData) {
        // The base loads the URL first; the URL is logged afterward.
        super.show_webview(url, LoginResultData);
        Logs.i("MIDBaseSDKLog","show_webview url = " + url);

    }
}
