/*
 * Shows a full-screen privacy-agreement dialog with an accept button and a refuse button. The
 * prompt text is a string resource in which three fixed character ranges are made into links. Each
 * link opens a web view for its category: user, privacy or childrenPrivacy. Accepting saves the
 * acceptance flag and version "-1", notifies the union callback with null data and then the
 * listener passed to show_view, and dismisses the dialog. Refusing records a custom point and
 * opens a MIDTip whose cancel action finishes the host activity and exits the process. Back,
 * Search and Menu keys are swallowed, so the only way out is through the buttons.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBase_LocalAgreement_NativeView extends Dialog {
    //同意按钮
    private Button mLocalagreement_Btn;
    //退出按钮
    private Button mCancelBtn;
    //软件提示信息
    private TextView mContentTextView;
    /**
     * This is set only by show_view, and Localagreement_agree calls it without a check, so
     * show_view has to be how the dialog is opened.
     */
    private OnClickListener_Agreement mOnClickListener_Agreement;

    private Activity mActivity;

    /**
     * The trailing '?' starts the query string, and showAgreementWebView appends the pcode,
     * oLanguage and category parameters in that order.
     */
    public static final String MIDBase_AgreementUrl = "/api/v2/sdk/user/newPrivacy/homeGetAgreement?";

    private MIDSpecifyingWebView mMIDSpecifyingWebView;

    public MIDBase_LocalAgreement_NativeView(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first show(), onCreate runs init, which builds the views and links.
        init();
    }

    public void init() {
        // The SDK floating view is hidden while this dialog is up.
        MIDBaseFloatManager.getInstance().gone();
        //去掉 title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        //加载窗口布局文件
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mActivity, "midbase_localagreement_layout"));
        //实例化文本信息控件
        mContentTextView = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_msg"));
        //实例化同意按钮和退出按钮
        mLocalagreement_Btn = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_btn"));
        // Both buttons get their own btnClickListener instance. The listener tells the two buttons
        // apart by comparing against these fields.
        mCancelBtn = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_cancel_btn"));
        //设置提示内容
        mContentTextView.setText(getAgreementContent());
        //设置超链接实列化方式()
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //注册点击事件监听工具
        mCancelBtn.setOnClickListener(new btnClickListener());
        mLocalagreement_Btn.setOnClickListener(new btnClickListener());
    }

    /**
     * 拒绝退出
     */
    private void showCancelTip() {
        // The refusal tip gets three texts from string resources, and mOnTipClickListener decides
        // what each of its buttons does.
        new MIDTip(mActivity, false, MIDRhelperUtil.getString(mActivity, "midbase_agreement_cancel_btn")
                , MIDRhelperUtil.getString(mActivity, "midbase_agreement_refuse_exit_btn")
                , MIDRhelperUtil.getString(mActivity,"midbase_agreement_refuse_btn_tip")
                , mOnTipClickListener).show();
    }

    private void showAgreementWebView(String category){
        String url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() +
                MIDBase_AgreementUrl;
        url += "pcode=" + MIDBaseDataCollector.getInstance().getPcode();
        url += "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        url += "&category=" + category;

        Logs.fi("MIDBaseSDKLog", " Clickable showAgreementWebView start url: "+url);
        // A new web view is created on each link tap, using the collector's activity.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true,null);
        mMIDSpecifyingWebView.setShowTitle(true);
        mMIDSpecifyingWebView.show_webview(url);
    }


    /**
     * The tip's cancel finishes the host activity and then ends the process with System.exit(0),
     * so nothing after it runs. The tip's confirm does nothing here, and nothing in this class
     * dismisses the agreement dialog in that case.
     */
    private MIDTip.OnTipClickListener mOnTipClickListener = new MIDTip.OnTipClickListener() {

        @Override
        public void onClickCancel() {
            mActivity.finish();
            System.exit(0);
        }

        @Override
        public void onClickConfirm() {
        }
    };

    /**
     * 点击同意按钮处理逻辑
     */
    private void Localagreement_agree() {
        Logs.fi("MIDBaseSDKLog", " Clickable Localagreement_agree start");
        // The flag and version are written before the callbacks, so both are already stored when
        // the listeners are notified.
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "midbase_sp_localInitagreement_agreen", true);
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "sp_agreement_version_Key", "-1");
        // Only the accept flag and version "-1" are saved here; the game's agreement listener hears
        // the acceptance and the dialog closes.
        MIDBaseUnionCallBack.AgreementListener(false, true, null);
        mOnClickListener_Agreement.onClickConfirm(true);
        dismiss();
    };

    public void show_view(OnClickListener_Agreement mOnClickListener_Agreement){
        Logs.fi("MIDBaseSDKLog", " show_view start view");
        // show() comes first, and on the first call it runs onCreate and init. The listener is
        // stored right after.
        this.show();
        this.mOnClickListener_Agreement=mOnClickListener_Agreement;
    }

    public void setLayoutBackground() {

    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * 监听Keycode事件的处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is swallowed for every key action. Search and Menu are swallowed on down, multiple
        // and up. Enter is swallowed only on up. Every other key goes to the default Dialog
        // handling.
        Logs.i("MIDBaseSDKLog", ""+" webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        //判断小键盘按下是否松开
        if (event.getAction() == KeyEvent.ACTION_UP) {
            //屏蔽返回按钮
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                //屏蔽搜索按钮
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                //屏蔽win菜单按钮
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            //屏蔽返回按钮
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                //屏蔽搜索按钮
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                //屏蔽win菜单按钮
                return true;
            }
        }else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }



        return super.dispatchKeyEvent(event);
    }

    /**
     * 创建协议内容的需要协议内容
     * @return
     */
    private SpannableString getAgreementContent() {
        // The link positions below are fixed character offsets into this resource text; they are
        // not found by searching the text.
        String string = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_agree_tip");
        // The ranges are half-open: 34..40 and 41..47 cover six characters each, and 48..58 covers
        // ten. setSpan throws IndexOutOfBoundsException if the text is shorter than 58 characters,
        // so every translation must keep its link words at these exact positions.
        SpannableString spannableString = new SpannableString(string);

        //按固定位置设置各协议链接的点击事件
        spannableString.setSpan(new Clickable("user"), 34, 40,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable("privacy"), 41, 47,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable("childrenPrivacy"), 48, 58,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * This is a link span carrying the category for the agreement URL. LinkMovementMethod calls
     * onClick when the range is tapped.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private String mCategory;

        public Clickable(String category) {

            mCategory = category;
        }

        @Override
        public void onClick(View v) {

            showAgreementWebView(mCategory);
        }


        /**
         * The link is drawn red with no underline.
         */
        public void updateDrawState(TextPaint ds) {// 设置链接绘制样式
            ds.setColor(Color.RED);// 设置文字颜色
            ds.setUnderlineText(false); // 不设置下划线
        }
    }

    public interface OnClickListener_Agreement{
        public void onClickConfirm(boolean result);
    }

    private class btnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
           // Refusing first records the "sdkclient_agreement_refuse" custom point and then asks
           // for confirmation through the tip. Nothing is written to shared preferences on this
           // path.
           if (mCancelBtn == v) {
                //保存本地自定义点
                MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreement_refuse", "拒绝隐私协议"
                        , "协议", "协议"
                        , "");
                showCancelTip();
            }else if (mLocalagreement_Btn== v){
                Localagreement_agree();
            }
        }
    }
}
