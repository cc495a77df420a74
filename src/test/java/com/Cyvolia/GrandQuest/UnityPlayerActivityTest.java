/*
 * Drives UnityPlayerActivity under Robolectric by calling its TySdk_, GA_, Firebase_ and utility
 * methods directly. It checks the replies the activity queues in UnityPlayer.messages, as well as
 * toasts, shadow logs and the analytics events a local LogReceiver collects. The receiver is
 * started once per class, and its URL is published as a system property before any activity
 * exists. Before each test, setUp clears the receiver's events and unavailable flag, and launch()
 * builds a fresh activity with a new device id. Google sign-in is played by answering the
 * activity's pending request for a result, then idling the main looper so the reply lands before
 * the assertions run.
 */
package com.Cyvolia.GrandQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.calrivik.log.BartonLogAPI;
import com.calrivik.stub.LogReceiver;
import com.google.gson.reflect.TypeToken;
import com.lorvaria.http.func.ResultFunc;
import com.lorvaria.http.model.Result;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Each job of UnityPlayerActivity, called as Unity calls it, on the app as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Reply the activity sends to Unity when a call succeeds; tests compare last() against it.
     */
    static final String SUC = "AlritraSdk.OnMessage(SUC)";
    /**
     * Reply sent when a call fails; the tests then read the reason through TySdk_GetError.
     */
    static final String FAILED = "AlritraSdk.OnMessage(FAILED)";
    static LogReceiver receiver;
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity act;

    @BeforeClass
    public static void startLogServer() throws Exception {
        receiver = new LogReceiver();
        // Published before the first launch; every test then expects its app's uploaded events at
        // this receiver.
        System.setProperty("calrivik.log.url", receiver.url());
    }

    @AfterClass
    public static void stopLogServer() {
        System.clearProperty("calrivik.log.url");
        receiver.stop();
    }

    /** Starts the app the way Android does; each test has its own device id, so its own accounts. */
    static ActivityController<UnityPlayerActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One process holds one app; a JVM running many tests holds one per test: stop the log
        // workers of earlier tests' apps so that only this app's worker runs.
        Field f = BartonLogAPI.class.getDeclaredField("sInstanceMap");
        // The map field is private and static, so setAccessible is needed and f.get(null) reads it
        // without an instance.
        f.setAccessible(true);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) f.get(null)).entrySet()) {
            // Identity comparison: every entry except the one for the current Application instance
            // has its worker stopped.
            if (e.getKey() != app) {
                ((BartonLogAPI) e.getValue()).stopTrackTaskThread();
            }
        }
        // nanoTime makes the id unique within the run. It is written before the activity is built,
        // so the value TySdk_GetOriginalDeviceId reports later is this one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        // Cleared before setup() so replies from the previous test are gone;
        // googleLoginGoesThroughTheGooglePlugin relies on the list being empty right after its
        // login call.
        UnityPlayer.messages.clear();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher intent gives the activity the intent Android would. setup() runs
        // create, start, postCreate, resume and visible, so the activity is fully started when a
        // test begins.
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
    }

    @Before
    public void setUp() throws Exception {
        receiver.events.clear();
        // failedUploadIsSentAgain switches this flag on, and a test that fails midway may leave it
        // set.
        receiver.unavailable = false;
        controller = launch();
        act = controller.get();
    }

    String last() {
        // Throws IndexOutOfBoundsException when nothing was sent, so it is only called after an
        // operation that replies.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    JSONObject event(String name) throws InterruptedException {
        // Blocks up to 10 s for an event of that name, because uploads run on a background worker
        // and an immediate check would race it.
        JSONObject e = receiver.await(name, 10000);
        assertNotNull("log server got " + name, e);
        return e;
    }

    /** Plays the Google account picker: returns its intent as the result, or cancels. */
    void googleSignIn(boolean ok) {
        ShadowActivity sa = shadowOf(act);
        // The request the activity started for a result; with no pending request this dereference
        // throws NullPointerException.
        Intent request = sa.getNextStartedActivityForResult().intent;
        // On success the request intent is echoed back as the result data; on cancel no data is
        // returned.
        sa.receiveResult(request, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? request : null);
        // Idling the main looper delivers the result and anything it posts before the caller
        // checks messages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startHostsUnityAndSetsUpPushAndCrashReport() {
        assertTrue(act.getApplication() instanceof KnightApplication);
        assertTrue(KnightApplication.galogsdk instanceof BartonLogAPI);
        UnityPlayer player = act.mUnityPlayer;
        // The Unity view must be the focused view in the window so key events reach it.
        assertEquals(player, act.getWindow().getDecorView().findFocus());
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long t = SystemClock.uptimeMillis();
        act.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.pause().stop().destroy();
        // The sublist starts at the first "start", so calls recorded during creation don't count.
        // The expected order shows key and touch events forwarded as injectEvent between resume
        // and pause.
        assertEquals(Arrays.asList("start", "resume", "injectEvent KeyEvent", "injectEvent MotionEvent", "pause", "stop", "destroy"),
                player.calls.subList(player.calls.indexOf("start"), player.calls.size()));
        assertFalse(ShadowLog.getLogsForTag("CrashReport").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PushSDK").stream().anyMatch(l -> l.msg.startsWith("init FIREBASE")));
    }

    @Test
    public void guestLoginTellsUnityAndTracksTheLogin() throws Exception {
        act.TySdk_Login_TyGuest();
        assertEquals(SUC, last());
        String uid = act.TySdk_GetUserID();
        assertNotNull(uid);
        assertEquals(uid, act.TySdk_GetTyGuestID());
        // A guest login also shows this toast.
        assertEquals("Game is launching,please be patient.", ShadowToast.getTextOfLatestToast());
        // this login's event: the guest login of the test before may still be uploading
        JSONObject e = receiver.await("c_sdk_guest_succeed", uid, 10000);
        assertNotNull("log server got c_sdk_guest_succeed", e);
        assertEquals(uid, e.getString("user_id"));
        assertEquals("login", e.getString("type"));
        assertEquals("20414", e.getString("project_id"));
        assertEquals("tyGuest", e.getJSONObject("properties").getString("proj_loginType"));
        assertEquals("commonPropertiesValue", e.getJSONObject("properties").getString("common_properties_key1"));
    }

    @Test
    public void googleLoginGoesThroughTheGooglePlugin() throws Exception {
        act.TySdk_Login_Google();
        // The Google login only replies once the picker answers, so nothing has been sent yet.
        assertTrue(UnityPlayer.messages.isEmpty());
        googleSignIn(true);
        assertEquals(SUC, last());
        assertTrue(act.TySdk_IsBindSns());
        assertEquals("google", event("c_sdk_google_succeed").getJSONObject("properties").getString("proj_loginType"));
        assertEquals("sns", event("sdk_c_login_by_channel_succ").getJSONObject("properties").getString("sdk_login_type"));
        event("sdk_c_login_by_channel_start");
    }

    @Test
    public void cancelledGoogleSignInFailsTheLogin() throws Exception {
        act.TySdk_Login_Google();
        googleSignIn(false);
        assertEquals(FAILED, last());
        // A failed login leaves no user id behind.
        assertNull(act.TySdk_GetUserID());
        JSONObject props = event("c_sdk_google_login_failed").getJSONObject("properties");
        assertEquals(act.TySdk_GetError(), props.getString("proj_msg"));
        event("sdk_c_login_by_channel_fail");
    }

    @Test
    public void tokenLoginReturnsToTheAccountAndRefusesAnUnknownToken() throws Exception {
        act.TySdk_Login_TyGuest();
        String uid = act.TySdk_GetUserID();
        // Logging in with the token just issued returns to the same account; an unknown token
        // fails and logs c_sdk_token_failed with the error text.
        act.TySdk_Login_Token(act.TySdk_GetToken(), "tyGuest");
        assertEquals(SUC, last());
        assertEquals(uid, act.TySdk_GetUserID());
        assertEquals(uid, event("c_sdk_token_succeed").getString("user_id"));
        act.TySdk_Login_Token("no-such-token", "tyGuest");
        assertEquals(FAILED, last());
        assertEquals(act.TySdk_GetError(), event("c_sdk_token_failed").getJSONObject("properties").getString("proj_msg"));
    }

    @Test
    public void bindAddsAnSnsIdentityToTheGuestAccount() {
        act.TySdk_Login_TyGuest();
        String uid = act.TySdk_GetUserID();
        // A new guest account starts with no SNS binding; binding Facebook keeps the same user id.
        assertFalse(act.TySdk_IsBindSns());
        act.TySdk_Bind_Facebook();
        assertEquals(SUC, last());
        assertTrue(act.TySdk_IsBindSns());
        assertEquals(uid, act.TySdk_GetUserID());
        act.TySdk_Bind_Google();
        // The Google bind needs the picker answered before its reply arrives.
        googleSignIn(true);
        assertEquals(SUC, last());
    }

    @Test
    public void bindingAnIdentityAlreadyBoundFails() {
        // The Google identity is first tied to an account by logging in with it, so the guest's
        // later attempt to bind it fails with KnightMsg:AlreadyBind.
        act.TySdk_Login_Google();
        googleSignIn(true);
        act.TySdk_Login_TyGuest();
        act.TySdk_Bind_Google();
        googleSignIn(true);
        assertEquals(FAILED, last());
        assertEquals("KnightMsg:AlreadyBind", act.TySdk_GetError());
    }

    @Test
    public void logoutEndsTheSession() {
        act.TySdk_Login_TyGuest();
        act.TySdk_Logout_TyGuest();
        act.TySdk_Logout_Facebook();
        act.TySdk_Logout_Google();
        // Four entries: the guest login's reply, then one per logout, including Facebook and
        // Google, which were never logged in.
        assertEquals(Arrays.asList(SUC, SUC, SUC, SUC), UnityPlayer.messages);
        act.TySdk_GetLoginData();
        assertEquals(FAILED, last());
        // After logout the JSON getter returns an empty string rather than the old session.
        assertEquals("", act.TySdk_GetLoginDataJson());
    }

    @Test
    public void loginDataAndGettersDescribeTheSession() throws Exception {
        act.TySdk_Login_TyGuest();
        act.TySdk_GetLoginData();
        assertEquals(SUC, last());
        JSONObject data = new JSONObject(act.TySdk_GetLoginDataJson());
        assertEquals(act.TySdk_GetUserID(), data.getString("userId"));
        assertEquals(act.TySdk_GetToken(), data.getString("token"));
        assertEquals(act.TySdk_GetAuthorCode(), data.getString("authorCode"));
        // Both parsed objects are re-serialized before comparing, so TySdk_GetLoginInfo must carry
        // the same keys and values as the login data JSON.
        assertEquals(data.toString(), new JSONObject(act.TySdk_GetLoginInfo()).toString());
        assertEquals("open.game.example", new JSONObject(act.TySdk_GetTcpSrv()).getString("host"));
        assertEquals(Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID),
                act.TySdk_GetOriginalDeviceId());
    }

    @Test
    public void skuListAndPurchase() throws Exception {
        act.TySdk_Pay_GoogleSkuList();
        assertEquals(SUC, last());
        // The SKU query reports success even when the list it returns is empty.
        assertEquals(0, new JSONObject(act.TySdk_GetSkuData()).getJSONArray("skuDetailsList").length());
        // Paying before any login fails at once with a fixed message.
        act.TySdk_Pay_Google("cp-1", "0.99", "1", "gem_10", "10 Gems");
        assertEquals(FAILED, last());
        assertEquals("userID is empty,please login", act.TySdk_GetError());
        act.TySdk_Login_TyGuest();
        // Logged in, but the billing hook still returns null, so the payment fails and no pay
        // result JSON is kept.
        act.TySdk_Pay_Google("cp-2", "0.99", "1", "gem_10", "10 Gems");
        assertEquals(FAILED, last());
        assertEquals("", act.TySdk_GetPayResultJson());
        // The hook turns the order id into a token, for example cp-3 becomes paid-by-test-cp-3,
        // which the pay result must carry.
        ThirdSDKManager.get().setBilling(req -> "paid-by-test-" + req.cpOrderId);
        try {
            act.TySdk_Pay_Google("cp-3", "0.99", "1", "gem_10", "10 Gems");
        } finally {
            // ThirdSDKManager.get() is shared by every test, so the finally block restores the
            // null-returning hook even if the call throws.
            ThirdSDKManager.get().setBilling(req -> null);
        }
        assertEquals(SUC, last());
        JSONObject pay = new JSONObject(act.TySdk_GetPayResultJson());
        assertEquals("cp-3", pay.getString("cpOrderId"));
        assertEquals(act.TySdk_GetUserID(), pay.getString("userId"));
        assertEquals("paid-by-test-cp-3", pay.getString("purchaseToken"));
    }

    @Test
    public void gameEventsReachTheLogServerEachWithItsOwnParams() throws Exception {
        // Plain keys get a proj_ prefix while sdk_ and bi_ keys keep their names, so level becomes
        // proj_level and sdk_hero stays as it is.
        act.GA_ReportJson2("GAME", "level_up", "level", "3", "sdk_hero", "knight");
        act.GA_ReportJson4("shop", "buy", "item", "sword", "bi_cost", "5", "k3", "v3", "k4", "v4");
        JSONObject level = event("level_up");
        assertEquals("game", level.getString("type"));
        assertEquals("3", level.getJSONObject("properties").getString("proj_level"));
        assertEquals("knight", level.getJSONObject("properties").getString("sdk_hero"));
        JSONObject buy = event("buy").getJSONObject("properties");
        // The "shop" kind arrives as type "track", while GAME, COIN and PAY arrive as their
        // lowercase names.
        assertEquals("track", event("buy").getString("type"));
        assertEquals("5", buy.getString("bi_cost"));
        assertEquals("v4", buy.getString("proj_k4"));
        // The params of level_up must not leak into the properties of buy.
        assertFalse(buy.has("proj_level"));
        act.GA_ReportJson3("COIN", "coin", "a", "1", "b", "2", "c", "3");
        assertEquals("coin", event("coin").getString("type"));
        act.GA_ReportJson("PAY", "pay", "a", "1");
        assertEquals("pay", event("pay").getString("type"));
    }

    @Test
    public void stoppedTrackThreadHoldsEventsUntilResumed() throws Exception {
        act.GA_StopTrackTaskThread();
        // Gives the worker time to stop before the report, so the event cannot slip out first.
        Thread.sleep(300);
        act.GA_ReportJson("GAME", "held", "k", "v");
        // No event within 700 ms, yet it arrives after resume, so it was held rather than dropped.
        assertNull(receiver.await("held", 700));
        act.GA_ResumeTrackTaskThread();
        event("held");
    }

    @Test
    public void failedUploadIsSentAgain() throws Exception {
        receiver.unavailable = true;
        act.GA_ReportJson("GAME", "first", "k", "v");
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, for at most 10 s, until the receiver has refused at least one upload,
        // so "first" has really failed once.
        while (receiver.refused.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        receiver.unavailable = false;
        // With the receiver back, "first" is not resent within 300 ms; it arrives only after the
        // next report, together with "second".
        assertNull(receiver.await("first", 300));
        act.GA_ReportJson("GAME", "second", "k", "v");
        event("second");
        event("first");
    }

    @Test
    public void logServerReplyParsesIntoAListType() throws Exception {
        // The anonymous TypeToken subclass keeps List<Integer> at runtime, so the data parses to
        // integers; Gson without the type would give doubles and the equality would fail.
        Type type = new TypeToken<List<Integer>>() { }.getType();
        Result<List<Integer>> result = new ResultFunc<List<Integer>>(type)
                .apply(ResponseBody.create("{\"code\":0,\"data\":[1,2]}", MediaType.get("application/json")));
        assertEquals(0, result.getCode());
        assertEquals(Arrays.asList(1, 2), result.getData());
    }

    @Test
    public void firebaseCallsReachFirebaseAnalytics() {
        act.Firebase_GALogEvent("stage_clear", "stage", "7");
        act.Firebase_GASetUserId("u7");
        act.Firebase_GASetUserProperty("tier", "gold");
        // Shadow log messages under the FirebaseAnalytics tag, in call order; event params print
        // as {key=value;}.
        assertEquals(Arrays.asList("logEvent stage_clear {stage=7;}", "setUserId u7", "setUserProperty tier=gold"),
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void inAppReviewNeedsThePlayStore() {
        act.InAppReview();
        // Without the Play Store package installed, InAppReview replies FAILED; after a
        // PackageInfo for com.android.vending is installed, the same call replies SUC.
        assertEquals("AlritraSdk.OnReviewMessage(FAILED)", last());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(act.getPackageManager()).installPackage(store);
        act.InAppReview();
        assertEquals("AlritraSdk.OnReviewMessage(SUC)", last());
    }

    @Test
    public void restartFreeSpaceAndSignature() {
        act.RestartApp(500);
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose PendingIntent targets UnityPlayerActivity again; the
        // activity finishes itself after scheduling it.
        Intent restart = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(act.isFinishing());
        // Arguments are total blocks 100, free blocks 20 and available blocks 10. The expected 10
        // × 4096 = 40960 bytes shows the method counts available blocks of the 4096-byte block
        // size, not free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        assertEquals(10L * 4096, act.GetFreeDiskSpace());
        byte[] cert = {1, 2, 3, 10};
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        // The result is the MD5 of the raw certificate bytes: 32 characters, two for each of the
        // digest's 16 bytes.
        assertEquals(UnityPlayerActivity.encryptionMD5(cert), act.GetSignMd5Str());
        assertEquals(32, act.GetSignMd5Str().length());
    }
}
