/*
 * Robolectric tests on a plain Application that pin down three utilities: SHA-1 hex of a text,
 * resource lookup by name with fallbacks for missing names, and a permission request. The
 * permission test follows the request from MIDPermissions to the system's request intent and hands
 * a result back by hand to the fragment tagged "MIDPermissions". That result then has to reach the
 * callback. Each test builds its own state.
 */
package com.velnedor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;


import com.velnedor.sdk.utils.MIDPermission.MIDPermissions;
import com.velnedor.sdk.utils.MIDPermission.OnPermissionCallback;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.sdk.utils.secret.MIDCreateSecret;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Rules of the tree-wide utilities that the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MIDCoreUtilsTest {

    /** The password goes to the server as its SHA-1 digest (FIPS 180 vectors, UTF-8 text). */
    @Test
    public void createToShaIsSha1Hex() {
        // The expected output is 40 upper-case hex digits, the standard SHA-1 test vector for
        // "abc".
        assertEquals("A98DD75BD4EA27CA8DCDFD604F907E06161E6CFE", MIDCreateSecret.CreateToSHA("abc"));
        // Empty input still gives the full 40-digit digest of zero bytes, not an empty string or
        // null.
        assertEquals("DA851686A99384361448499F1C6478826881C54A", MIDCreateSecret.CreateToSHA(""));
        // This pins the charset: U+00E9 is two bytes in UTF-8 but one in ISO-8859-1, so hashing
        // under another encoding would give a different digest.
        assertEquals("BFB83B69D35552E3461704D110E1EDFC9CA97CD5", MIDCreateSecret.CreateToSHA("\u00e9"));
    }

    /** A name the app lacks gives 0 / "" / null instead of a crash; a present one resolves. */
    @Test
    public void resourceLookupByName() {
        Application app = RuntimeEnvironment.getApplication();
        // Each lookup kind has its own fallback for an unknown name: 0 for an id, "" for a string
        // and null for a drawable.
        assertEquals(0, MIDRhelperUtil.getLayoutResIDByName(app, "midbase_no_such_layout"));
        assertEquals("", MIDRhelperUtil.getString(app, "midbase_no_such_string"));
        assertNull(MIDRhelperUtil.getDrawable(app, "midbase_no_such_drawable"));
        // Depends on the test resources defining app_name as "GrandQuest"; editing that resource
        // breaks this check.
        assertEquals("GrandQuest", MIDRhelperUtil.getString(app, "app_name"));
    }

    /** A request for a missing permission asks the user, and the answer reaches the game's callback. */
    @Test
    public void permissionRequestReachesCallback() {
        // setup() brings the activity to the resumed state, so the permission fragment can be
        // added and run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String perm = Manifest.permission.CAMERA;
        // A precondition: Robolectric grants no permission until told to, so CAMERA starts out
        // missing.
        assertFalse(MIDPermissions.isGranted(activity, perm));
        final List<String> granted = new ArrayList<String>();
        final List<String> denied = new ArrayList<String>();
        // The callback only collects names; the all and never flags are not checked by this test.
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                granted.addAll(permissions);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                denied.addAll(permissions);
            }
        };
        MIDPermissions.with(activity).permission(new String[]{perm, Manifest.permission.RECORD_AUDIO}).request(callback);
        // Idling the main looper runs the posted fragment work, including its permission request,
        // before the test looks for it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The fragment asks through the system's permission page, with both names.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Length 2 shows that both names went to the system page, not just the first.
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(2, names.length);
        // The grant is made on the shadow application before the result is delivered, so the final
        // isGranted check can see CAMERA as held.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(perm);
        // Robolectric does not answer the permission page itself, so the result goes straight to
        // the fragment. 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, matched by position
        // to the names (CAMERA, then RECORD_AUDIO).
        activity.getFragmentManager().findFragmentByTag("MIDPermissions")
                .onRequestPermissionsResult(asked.requestCode, names, new int[]{0, -1});
        // Idling again lets any callback the fragment posted run before the lists are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly one name granted (CAMERA) and RECORD_AUDIO first in the denied list, so each
        // name went to its own side.
        assertEquals(1, granted.size());
        assertEquals(Manifest.permission.RECORD_AUDIO, denied.get(0));
        // This holds because of the shadow grant above, not because of the result array handed to
        // the fragment.
        assertTrue(MIDPermissions.isGranted(activity, perm));
    }
}
