/*
 * Shows the exit-game confirmation dialog. show() first applies the user's saved locale, then
 * waits 300 ms on a Timer thread and switches to the UI thread to display the dialog and hide the
 * floating view. Confirm hides and resets the floating view, dismisses the dialog and reports exit
 * through MIDBaseUnionCallBack.exitGame. Cancel and a released Back key both dismiss the dialog
 * and show the floating view again.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 退出游戏
 *自定义Dialog类
 */
public class MIDExit extends Dialog {
    private Button cancel;
    private Button confirm;
    private TextView mTextView;
    private Context mContext;

    public MIDExit(Context context) {
        super(context
                  ,MIDRhelperUtil.getStyleResIDByName(context,"midbase_dialog_style_notitle"));
        // A context is kept because the layout, view ids and strings are resolved by resource name
        // in onCreate.
        mContext = context;
        // Touching outside does not close the dialog, so only the buttons or the Back key end it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext,"midbase_tip_exit"));
        mTextView= (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_tip_msg"));
        mTextView.setText(MIDRhelperUtil.getString(mContext, "midbase_exit_msg"));
        confirm = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_tip_confirm_btn"));
        confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating view is hidden and reset before the dialog closes and the exit
                // callback fires.
                MIDBaseFloatManager.getInstance().gone(true);
                MIDBaseFloatManager.getInstance().reset();
                dismiss();
                MIDBaseUnionCallBack.exitGame();
            }
        });
        cancel = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_tip_cancel_btn"));
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel brings back the floating view that showDialog hid.
                MIDBaseFloatManager.getInstance().show(false);
            }
        });
    }

    @Override
    public void show() {
        //显示前先更新为用户设置的语言
        if (MIDBaseDataCollector.getInstance().getmUserLocale()!=null) {
            // onCreate loads its strings on the first super.show(), so updating the locale before
            // that makes the dialog text use the user's language.
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getmUserLocale());
        }
        //延时300毫秒后在UI线程显示dialog
        final Timer timer = new Timer();
        // TimerTask runs on the Timer's own thread. timer.cancel() ends that thread after this
        // single run, and runOnUiThread moves the display onto the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logs.i("MIDBaseSDKLog", "runOnUiThread show ");
                        showDialog();
                    }
                });
            }
        }, 300);
    }
    private void showDialog(){
        // Calling super.show() directly skips this class's delayed show(), so there is no second
        // 300 ms wait and no recursion.
        super.show();
        Logs.i("MIDBaseSDKLog", "runOnUiThread showDialog ");
        //显示退出dialog,移除浮窗
        MIDBaseFloatManager.getInstance().gone(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
        //判断小键盘按下是否松开
        if (event.getAction() == KeyEvent.ACTION_UP) {
            //返回按钮关闭dialog
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent this.isShowing(): " + this.isShowing());
                // The dialog is dismissed only while it is showing, which avoids showing the
                // floating view again when the dialog is already gone.
                if (this.isShowing()){
                    this.dismiss();
                    MIDBaseFloatManager.getInstance().show(false);
                }
                // A released Back returns false without calling the default handler, so the
                // dismissal above is all that happens. Back on key down still goes to super below.
                return false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                //屏蔽搜索按钮
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                //屏蔽win菜单按钮
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
