package com.velnedor.sdk.base.jswebview;

import android.content.Context;
import android.view.View;

/**
 * A web page dialog for a given address (agreements, notices, forum, questionnaires). With the
 * navigation bar on, the close bar is shown so the user can leave a page that is not an SDK page.
 */
public class MIDSpecifyingWebView extends MIDJsWebviewBase {
    private final boolean isShowNavbar;

    public MIDSpecifyingWebView(Context context, boolean isShowNavbar) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, isShowNavbar);
    }

    public MIDSpecifyingWebView(Context context, boolean isShowNavbar, MID_Webview_Base_Close_callback close_back) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, close_back);
        this.isShowNavbar = isShowNavbar;
    }

    public MIDSpecifyingWebView(Context context, int theme, boolean isShowNavbar) {
        super(context, theme, null);
        this.isShowNavbar = isShowNavbar;
    }

    public MIDSpecifyingWebView(Context context, int theme, MID_Webview_Base_Close_callback close_back) {
        super(context, theme, close_back);
        this.isShowNavbar = true;
    }

    @Override
    public void init() {
        super.init();
        if (isShowNavbar) {
            mcloselayout.setVisibility(View.VISIBLE);
        }
    }
}
