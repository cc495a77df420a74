/*
 * A modal tip dialog with one confirm button. The constructor stores the texts and the listener,
 * and the views are built in onCreate during the first show. show hides the floating view and
 * reapplies the user locale. A confirm tap dismisses the dialog, calls the listener and shows the
 * floating view again. Touching outside the dialog is disabled, and dispatchKeyEvent consumes
 * back, search and menu, so the user cannot close it with those keys.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDRedTip extends Dialog {

	/**
	 * Read only in onCreate, so steTitleText must be called before the first show() for the title
	 * to appear.
	 */
	private String mTipTitle = null;

	private Context mContext;
	private String mConfirmText;
	private String mTipText;

	private Button cancel, confirm;
	private TextView contentTextView;

	private OnTipClickListener mOnTipClickListener;

	/**
	 * The dialog style is looked up by resource name. ClickListener is called on every confirm
	 * tap.
	 */
	public MIDRedTip(Context context, String confirmText, String tipText,
			OnTipClickListener ClickListener) {

		super(
				context,
				MIDRhelperUtil.getStyleResIDByName(context,
						"midbase_dialog_style_notitle"));
		mContext = context;

		mConfirmText = confirmText;
		mTipText = tipText;

		mOnTipClickListener = ClickListener;
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Runs once, inside the first show(). It reads the fields set by the constructor and by
	 * steTitleText.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(getWindow());

		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext,
				"midbase_redtitle_tipview_layout"));

		TextView tipTitle = (TextView) this.findViewById(MIDRhelperUtil
				.getIdResIDByName(mContext, "midbase_redtipbox_ui_tip"));
		// When MIDSDKUtils.isEmpty reports the title as empty, the text from the layout is kept;
		// the same holds for a null confirm text.
		if (!MIDSDKUtils.isEmpty(mTipTitle)) {
			tipTitle.setText(mTipTitle);
		}
		confirm = (Button) this.findViewById(MIDRhelperUtil.getIdResIDByName(
				mContext, "midbase_ui_redtipbox_confirm_btn"));
		if (mConfirmText != null) {
			confirm.setText(mConfirmText);
		}
		confirm.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener. It then shows the floating view again,
				// undoing the gone(true) in show().
				dismiss();
				mOnTipClickListener.onClickConfirm();
				MIDBaseFloatManager.getInstance().show(false);
			}
		});

		contentTextView = (TextView) this.findViewById(MIDRhelperUtil
				.getIdResIDByName(mContext, "midbase_ui_redtipbox_content"));

		// Lets long content scroll inside the text view instead of being cut off.
		contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

		contentTextView.setText(mTipText);

	}

	public void steTitleText(String titleText) {
		mTipTitle = titleText;
	}

	/**
	 * super.show() runs first so that onCreate has built the views. The floating view is then
	 * hidden for as long as the dialog is up.
	 */
	@Override
	public void show() {
		super.show();
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			/** 更新语言 */
			MIDLocaleUtils.updateLocale(
					MIDBaseDataCollector.getInstance().getmActivity(),
					MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		MIDBaseFloatManager.getInstance().gone(true);
	}

	/**
	 * Calls show() first so that contentTextView exists before setText. The locale is applied once
	 * inside show() and again here.
	 */
	public void show(String text) {
		show();
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			/** 更新语言 */
			MIDLocaleUtils.updateLocale(
					MIDBaseDataCollector.getInstance().getmActivity(),
					MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		mTipText = text;
		contentTextView.setText(text);
	}

	/**
	 * Returns true for back, search and menu, for both key down and key up, so Dialog never
	 * handles them. All other keys pass through. Every key is logged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog",
				"dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	public interface OnTipClickListener {
		public void onClickConfirm();
	}

}
