package com.velnedor.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Lazily created singleton. Setting showToast to false silences every later makeText call.
 */
public class MIDToast {

    private static volatile MIDToast instance;
    public static Context mContext;
    public static String mText;
    public static int mDuration;
    private Handler mMainHandler;
    public static boolean showToast = true;

    public MIDToast() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static MIDToast getInstance() {
        if (instance == null) {
            synchronized (MIDToast.class) {
                if (instance == null) {
                    instance = new MIDToast();
                }
            }
        }
        return instance;
    }

    private void showMakeText(final Context con, final String text, final int duration){

        if(showToast) {
            mContext = con;
            mText = text;
            mDuration = duration;

            // Posting to the main looper lets makeText be called from any thread. The runnable
            // uses the values passed to this call, not the static fields at run time.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(con, text, duration).show();
                }
            });
        }
    }

    public static void makeText(Context con, String text, int duration){
        getInstance().showMakeText(con, text, duration);
    }
}
