package com.velnedor.sdk.utils.permission;

import com.velnedor.sdk.base.opservice.MIDOpServicePermission;

/**
 * The same permission check as MIDOpServicePermission.checkPermission(Activity, String),
 * under the name the pre-download page uses.
 */
public class MIDPermission extends MIDOpServicePermission {
}
