/*
 * Runs the OverseaGlobal channel's pay, gift code, web cashier, login, bind and extension flows
 * under Robolectric. A local MIDServerStub acts as the backend, and the static BillingClient.sheet
 * and BillingClient.owned decide what the purchase flow sees. setUp builds an activity, resets the
 * SDK process and the static pay flag, starts the server, and initializes MIDBaseSDK with a
 * listener that turns each callback into a string in got. Tests wait on those strings with await,
 * which removes each match, so a second await for the same prefix needs a later callback. Sign-in
 * is played by passing the activity's pending request back into sdk.onActivityResult, and tearDown
 * restores the default sheet and stops the server.
 */
package com.velnedor.android.channels.OverseaGlobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Interface.MIDProduct;
import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseReceivePreRewardListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Pay.MIDPayEntry;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.stub.server.MIDServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pay, gift code, web pay, third-party login/bind and channel extension through MIDBaseSDK and the OverseaGlobal channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDOverseaGlobalPayTest {
    /**
     * Order creation and purchase confirmation paths; counting requests on CALLBACK tells whether
     * billing reached the confirm step.
     */
    private static final String CREATE = "/api/v2/sdk/order/create";
    private static final String CALLBACK = "/api/v2/sdk/order/callback";
    /**
     * Callbacks may be appended while await iterates and removes entries; copy-on-write iteration
     * over a snapshot keeps both from throwing ConcurrentModificationException.
     */
    private final List<String> got = new CopyOnWriteArrayList<String>();
    /**
     * The default sheet, captured per instance, so tearDown can put it back after a test swaps in
     * PAID or its own lambda.
     */
    private final BillingClient.PurchaseSheet unpaid = BillingClient.sheet;
    private MIDServerStub server;
    private Activity act;
    private MIDBaseSDK sdk;

    /** The test pays: the sheet answers OK with a purchase of the product for the order (obfuscated profile id). */
    private static final BillingClient.PurchaseSheet PAID = (params, bought) -> {
        bought.add(purchase(params.productDetails().getProductId(), params.obfuscatedProfileId(), "tok-" + params.obfuscatedProfileId()));
        return BillingResult.of(BillingClient.BillingResponseCode.OK, "");
    };

    private static Purchase purchase(String product, String order, String token) {
        // Builds a purchase with orderId "GPA." + token, purchaseState 0 and signature "sig-" +
        // token. JSONObject.put declares a checked JSONException, which is rethrown unchecked so
        // the PAID lambda can call this helper.
        try {
            return new Purchase(new JSONObject().put("orderId", "GPA." + token).put("productId", product).put("purchaseToken", token)
                    .put("obfuscatedProfileId", order).put("purchaseState", 0).toString(), "sig-" + token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Built before the fresh process, as the account tests do: the looper that setup() runs may
        // still deliver an upload of the test before, which needs the SDK's activity.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        MIDBaseDataCollector.isIsExecutePay = false; // static: a new process starts without a pay running
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
        // owned is static and holds unconsumed purchases, so without clearing it a purchase left
        // by an earlier test would be reported at the next login.
        BillingClient.owned.clear();
        sdk = MIDBaseSDK.getInstance(act);
        // Each callback becomes a line such as "pay 1 gem60 <order>" or "login 1 <uid>", which
        // await matches by prefix.
        sdk.MIDBaseSDKInit("1.0.0", new MIDBaseSDKListener() {
            public void MIDBaseSDKInitCallBack(int code, String msg) {
                got.add("init " + code);
            }

            public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data) {
                got.add("login " + code + (data == null ? "" : " " + data.getUid()));
            }

            public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data) {
            }

            public void MIDBaseSDKLogoutCallBack(int code, String msg) {
                got.add("logout " + code);
            }

            public void MIDBaseSDKPayCallBack(int code, String propId, String orderId) {
                got.add("pay " + code + " " + propId + " " + orderId);
            }

            public void MIDBaseSDKExitgameCallBack(int code, String msg) {
            }
        });
        // Init reports code 1 once ready; every test starts after this point.
        await("init 1");
    }

    @After
    public void tearDown() {
        BillingClient.sheet = unpaid;
        if (server != null) server.stop();
    }

    private String await(String prefix) throws Exception {
        // Waits up to 10 s; on timeout the loop below finds nothing and the AssertionError lists
        // what did arrive.
        SdkProcess.waitUntil(() -> got.stream().anyMatch(s -> s.startsWith(prefix)), 10000);
        for (String s : got) {
            if (s.startsWith(prefix)) {
                // Removing the match means waiting twice on "pay " needs two pay callbacks.
                got.remove(s);
                return s;
            }
        }
        throw new AssertionError("no '" + prefix + "' in " + got);
    }

    /** Answers the sign-in activity the SDK started, as the Google account picker or Facebook would. */
    private void answerSignIn(int resultCode, Intent extras) {
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertNotNull("no sign-in started", started);
        // With no extras, the started intent itself is returned as the result data, as for Google;
        // the Facebook tests pass their own intent carrying token extras.
        Intent data = extras != null ? extras : started.intent;
        // The plain Activity here does not forward results, so they are fed to the SDK directly
        // with the original request code.
        sdk.onActivityResult(started.requestCode, resultCode, data);
    }

    private String googleLogin() throws Exception {
        sdk.MIDBaseSDKSpecifyLogin("GoogleLogin");
        answerSignIn(Activity.RESULT_OK, null);
        // Returns the whole line, so callers check "login 1" for success or "login 0" for failure.
        return await("login ");
    }

    private void loginWithRole() throws Exception {
        assertTrue(googleLogin().startsWith("login 1"));
        MIDRoleInfo role = new MIDRoleInfo();
        // Every pay test logs in and reports this login-type role first.
        role.setSendtype(MIDRoleInfo.MIDROLE_SENDTYPE_LOGIN);
        role.setPlayerid("r1");
        role.setRoleName("Knight");
        role.setServerid("s1");
        role.setServername("Server 1");
        role.setRolelevel("10");
        role.setViplevel("1");
        sdk.MIDBaseSDKRoleInfoLogin(role);
    }

    private void pay(String id, String price, String currency) throws Exception {
        // A condition that is never true makes waitUntil simply sleep for the whole timeout.
        SdkProcess.waitUntil(() -> false, 1600); // the SDK drops a second tap within 1.5 s
        MIDProduct p = new MIDProduct();
        p.setProductId(id);
        p.setProductName("Gems");
        p.setBuyNum("1");
        p.setPrice(price);
        p.setCurrencyType(currency);
        p.setCurrency("60");
        p.setExtension("ext-" + id);
        sdk.MIDBaseSDKPay(p);
    }

    private String tipText() {
        // Reads the latest dialog's tip message view, looked up by resource name; it throws
        // NullPointerException when no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(MIDRhelperUtil.getIdResIDByName(act, "midbase_tip_msg"))).getText().toString();
    }

    private static String orderOf(String payLine) {
        // Text after the last space, so "pay 1 gem60 A1" gives A1, and a line without an order,
        // "pay 0 gem60 ", gives "".
        return payLine.substring(payLine.lastIndexOf(' ') + 1);
    }

    @Test
    public void payGoesThroughGooglePlayUnpaidFailsPaidIsConfirmed() throws Exception {
        loginWithRole();
        pay("gem60", "4.99", "USD");
        // The default sheet does not pay, so the order is created with the price as chargeCash but
        // nothing is confirmed at CALLBACK.
        String failed = await("pay ");
        assertTrue(failed, failed.startsWith("pay 0 gem60 "));
        assertEquals("4.99", server.last(CREATE).json().getJSONObject("options").getString("chargeCash"));
        assertEquals(0, server.received(CALLBACK).size());

        BillingClient.sheet = PAID;
        // A different price from the first pay, so the AppsFlyer check below can only match this
        // purchase.
        pay("gem60", "2.49", "USD");
        String paid = await("pay ");
        assertTrue(paid, paid.startsWith("pay 1 gem60 "));
        // analytics get the price paid
        assertTrue(SdkProcess.waitUntil(() -> ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(l -> l.msg.contains("af_revenue=2.49") && l.msg.contains("af_currency=USD")), 3000));
        JSONObject report = server.last(CALLBACK).json();
        // The confirmation carries the order id from the pay callback, and afterwards the purchase
        // is consumed and owned empties.
        assertEquals(orderOf(paid), report.getString("orderId"));
        assertEquals("googleplay", report.getString("payChannel"));
        SdkProcess.waitUntil(BillingClient.owned::isEmpty, 3000);
        assertTrue("purchase not consumed", BillingClient.owned.isEmpty());
    }

    @Test
    public void unfinishedPurchaseIsReportedAfterLogin() throws Exception {
        loginWithRole();
        pay("gem60", "4.99", "USD");
        String order = orderOf(await("pay 0"));
        // A purchase left in owned for an order that was never confirmed is found at the next
        // login, reported to CALLBACK and consumed, with no pay callback to the game.
        BillingClient.owned.add(purchase("gem60", order, "tok-left"));
        assertTrue(googleLogin().startsWith("login 1"));
        assertNotNull(server.await(CALLBACK, 5000));
        assertEquals(order, server.last(CALLBACK).json().getString("orderId"));
        SdkProcess.waitUntil(BillingClient.owned::isEmpty, 3000);
        assertTrue(BillingClient.owned.isEmpty());
        assertTrue(got.toString(), got.stream().noneMatch(s -> s.startsWith("pay")));
    }

    @Test
    public void secondPayWhileGooglePurchaseIsOpenIsDropped() throws Exception {
        loginWithRole();
        // A sheet that returns null never answers, so the first purchase stays open.
        BillingClient.sheet = (params, bought) -> null;
        pay("gem60", "4.99", "USD");
        SdkProcess.waitUntil(() -> false, 500);
        // This call comes 2.1 s after the first (1.6 s inside pay plus 0.5 s), past the double-tap
        // window, so the single CREATE shows it was dropped because a purchase was open.
        pay("gem120", "9.99", "USD");
        SdkProcess.waitUntil(() -> false, 1000);
        assertEquals(1, server.received(CREATE).size());
    }

    @Test
    public void cancelledPurchaseFailsAndFreesThePay() throws Exception {
        loginWithRole();
        BillingClient.sheet = (params, bought) -> BillingResult.of(BillingClient.BillingResponseCode.USER_CANCELED, "cancel");
        pay("gem60", "4.99", "USD");
        assertTrue(await("pay ").startsWith("pay 0 gem60 "));
        assertEquals(0, server.received(CALLBACK).size());
        // Waits up to 8 s for a PaymentCancel event among the statistics uploads.
        assertTrue("cancel not logged as PaymentCancel", SdkProcess.waitUntil(() -> server.received(MIDServerStub.STATISTICS_PATH).stream()
                .anyMatch(r -> r.body.contains("\"eventKey\":\"PaymentCancel\"")), 8000));
        // A second pay creates a new order, so the cancel released the running-pay state.
        pay("gem60", "4.99", "USD");
        assertTrue(await("pay ").startsWith("pay 0 gem60 "));
        assertEquals(2, server.received(CREATE).size());
    }

    @Test
    public void orderRefusedByServerFailsWithoutBilling() throws Exception {
        loginWithRole();
        BillingClient.sheet = PAID;
        // A price of 0 is refused at order creation: the callback has no order id, and billing
        // never opens even though PAID would pay.
        pay("gem60", "0", "USD");
        assertEquals("pay 0 gem60 ", await("pay "));
        assertTrue(BillingClient.owned.isEmpty());
        assertEquals(0, server.received(CALLBACK).size());
        assertTrue(tipText().startsWith("Invalid item or price"));

        // The confirm button of the order error tip logs the user out; the 200 ms pause lets the
        // dialog appear first.
        sdk.MIDBaseShowOrderErrorTip();
        SdkProcess.waitUntil(() -> false, 200);
        ShadowDialog.getLatestDialog().findViewById(MIDRhelperUtil.getIdResIDByName(act, "midbase_tip_confirm_btn")).performClick();
        assertEquals("logout 1", await("logout"));
    }

    @Test
    public void scannedOrderForAnotherGameShowsTheServiceIdTip() throws Exception {
        loginWithRole();
        // A scanned order whose serviceId is 1001, for the logged-in user; the SDK answers it with
        // the other-game tip.
        JSONObject order = new JSONObject()
                .put("common", new JSONObject().put("serviceId", "1001").put("localeId", "01"))
                .put("options", new JSONObject().put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID())
                        .put("deviceType", "0000").put("propId", "gem60"));
        MIDPayEntry.getInstance(act).MIDPayFormSdkQrcode(order, "qr1");
        SdkProcess.waitUntil(() -> false, 200);
        assertEquals("This order is for another game.", tipText());
    }

    @Test
    public void giftCodeAndPreRegistrationReward() throws Exception {
        loginWithRole();
        MIDBaseGiftCodeListener gift = new MIDBaseGiftCodeListener() {
            public void GiftCodeSuccess(String giftid, String extendParams) {
                got.add("gift ok " + giftid + " " + extendParams);
            }

            public void GiftCodeFail(int code, String msg) {
                got.add("gift fail " + code);
            }
        };
        sdk.MIDBaseSDKGiftCodeExchange("SPRING24", "http://game/deliver", "x1", gift);
        // The first redemption returns the code and extend params; the same code a second time
        // fails with 50224002, and an empty code fails with -1.
        assertEquals("gift ok SPRING24 x1", await("gift"));
        sdk.MIDBaseSDKGiftCodeExchange("SPRING24", "http://game/deliver", "x1", gift);
        assertEquals("gift fail 50224002", await("gift"));
        sdk.MIDBaseSDKGiftCodeExchange("", "http://game/deliver", "x1", gift);
        assertEquals("gift fail -1", await("gift"));

        MIDBaseReceivePreRewardListener reward = new MIDBaseReceivePreRewardListener() {
            public void MIDBaseReceivePreRewardSuccess(int code, String msg) {
                got.add("reward ok " + code);
            }

            public void MIDBaseReceivePreRewardFail(int code, String msg) {
                got.add("reward fail " + code);
            }
        };
        sdk.MIDBaseReceivePreReward("pre1", "http://game/deliver", "", reward);
        // The first claim of pre1 succeeds with code 0; a second claim fails with 21001.
        assertEquals("reward ok 0", await("reward"));
        sdk.MIDBaseReceivePreReward("pre1", "http://game/deliver", "", reward);
        assertEquals("reward fail 21001", await("reward"));
    }

    @Test
    public void officialWebPayShowsCashierAndReportsPageResult() throws Exception {
        loginWithRole();
        // This pay opens the official web cashier page instead of Google Play. The page reports
        // payResult 0 through the JS bridge, which becomes pay code 1, and no CALLBACK request is
        // made.
        pay("pack1", "6", "CNY");
        SdkProcess.waitUntil(() -> MIDOfficialPay.getInstance().mPayWebView != null, 5000);
        BridgeWebView page = MIDOfficialPay.getInstance().mPayWebView.mWebView;
        assertEquals(server.baseUrl() + "/pcenter/index", shadowOf((WebView) page).getLastLoadedUrl());
        BridgeWebView.JsInterface bridge = (BridgeWebView.JsInterface) shadowOf((WebView) page).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        bridge.send("invokeSdkPayResult", "{\"payResult\":\"0\"}", "");
        assertTrue(await("pay ").startsWith("pay 1 pack1 "));
        assertEquals(0, server.received(CALLBACK).size());
    }

    @Test
    public void facebookLoginCancelAndGoogleBind() throws Exception {
        sdk.MIDBaseSDKSpecifyLogin("FBLogin");
        // A cancelled Facebook sign-in gives login 0; a successful one sends the user_id extra to
        // the server as sdkParams.Uid.
        answerSignIn(Activity.RESULT_CANCELED, new Intent());
        assertTrue(await("login ").startsWith("login 0"));

        sdk.MIDBaseSDKSpecifyLogin("FBLogin");
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "fb42").putExtra("name", "Ann"));
        assertTrue(await("login ").startsWith("login 1"));
        assertEquals("fb42", server.last("/api/v2/sdk/user/login/third").json().getJSONObject("sdkParams").getString("Uid"));

        sdk.MIDBaseSetBindAccountListener(new MIDBaseAccountBindListener() {
            public void MIDBaseBindSuccess(int code, String value) {
                got.add("bind ok");
            }

            public void MIDBaseBindFail(int code, String value) {
                got.add("bind fail");
            }
        });
        sdk.MIDBaseSDKSpecifyBind("GoogleBind");
        answerSignIn(Activity.RESULT_OK, null);
        assertEquals("bind ok", await("bind"));
        assertEquals("0494", server.last("/api/v2/sdk/user/bind/third").json().getString("userPlatformId"));
        // After the first bind callback, 300 ms pass with no second one, so the bind is reported
        // only once.
        SdkProcess.waitUntil(() -> false, 300);
        assertTrue(got.toString(), got.stream().noneMatch(s -> s.startsWith("bind")));
    }

    @Test
    public void googleLoginWithAnUnreadableReplyFails() throws Exception {
        // A login reply that is not JSON makes the Google login fail with code 0.
        server.handle("/api/v2/sdk/user/login/third", request -> "not json");
        assertTrue(googleLogin().startsWith("login 0"));
    }

    @Test
    public void accountPageGoogleLoginAnswersThePage() throws Exception {
        sdk.MIDBaseSDKShowLoginView();
        // The account page is a JS web view dialog; the page asks for a Google login with callback
        // id cb1.
        SdkProcess.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MIDJsWebviewBase, 5000);
        BridgeWebView page = ((MIDJsWebviewBase) ShadowDialog.getLatestDialog()).mWebView;
        ((BridgeWebView.JsInterface) shadowOf((WebView) page).getJavascriptInterface(BridgeWebView.JS_INTERFACE))
                .send("invokeSdkThirdLogin", "GoogleLogin", "cb1");
        // Lets the bridge start the sign-in activity before it is answered.
        SdkProcess.waitUntil(() -> false, 200);
        answerSignIn(Activity.RESULT_OK, null);
        SdkProcess.waitUntil(() -> String.valueOf(shadowOf((WebView) page).getLastEvaluatedJavascript()).contains("cb1"), 5000);
        String reply = shadowOf((WebView) page).getLastEvaluatedJavascript();
        // The SDK answers the page by evaluating JavaScript that calls _reply with cb1 and the
        // account's userPlatformId.
        assertTrue(reply, reply.contains("_reply(\"cb1\"") && reply.contains("userPlatformId") && reply.contains("0494"));
    }

    @Test
    public void channelExtensionReachesGoogleSignOut() throws Exception {
        assertTrue(sdk.MIDBaseSDKGetChannelsObject() instanceof MIDBase_OverseaGlobal_Charging);
        assertTrue(googleLogin().startsWith("login 1"));
        // The sign-out extension produces a logout callback; channelsDispatcher given an empty map
        // returns false.
        sdk.MIDBaseSDKChannelExtend("GLoginMethodName_SignOut");
        assertEquals("logout 1", await("logout"));
        sdk.MIDBaseSDKChannelExtend("MID_Extend_PrivacyData", "1");
        assertEquals(false, sdk.channelsDispatcher(act, new java.util.HashMap<String, Object>(), null));
    }
}
