package com.velnedor.sdk.utils.MIDPermission;

import java.util.List;

/**
 * Result of a runtime permission request made with MIDPermissions.
 */
public interface OnPermissionCallback {
	/** Called with the permissions granted; all is true when every asked one was. */
	void onGranted(List<String> permissions, boolean all);

	/** Called with the permissions refused; never is true when one may not be asked again. */
	void onDenied(List<String> permissions, boolean never);
}
