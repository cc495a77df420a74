/*
 * A modal confirm/cancel tip dialog that can confirm itself after a countdown. The constructor
 * stores texts, flags and the listener, and onCreate builds the views during the first show. Both
 * show variants hide the floating view and reapply the user locale. show() also centres a message
 * that fits on one line. show(long, long) starts a CountDownTimer that writes the remaining
 * seconds on the confirm button and, when it ends, dismisses the dialog and calls onClickConfirm,
 * just as a tap would. Both buttons cancel the timer before they dismiss.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDTip extends Dialog {

	private TextView mTipTextview;
	private String mTipTitle = null;
	/**
	 * Makes the one-line check run only once per dialog instance, even though every show() adds
	 * another pre-draw listener.
	 */
	private boolean isstate = true;

	private Context mContext;
	private boolean mHideCancel;
	private String mConfirmText;
	private String mCancelText;
	private String mTipText;

	private Button cancel, confirm;

	/**
	 * Non-null only while a countdown is running. It is cleared by cancelCountDown and by
	 * onFinish.
	 */
	private CountDownTimer mCountDownTimer;

	private OnTipClickListener mOnTipClickListener;

	public MIDTip(Context context, boolean hideCancel, String confirmText,
			String cancelText, String tipText, OnTipClickListener ClickListener) {

		super(
				context,
				MIDRhelperUtil.getStyleResIDByName(context,
						"midbase_dialog_style_notitle"));
		mContext = context;
		mHideCancel = hideCancel;
		mConfirmText = confirmText;
		mCancelText = cancelText;
		mTipText = tipText;

		mOnTipClickListener = ClickListener;
		this.setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(getWindow());

		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext,
				"midbase_tip"));

		confirm = (Button) this.findViewById(MIDRhelperUtil.getIdResIDByName(
				mContext, "midbase_tip_confirm_btn"));
		if (mConfirmText != null) {
			confirm.setText(mConfirmText);
		}
		confirm.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping the timer first keeps a running countdown from confirming again after
				// the user has chosen.
				cancelCountDown();
				dismiss();
				mOnTipClickListener.onClickConfirm();
				MIDBaseFloatManager.getInstance().show(false);
			}
		});

		cancel = (Button) this.findViewById(MIDRhelperUtil.getIdResIDByName(
				mContext, "midbase_tip_cancel_btn"));
		if (mCancelText != null) {
			cancel.setText(mCancelText);
		}
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelCountDown();
				dismiss();
				mOnTipClickListener.onClickCancel();
				MIDBaseFloatManager.getInstance().show(false);

			}
		});
		// GONE also removes the cancel button from the layout, not just from view.
		if (mHideCancel) {
			cancel.setVisibility(View.GONE);
		}

		mTipTextview = (TextView) this.findViewById(MIDRhelperUtil
				.getIdResIDByName(mContext, "midbase_tip_msg"));
		mTipTextview.setText(mTipText);

	}

	/**
	 * Does nothing when no timer is running.
	 */
	private void cancelCountDown() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	/**
	 * confirm is assigned in onCreate, so call this only after the dialog has been shown once.
	 */
	public void setConfirmVisibility(int visibility) {
		confirm.setVisibility(visibility);
	}

	public void setTitleText(String titleText) {
		mTipTitle = titleText;
	}

	/**
	 * super.show() runs first so that onCreate has assigned mTipTextview before the listener is
	 * attached to it.
	 */
	public void show() {
		super.show();
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			/** 更新语言 */
			MIDLocaleUtils.updateLocale(
					MIDBaseDataCollector.getInstance().getmActivity(),
					MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		MIDBaseFloatManager.getInstance().gone(true);

		// 单行文字居中显示
		mTipTextview.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// At pre-draw the line count is known. A count of 0 or 1 centres the text,
						// while a longer message keeps the layout's gravity. Returning true lets
						// drawing go ahead.
						if (isstate) {
							isstate = false;
							int text_H = mTipTextview.getLineCount();
							Logs.i("MIDBaseSDKLog", " MIDTip onCreate:" + text_H);
							if (text_H <= 1) {
								mTipTextview.setGravity(Gravity.CENTER);
							}
						}

						return true;
					}
				});
	}

	/**
	 * Starts the countdown only when both values are positive; otherwise only the show steps run.
	 * This variant adds no one-line centring. Example: show(5000, 1000) counts down on the button,
	 * then confirms at about 5 s.
	 */
	public void show(final long millisInFuture, final long countDownInterval) {
		super.show();
		if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
			/** 更新语言 */
			MIDLocaleUtils.updateLocale(
					MIDBaseDataCollector.getInstance().getmActivity(),
					MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		MIDBaseFloatManager.getInstance().gone(true);
		if (millisInFuture > 0 && countDownInterval > 0) {
			// Stops any earlier timer so two timers never write the label at the same time.
			cancelCountDown();
			// The base label is captured once, so every tick rebuilds its text from the same base.
			final CharSequence confirmLabel = mConfirmText != null ? mConfirmText
					: confirm.getText();
			mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division drops the fraction. For example, with mConfirmText "OK",
					// 4999 ms left shows "OK(4s)". The label is passed as a format argument.
					confirm.setText(String.format("%s(%ds)", confirmLabel,
							millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					// The field is cleared and the label restored before dismiss and the confirm
					// callback.
					mCountDownTimer = null;
					confirm.setText(confirmLabel);
					dismiss();
					// The listener is null-checked on this path only.
					if (mOnTipClickListener != null) {
						mOnTipClickListener.onClickConfirm();
					}
					MIDBaseFloatManager.getInstance().show(false);
				}
			};
			mCountDownTimer.start();
		}
	}

	/**
	 * Consumes back, search and menu on both key down and key up; all other keys pass through.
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

		public void onClickCancel();
	}

}
