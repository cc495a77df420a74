/*
 * A full-screen dialog shown during automatic login, with a welcome line naming the user and a
 * switch-account button whose click is passed to the caller's callback. A manifest meta-data value
 * read at construction decides in onCreate whether an animated loading image is shown. The back,
 * search and menu keys are consumed, so the dialog closes through stop_Loading or, only in style
 * 1, through a touch outside it.
 */
package com.velnedor.sdk.base.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDAccountAutoLoginLoadDIalog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tipTextView, mSwittchBtn;
    private onClickSwittchBtn_callback mOnClick_Callback;
    /**
     * Read from the application meta-data key "midbase_showloginloadingstyle", defaulting to 0. A
     * value of 1 hides the loading image; any other value shows it animated.
     */
    private int loadingStyle = 0;

    public MIDAccountAutoLoginLoadDIalog(Context context, onClickSwittchBtn_callback mOnClick_Callback) {
        super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_LoginDialog"));
        mContext = context;
        this.mOnClick_Callback = mOnClick_Callback;
        loadingStyle = (Integer) MIDSDKUtils.getApplicationInfoMetaData(context, "midbase_showloginloadingstyle", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());

        this.setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_account_ui_autoloading"));

        // This is set back to false in the animated branch below, so only style 1 lets an outside
        // touch dismiss the dialog.
        this.setCanceledOnTouchOutside(true);

        ImageView loading_image = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_loadingimg"));
        tipTextView = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_account_autoloading_username"));
        mSwittchBtn = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "account_ui_autoloading_swittch"));
        mSwittchBtn.setOnClickListener(this);

        if (loadingStyle == 1) {
            loading_image.setVisibility(View.GONE);
        } else {
            loading_image.setVisibility(View.VISIBLE);
            Animation hyperspaceJumpAnimation;
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, MIDRhelperUtil.getAnimResIDByName(mContext, "midbase_loading_anim"));
            this.setCanceledOnTouchOutside(false);
            loading_image.startAnimation(hyperspaceJumpAnimation);
        }
    }

    /**
     * Does nothing at all, not even showing the dialog, unless the collector's auto-login flag is
     * set. show() runs first because Dialog calls onCreate on its first show, and onCreate is what
     * assigns tipTextView. The name is wrapped in a coloured font tag with a line break, inserted
     * into the format string, and parsed as HTML.
     */
    public void show(String UserName) {
        if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
            show();
            String userNameStr = "<font color=\"#FF605F\">" + UserName + "</font><br>";
            tipTextView.setText(Html.fromHtml(mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_loginsuccess_tip"), userNameStr)));
        }
    }

    public void stop_Loading() {
        // Any exception from dismiss is dropped, so callers can invoke this without guarding on
        // the dialog's state.
        try {
            this.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSwittchBtn) {
            mOnClick_Callback.onClick();
        }
    }

    // Swallow back, search and menu keys while the dialog is shown
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the up and the down/multiple events of these three keys are consumed, so neither
        // reaches the dialog's default handling. Every other key goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Supplied by the caller and called from the click listener, which runs on the UI thread.
     */
    public interface onClickSwittchBtn_callback {
        void onClick();
    }

}
