/*
 * Keeps one shared entry point for the official payment page. startPay drops any earlier web view
 * and builds a new MIDOfficialPayWebView that loads the payment-centre index URL from network init
 * data. onActivityResultPay passes activity results to the web view made most recently, and does
 * nothing before the first startPay.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.MIDBaseDataCollector;

public class MIDOfficialPay
{
    private volatile static         MIDOfficialPay  instance = null;
    public                          MIDOfficialPayWebView mPayWebView;

    public static MIDOfficialPay getInstance() {

        // Double-checked locking. The volatile field means another thread sees only a fully built
        // instance.
        if (instance == null) {
            synchronized (MIDOfficialPay.class) {
                if (instance == null) {
                    instance = new MIDOfficialPay();
                }
            }
        }
        return instance;
    }


    public void startPay(final Context context, String PaymentWay)
    {
        mPayWebView = null;
        mPayWebView = new MIDOfficialPayWebView(context);
        mPayWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPcenterIndexUrl(),null);
    }


    public void onActivityResultPay(final int requestCode, final int resultCode, final Intent data) {
        if (mPayWebView != null) {
            mPayWebView.onActivityResultPay(requestCode, resultCode, data);
        }
    }

}
