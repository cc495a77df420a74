/*
 * Stores and reads values in one private SharedPreferences file. put chooses the typed setter from
 * the value's runtime class. get chooses the typed getter from the default's class, so one key
 * must always be written and read with the same type.
 */
package com.velnedor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings (one SharedPreferences file). A value is read back
 * with the type of the default that the caller passes.
 */
public class MIDSDKSPUtil {

	private static final String FILE_NAME = "midbase_sdk_sp";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Types other than the four above, such as Float, are stored as their toString text.
			editor.putString(key, object == null ? null : object.toString());
		}
		// apply updates the in-memory copy at once and writes to disk in the background, so a get
		// right after sees the new value.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Strings, null defaults and any other default type are read as strings; a Float default
		// comes back as text, not a Float.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}
}
