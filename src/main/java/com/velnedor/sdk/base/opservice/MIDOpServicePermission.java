/*
 * Asks the PackageManager whether the app holds a permission on API 23 and up. It returns true on
 * older versions or when the lookup throws.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class MIDOpServicePermission {
	public static boolean checkPermission(Activity mContext, String permission) {
		// Below API 23 permissions are granted at install, so no runtime check is made.
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				String packageName = mContext.getPackageName();
				PackageManager mPackageManager = mContext.getPackageManager();
				int permissionInfo = mPackageManager.checkPermission(permission, packageName);
				return permissionInfo == PackageManager.PERMISSION_GRANTED;
			} catch (Exception e) {
				return true;
			}
		} else {
			return true;
		}
	}
}
