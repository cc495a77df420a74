/*
 * Shows a full-screen dialog that asks the player to accept the privacy agreement; it has only an
 * accept button. The prompt comes from a string resource, and the text between its {terms} and
 * {policy} markers becomes tappable links. Tapping a link opens an in-SDK web view whose URL is
 * built from the init URL, the agreement path, the product code, the locale and the link's
 * category. Accepting writes the acceptance to shared preferences, records a custom point and an
 * analytics event, notifies the union callback and then the listener passed to show_view, and
 * finally dismisses the dialog. Back, Search and Menu keys are swallowed, so the accept button is
 * the only way to close the dialog.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MIDBase_LocalAgreementGlobal_NativeView extends Dialog {
    //同意按钮
    private Button mLocalagreement_Btn;
    //软件提示信息
    private TextView mContentTextView;
    /**
     * Only show_view sets this listener, and Localagreement_agree calls it directly, so the dialog
     * must be opened through show_view and not through a bare show().
     */
    private OnClickListener_Agreement mOnClickListener_Agreement;

    private Activity mActivity;

    /**
     * The path ends with '?', so showAgreementWebView can append "pcode=" straight after it. For
     * example, the result is initUrl + path + "pcode=P&oLanguage=L&category=user".
     */
    public static final String MIDBase_AgreementUrl = "/api/v2/sdk/user/newPrivacy/homeGetAgreement?";

    private MIDSpecifyingWebView mMIDSpecifyingWebView;

    public MIDBase_LocalAgreementGlobal_NativeView(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.show() runs onCreate on its first call, so the views are built the first time
        // show_view opens the dialog.
        init();
    }

    public void init() {
        // The SDK floating view is hidden while the agreement covers the screen; nothing in this
        // class shows it again.
        MIDBaseFloatManager.getInstance().gone();
        //去掉 title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flags are applied before setContentView below, because Android requires
        // window features to be requested before content is added.
        MIDSDKUtils.windowsFullscreen(getWindow());
        //加载窗口布局文件
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mActivity, "midbase_localagreementglobal_layout"));
        //实例化文本信息控件
        mContentTextView = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_msg"));
        //实例化同意按钮
        mLocalagreement_Btn = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_btn"));
        //设置提示内容
        mContentTextView.setText(getAgreementContent());
        //设置超链接实列化方式()
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //注册点击事件监听工具
        mLocalagreement_Btn.setOnClickListener(new btnClickListener());
    }

    /**
     * This runs when a link span is tapped. category is "user" or "privacy", the value given to
     * the Clickable that was tapped.
     */
    private void showAgreementWebView(String category) {
        String url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() +
                MIDBase_AgreementUrl;
        url += "pcode=" + MIDBaseDataCollector.getInstance().getPcode();
        url += "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        url += "&category=" + category;

        Logs.fi("MIDBaseSDKLog", " Clickable showAgreementWebView start url: " + url);
        // A new web view is created on each tap, on the collector's activity rather than
        // mActivity, and it replaces the previous reference in the field.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true, null);
        mMIDSpecifyingWebView.setShowTitle(true);
        mMIDSpecifyingWebView.show_webview(url);
    }

    /**
     * 点击同意按钮处理逻辑
     */
    private void Localagreement_agree() {
        Logs.fi("MIDBaseSDKLog", " Clickable Localagreement_agree start");
        // This object is never filled. Its text "{}" is stored as the agreement data, and the same
        // empty object is passed to AgreementListener.
        JSONObject dateObject = new JSONObject();
        // The accept flag, version "-1", an empty status and the data are all written before the
        // callbacks below run.
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "midbase_sp_localInitagreement_agreen", true);
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "sp_agreement_version_Key", "-1");
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "sp_agreement_status_Key", "");
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),
                "sp_agreement_data_Key", dateObject.toString());
        //保存本地自定义点
        MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreement_accept", "同意隐私协议"
                , "协议", "协议"
                , "");
        //发送同意协议统计事件
        HashMap<String, Object> values = new HashMap();
        // The analytics event is sent with an empty parameter map.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy", values);

        // The order is the union callback, then the caller's listener, then dismiss. This class
        // only ever passes true to the listener.
        MIDBaseUnionCallBack.AgreementListener(false, true, dateObject);
        mOnClickListener_Agreement.onClickConfirm(true);
        dismiss();
    }

    public void show_view(OnClickListener_Agreement mOnClickListener_Agreement) {
        Logs.fi("MIDBaseSDKLog", " show_view start view");
        // The listener is stored after show(), so onCreate and init have already run when it is
        // assigned.
        this.show();
        this.mOnClickListener_Agreement = mOnClickListener_Agreement;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 监听Keycode事件的处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is swallowed for every key action. Search and Menu are swallowed on down, multiple
        // and up. Enter is swallowed only on up. Every other key, including Enter on down, goes to
        // the default Dialog handling.
        Logs.i("MIDBaseSDKLog", "" + " webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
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
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 创建协议内容的需要协议内容
     *
     * @return
     */
    private SpannableStringBuilder getAgreementContent() {
            // The resource wraps the link text in {terms}…{/terms} and may also contain
            // {policy}…{/policy}. Without the terms markers the text is shown plain, with no
            // links.
            String Jp_String = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_agree_tip_global");

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Jp_String);


            int userStart = Jp_String.indexOf("{terms}");
            int userStop = Jp_String.indexOf("{/terms}");
            if (userStart != -1 && userStop != -1) {

                // The closing tag (8 characters) is removed first, so userStart still points at
                // the opening tag. Then the opening tag (7 characters) is removed, which pulls the
                // stop index back by 7. Example: for "Read {terms}Terms{/terms}", userStart=5 and
                // userStop=17; after both deletions the text is "Read Terms" and the span is
                // 5..10.
                spannableStringBuilder.delete(userStop, userStop + 8);
                spannableStringBuilder.delete(userStart, userStart + 7);

                userStop = userStop - 7;


                // The policy markers are searched in the text after the terms tags are gone, so
                // these indices need no shift for that removal. They are only handled when the
                // terms markers were found.
                int PrivacyStart = spannableStringBuilder.toString().indexOf("{policy}");
                int PrivacyStop = spannableStringBuilder.toString().indexOf("{/policy}");


                // The same light purple colour is used for both links, and each range gets its own
                // ForegroundColorSpan instance.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(162, 152, 243));
                spannableStringBuilder.setSpan(new Clickable("user"), userStart, userStop,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(span, userStart, userStop,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (PrivacyStart != -1 && PrivacyStop != -1) {
                    // This mirrors the terms case: the closing tag (9 characters) is removed
                    // first, then the opening tag (8 characters), and the stop index shifts back
                    // by 8.
                    spannableStringBuilder.delete(PrivacyStop, PrivacyStop + 9);
                    spannableStringBuilder.delete(PrivacyStart, PrivacyStart + 8);
                    PrivacyStop = PrivacyStop - 8;

                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(162, 152, 243));
                    spannableStringBuilder.setSpan(new Clickable("privacy"), PrivacyStart, PrivacyStop,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(span2, PrivacyStart, PrivacyStop,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


        return spannableStringBuilder;
    }


    /**
     * This is a link span that remembers its category. LinkMovementMethod calls onClick when the
     * spanned text is tapped, and the category becomes the URL's category parameter.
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


    public interface OnClickListener_Agreement {
        public void onClickConfirm(boolean result);
    }

    private class btnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The instance check keeps the accept logic tied to the accept button alone.
            if (mLocalagreement_Btn == v) {
                Localagreement_agree();
            }
        }
    }
}
