package com.velnedor.sdk.base.opservice;

import android.app.Activity;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;

/**
 * The customer service page. closeDialog is public so MIDOpServiceEntry can close it.
 */
public class MIDOpServiceWebview extends MIDJsWebviewBase {

	public MIDOpServiceWebview(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public void closeDialog() {
		super.closeDialog();
	}
}
