/*
 * Plays out MIDBaseSDK's account jobs as a game and its web pages use them: login by page and by
 * saved token, guest and switch logins, logout, user-centre and launcher pages, the float bar,
 * role info and heartbeat, prompts, real-name checks, cloud-game logins and the error paths.
 * start() imitates a new process by rebuilding the SDK's static state on the same server, so data
 * saved on the device survives a restart. A page's script is replaced by call(), which sends a
 * handler name through the bridge and reads the reply from the last JavaScript the SDK evaluated,
 * and by post(), which sends the page's own requests to the server directly. Every wait goes
 * through await, which fails the test after 15 s of real time.
 */
package com.velnedor.sdk.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseResetConfigLoginListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.sdk.base.Verification.MIDVerificationCallback;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.bean.MIDProductData;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.callback.MIDSelectServerCallBack;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.logo.MIDBaseLogoScreenActivity;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDExit;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.stub.server.AccountPaths;
import com.velnedor.stub.server.MIDServerStub;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The account jobs of MIDBaseSDK as a game calls them. The server's web pages run no
 * script under Robolectric, so a page's part is played by calling the bridge handlers as the
 * page's script would (and, for the page's own requests, by posting to the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class AccountJobsTest {
    private MIDServerStub server;
    private Activity game;
    private MIDBaseSDK sdk;
    /**
     * Synchronized because the listener may append from SDK threads while the test thread checks
     * contains and size.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Numbers the page's bridge calls, so each has its own reply id ("page_1", "page_2") and a
     * stale reply cannot be taken for a newer call's answer.
     */
    private int callbackIds;

    private final MIDBaseSDKListener listener = new MIDBaseSDKListener() {
        public void MIDBaseSDKInitCallBack(int code, String msg) { calls.add("init " + code); }
        // A login with user data is recorded by its uid and one without by its message, which is
        // what the tests' awaits match on, as in "login 1 <uid>".
        public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData d) { calls.add("login " + code + " " + (d == null ? msg : d.getUid())); }
        public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData d) { calls.add("switch " + code + " " + (d == null ? msg : d.getUid())); }
        public void MIDBaseSDKLogoutCallBack(int code, String msg) { calls.add("logout " + code); }
        // Payment callbacks are not recorded; no test here waits on them.
        public void MIDBaseSDKPayCallBack(int code, String p, String o) { }
        public void MIDBaseSDKExitgameCallBack(int code, String msg) { calls.add("exit " + code); }
    };

    @Before
    public void setUp() throws Exception {
        // The server lives for the whole test, across restarts by start(); only the
        // expired-session test replaces it.
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A (re)start of the game process: fresh SDK singletons, the game activity, SDK init. */
    private void start() throws Exception {
        // the activity first: its setup runs the main looper, and work left from before must
        // find a game activity in the SDK
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // fresh runs after the activity exists, as the comment above requires.
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        // These flags and the login-page singleton lie outside SdkProcess.clear, so they are reset
        // by hand to match a new process.
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDBaseNativeNoticeManage.ISPromptstart = false;
        MIDPromptWebview.ISPromptstart = false;
        MIDPromptWebview.ISPromptOver = false;
        MIDPromptWebview.ISPromptPostFlow = 0;
        setStatic(MIDAccountLoginWebview.class, "instance", null);
        MIDBaseFloatManager.getInstance().reset();
        sdk = MIDBaseSDK.getInstance(game);
        sdk.MIDBaseSDKInit("1.0", listener);
        // Each start waits for a successful init and then empties the list, so a test sees only
        // the calls it caused.
        await(() -> calls.contains("init 1"));
        calls.clear();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void loginOnThePageThenByTheSavedTokenOnTheNextStart() throws Exception {
        // A first start with no saved login offers no auto-login.
        assertFalse(sdk.isAutomLogin());
        sdk.MIDBaseSDKShowLoginView();
        await(() -> pageAt("/login/login_first"));
        String uid = guestLoginOnPage();
        await(() -> calls.contains("login 1 " + uid));
        assertTrue(sdk.isAutomLogin());

        // start() clears only static state, so the token saved by the first login is what lets the
        // second showLoginView log in without the page.
        start();
        sdk.MIDBaseSDKShowLoginView();
        await(() -> calls.contains("login 1 " + uid));
        // The saved token was sent to the token-login path.
        assertNotNull(server.last(AccountPaths.LOGIN_TOKEN));
        // the ball comes up after a token login too
        assertTrue(MIDBaseFloatManager.getInstance().mCloseShown);
    }

    @Test
    public void guestLoginWhenInitAsksForItUsesTheDeviceId() throws Exception {
        // The init data asks for the speed login, so showLoginView logs in as a guest without a
        // page.
        server.putInitData("speedAutoLogin", "1");
        start();
        sdk.MIDBaseSDKShowLoginView();
        await(() -> calls.size() > 0 && calls.get(0).startsWith("login 1 "));
        String deviceId = new MIDAccountGetDeviceUniqueId(game).GetDeviceUniqueId();
        assertFalse(MIDSDKUtils.isEmpty(deviceId));
        // The device id the server received is the one MIDAccountGetDeviceUniqueId derives on this
        // device.
        assertEquals(deviceId, server.last(AccountPaths.LOGIN_SPEED).json().getString("deviceId"));
        // the silent login hid the auto-login UI; shown again, it brings back the login wait
        MIDBaseDataCollector.getInstance().setShowAutoLoginUi(true);
        assertEquals(MIDBaseConstant.AccountLogin_Auth_Wait_time, MIDAccountLogin.Wait_time);
        assertTrue(sdk.MIDBaseCheckUserisgGuest());
        assertTrue(MIDBaseFloatManager.getInstance().mCloseShown);
    }

    @Test
    public void switchAccountOnTheSwitchPage() throws Exception {
        String first = login();
        String name = "player" + System.nanoTime();
        // A new name for each run keeps the account unique on the server.
        String second = AccountPaths.addAccount(server, name, "secret1");
        switchOnPage(name, "secret1");
        await(() -> calls.contains("switch 1 " + second));
        assertEquals(second, MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        // The switch must also be reported to the server as an event.
        assertEquals("switch", server.await(AccountPaths.EVENT, 5000).json().getString("event"));
        assertFalse(first.equals(second));
    }

    @Test
    public void logoutEndsTheSessionAndTheAutoLogin() throws Exception {
        String uid = login();
        sdk.MIDBaseSDKLogout();
        await(() -> calls.contains("logout 1"));
        assertFalse(MIDBaseDataCollector.getInstance().isLogin());
        assertFalse(sdk.isAutomLogin());
        // The saved record for this user holds login flag 1 after the logout.
        assertEquals(1, MIDUserInfoDatabase.getUserInfo_id(game, uid).getUserLoginFlag());
        assertEquals("logout", server.await(AccountPaths.EVENT, 5000).json().getString("event"));
    }

    @Test
    public void accountPagesOpenAndAnswerThroughTheBridge() throws Exception {
        sdk.MIDBaseSDKShowUserCenter();
        // With no user logged in, half a second of looper time passes and no user-centre page
        // appears.
        idle(500);
        assertFalse(pageAt("/ucenter/menu"));   // no user: a toast, no page

        login();
        assertTrue(sdk.isUserCenterEnable());
        sdk.MIDBaseSDKShowUserCenter();
        await(() -> pageAt("/ucenter/menu"));
        JSONObject user = new JSONObject(call("invokeSdkGetCurrentUser", ""));
        assertEquals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID(), user.getString("userId"));
        // After one guest login the device lists exactly one logged-in user.
        assertEquals(1, new JSONArray(call("invokeSdkGetLoginedUsers", "")).length());
        call("invokeSdkUserModifyNickNameNotify", new JSONObject().put("userId", user.getString("userId")).put("nickName", "Knight"));
        assertEquals("Knight", MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
        // the page's own host gets the SDK's request headers, and its requests go out
        assertEquals(MIDBaseDataCollector.getInstance().getNetHeader(null).get("oService"), new JSONObject(call("invokeSdkGetHttpRequestHeader", "")).getString("oService"));
        // Any POST to /page/data is answered with this body.
        server.handle("/page/data", request -> "{\"ok\":1}");
        // A request the page sends through the bridge reaches the server and comes back with
        // status "1".
        assertEquals("1", new JSONObject(call("invokeSdkHttpRequest", new JSONObject().put("url", server.baseUrl() + "/page/data").put("method", "POST").put("data", "{}"))).getString("status"));
        // the page's cache clearing leaves the game's own files alone
        File kept = new File(game.getFilesDir(), "kept");
        assertTrue(kept.createNewFile());
        call("invokeSdkClearAppcache", "");
        assertTrue(kept.exists());
        call("invokeSdkCloseWebiew", "");
        await(() -> page() == null);

        sdk.MIDBaseSDKBindAccount();
        await(() -> pageAt("/ucenter/bind"));
        call("invokeSdkCloseWebiew", "");
        await(() -> page() == null);
        // a close whose data names no type still closes the page
        sdk.MIDBaseSDKShowUserCenter();
        await(() -> pageAt("/ucenter/menu"));
        // A close with empty JSON data, not an empty string, still closes the page.
        call("invokeSdkCloseWebiew", "{}");
        await(() -> page() == null);

        final List<String> selected = new ArrayList<>();
        MIDProductData product = new MIDProductData();
        product.setId("10000801");
        ArrayList<MIDProductData> products = new ArrayList<>();
        products.add(product);
        // The callback records "product/server/role" on success and "fail code" on failure, so the
        // final list shows which path ran.
        sdk.MIDBaseSelectServerData(products, new MIDSelectServerCallBack() {
            public void onSelectServerSuccess(String productId, String serverId, String roleId, String ext) { selected.add(productId + "/" + serverId + "/" + roleId); }
            public void onSelectServerFail(int code) { selected.add("fail " + code); }
        });
        await(() -> pageAt("/launcher/index"));
        call("invokeSdkLauncherLogin", new JSONObject().put("productId", "10000801").put("serverId", "s7").put("roleId", "r1").put("extendParams", ""));
        // The launcher page's answer reaches the game's callback at once, before any await.
        assertEquals(Collections.singletonList("10000801/s7/r1"), selected);
        // the page's close button leaves it and opens the switch page
        page().findViewById(MIDRhelperUtil.getIdResIDByName(game, "midbase_ui_webview_closebtn")).performClick();
        await(() -> pageAt("/login/login_switch"));

        sdk.MIDBaseSDKAccountDel();
        await(() -> pageAt("/ucenter/account_log_off"));
    }

    @Test
    public void floatBarFollowsTheGameAndTheLogin() throws Exception {
        // Before login the float bar shows with its logout item hidden; logging in makes that item
        // visible.
        sdk.MIDBaseSDKFloatViewFunction();
        await(() -> MIDBaseFloatView.getInstance(game).isShown());
        View logout = floatItem("midbase_mLogoutView");
        assertEquals(View.GONE, logout.getVisibility());
        login();
        assertEquals(View.VISIBLE, logout.getVisibility());
        floatItem("midbase_mAccountView").performClick();
        await(() -> pageAt("/ucenter/menu"));
        sdk.MIDBaseSDKCloseFloatViewFunction();
        await(() -> !MIDBaseFloatView.getInstance(game).isShown());
        // Opening and closing the frame are only called; nothing is asserted about them.
        sdk.MIDBaseSDKOpenFrame();
        sdk.MIDBaseSDKCloseFrame();
    }

    @Test
    public void floatBarOpensWhenTheGameAsksFromItsOwnThread() throws Exception {
        // The request comes from a thread other than main, and the bar still appears once the main
        // looper runs.
        Thread gameThread = new Thread(sdk::MIDBaseSDKFloatViewFunction);
        gameThread.start();
        gameThread.join();
        await(() -> MIDBaseFloatView.getInstance(game).isShown());
    }

    @Test
    public void roleInfoIsKeptAndTheHeartbeatRunsWhileLoggedIn() throws Exception {
        String uid = login();
        MIDRoleInfo role = new MIDRoleInfo();
        role.setSendtype(MIDRoleInfo.MIDROLE_SENDTYPE_LOGIN);
        role.setServerid("s1");
        role.setServername("Server 1");
        role.setPlayerid("r9");
        role.setRoleName("Knight");
        role.setRolelevel("12");
        sdk.MIDBaseSDKRoleInfo(role);
        // The SDK keeps the role it was given, read back through the data collector.
        assertEquals("r9", MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId());
        role.setServerid("s2");
        // A later role login with a changed server id replaces the stored one.
        sdk.MIDBaseSDKRoleInfoLogin(role);
        assertEquals("s2", MIDBaseDataCollector.getInstance().getRoleInfo().getServerid());

        server.clearReceived();
        // Advances the main looper's clock by 61 s in whole-second steps; a heartbeat carrying the
        // user id is then expected.
        idle(61000);
        MIDServerStub.Request beat = server.await(AccountPaths.HEARTBEAT, 5000);
        assertEquals(uid, beat.json().getString("userId"));
        sdk.MIDBaseSDKLogout();
        await(() -> calls.contains("logout 1"));
        server.clearReceived();
        idle(61000);
        // 300 ms of real time lets any request started by a background thread reach the server
        // before the check that none came after logout.
        Thread.sleep(300);
        assertNull(server.last(AccountPaths.HEARTBEAT));
    }

    @Test
    public void promptPageComesBeforeTheLoginPageAndTheLogoScreenClosesOnExit() throws Exception {
        // A notice switched on in the init data makes the prompt page open before the login page.
        server.putInitData("notice", new JSONObject().put("switch", "1").put("content", "maintenance at 5"));
        start();
        sdk.MIDBaseSDKShowLoginView();
        await(() -> pageAt("/login/login_prompt"));
        call("invokeSdkCloseWebiew", "");
        // Closing the prompt page leads on to the login page.
        await(() -> pageAt("/login/login_first"));

        // A logo-screen activity that is set up here must be finishing once the game has confirmed
        // its exit.
        ActivityController<MIDBaseLogoScreenActivity> logo = Robolectric.buildActivity(MIDBaseLogoScreenActivity.class).setup();
        sdk.MIDBaseSDKExitGame();
        await(() -> shown(MIDExit.class) != null);
        click(shown(MIDExit.class), "midbase_tip_confirm_btn");
        await(() -> calls.contains("exit 1"));
        assertTrue(logo.get().isFinishing());
    }

    @Test
    public void realNameVerificationAnswersFromTheUsersIdentity() throws Exception {
        final List<String> answers = new ArrayList<>();
        MIDVerificationCallback cb = new MIDVerificationCallback() {
            public void MIDBaseVerificationSuccess(String extend) { answers.add("ok " + extend); }
            public void MIDBaseVerificationFail(int code, String extend) { answers.add("fail " + code + " " + extend); }
        };
        // x comes before any login, y after a login with no identity on the server, and z after an
        // identity is set and the user logs in again by token; the three answers are fail 1, fail
        // 2 and ok.
        sdk.MIDBaseStartVerification("x", cb);
        String uid = login();
        sdk.MIDBaseStartVerification("y", cb);
        AccountPaths.setIdentity(server, uid, "110101199003071234", "Li Lei");
        start();
        sdk.MIDBaseSDKShowLoginView();
        await(() -> calls.contains("login 1 " + uid));
        sdk.MIDBaseStartVerification("z", cb);
        await(() -> answers.size() == 3);
        assertEquals("[fail 1 x, fail 2 y, ok z]", answers.toString());
    }

    @Test
    public void cloudGameLoginUsesTheSavedPasswordAccount() throws Exception {
        String player = login();
        String name = "cloud" + System.nanoTime();
        String uid = AccountPaths.addAccount(server, name, "pw123");
        savePasswordAccount(uid, name, "pw123");
        final List<String> answers = new ArrayList<>();
        MIDBaseResetConfigLoginListener cloud = cloudListener(answers);
        String secret = cloudSecret();
        // The cloud login takes the newest saved password account, stored just before with the
        // furthest login time.
        sdk.MIDBaseSDKResetConfigLogin("g1", secret, cloud);
        await(() -> !answers.isEmpty());
        assertEquals("ok " + uid, answers.get(0));
        // The password goes out as the lowercase SHA-1 hex of the saved plain text.
        assertEquals(sha1("pw123"), server.last(AccountPaths.LOGIN_ACCOUNT).json().getString("userPwd"));
        sdk.MIDBaseSDKCloudGameExit();
        // the player logged in before the cloud game is back
        assertEquals(player, MIDBaseDataCollector.getInstance().getUserInfo().getUserID());

        // switched to the cloud account, a failed cloud login leaves it in place
        await(() -> MIDBaseDataCollector.getInstance().isBaseNetInitSuccess); // the exit's own init
        switchOnPage(name, "pw123");
        await(() -> calls.contains("switch 1 " + uid));
        // An empty secret fails with 12, and the switched account stays logged in.
        sdk.MIDBaseSDKResetConfigLogin("g1", "", cloud);
        await(() -> answers.size() == 2);
        assertEquals("fail 12", answers.get(1));
        assertEquals(uid, MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void limitedAccountSeesTheLimitAndReturnsToTheSwitchPage() throws Exception {
        String uid = login();
        start();
        // The server now limits this user's account, so the next token login meets the limit.
        AccountPaths.limit(server, uid, "50121003", "account frozen");
        sdk.MIDBaseSDKShowLoginView();
        await(() -> shown(MIDTip.class) != null);
        // While the limit tip is up, the game has had no login answer at all.
        assertFalse(calls.toString(), calls.toString().contains("login"));
        click(shown(MIDTip.class), "midbase_tip_confirm_btn");
        await(() -> pageAt("/login/login_switch"));
        // the page carries the refusal; when it closes, the game hears the login was cancelled
        call("invokeSdkCloseWebiew", "");
        await(() -> calls.contains("login 0 " + MIDRhelperUtil.getString(game, "midbase_LoginFail_Login_Cancel") + " code = 11"));
    }

    @Test
    public void refusedPasswordAndEmptyPasswordFailTheCloudLogin() throws Exception {
        String name = "pw" + System.nanoTime();
        String uid = AccountPaths.addAccount(server, name, "right");
        MIDUserInfo saved = savePasswordAccount(uid, name, "wrong");
        final List<String> answers = new ArrayList<>();
        MIDBaseResetConfigLoginListener cloud = cloudListener(answers);
        String secret = cloudSecret();
        // The server refuses the saved wrong password: the answer is fail 12, after a request was
        // made.
        sdk.MIDBaseSDKResetConfigLogin("g1", secret, cloud);
        await(() -> !answers.isEmpty());
        assertEquals("fail 12", answers.get(0));
        assertNotNull(server.last(AccountPaths.LOGIN_ACCOUNT));

        saved.setUserPwd("");
        MIDUserInfoDatabase.save(game, saved);
        server.clearReceived();
        // With an empty saved password the login fails with the same code, but no request is sent.
        sdk.MIDBaseSDKResetConfigLogin("g1", secret, cloud);
        await(() -> answers.size() == 2);
        assertEquals("fail 12", answers.get(1));
        assertNull(server.last(AccountPaths.LOGIN_ACCOUNT));
    }

    @Test
    public void closingTheLoginPageFailsTheLogin() throws Exception {
        sdk.MIDBaseSDKShowLoginView();
        await(() -> pageAt("/login/login_first"));
        // the Back key asks the page (pageBack); a page that answers "false" is closed
        page().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        BridgeWebView web = page().mWebView;
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("_call(\"pageBack\""));
        // The arguments of the last _call(...) are parsed as a JSON array, and the third is the
        // callback id: for _call("pageBack","","cb_3") the id is "cb_3".
        String id = new JSONArray("[" + js.substring(js.indexOf("_call(") + 6, js.lastIndexOf(')')) + "]").getString(2);
        // Replying "false" for that id means the page did not handle Back, so the SDK closes it
        // and the login fails.
        bridge(web).reply(id, "false");
        await(() -> calls.contains("login 0 " + MIDRhelperUtil.getString(game, "midbase_LoginFail_Login_Cancel") + " code = 11"));
    }

    @Test
    public void anExpiredSessionLogsTheUserOutAndGetsANewOne() throws Exception {
        login();
        String old = session();
        // A new server instance does not know the session the SDK holds.
        server.stop();
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
        // After 61 s of looper time the game gets a logout, and the SDK then holds a session the
        // new server accepts, one different from the old.
        idle(61000);
        await(() -> calls.contains("logout 1"));
        assertFalse(MIDBaseDataCollector.getInstance().isLogin());
        await(() -> server.isSession(session()));
        assertFalse(old.equals(session()));
    }

    @Test
    public void loginThatNeedsAnActivationCodeEndsAfterTheActivationPage() throws Exception {
        String uid = login();
        start();
        // From here the server requires an activation code, so the token login stops at the
        // activation page.
        AccountPaths.requireActivation(server, true);
        sdk.MIDBaseSDKShowLoginView();
        await(() -> pageAt("/login/prompt_cdkey"));
        assertFalse(calls.toString().contains("login 1"));
        // The page reports the code it took; only then is the login completed and answered.
        call("invokeSdkActivateNotify", new JSONObject().put("activateCode", "CDK-1").put("activateTokenId", "t1"));
        await(() -> calls.contains("login 1 " + uid));
    }

    // ---------------------------------------------------------------- helpers

    /** A saved password account, the newest in the device's list, which a cloud login takes. */
    private MIDUserInfo savePasswordAccount(String uid, String name, String pwd) {
        MIDUserInfo saved = new MIDUserInfo();
        saved.setUserID(uid);
        saved.setUserName(name);
        saved.setUserPwd(pwd);
        saved.setUserLoginType("common");
        saved.setUserType(0);
        // Long.MAX_VALUE as login time puts this record after any real timestamp, so it counts as
        // the newest.
        saved.setUserLoginTime(String.valueOf(Long.MAX_VALUE));
        MIDUserInfoDatabase.save(game, saved);
        return saved;
    }

    private static MIDBaseResetConfigLoginListener cloudListener(final List<String> answers) {
        return new MIDBaseResetConfigLoginListener() {
            public void LoginSuccess(String token, String id, MIDGameUserData data) { answers.add("ok " + id); }
            public void LoginFail(int code) { answers.add("fail " + code); }
        };
    }

    /** The cloud game's secret: the ids of the stand-in's game, DES-encrypted. */
    private static String cloudSecret() throws Exception {
        // The game's ids are put in a JSON object and encrypted with
        // MIDSDKUtils.EncryptToDESFromKey.
        return MIDSDKUtils.EncryptToDESFromKey(new JSONObject().put("serviceId", "10000801").put("channelId", "1001")
                .put("opid", "1").put("deviceGroupId", "2").put("localeId", "1").toString());
    }

    /** Logs in as a guest through the login page; returns the user id. */
    private String login() throws Exception {
        sdk.MIDBaseSDKShowLoginView();
        await(() -> pageAt("/login/login_first"));
        String uid = guestLoginOnPage();
        await(() -> calls.contains("login 1 " + uid));
        // Two seconds of looper time let the work the login posted run before the test goes on.
        idle(2000);
        return uid;
    }

    /** The login page's guest button: its request to the user centre, then the result to the SDK. */
    private String guestLoginOnPage() throws Exception {
        // The guest login uses the device id the SDK gives the page, sends the speed-login
        // request, then reports the reply's data with that device id added.
        String deviceId = new JSONObject(call("invokeSdkGetFastLoginDeviceId", "")).getString("deviceId");
        JSONObject reply = post(AccountPaths.LOGIN_SPEED, new JSONObject().put("sessionId", session()).put("deviceId", deviceId));
        JSONObject data = reply.getJSONObject("data").put("deviceId", deviceId);
        call("invokeSdkLoginFinished", data);
        return data.getString("userId");
    }

    /** The switch page's account login: its request to the user centre, then the result to the SDK. */
    private void switchOnPage(String name, String pwd) throws Exception {
        sdk.MIDBaseSDKSwitchAccount();
        await(() -> pageAt("/login/login_switch"));
        JSONObject reply = post(AccountPaths.LOGIN_ACCOUNT, new JSONObject().put("sessionId", session())
                .put("loginName", name).put("userPwd", sha1(pwd)));
        // The flag marks the finished login as a switch, so the game gets a switch callback rather
        // than a login.
        call("invokeSdkLoginFinished", reply.getJSONObject("data").put("isSwitchLogin", true));
    }

    private String session() {
        return MIDBaseDataCollector.getInstance().getNetInitData().getSessionId();
    }

    /** The web page on top (a loading dialog may lie over it). */
    private static MIDJsWebviewBase page() {
        // Null when no usable web page is shown, which callers such as pageAt treat as no page.
        return (MIDJsWebviewBase) shown(MIDJsWebviewBase.class);
    }

    private static Dialog shown(Class<?> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches the shown dialogs from newest to oldest, so a loading dialog above a page is
        // passed over and the page below is returned.
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            // Web dialogs whose mWebView is null are skipped, so later mWebView reads on the
            // result do not meet null.
            if (type.isInstance(d) && d.isShowing() && !(d instanceof MIDJsWebviewBase && ((MIDJsWebviewBase) d).mWebView == null)) {
                return d;
            }
        }
        return null;
    }

    private boolean pageAt(String path) {
        MIDJsWebviewBase p = page();
        String url = p == null ? null : shadowOf(p.mWebView).getLastLoadedUrl();
        // Only the end of the last loaded URL is compared, so any host or query before the path
        // matches.
        return url != null && url.endsWith(path);
    }

    private static BridgeWebView.JsInterface bridge(BridgeWebView web) {
        return (BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
    }

    /** A call of the page's script to a bridge handler; returns the handler's answer. */
    private String call(String handler, Object data) throws Exception {
        final BridgeWebView web = page().mWebView;
        // The prefix plus the counter gives each call an id that no earlier reply carries.
        final String id = "page_" + (++callbackIds);
        bridge(web).send(handler, String.valueOf(data), id);
        final String[] answer = new String[1];
        await(() -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // Waits for a reply with this call's id in the last evaluated script; a closed or
            // replaced page also ends the wait, and then the answer stays null.
            if (js != null && js.contains("_reply(\"" + id + "\"")) {
                try {
                    // The arguments of _reply(...) are parsed as a JSON array: for
                    // _reply("page_3","{...}") the answer is index 1, "{...}".
                    answer[0] = new JSONArray("[" + js.substring(js.indexOf("_reply(") + 7, js.lastIndexOf(')')) + "]").getString(1);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
            return page() == null || page().mWebView != web;
        });
        return answer[0];
    }

    private View floatItem(String id) throws Exception {
        // The float view's root is read by reflection, because its items are found only under
        // mRootView.
        Field f = MIDBaseFloatView.class.getDeclaredField("mRootView");
        f.setAccessible(true);
        View root = (View) f.get(MIDBaseFloatView.getInstance(game));
        return root.findViewById(MIDRhelperUtil.getIdResIDByName(game, id));
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused request fails the test
        // instead of parsing an error body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // %02x pads each byte to two lowercase hex digits, e.g. 0x0a becomes "0a", so a SHA-1
            // always gives 40 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void click(Dialog dialog, String id) {
        dialog.findViewById(MIDRhelperUtil.getIdResIDByName(dialog.getContext(), id)).performClick();
    }

    private static void idle(long ms) throws Exception {
        // Advances in whole seconds, rounding up: idle(500) moves the clock 1 s, idle(2000) 2 s
        // and idle(61000) 61 s.
        for (long t = 0; t < ms; t += 1000) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            // A short real pause between steps gives background threads time to answer what the
            // looper has just run.
            Thread.sleep(5);
        }
    }

    private static void await(BooleanSupplier done) throws Exception {
        // 15 s of real time per wait; a timeout fails the test with "timed out".
        assertTrue("timed out", SdkProcess.waitUntil(done, 15000));
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
