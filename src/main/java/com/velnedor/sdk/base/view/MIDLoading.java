/*
 * Shows one shared loading dialog and hides it again, with all state held in static fields and all
 * dialog work run on the main looper. show_Loading posts a task that builds and shows a new
 * dialog, or, when one is already showing, updates its cancel setting and message. stop_Loading
 * sets isCloseing and posts a dismissal for 500 ms later, which acts only if no show_Loading has
 * cleared the flag in the meantime. stop_Loading_now posts a dismissal without that check.
 * show_Loading and stop_Loading do nothing while the collector's isCloseLoadingView is set.
 */
package com.velnedor.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneGLSurfaceView;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDLoading {

	/**
	 * Set by stop_Loading and cleared by show_Loading; the delayed dismissal reads it when it
	 * runs.
	 */
	private static boolean isCloseing = false;
	private static boolean isShowLoading = false;

	/**
	 * Read and written only inside runnables posted to mMainHandler, so every access happens on
	 * the main thread.
	 */
	private static Dialog mDialog;
	/**
	 * Points at the message view of the most recently built dialog; show_Loading's update branch
	 * writes into it.
	 */
	private static TextView mTipTextView;

	private static Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Builds the dialog but does not show it. It inflates views and starts an animation, so it
	 * must run on the main thread.
	 */
	private static Dialog createLoadingDialog(Context context, String msg,
			boolean cancel) {

		View v = LayoutInflater.from(context).inflate(
				MIDRhelperUtil.getLayoutResIDByName(context,
						"midbase_loading"), null);// 得到加载view

		LinearLayout layout = (LinearLayout) v
				.findViewById(MIDRhelperUtil.getIdResIDByName(context,
						"midbase_loading")); // 加载布局

		ImageView loadingImg = (ImageView) v
				.findViewById(MIDRhelperUtil.getIdResIDByName(context,
						"midbase_loadingimg"));
		mTipTextView = (TextView) v.findViewById(MIDRhelperUtil
				.getIdResIDByName(context, "midbase_loadingmsg"));// 提示文字

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, MIDRhelperUtil.getAnimResIDByName(context,
						"midbase_loading_anim"));

		// 使用ImageView显示动画
		loadingImg.startAnimation(hyperspaceJumpAnimation);
		// A null msg hides the message view.
		if (msg == null) {
			mTipTextView.setVisibility(View.GONE);
		} else {
			mTipTextView.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, MIDRhelperUtil
				.getStyleResIDByName(context, "midbase_loading_style"));// 创建自定义样式dialog

		loadingDialog.setCancelable(cancel);// 是否可以用“返回键”取消
		loadingDialog.setCanceledOnTouchOutside(false); // 点击外部不消失
		// The GL surface view is added at 1x1 only when isGetOPenVersion is true. Any exception
		// while creating or adding it is printed, and the dialog is still built without it.
		if(MIDBaseDataCollector.getInstance().isGetOPenVersion()) {
			try {
				MIDPhoneGLSurfaceView mPhoneGLSurfaceView = new MIDPhoneGLSurfaceView(context);
				layout.addView(mPhoneGLSurfaceView, new ViewGroup.LayoutParams(1, 1));
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			Logs.fi("MIDBaseSDKLog","getopenglversion close");
		}
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(loadingDialog.getWindow());
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;

	}

	/**
	 * The lock only orders the posts. The work itself runs later on the main looper, in the order
	 * the calls were made.
	 */
	public static synchronized void show_Loading(final Context context,
			final String msg, final boolean cancel) {
		if (MIDBaseDataCollector.getInstance().isCloseLoadingView) {
			return;
		}
		// Clearing the flag here cancels a stop_Loading made less than 500 ms earlier. For
		// example, a stop at t=0 followed by a show at t=200 leaves the dialog up.
		isCloseing = false;
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				// A dialog that is already showing is reused, not stacked. Its message view is
				// made visible again because an earlier null msg may have hidden it.
				if (mDialog == null || !mDialog.isShowing()) {
					Logs.i("MIDBaseSDKLog", "show_Loading msg == "+msg+", con == "+context);
					isShowLoading = true;
					mDialog = createLoadingDialog(context, msg, cancel);
					mDialog.show();
				}else {
					mDialog.setCancelable(cancel);

					if(mTipTextView != null) {

						if (msg == null) {
							mTipTextView.setVisibility(View.GONE);
						} else {
							mTipTextView.setVisibility(View.VISIBLE);
							mTipTextView.setText(msg);
						}
					}
				}
				if(MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
					/** 更新语言 */
					MIDLocaleUtils.updateLocale(context,
							MIDBaseDataCollector.getInstance().getmUserLocale());
				}

			}
		});


	}

	/**
	 * The dismissal time is uptimeMillis plus 500, on the same clock that postAtTime uses.
	 */
	public static synchronized void stop_Loading() {
		if (MIDBaseDataCollector.getInstance().isCloseLoadingView) {
			return;
		}
		isCloseing = true;
		mMainHandler.postAtTime(new Runnable() {

			@Override
			public void run() {
				if (!isCloseing) {
					return;
				}
				if (mDialog != null) {
					Logs.i("MIDBaseSDKLog", "MIDLoading  stop_Loading ");
					// If dismiss throws, mDialog is still cleared, so the next show_Loading builds
					// a new dialog.
					try {
						mDialog.dismiss();
						mDialog = null;
					} catch (Exception e) {
						mDialog = null;
					}
				}
			}
		}, SystemClock.uptimeMillis() + 500);
	}

	/**
	 * Skips both the isCloseLoadingView check and the isCloseing check, and does not change
	 * isCloseing.
	 */
	public static synchronized void stop_Loading_now() {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mDialog != null) {
					Logs.i("MIDBaseSDKLog", "MIDLoading  stop_Loading ");
					try {
						mDialog.dismiss();
						mDialog = null;
					} catch (Exception e) {
						mDialog = null;
					}
				}
			}
		});
	}


}
