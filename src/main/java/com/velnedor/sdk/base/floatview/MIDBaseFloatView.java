/*
 * Builds and shows the menu bar as an extra window on the current activity. show() reads the
 * stored float-view config, inflates the layout once, wires each icon's click to a call on
 * MIDBaseSDK, refreshes the three conditional icons and adds the view with config-driven side and
 * offsets. removeView() takes the view off the window but keeps it for the next show(). The login,
 * logout and update methods only change icon visibility, and do nothing before the view is built.
 */
package com.velnedor.sdk.base.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDInitFloatViewInfo;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * The game's menu bar (floatingbar.cfg): one icon per enabled entry, laid over the game window.
 * Each key set to "1" shows its icon; logout shows only while a user is logged in, the customer
 * icon only with the init switch customerServiceSwitch "1", the agreement icon only with the init
 * switch agreementSwitch "1".
 */
public class MIDBaseFloatView {
    /**
     * One instance per activity. It is replaced when a different Activity is passed in.
     */
    private static MIDBaseFloatView instance;

    private final Activity mActivity;
    private LinearLayout mRootView;
    /**
     * True only between a successful addView in show() and removeView(). It guards against adding
     * the same view twice.
     */
    private boolean isShown = false;

    private MIDBaseFloatView(Activity activity) {
        mActivity = activity;
    }

    public static synchronized MIDBaseFloatView getInstance(Context context) {
        // The first call must pass an Activity, because the cast throws for any other context.
        // Later calls with a non-Activity context return the current instance unchanged.
        if (instance == null || (context instanceof Activity && instance.mActivity != context)) {
            instance = new MIDBaseFloatView((Activity) context);
        }
        return instance;
    }

    public boolean isShown() {
        return isShown;
    }

    public void show() {
        MIDInitFloatViewInfo info = MIDBaseDataCollector.getInstance().getLocalFloatViewInitData();
        // With no stored config, or with the float view turned off, the user sees an error toast
        // and nothing is built.
        if (info == null || !info.isUseFloatView()) {
            MIDToast.makeText(mActivity, MIDRhelperUtil.getString(mActivity, "midbase_floatview_cfgerror"), Toast.LENGTH_SHORT);
            return;
        }
        if (isShown) {
            return;
        }
        // The view is inflated only on the first show for this instance. Later shows reuse it, so
        // changed layout values such as orientation or spacing are not applied again.
        if (mRootView == null) {
            createView(info);
        }
        // These three are re-checked on every show because login state and the init switches can
        // change while the bar is hidden.
        updateViewAgreement();
        updateViewCustomerView();
        updateViewLogout();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Placed as an attached-dialog window over the activity. The two flags pass touches
        // outside the bar through to the game and keep input focus off the bar.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // "1" anchors the bar to the right edge; any other value, including null, anchors it to
        // the left. It is always anchored to the top.
        params.gravity = ("1".equals(info.getLeftOrRight()) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        // The offsets count in dp from the anchored corner. For example, margin "10" on a
        // density-2.0 screen gives x = 20 px.
        params.x = dp(info.getMargin());
        params.y = dp(info.getTopSize());
        mActivity.getWindowManager().addView(mRootView, params);
        isShown = true;
    }

    /**
     * If the view is not shown, this only resets the flag.
     */
    public void removeView() {
        if (isShown && mRootView != null) {
            mActivity.getWindowManager().removeView(mRootView);
        }
        isShown = false;
    }

    public void updateViewAgreement() {
        // Visible only when the config entry is "1" and the init switch agreementSwitch is also
        // "1". Either one alone hides the icon.
        setVisible("midbase_mAgreement", "1".equals(entry(info().getAgreement()))
                && "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch()));
    }

    public void updateViewCustomerView() {
        setVisible("midbase_mCustomerview", "1".equals(entry(info().getCustomer()))
                && "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch()));
    }

    /**
     * Login and logout both re-run the same logout-icon check, which reads the current login
     * state.
     */
    public void loginNoticeListener() {
        updateViewLogout();
    }

    public void logoutNoticeListener() {
        updateViewLogout();
    }

    private void updateViewLogout() {
        setVisible("midbase_mLogoutView", "1".equals(entry(info().getLogout())) && MIDBaseDataCollector.getInstance().isLogin());
    }

    private void createView(MIDInitFloatViewInfo info) {
        // The layout is inflated without a parent and must be a LinearLayout, or the cast fails.
        mRootView = (LinearLayout) LayoutInflater.from(mActivity).inflate(MIDRhelperUtil.getLayoutResIDByName(mActivity, "midbase_floatview_show"), null);
        mRootView.setOrientation("1".equals(info.getViewOrientation()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int spacing = dp(info.getSpacing());
        // Every child gets the same right and bottom margin. For example, spacing "6" gives 6 dp
        // between icons whichever orientation is used.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.getChildAt(i).getLayoutParams();
            lp.setMargins(0, 0, spacing, spacing);
        }
        // Each icon is bound to its config entry for the first visibility and to a MIDBaseSDK call
        // for clicks. The layout must contain every one of these ids, or item() fails on a null
        // view.
        item("midbase_mAccountView", info.getUserCenter(), new Runnable() {
            public void run() { sdk().MIDBaseSDKShowUserCenter(); }
        });
        item("midbase_mNoticeView", info.getNotice(), new Runnable() {
            public void run() { sdk().MIDBaseSDKOpenNotice(); }
        });
        item("midbase_mSwitchView", info.getSwitchAccount(), new Runnable() {
            public void run() { sdk().MIDBaseSDKSwitchAccount(); }
        });
        item("midbase_mLogoutView", info.getLogout(), new Runnable() {
            public void run() { sdk().MIDBaseSDKLogout(); }
        });
        item("midbase_mCustomerview", info.getCustomer(), new Runnable() {
            public void run() { sdk().MIDBaseSDKFeedback(); }
        });
        item("midbase_mForumView", info.getForum(), new Runnable() {
            public void run() { sdk().MIDBaseOpenForum(); }
        });
        item("midbase_mAgreement", info.getAgreement(), new Runnable() {
            public void run() { sdk().MIDBaseOpenAgreement(); }
        });
        item("midbase_mScan", info.getScan(), new Runnable() {
            public void run() { sdk().MIDBaseOpenScan(); }
        });
    }

    /**
     * This sets visibility from the config entry alone. For the logout, customer and agreement
     * icons, show() then applies the extra conditions through the update methods.
     */
    private void item(String idName, String enabled, final Runnable action) {
        View view = mRootView.findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, idName));
        view.setVisibility("1".equals(entry(enabled)) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.i("MIDBaseSDKLog", "MIDBaseFloatView click " + v.getId());
                action.run();
            }
        });
    }

    /**
     * This does nothing before createView, so the login and logout notices are harmless while the
     * bar was never shown.
     */
    private void setVisible(String idName, boolean visible) {
        if (mRootView == null) {
            return;
        }
        mRootView.findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, idName)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Falls back to a fresh MIDInitFloatViewInfo when no config is stored, so the update methods
     * always have an object to read.
     */
    private MIDInitFloatViewInfo info() {
        MIDInitFloatViewInfo info = MIDBaseDataCollector.getInstance().getLocalFloatViewInitData();
        return info == null ? new MIDInitFloatViewInfo() : info;
    }

    /**
     * Null becomes "" and spaces are trimmed, so " 1 " still counts as enabled.
     */
    private static String entry(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * A missing or non-numeric value is logged and treated as 0 dp. The int cast truncates the
     * result, so 3 dp at density 1.5 gives 4 px, not 4.5.
     */
    private int dp(String value) {
        int v = 0;
        try {
            v = Integer.parseInt(entry(value));
        } catch (NumberFormatException e) {
            Logs.i("MIDBaseSDKLog", "MIDBaseFloatView size not a number: " + value);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * The SDK instance is fetched for this bar's activity on each click rather than kept in a
     * field.
     */
    private MIDBaseSDK sdk() {
        return MIDBaseSDK.getInstance(mActivity);
    }
}
