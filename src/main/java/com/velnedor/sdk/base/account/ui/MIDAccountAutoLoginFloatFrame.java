/*
 * Shows a short welcome banner with the logged-in user's name at the top of the screen by adding a
 * view straight to the window manager. One shared instance means a new banner always replaces the
 * old one. The public Show() builds the display text from the collector's user info; the private
 * Show then adds the view and schedules its removal. Each show takes a new value of a counter, so
 * only the timer of the latest show closes the banner. Close removes the view and clears the view
 * and window manager fields, so extra calls do nothing.
 */
package com.velnedor.sdk.base.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDAccountAutoLoginFloatFrame {

    /**
     * Top offset in raw pixels, used as LayoutParams.y when no notch offset applies; it is not
     * scaled by screen density.
     */
    private final static int FloatFrame_TOP = 25;

    private View WelcomeView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private AnimationSet mAnimationSet1;
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static MIDAccountAutoLoginFloatFrame mShowFloatFrame;
    /**
     * Incremented by every show, and the delayed close compares its captured value with this. For
     * example, show A gets 1 and show B gets 2 within two seconds; A's timer sees 1 != 2 and
     * leaves B's banner up.
     */
    private int mShowCount;

    public static MIDAccountAutoLoginFloatFrame getInstance() {
        if (mShowFloatFrame == null) {
            mShowFloatFrame = new MIDAccountAutoLoginFloatFrame();
        }
        return mShowFloatFrame;
    }

    /**
     * Shows the given name as is for 2 seconds.
     */
    public void Show(final Activity context, String UserName) {
        Show(context, 2, UserName);
    }

    public void Show() {
        String MidUserShow = "";
        // Members see their nickname unchanged. Third-party users see their nickname placed into
        // the string resource for their provider, and an unrecognised provider falls back to the
        // bare nickname. Any other user type sees the tourist string, which has no name in it.
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_Member) {
            MidUserShow = MIDBaseDataCollector.getInstance().getUserInfo().getUserNick();
        } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_OtherUser) {
            // Third-party login: 4 Facebook, 3 Google, 5 Apple, 6 Twitter
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK) {
                int id = MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_FB");
                MidUserShow = MIDBaseDataCollector.getInstance().getmActivity().getString(id, MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE) {
                int id = MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_GOOGLE");
                MidUserShow = MIDBaseDataCollector.getInstance().getmActivity().getString(id, MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_AppleSign) {
                int id = MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_AppleSign");
                MidUserShow = MIDBaseDataCollector.getInstance().getmActivity().getString(id, MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_TwitterSign) {
                int id = MIDRhelperUtil.getStringResIDByName(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_otherUser_Twitter");
                MidUserShow = MIDBaseDataCollector.getInstance().getmActivity().getString(id, MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else {
                MidUserShow = MIDBaseDataCollector.getInstance().getUserInfo().getUserNick();
            }
        } else {
            MidUserShow = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_loading_tip_tourist");
        }
        // Uses the collector's activity, not a caller-supplied one, and always a 2-second display.
        Show(MIDBaseDataCollector.getInstance().getmActivity(), 2, MidUserShow);
    }

    private void Show(final Activity context, int times, String userName) {
        // Removes any banner still attached first, so this instance never has more than one view
        // added at a time.
        Close();
        final int showId = ++mShowCount;
        // When times is zero or negative no close is scheduled, and the banner stays until Close
        // is called.
        if (times > 0) {
            // A Handler built without a looper binds to the calling thread's looper, so Show must
            // run on a looper thread, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (showId == mShowCount) {
                        Close();
                    }
                }

            }, (times * 1000));
        }

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mAnimationSet1 = new AnimationSet(true);
        AlphaAnimation mAlphaAnimation1;

        mAlphaAnimation1 = new AlphaAnimation(0, 1);
        mAlphaAnimation1.setDuration(1500);
        mAlphaAnimation1.setStartOffset(0);
        mAnimationSet1.addAnimation(mAlphaAnimation1);
        mAnimationSet1.setFillBefore(false);
        mAnimationSet1.setFillAfter(true);

        WelcomeView = LayoutInflater.from(context).inflate(MIDRhelperUtil.getLayoutResIDByName(context, "midbase_account_ui_loginwelcome_bg"), null);

        TextView MIDNameTextView = (TextView) WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_ui_loginwelcom_username"));
        // A name longer than 15 characters is cut to its first 15 plus "...", so a 20-character
        // name shows as 18 characters. A null userName throws here.
        MIDNameTextView.setText(userName.length() > 15 ? userName.substring(0, 15) + "..." : userName);

        ImageView midIcon = (ImageView) WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(context, "midbase_ui_loginwelcom_icon"));
        // The icon is hidden only when the locale id equals "05".
        if ("05".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId())) {
            midIcon.setVisibility(View.GONE);
        }

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.alpha = 0.9f;
        // The banner spans the full width, wraps its height and is anchored top-centre, so y is
        // measured down from the top edge.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mLayoutParams.y = FloatFrameMarginTop();
        // The banner takes no focus, so key input keeps going to the activity underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager.addView(WelcomeView, mLayoutParams);

        MIDSDKUtils.hideSystemUI(context.getWindow());
    }

    // In portrait with a notch, offset by the notch height (90 if unknown)
    private int FloatFrameMarginTop() {
        // Orientation and notch are read from the collector's activity, which may differ from the
        // activity passed to Show. In portrait with a notch of 80 px the offset is 80; if the
        // reported height is 0 or less it is 90; otherwise it is 25.
        if (!MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())
                && MIDHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(MIDBaseDataCollector.getInstance().getmActivity())) {
            int hight = MIDHasNotchInScreen.getInstance().getNotchPixelSize_height(MIDBaseDataCollector.getInstance().getmActivity());
            return hight > 0 ? hight : 90;
        }
        return FloatFrame_TOP;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void Close() {
        // Does nothing when no banner is attached, so it can run before any Show or more than
        // once. Clearing both fields stops a second removal of the same view.
        if (mWindowManager != null && WelcomeView != null) {
            mWindowManager.removeView(WelcomeView);
            WelcomeView = null;
            mWindowManager = null;
        }
    }

}
