/*
 * Checks and requests Android runtime permissions. with and permission collect the names. request
 * can first verify the manifest, then calls back at once if everything is already granted.
 * Otherwise it adds a view-less RequestFragment that asks the system, splits the answer into
 * granted and denied lists for the OnPermissionCallback, and then removes itself. sCheckMode is
 * static, so it applies to every request.
 */
package com.velnedor.sdk.utils.MIDPermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: check them, or ask the user for them from an activity
 * (MIDPermissions.with(activity).permission(...).request(callback)).
 */
public class MIDPermissions {
	private static final int REQUEST_CODE = 0x4D49;
	/** When on, a request for a permission the manifest does not declare is an error. */
	private static boolean sCheckMode = false;

	private final Activity mActivity;
	/**
	 * Duplicates are kept as given and are asked for again.
	 */
	private final List<String> mPermissions = new ArrayList<String>();

	private MIDPermissions(Activity activity) {
		mActivity = activity;
	}

	public static MIDPermissions with(Activity activity) {
		return new MIDPermissions(activity);
	}

	public static void setCheckMode(boolean checkMode) {
		sCheckMode = checkMode;
	}

	public static boolean isGranted(Context context, String... permissions) {
		for (String permission : permissions) {
			// Returns false at the first permission not granted; an empty list counts as all
			// granted.
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public MIDPermissions permission(String permission) {
		mPermissions.add(permission);
		return this;
	}

	public MIDPermissions permission(String[] permissions) {
		mPermissions.addAll(Arrays.asList(permissions));
		return this;
	}

	public void request(OnPermissionCallback callback) {
		if (sCheckMode) {
			checkDeclared();
		}
		// With no permissions added, this reports onGranted with an empty list and true, and no
		// fragment is added.
		if (isGranted(mActivity, mPermissions.toArray(new String[0]))) {
			if (callback != null) {
				callback.onGranted(new ArrayList<String>(mPermissions), true);
			}
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.permissions = mPermissions.toArray(new String[0]);
		fragment.callback = callback;
		// commitAllowingStateLoss lets the fragment be added even after the activity has saved its
		// state.
		mActivity.getFragmentManager().beginTransaction().add(fragment, "MIDPermissions").commitAllowingStateLoss();
	}

	private void checkDeclared() {
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			List<String> declared = info.requestedPermissions == null ? Collections.<String>emptyList()
					: Arrays.asList(info.requestedPermissions);
			for (String permission : mPermissions) {
				if (!declared.contains(permission)) {
					// The first undeclared permission throws, so nothing is requested and the
					// callback is not called.
					throw new IllegalArgumentException(permission + " is not declared in the manifest");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A view-less fragment that asks for the permissions and hands back the answer. */
	public static class RequestFragment extends Fragment {
		String[] permissions;
		OnPermissionCallback callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A fragment that the framework recreates is built with no arguments, so these fields
			// are null and it removes itself without asking.
			if (permissions == null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			requestPermissions(permissions, REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			List<String> granted = new ArrayList<String>();
			List<String> denied = new ArrayList<String>();
			boolean never = false;
			for (int i = 0; i < perms.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(perms[i]);
				} else {
					denied.add(perms[i]);
					// never turns true if any denied permission has no rationale to show, which
					// after a denial means the system will not ask again.
					never |= !shouldShowRequestPermissionRationale(perms[i]);
				}
			}
			// A mixed answer calls both methods. Example: A is granted and B is denied, so
			// onGranted([A], false) runs, then onDenied([B], never).
			if (callback != null) {
				if (!granted.isEmpty()) {
					callback.onGranted(granted, denied.isEmpty());
				}
				if (!denied.isEmpty()) {
					callback.onDenied(denied, never);
				}
			}
			// The fragment removes itself after each answer, so a later request adds a fresh one.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
