/*
 * Shows a text banner at the top of an activity by adding a view through WindowManager, then
 * removes it after two seconds or when Close is called. Each Show first closes the current banner
 * and increments mShowSeq. The delayed close acts only if no later Show has run, so an old timer
 * never removes a newer banner. The view and window manager stay in fields until Close clears
 * them.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDTopTip {
	private static MIDTopTip instance;

	/**
	 * The whole null check runs under the class lock, so only one instance is ever created.
	 */
	public static MIDTopTip getInstance() {
		synchronized (MIDTopTip.class) {
			if (instance == null) {
				instance = new MIDTopTip();
			}
		}
		return instance;
	}

	public void Show(final Activity context, final String msg) {
		Show(context,2,msg);
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. time is in seconds: for example, 2 becomes 2000 ms.
	 */
	private void Show(final Activity context, int time, final String msg) {
		Close();
		// Example: Show at t=0 gets seq 1 and Show at t=1 s gets seq 2. The first timer fires at
		// t=2 s, sees 1≠2 and leaves the second banner, which closes at t=3 s.
		final int seq = ++mShowSeq;
		if(time > 0){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (seq == mShowSeq) {
						Close();
					}
				}
			}, time * 1000);
		}

		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		mAnimationSet1 = new AnimationSet(true);
		AlphaAnimation ac = new AlphaAnimation(0, 1);
		ac.setDuration(1500);//设置动画执行的时间
		ac.setStartOffset(0 );
		mAnimationSet1.addAnimation(ac);
		mAnimationSet1.setFillBefore(false);
		mAnimationSet1.setFillAfter(true);

		WelcomeView = LayoutInflater.from(context).inflate(MIDRhelperUtil.getLayoutResIDByName(context,"midbase_top_tip_layout"), null);
		/** 第一步初始化 */
		TextView textTip = (TextView)WelcomeView.findViewById(MIDRhelperUtil.getIdResIDByName(context,
				"midbase_ui_loginwelcom_tip"));

		textTip.setText(msg);

		mLayoutParams = new WindowManager.LayoutParams();
		// A top-centred banner that fills the width. FLAG_NOT_FOCUSABLE keeps key input going to
		// the activity behind it.
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		mLayoutParams.height = LayoutParams.WRAP_CONTENT;
		mLayoutParams.width = LayoutParams.MATCH_PARENT;
		mLayoutParams.format = 1;
		mLayoutParams.alpha = 0.9f;

		mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;

		// LayoutParams.y is in pixels, so the margin is applied as raw pixels.
		mLayoutParams.y = FloatFrameMarginTop();
		mLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; // 不能得到焦点

		mWindowManager.addView(WelcomeView, mLayoutParams);
	}

	private static final int FloatFrame_TOP = 25;


	/**
	 * Returns 25 in landscape or on a screen with no notch. In portrait with a notch it returns
	 * the notch height, or 90 (6 * 15) when that height is zero or negative.
	 */
	private int FloatFrameMarginTop() {
		int margintop = FloatFrame_TOP;
		// 竖屏刘海
		if (!MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())) {

			// 判断异性屏是否竖屏，竖屏显示
			boolean hasNotch = MIDHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(
					MIDBaseDataCollector.getInstance().getmActivity());
			if (hasNotch) {
				margintop = MIDHasNotchInScreen.getInstance()
						.getNotchPixelSize_height(
								MIDBaseDataCollector.getInstance().getmActivity());
				if (margintop <= 0) {
					margintop = 6 * 15;
				}
			}
		}

		return margintop;
	}

	/**
	 * Rounds to the nearest pixel. For example, density 1.5 and 3 dp give 4.5 + 0.5 = 5.0, which
	 * is 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Both fields are cleared even when removeView throws, so calling Close again does nothing.
	 */
	public void Close() {
		if(mWindowManager != null && WelcomeView != null){
			try {
				mWindowManager.removeView(WelcomeView);
			} catch (IllegalArgumentException e) {
				// the window was already removed along with its activity
			}
			WelcomeView = null;
			mWindowManager = null;
		}
	}

	private View WelcomeView;

	private WindowManager.LayoutParams mLayoutParams;

	private WindowManager mWindowManager;
	private AnimationSet mAnimationSet1;
	/**
	 * Incremented by each Show; a delayed close compares its captured value against this.
	 */
	private int mShowSeq;
}
