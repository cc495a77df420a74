/*
 * Shows a download progress dialog whose layout is looked up by resource name when onCreate runs.
 * Progress arrives as handler messages with code 291, carrying downloaded bytes in arg1 and total
 * bytes in arg2. The handler turns these into a percentage for the clip drawable and the two text
 * views, using getNotiPercent and getAppSize. Key handling swallows back, menu and search.
 */
package com.velnedor.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.text.DecimalFormat;

public class UpdateDialog extends Dialog {

	private ClipDrawable mClipDrawable;
	private TextView textView;
	private Context mContext;
	private TextView textView2;

	public static final int KB_2_BYTE = 1024;
	public static final int MB_2_BYTE = 1048576; // 1024 * 1024
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	/**
	 * The no-argument constructor binds the handler to the looper of the thread that builds the
	 * dialog. Views are assigned in onCreate, so before then mClipDrawable is null and updates are
	 * dropped.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int position = 0;
			switch (msg.what) {
			case 291: //本地调用进度条
				Logs.i("MIDBaseSDKLog", "msg.arg1=" + msg.arg1
						+ "msg.arg2=" + msg.arg2);
				if (msg.arg2 > 0) {
					Logs.i("MIDBaseSDKLog", "msg.arg1="
							+ getNotiPercent(msg.arg1, msg.arg2));
					// Example: arg1 512000 and arg2 1024000 give "50", which parses to 50. The
					// level becomes 5000 because ClipDrawable levels run from 0 to 10000, and the
					// texts read "50%" and "500K/1000K".
					position = Integer.valueOf(getNotiPercent(msg.arg1,
							msg.arg2));
					if (mClipDrawable != null) {
						mClipDrawable.setLevel(position * 100);
						textView2.setText(position + "%");
						textView.setText(getAppSize(msg.arg1) + "/" + getAppSize(msg.arg2));
					}
				}
				break;
			}

		}
	};

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(mContext);
	}

	/**
	 * Truncates rather than rounds, so 999 of 1000 gives "99". Progress above the total is capped
	 * at "100", and any non-positive input gives "0".
	 */
	public static String getNotiPercent(long loadProcess, long totalSize) {
		int percent = 0;
		if (loadProcess > 0 && totalSize > 0) {
			if (loadProcess > totalSize) {
				percent = 100;
			} else
				percent = (int) ((((double) loadProcess) / totalSize) * 100);
		}

		StringBuilder notiPercent = new StringBuilder(16);
		notiPercent.append(percent);
		return notiPercent.toString();
	}

	/**
	 * Picks the largest unit the size reaches and shows up to two decimals: 1572864 gives "1.5M",
	 * 1536 gives "1.5K", 500 gives "500B", and 0 or less gives "0M".
	 */
	public static CharSequence getAppSize(long size) {
		if (size <= 0) {
			return "0M";
		}
		if (size >= MB_2_BYTE) {
			return new StringBuilder(16).append(
					DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE))
					.append("M");
		} else if (size >= KB_2_BYTE) {
			return new StringBuilder(16).append(
					DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE))
					.append("K");
		} else {
			return size + "B";
		}
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(MIDRhelperUtil.getLayoutResIDByName(
				mContext, "midbase_update_loading"), null);
		ImageView imageView = (ImageView) v.findViewById(MIDRhelperUtil
				.getIdResIDByName(mContext, "midbase_update_progress"));
		// The cast requires the progress image's drawable to be a ClipDrawable; any other drawable
		// throws ClassCastException here.
		mClipDrawable = (ClipDrawable) imageView.getDrawable();
		textView = (TextView) v.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_upadate_tv1"));
		textView2 = (TextView) v.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_upadate_tv2"));
		setContentView(v);
	}

	/**
	 * Back, menu and search are consumed on up, down and multiple actions, while enter is consumed
	 * only on key up, so enter's down event still reaches super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
				return true;
			}
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN
				|| event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
