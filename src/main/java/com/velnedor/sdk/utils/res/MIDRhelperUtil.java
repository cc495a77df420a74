package com.velnedor.sdk.utils.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Finds the SDK's resources by name in the host app's package, so the SDK code
 * does not depend on a generated R class.
 */
public class MIDRhelperUtil {

	private static int getResIDByName(Context context, String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		if (id == 0) {
			Logs.fi("MIDBaseSDKLog", "MIDRhelperUtil: no " + type + " named " + name);
		}
		return id;
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResIDByName(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getStyleResIDByName(Context context, String name) {
		return getResIDByName(context, name, "style");
	}

	public static int getAnimResIDByName(Context context, String name) {
		return getResIDByName(context, name, "anim");
	}

	/** The string's text, or "" when the app has no string of that name. */
	public static String getString(Context context, String name) {
		int id = getStringResIDByName(context, name);
		if (id == 0) {
			return "";
		}
		return context.getResources().getString(id);
	}

	/** The drawable, or null when the app has no drawable of that name. */
	public static Drawable getDrawable(Context context, String name) {
		int id = getDrawableResIDByName(context, name);
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id, context.getTheme());
	}
}
