package com.velnedor.sdk.utils.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Notch (display cutout) facts of the screen, from the window's insets
 * (Android 9 and later; earlier systems report no notch).
 */
public class MIDHasNotchInScreen {
	private static MIDHasNotchInScreen mInstance;
	private boolean mParamsRead = false;
	private boolean mHasNotch = false;
	private int mNotchHeight = 0;

	public static synchronized MIDHasNotchInScreen getInstance() {
		if (mInstance == null) {
			mInstance = new MIDHasNotchInScreen();
		}
		return mInstance;
	}

	/** The cutout of the activity's window as it is now, or null. */
	public static DisplayCutout getDisplayCutout(Activity activity) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return null;
		}
		View decorView = activity.getWindow().getDecorView();
		WindowInsets insets = decorView.getRootWindowInsets();
		return insets == null ? null : insets.getDisplayCutout();
	}

	/** Reads and keeps the notch facts once the activity's window is laid out. */
	public void getNotchParams(final Activity activity) {
		if (activity == null) {
			return;
		}
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				DisplayCutout cutout = getDisplayCutout(activity);
				mHasNotch = cutout != null && !cutout.getBoundingRects().isEmpty();
				mNotchHeight = getHeight(cutout);
				mParamsRead = true;
				Logs.i("MIDBaseSDKLog", "getNotchParams hasNotch:" + mHasNotch + " height:" + mNotchHeight);
			}
		});
	}

	/** Whether the screen has a notch (the kept facts, or the window's now). */
	public boolean hasNotchInScreen(Activity activity) {
		if (mParamsRead) {
			return mHasNotch;
		}
		return hasNotchInScreen_CurrentState(activity);
	}

	/** Whether the window has a notch in its current orientation and state. */
	public boolean hasNotchInScreen_CurrentState(Activity activity) {
		DisplayCutout cutout = getDisplayCutout(activity);
		return cutout != null && !cutout.getBoundingRects().isEmpty();
	}

	/** Height in pixels the notch takes from the top of the window now (0 without one). */
	public int getNotchPixelSize_height(Activity activity) {
		return getHeight(getDisplayCutout(activity));
	}

	private static int getHeight(DisplayCutout cutout) {
		if (cutout == null) {
			return 0;
		}
		int height = cutout.getSafeInsetTop();
		for (Rect rect : cutout.getBoundingRects()) {
			if (rect.top == 0) {
				height = Math.max(height, rect.height());
			}
		}
		return height;
	}
}
