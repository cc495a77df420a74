/*
 * Wraps a Google Play charging object for one payment channel. The constructor creates it, calls
 * Init and registers a listener. The public methods forward payment, purchase queries, extension
 * arguments and charge info to it. The listener maps result codes onto the union callback: 1
 * records price data and reports success, 0 and -4 fail with their own code, 103 and 2 both fail
 * as 103, and any other code reports order success.
 */
package com.velnedor.android.channels.OverseaGlobal;

import android.content.Intent;

import com.velnedor.android.channels.GooglePayLibrary.MIDBaseGooglePaymentListener;
import com.velnedor.android.channels.GooglePayLibrary.MIDBase_GooglePay_Charging;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

public class MIDBase_OverseaGlobal_Payment {
    private String SKU;
    private MIDBase_GooglePay_Charging midBaseGooglePayCharging;

    private MIDBaseGooglePaymentListener midBaseGooglePaymentListener = new MIDBaseGooglePaymentListener() {
        public void MIDBaseSDKPayCallBack(int type, String message, String info) {
            if (1 == type) {
                sendPaymentSuccessLog(type, info, message);
                MIDBaseUnionCallBack.PaymentSuccess();
            } else if (0 == type
                    || -4 == type
            ) {
                MIDBaseUnionCallBack.PaymentFail(type);
            } else if (103 == type
                    || 2 == type
            ) {
                MIDBaseUnionCallBack.PaymentFail(103);
            } else {
                MIDBaseUnionCallBack.PaymentOrderSuccess();
            }
        }
    };


    public MIDBase_OverseaGlobal_Payment() {
        midBaseGooglePayCharging = new MIDBase_GooglePay_Charging();
        midBaseGooglePayCharging.Init();
        midBaseGooglePayCharging.setPaymentListener(midBaseGooglePaymentListener);
    }

    public String Channel_Extend(String... args) {
        if(midBaseGooglePayCharging != null){
            midBaseGooglePayCharging.Channel_Spreads(args);
        }
        // Always returns null. The arguments are only forwarded when the charger exists.
        return null;
    }

    public void payment() {
        if(midBaseGooglePayCharging != null){
            midBaseGooglePayCharging.Pay(SKU);
        }
    }

    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        Logs.i("MIDBaseSDKLog", "Analysis_ChargrInfo  jsonObject = " + jsonObject);
        if(midBaseGooglePayCharging != null){
            midBaseGooglePayCharging.Analysis_ChargrInfo(jsonObject);
        }
        // Returns true whatever the charger does with the info.
        return true;
    }

    private void sendPaymentSuccessLog(int billResponseCode, String orderId, String Message) {
        String price = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
        Logs.fi("MIDBaseSDKLog", " sendPaymentSuccessLog price  = " + price);
        // The stored currency price must parse as a float; a non-numeric string throws
        // NumberFormatException here, before any value is written back.
        float priceType = Float.parseFloat(price);

        String type = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();

        // Falls back to the primary currency type when the other currency type is empty.
        if (MIDSDKUtils.isEmpty(type)) {
            type = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
        }

        // Stores the price scaled by 100 as a float string. For example "5" becomes "500.0" and
        // "0.5" becomes "50.0".
        MIDBaseDataCollector.getInstance().getChargeInfo().setOtherPrice(String.valueOf(priceType * 100.0F));
        MIDBaseDataCollector.getInstance().getChargeInfo().setOthercCurrencyType(type);
    }

    public void queryPurchases() {
        if(midBaseGooglePayCharging != null){
            midBaseGooglePayCharging.queryPurchases();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
