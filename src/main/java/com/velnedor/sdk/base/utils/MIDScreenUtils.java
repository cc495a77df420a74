/*
 * Builds a MIDPhoneNotchInfo for the game's current activity. Brand and model are always filled
 * in. Screen size and cutout data are added only when an activity is known, and the notch fields
 * only when the display reports a cutout.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDPhoneNotchInfo;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.util.List;

public class MIDScreenUtils {

	/** Brand, model, screen size and notch of the game's activity screen. */
	public static MIDPhoneNotchInfo getPhoneNotchInfoBean() {
		Activity activity = MIDBaseDataCollector.getInstance().getmActivity();
		MIDPhoneNotchInfo info = new MIDPhoneNotchInfo();
		info.setBrand(MIDPhoneState.getInstance().getPhoneBrand());
		info.setModel(MIDPhoneState.getInstance().getPhoneModel());
		if (activity == null) {
			// Without an activity there is no window to measure, so only brand and model are set.
			return info;
		}
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics gives the full display size, including the area under the system bars.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		info.setScreenWidth(dm.widthPixels);
		info.setScreenHeight(dm.heightPixels);
		DisplayCutout cutout = MIDHasNotchInScreen.getDisplayCutout(activity);
		if (cutout != null) {
			List<Rect> rects = cutout.getBoundingRects();
			// A cutout with no bounding rectangles counts as no notch.
			info.setNotchScreen(!rects.isEmpty());
			info.setHasRects(!rects.isEmpty());
			info.setRects(rects);
			if (!rects.isEmpty()) {
				// Only the first rectangle sets the notch width and height; all rectangles are
				// still passed on through setRects.
				info.setNotchWidth(rects.get(0).width());
				info.setNotchHeight(rects.get(0).height());
			}
		}
		return info;
	}
}
