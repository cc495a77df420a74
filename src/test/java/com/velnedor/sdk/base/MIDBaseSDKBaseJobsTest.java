/*
 * Drives MIDBaseSDK's base jobs under Robolectric as a game calls them: init against a local
 * MIDServerStub, lifecycle calls and the user's locale, the local and opened user agreements,
 * settings queries and permission checks, and the exit dialog. Each test starts from
 * SdkProcess.fresh, a newly started server and a new activity, then waits on GameListener's
 * recorded callbacks through SdkProcess.waitUntil, which pumps the main looper so work the SDK
 * posts actually runs. Dialogs are taken from ShadowDialog and their buttons clicked by resource
 * name, so each assertion follows what a player would see and press.
 */
package com.velnedor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.bean.MIDInitDataInfo;
import com.velnedor.sdk.base.bean.MIDInitDataLocalInfo;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreement_NativeView;
import com.velnedor.sdk.base.view.MIDExit;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.stub.server.MIDServerStub;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of MIDBaseSDK's base, called as a game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDBaseSDKBaseJobsTest {
    private MIDServerStub server;
    private Activity game;
    private MIDBaseSDK sdk;
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty callback list.
     */
    private final GameListener listener = new GameListener();

    @Before
    public void setUp() throws Exception {
        // The singletons are cleared before the server and the activity exist, so nothing from an
        // earlier test's SDK can answer this one.
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Fetched after fresh, so getInstance creates a new SDK bound to this test's activity
        // instead of returning one left from an earlier test.
        sdk = MIDBaseSDK.getInstance(game);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next test start its own.
        server.stop();
    }

    private void init() throws Exception {
        sdk.MIDBaseSDKInit("1.0.0", listener);
        // waitUntil pumps the main looper for up to 10 s of real time; if no init callback
        // arrives, the assertion fails here rather than in a later step.
        assertTrue(SdkProcess.waitUntil(() -> listener.has("init"), 10000));
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        // The newest dialog only; its toString becomes the assertion message, so a failure shows
        // which dialog was on top instead.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), type.isInstance(d) && d.isShowing());
        return type.cast(d);
    }

    private static void click(Dialog dialog, String id) {
        // Ids are resolved by resource name through MIDRhelperUtil, so the lookup uses the
        // dialog's own context and package.
        dialog.findViewById(MIDRhelperUtil.getIdResIDByName(dialog.getContext(), id)).performClick();
    }

    @Test
    public void initAsksTheServerAndAnswersTheGameOncePerCall() throws Exception {
        // At start the application chain hands the application to the SDK.
        SdkProcess.clear();
        MIDBase_Channels_Application application = new MIDBase_Channels_Application();
        application.attachBaseContext(RuntimeEnvironment.getApplication());
        application.onCreate();
        assertSame(application, MIDBaseDataCollector.getInstance().getApplication());
        // clear set the SDK instance to null, so it is fetched again for this activity.
        sdk = MIDBaseSDK.getInstance(game);

        init();
        // A condition that never holds just pumps the looper for 1.5 s, long enough for any second
        // init answer to show up before the list is checked for exactly one.
        SdkProcess.waitUntil(() -> false, 1500);
        assertEquals(Arrays.asList("init 1 "), listener.calls("init"));
        MIDServerStub.Request request = server.last(MIDServerStub.INIT_PATH);
        assertTrue(request.encrypted && request.signed);
        // pCode is serviceId, channelId, deviceGroupId and opId joined, the same values
        // queriesReadTheGamesSettings reads: "10000801" + "1001" + "2" + "1".
        assertEquals("10000801" + "1001" + "2" + "1", request.json().getString("pCode"));
        // the encrypted reply gives the SDK its session and pages
        MIDInitDataInfo reply = MIDBaseDataCollector.getInstance().getNetInitData();
        // The session id from the decrypted reply must be one that this server instance issued.
        assertTrue(server.isSession(reply.getSessionId()));
        assertEquals(server.baseUrl() + "/login/login_first", reply.getAccountLoginUrl());
        // sdkgameinfo.cfg: first of the URL lists, seconds to ms, CDN domains packed as JSON
        MIDInitDataLocalInfo local = MIDBaseDataCollector.getInstance().getLocalInitData();
        assertEquals(1, local.getInitUrlArry().length);
        assertEquals(3000, local.getPromptNotiDelayed());
        assertEquals(server.baseUrl() + "/cdn", new JSONObject(local.getCdnPathList()).getString("sourceDomain"));

        // A game that starts the SDK again (e.g. a new activity) is answered again.
        sdk.MIDBaseSDKInit("1.0.1", listener);
        // A second call must bring a second answer, so the list grows from one entry to two.
        assertTrue(SdkProcess.waitUntil(() -> listener.calls("init").size() == 2, 5000));
        assertEquals("init 1 ", listener.calls("init").get(1));
    }

    @Test
    public void lifecycleCallsReachTheSdkAndResumeKeepsTheUsersLocale() throws Exception {
        init();
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onResume();
        // Applies the locale to the game's own resources, which is why the test reads the
        // activity's configuration and not the SDK's.
        sdk.MIDBaseUpdateLocale(Locale.FRANCE);
        assertEquals(Locale.FRANCE, game.getResources().getConfiguration().getLocales().get(0));

        sdk.onPause();
        sdk.onSaveInstanceState(new Bundle());
        sdk.onStop();
        Configuration english = new Configuration(game.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        // Imitates the system switching to English behind the SDK's back, before the SDK is told
        // about the change.
        game.getResources().updateConfiguration(english, null);
        sdk.onConfigurationChanged(english);
        // After onConfigurationChanged the user's French choice is back, even though the new
        // configuration named English.
        assertEquals(Locale.FRANCE, game.getResources().getConfiguration().getLocales().get(0));

        // English is forced again before the restart path, so the French read after onResume comes
        // from that path and not from the earlier change.
        game.getResources().updateConfiguration(english, null);
        sdk.onRestart();
        sdk.onStart();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, Activity.RESULT_OK, null);
        sdk.onResume();
        assertEquals(Locale.FRANCE, game.getResources().getConfiguration().getLocales().get(0));
        sdk.onBackPressed();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        // Pumps the looper for 0.5 s so work posted by onDestroy runs while this test still owns
        // the SDK.
        SdkProcess.waitUntil(() -> false, 500);
    }

    @Test
    public void localAgreementComesBeforeInitWhenTheMetaDataAsksForIt() throws Exception {
        // The meta-data flag is set on the package info before init, so the SDK's first read of it
        // already sees true.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putBoolean("midbase_localInit_agreement", true);
        // The init data carries an agreement section with switch "1" and version "2".
        server.putInitData("agreement", new JSONObject().put("switch", "1").put("version", "2"));
        // Before any init or answer, the user has not agreed.
        assertFalse(sdk.MIDBaseCheckUserAgreement());
        sdk.MIDBaseSetAgreementListener(listener);

        sdk.MIDBaseSDKInit("1.0.0", listener);
        // The wait's result is not checked here; latest() then asserts that the agreement dialog
        // is really on top and showing.
        SdkProcess.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MIDBase_LocalAgreement_NativeView, 3000);
        MIDBase_LocalAgreement_NativeView dialog = latest(MIDBase_LocalAgreement_NativeView.class);
        TextView text = dialog.findViewById(MIDRhelperUtil.getIdResIDByName(game, "localagreement_msg"));
        assertTrue(text.getText().toString().contains("[User] [Data] [Children]"));
        // One more second of looper time without an init answer shows that init waits for the
        // player's choice.
        SdkProcess.waitUntil(() -> false, 1000);
        assertFalse(listener.has("init"));
        assertFalse(sdk.MIDSDKGetIsAgreement());

        // Accepting closes the dialog, reports true with null details, and only then lets init run
        // and answer 1.
        click(dialog, "localagreement_btn");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("agreement true null"), listener.calls("agreement"));
        assertTrue(SdkProcess.waitUntil(() -> listener.has("init"), 10000));
        assertEquals("init 1 ", listener.calls("init").get(0));
        assertTrue(sdk.MIDBaseCheckUserAgreement());
        assertTrue(sdk.MIDSDKGetIsAgreement());
    }

    @Test
    public void openUserAgreementReportsTheGamesAnswer() throws Exception {
        server.putInitData("agreement", new JSONObject().put("switch", "1").put("version", "2"));
        init();
        sdk.MIDBaseSetAgreementListener(listener);
        sdk.MIDBaseOpenUserAgreement();
        // The channel may answer at once or show the SDK's global agreement dialog; either path
        // must end in exactly one accepting answer.
        SdkProcess.waitUntil(() -> listener.has("agreement")
                || ShadowDialog.getLatestDialog() instanceof MIDBase_LocalAgreementGlobal_NativeView, 3000);
        if (!listener.has("agreement")) {
            // The channel opened the SDK's agreement page: the player accepts it.
            click(latest(MIDBase_LocalAgreementGlobal_NativeView.class), "localagreement_btn");
        }
        assertEquals(1, listener.calls("agreement").size());
        assertTrue(listener.calls("agreement").get(0).startsWith("agreement true"));
    }

    @Test
    public void queriesReadTheGamesSettings() throws Exception {
        init();
        // Each query returns the values configured for the game; deviceGroupId "2" and opId "1"
        // are the values that also make up pCode and the service code below.
        assertEquals("10000801", sdk.getServiceId());
        assertEquals("1001", sdk.getChannelId());
        assertEquals("official", sdk.getChannelName());
        assertEquals("2", sdk.getDeviceGroupId());
        assertEquals("1", sdk.getOpId());
        assertEquals("1", sdk.getLocaleId());
        assertEquals("10000801", sdk.getsnId());
        assertTrue(sdk.getGameAbout().startsWith("GrandQuest"));

        sdk.MIDBaseSDKsetGameResVersion("7.7.7");
        // The service code is URL-encoded Base64 of UTF-8 text, so it is URL-decoded first and
        // Base64-decoded second.
        String code = new String(android.util.Base64.decode(java.net.URLDecoder.decode(sdk.MIDBaseSDKgetServicecode(), "UTF-8"), android.util.Base64.DEFAULT), "UTF-8");
        String[] parts = code.split("\\|");
        // The last '|' field is an MD5 of everything before that last '|': for "a|b|h" the hash is
        // "h" and the hashed text is "a|b".
        String md5 = parts[parts.length - 1];
        String fields = code.substring(0, code.length() - md5.length() - 1);
        // The first field joins serviceId, channelId, deviceGroupId and opId: "10000801" + "1001"
        // + "2" + "1" gives "10000801100121".
        assertEquals("10000801100121", parts[0]);
        // The resource version set just before must appear as one of the fields.
        assertTrue(Arrays.asList(parts).contains("7.7.7"));
        assertEquals(com.velnedor.sdk.base.utils.MIDSDKUtils.md5(fields), md5);

        assertFalse(sdk.MIDBaseCheckPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(sdk.MIDBaseCheckPermission(Manifest.permission.CAMERA));
        // The plural check is true only when every permission named is granted: with CAMERA alone
        // it is false, and it turns true once RECORD_AUDIO is granted too.
        assertFalse(sdk.MIDBaseCheckPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(sdk.MIDBaseCheckPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void exitDialogConfirmReachesTheGame() throws Exception {
        init();
        // Clearing the dialog record means an earlier dialog cannot satisfy the wait for MIDExit.
        ShadowDialog.reset();
        sdk.MIDBaseSDKExitGame();
        assertTrue(SdkProcess.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MIDExit, 3000));
        MIDExit exit = latest(MIDExit.class);
        TextView msg = exit.findViewById(MIDRhelperUtil.getIdResIDByName(game, "midbase_tip_msg"));
        assertEquals(MIDRhelperUtil.getString(game, "midbase_exit_msg"), msg.getText().toString());
        // Showing the dialog alone must not tell the game to exit; only the confirm button does.
        assertFalse(listener.has("exit"));

        click(exit, "midbase_tip_confirm_btn");
        assertTrue(SdkProcess.waitUntil(() -> listener.has("exit"), 3000));
        assertEquals(Arrays.asList("exit 1 "), listener.calls("exit"));
        assertFalse(exit.isShowing());
    }
}
