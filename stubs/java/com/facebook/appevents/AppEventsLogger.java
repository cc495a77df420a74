// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.android, AAR only): nothing is
// sent to Facebook; activations, events and purchases are written to the log (tag
// "AppEventsLogger").
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder("logEvent ").append(eventName).append(" {");
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sb.append(key).append('=').append(parameters.get(key)).append(';');
            }
        }
        Log.i(TAG, sb.append('}').toString());
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount + " " + currency);
    }
}
