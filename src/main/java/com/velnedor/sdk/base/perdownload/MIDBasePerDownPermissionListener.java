package com.velnedor.sdk.base.perdownload;

import java.util.List;

/**
 * Receives the result of the read-storage permission flow started by MIDBasePerDownloadActivity.
 */
public interface MIDBasePerDownPermissionListener {

	/**
	 * 用户同意授权
	 */
	void granted();

	/**
	 * 用户拒绝授权
	 * @param permissions 所选中的权限
	 */
	void denied(List<String> permissions);
}
