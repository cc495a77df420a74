/*
 * Drives the SDK's notice, customer-service, web page, forum, questionnaire and upgrade features
 * end to end under Robolectric, with a local MIDServerStub answering the SDK's HTTP calls. setUp
 * calls SdkProcess.fresh, clears three classes' static instance fields and starts the server. Each
 * test then calls startGame to build an activity and wait for the init callback before it drives
 * one feature. Callbacks append short strings to the shared got list, and waitFor polls the list's
 * size, so assertions read events in arrival order. Pages are checked through the shown dialogs
 * and their web views' last loaded URL or evaluated script, and page scripts are imitated by
 * calling the bridge's JavaScript interface by reflection.
 */
package com.velnedor.sdk.base.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseGameNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseQuestionnaireUrlListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseUpdatePCDNPathListener;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelp;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpManage;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.notice.MIDBaseActivityNotice;
import com.velnedor.sdk.base.notice.MIDBaseActivityNoticeWebview;
import com.velnedor.sdk.base.opservice.MIDOpServiceActivity;
import com.velnedor.sdk.base.opservice.MIDOpServiceEntry;
import com.velnedor.sdk.base.opservice.MIDOpServiceWebview;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.jswebview.MIDForumWebViewActivity;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.stub.server.FeaturePaths;
import com.velnedor.stub.server.MIDServerStub;
import com.velnedor.utils.jsbridge.BridgeWebView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

/** Notices, customer service, web pages, update and downloads, through MIDBaseSDK against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDFeaturesJobsTest {
    private MIDServerStub server;
    private Activity game;
    private MIDBaseSDK sdk;
    /**
     * Thread-safe list, so callbacks arriving on other threads can append while waitFor and the
     * assertions read it from the test thread.
     */
    private final List<String> got = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        // Sets the private static field named instance to null by reflection in each of these
        // three classes, so an object left there by an earlier test is not reused;
        // getDeclaredField throws if a class has no such field.
        for (Class<?> c : new Class<?>[]{MIDBaseNativeNoticeManage.class, MIDBaseAIHelp.class, MIDBaseAIHelpManage.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // start() returns the MIDServerStub that the later handle, last, baseUrl and stop calls
        // use.
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, since each setUp starts a new server.
        server.stop();
    }

    /** Starts the game's activity and the SDK, as a game does, and waits for init. */
    private void startGame() throws Exception {
        // setup() takes the activity through create, start and resume, so the SDK is handed a
        // visible activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = MIDBaseSDK.getInstance(game);
        // Only the init callback records anything; these tests never log in, pay or exit, so the
        // other callbacks stay empty.
        sdk.MIDBaseSDKInit("1.0.0", new MIDBaseSDKListener() {
            public void MIDBaseSDKInitCallBack(int code, String msg) { got.add("init " + code); }
            public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data) { }
            public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data) { }
            public void MIDBaseSDKLogoutCallBack(int code, String msg) { }
            public void MIDBaseSDKPayCallBack(int code, String propId, String orderId) { }
            public void MIDBaseSDKExitgameCallBack(int code, String msg) { }
        });
        // Waits up to 10000 ms for "init 1" and shows got if it never comes; clearing got
        // afterwards means later waitFor counts cover only the feature under test.
        assertTrue(got.toString(), SdkProcess.waitUntil(() -> got.contains("init 1"), 10000));
        got.clear();
    }

    /**
     * Passes once got holds at least count entries, so callers give a running total rather than
     * the number of new events: askForEveryNotice waits for 1, 2, 3 and then 4.
     */
    private void waitFor(int count) throws Exception {
        assertTrue(got.toString(), SdkProcess.waitUntil(() -> got.size() >= count, 10000));
    }

    /** The latest shown dialog of this class (a loading spinner may be shown above it), null if none. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Shown dialogs are walked from the end, so the most recent match is returned and any
        // later dialog of another class is skipped.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private static String loadedUrl(Dialog dialog) {
        // The cast means the dialog must be a MIDJsWebviewBase subclass; the result is the URL the
        // web view's shadow last recorded as loaded.
        return shadowOf(((MIDJsWebviewBase) dialog).mWebView).getLastLoadedUrl();
    }

    /**
     * Kept as fields so every test shares one set of listeners, each turning a callback into a
     * short string in got.
     */
    private final MIDBaseGameNoticeListener gameNotices = new MIDBaseGameNoticeListener() {
        public void getNoticeSuccess(int status, int count, String notices) { got.add("list " + count + " " + notices); }
        public void getNoticeFail(int code) { got.add("list fail " + code); }
    };
    private final MIDBaseActivityNotice.ActivityNoticeListener activityNotice = new MIDBaseActivityNotice.ActivityNoticeListener() {
        public void MIDBaseExistNewNotice() { got.add("new notice"); }
        public void MIDBaseNoNewNotice() { got.add("no new notice"); }
    };
    private final MIDBaseSDKNoticeListener sdkNotices = new MIDBaseSDKNoticeListener() {
        public void MIDBaseSDKNoLoginNotice() { got.add("no login notice"); }
        public void MIDBaseSDKNoActivityNotice() { got.add("no activity notice"); }
        public void MIDBaseSDKLoginNoticeStart() { got.add("login notice start"); }
        public void MIDBaseSDKActivityNoticeStart() { got.add("activity notice start"); }
        public void MIDBaseSDKLoginNoticeClose() { got.add("login notice close"); }
        public void MIDBaseSDKActivityNoticeClose(String data) { got.add("activity notice close"); }
    };

    /** The notice list, the activity notice and the native notices follow what the server publishes. */
    @Test
    public void noticesFollowPublishedNotices() throws Exception {
        // Publishing before startGame means the notices are on the server before the SDK sends its
        // first request.
        FeaturePaths.board(server).publish("login", "Maintenance", 1000);
        FeaturePaths.board(server).publish("activity", "Festival", 2000);
        startGame();
        askForEveryNotice(0);
        // The details request adds a fifth event after the four from askForEveryNotice, so
        // waitFor(5) covers them all.
        sdk.MIDBaseOpenAvtivtyDetils("a1", "10", "2", new MIDBaseSDKActivityDetilsListener() {
            public void MIDBaseSDKActivityDetilsStart(String id) { got.add("details " + id); }
            public void MIDBaseSDKNoActivityDetils(String id) { got.add("no details " + id); }
            public void MIDBaseSDKActivityDetilsClose(String id, String data) { }
        });
        waitFor(5);
        // The list event comes first; its count is 1 even though two notices were published, and
        // its JSON begins with the login notice.
        assertTrue(got.get(0), got.get(0).startsWith("list 1 [{\"noticeType\":\"login\",\"title\":\"Maintenance\""));
        // Activity details are switched off in the SDK (its request URL carries "not used for now").
        assertEquals("[new notice, login notice start, activity notice start, no details a1]", got.subList(1, 5).toString());
        sdk.MIDBaseSDKOpenNotice();
        // The notice page is polled for because it may only appear after the SDK's request
        // returns.
        assertTrue(SdkProcess.waitUntil(() -> shown(MIDBaseActivityNoticeWebview.class) != null, 10000));
    }

    /** The notice list, the activity notice query, then the login and activity notices, one answer each. */
    private void askForEveryNotice(int listType) throws Exception {
        // Each request waits for its answer before the next one is sent, so got has a fixed order
        // that callers can compare as one string.
        sdk.MIDBaseSDKGetGameNotice(listType, gameNotices);
        waitFor(1);
        sdk.MIDBaseSDKQueryNotice(activityNotice);
        waitFor(2);
        // The SDK notice listener must be set before the login and activity notice calls, because
        // those calls take no listener and answer through this one.
        sdk.MIDBaseSetSDKNoticeListener(sdkNotices);
        sdk.MIDBaseOpenLoginNotice();
        waitFor(3);
        sdk.MIDBaseOpenActivityNotice();
        waitFor(4);
    }

    /** A reply with no notice: empty list, no new activity notice, no login or activity notice page. */
    @Test
    public void noticeReplyWithNoNotice() throws Exception {
        startGame();
        askForEveryNotice(1);
        assertEquals("[list 0 [], no new notice, no login notice, no activity notice]", got.toString());
    }

    /** A notice status request that the server refuses: the game hears there is no activity notice. */
    @Test
    public void refusedNoticeStatusReportsNoActivityNotice() throws Exception {
        startGame();
        // Replaces the server's handler for the status path with a failure reply; the game then
        // gets the no-activity-notice callback and no separate error.
        server.handle("/api/v2/sdk/user/notice/status", request -> MIDServerStub.fail("1", "refused"));
        sdk.MIDBaseSetSDKNoticeListener(sdkNotices);
        sdk.MIDBaseOpenActivityNotice();
        waitFor(1);
        assertEquals("[no activity notice]", got.toString());
    }

    /** The service page as the page script calls it: invokeSdkUploadImg with an upload URL; returns the page's web view. */
    private BridgeWebView askForImageUpload(String uploadUrl) throws Exception {
        // Feedback must report enabled before the call; the page that opens must have loaded the
        // server's /question/index.
        assertTrue(sdk.isFeedbackEnable());
        sdk.MIDBaseSDKFeedback();
        assertTrue(SdkProcess.waitUntil(() -> shown(MIDOpServiceWebview.class) != null, 10000));
        Dialog page = shown(MIDOpServiceWebview.class);
        assertEquals(server.baseUrl() + "/question/index", loadedUrl(page));
        BridgeWebView web = ((MIDJsWebviewBase) page).mWebView;
        // Gets the object the page's JavaScript calls and invokes its send method by reflection
        // with the handler name, a JSON argument and the callback id up1, which pageAnswer later
        // looks for.
        Object js = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        Method send = js.getClass().getMethod("send", String.class, String.class, String.class);
        send.invoke(js, "invokeSdkUploadImg", new JSONObject().put("uploadurl", uploadUrl).put("filesize", "2048").toString(), "up1");
        // The SDK handles the upload by starting MIDOpServiceActivity, which then starts an
        // ACTION_GET_CONTENT picker for a result.
        SdkProcess.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
        Intent start = shadowOf(game).getNextStartedActivity();
        assertEquals(MIDOpServiceActivity.class.getName(), start.getComponent().getClassName());
        MIDOpServiceActivity pick = Robolectric.buildActivity(MIDOpServiceActivity.class, start).setup().get();
        Intent chooser = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A real 64 by 48 JPEG is written to the cache directory and returned as the picker's
        // result, so the SDK has a file to send to uploadUrl.
        File image = new File(game.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return web;
    }

    private String pageAnswer(BridgeWebView web) throws Exception {
        // The SDK answers the page by evaluating script that calls _reply("up1", ...); polling
        // continues until that call is the last script evaluated, and then it is returned.
        assertTrue(SdkProcess.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("_reply(\"up1\""), 10000));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** Feedback opens the service page, and its image upload reaches the server and answers the page. */
    @Test
    public void feedbackOpensServicePageAndUploadsImage() throws Exception {
        startGame();
        BridgeWebView web = askForImageUpload(server.baseUrl() + "/opservice/upload");
        String answer = pageAnswer(web);
        // The reply's JSON sits escaped inside the script string, hence the backslash-quoted
        // status check; the answer must also mention .jpg.
        assertTrue(answer, answer.contains("\\\"status\\\":\\\"0\\\"") && answer.contains(".jpg"));
        // The multipart body the server received at /opservice/upload must contain a part named
        // uploadFile.
        assertTrue(server.last("/opservice/upload").rawBody.contains("name=\"uploadFile\""));
        // the check for new replies asks the service's question URL
        server.handle("/question/index", request -> "{\"status\":\"0\",\"myStatus\":\"0\"}");
        // The reply callback may run on another thread, so a thread-safe list is polled; with the
        // reply set above, it receives exactly one value, 0.
        List<Integer> replies = new CopyOnWriteArrayList<Integer>();
        MIDOpServiceEntry.getInstance().getNewReplyInfo(replies::add);
        assertTrue(SdkProcess.waitUntil(() -> !replies.isEmpty(), 10000));
        assertEquals("[0]", replies.toString());
    }

    /** An upload the server does not take (unknown path) answers the page with status -1. */
    @Test
    public void failedUploadAnswersPageWithFailure() throws Exception {
        startGame();
        // No handler exists on the server for /opservice/none, so the upload fails.
        BridgeWebView web = askForImageUpload(server.baseUrl() + "/opservice/none");
        String answer = pageAnswer(web);
        assertTrue(answer, answer.contains("\\\"status\\\":\\\"-1\\\""));
    }

    /** Where the meta-data asks for AIHelp, feedback opens the AIHelp FAQ instead. */
    @Test
    public void feedbackOpensAIHelpWhenMetaDataAsks() throws Exception {
        // The meta-data flag is set on the installed package's application info before startGame,
        // so it is already there whenever the SDK reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putInt("midaihelp_float_open", 1);
        startGame();
        sdk.MIDBaseSDKFeedback();
        // The AIHelp path shows an AlertDialog, and its message must begin with the FAQ request
        // text given here.
        assertTrue(SdkProcess.waitUntil(() -> shown(AlertDialog.class) != null, 10000));
        String text = shadowOf(shown(AlertDialog.class)).getMessage().toString();
        assertTrue(text, text.startsWith("all FAQ sections (moment 1002, intent 1, human in bot page true)"));
    }

    /** Web pages, the forum and the questionnaire open the pages they are given or get from the server. */
    @Test
    public void webPagesForumAndQuestionnaire() throws Exception {
        startGame();
        // OpenSpecificWebView shows a MIDSpecifyingWebView on the given URL; OpenWebview then
        // loads a second URL, and the test polls until the latest such dialog reports that URL.
        sdk.MIDBaseSDKOpenSpecificWebView(server.baseUrl() + "/survey/direct");
        assertTrue(SdkProcess.waitUntil(() -> shown(MIDSpecifyingWebView.class) != null, 10000));
        assertEquals(server.baseUrl() + "/survey/direct", loadedUrl(shown(MIDSpecifyingWebView.class)));
        sdk.MIDBaseSDKOpenWebview(server.baseUrl() + "/survey/nav");
        assertTrue(SdkProcess.waitUntil(() -> (server.baseUrl() + "/survey/nav").equals(loadedUrl(shown(MIDSpecifyingWebView.class))), 10000));
        // The forum page reports disabled, and initForumPage answers false with code -1, which
        // becomes got's first entry.
        assertEquals(false, sdk.MIDBaseChannels_isForumPageEnable());
        sdk.MIDBaseChannels_initForumPage(1, (ok, code, msg) -> got.add("forum page " + ok + " " + code));
        waitFor(1);
        // The questionnaire link must begin with the server base URL, /survey/ and the id q7,
        // followed by a query string.
        sdk.MIDBaseGetQuestionnaireUrl("q7", "10", "2", new HashMap<String, String>(), new MIDBaseQuestionnaireUrlListener() {
            public void QuestionnaireUrlSuccess(String link) { got.add("survey " + link); }
            public void QuestionnaireUrlFail(int code, String msg) { got.add("survey fail " + code); }
        });
        waitFor(2);
        assertEquals("forum page false -1", got.get(0));
        assertTrue(got.get(1), got.get(1).startsWith("survey " + server.baseUrl() + "/survey/q7?"));
        sdk.MIDBaseOpenForum();
        // MIDBaseOpenForum starts MIDForumWebViewActivity; building that activity shows a
        // MIDSpecifyingWebView whose URL is the server's bbs redirect with a session id and fixed
        // query values.
        Intent forum = shadowOf(game).getNextStartedActivity();
        assertEquals(MIDForumWebViewActivity.class.getName(), forum.getComponent().getClassName());
        Robolectric.buildActivity(MIDForumWebViewActivity.class, forum).setup();
        String url = loadedUrl(shown(MIDSpecifyingWebView.class));
        assertTrue(url, url.contains("/api/v2/sdk/user/bbs/redirect?sessionId=") && url.contains("&productId=10000801&localeId=1"));
    }

    /** An upgrade in the init reply opens the prompt page, whose download fetches the APK from the server. */
    @Test
    public void upgradeDownloadsApkFromServer() throws Exception {
        String apk = server.baseUrl() + "/download/grandquest-2.0.apk";
        // The init reply carries upgradeInfo with code "1" and this APK URL, and after init the
        // SDK shows MIDPromptWebview.
        server.putInitData("upgradeInfo", new JSONObject().put("code", "1").put("url", apk).put("fileSize", "1024")
                .put("description", "New dungeon").put("version", "2.0"));
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Registered in the package manager before startGame, so the package is present when the
        // download is asked for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        startGame();
        assertTrue(SdkProcess.waitUntil(() -> shown(MIDPromptWebview.class) != null, 10000));
        BridgeWebView web = shown(MIDPromptWebview.class).mWebView;
        Object js = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        // Calls send on the prompt page's bridge as its script would, asking for the download with
        // callback id d1; the SDK then starts an activity whose data is the APK URL.
        js.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(js, "invokeSdkDownloadGame", new JSONObject().put("url", apk).put("fileSize", "1024").toString(), "d1");
        SdkProcess.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(apk, view.getDataString());
        // The APK URL is fetched from the server and read as a zip, whose first entry must be
        // AndroidManifest.xml.
        try (InputStream in = new URL(view.getDataString()).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
        }
        // got is checked right after this call with no wait, so the path callback must already
        // have added "cdn" followed by the server's /cdn source domain.
        sdk.MIDBaseSDKgetUpdateCDNPath(new MIDBaseUpdatePCDNPathListener() {
            public void getPathSuccess(JSONObject path) { got.add("cdn " + path.optString("sourceDomain")); }
            public void getPathFail(int code) { got.add("cdn fail " + code); }
        });
        assertEquals(false, sdk.MIDBasegetPreDownloadIsSupport());
        assertEquals("[cdn " + server.baseUrl() + "/cdn]", got.toString());
    }
}
