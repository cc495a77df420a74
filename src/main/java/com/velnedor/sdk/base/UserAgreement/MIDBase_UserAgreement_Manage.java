/*
 * Provides one lazily created shared manager and uses it to open a user-agreement URL in a
 * web-view dialog. The dialog is built on the collector's current activity with the
 * midbase_LoginDialog style.
 */
package com.velnedor.sdk.base.UserAgreement;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBase_UserAgreement_Manage {

    /**
     * volatile lets double-checked locking publish the instance fully constructed to other
     * threads.
     */
    private static volatile MIDBase_UserAgreement_Manage mInstance;

    public static MIDBase_UserAgreement_Manage getInstance() {

        if (mInstance == null) {
            synchronized (MIDBase_UserAgreement_Manage.class) {
                if (mInstance == null) {
                    mInstance = new MIDBase_UserAgreement_Manage();
                }
            }
        }

        return mInstance;
    }

    private MIDBase_UserAgreement_WebviewDialog mMIDBase_UserAgreement_WebviewDialog;

    /**
     * Each call builds a fresh dialog on the collector's activity and overwrites the stored
     * reference before loading the URL.
     */
    public void  showUserAgreement(String mUrl){
         Logs.i("MIDBaseSDKLog", " showUserAgreement url = " + mUrl);
         mMIDBase_UserAgreement_WebviewDialog = new MIDBase_UserAgreement_WebviewDialog(MIDBaseDataCollector.getInstance().getmActivity(),
                 MIDRhelperUtil.getStyleResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_LoginDialog"));
         mMIDBase_UserAgreement_WebviewDialog.show_webview(mUrl);
    }
}
