/*
 * Shows the logo layout and keeps a static reference to itself, so closeLogoActivity can finish it
 * from anywhere. The reference is cleared when the activity is closed or destroyed.
 */
package com.velnedor.sdk.base.logo;

import android.app.Activity;
import android.os.Bundle;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * The game's logo screen. It stays up until the SDK closes it (on exit, closeLogoActivity()).
 */
public class MIDBaseLogoScreenActivity extends Activity {
    /**
     * Holds the most recently created logo activity, or null once it is closed or destroyed.
     */
    private static MIDBaseLogoScreenActivity mLogoActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer logo activity overwrites the reference to an older one.
        mLogoActivity = this;
        setContentView(MIDRhelperUtil.getLayoutResIDByName(this, "midbase_logo_activity"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this instance, so destroying an older logo activity
        // does not drop the reference to a newer one.
        if (mLogoActivity == this) {
            mLogoActivity = null;
        }
    }

    /**
     * Finishes the logo activity and clears the reference. Calling it again, or with no logo
     * shown, only logs.
     */
    public static void closeLogoActivity() {
        Logs.i("MIDBaseSDKLog", "closeLogoActivity logo = " + mLogoActivity);
        if (mLogoActivity != null) {
            mLogoActivity.finish();
            mLogoActivity = null;
        }
    }
}
