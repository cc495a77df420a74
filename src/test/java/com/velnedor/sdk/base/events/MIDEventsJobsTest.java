/*
 * Drives the SDK end to end under Robolectric against a local server stub, calling it the way a
 * game would. Each test begins with setUp's simulated fresh process, calls the SDK's public entry
 * points, then checks the results in several places: requests the stub recorded, Android shadows
 * (logs, notifications, started activities) or state the SDK stored. Helpers poll for a statistics
 * packet containing given text, search shadow logs by tag, build parameter maps from key-value
 * pairs and read stored statistics rows by their upload flag. Tests that simulate a restart stop
 * the stub and call startProcess again, which builds a new stub, so tearDown stops whichever stub
 * is current.
 */
package com.velnedor.sdk.base.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.android.channels.Push.FireBasePush.MIDPushFirebaseMessagingService;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.sdk.base.GameListener;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.sdk.base.aceConfig.MIDKVUtils;
import com.velnedor.sdk.base.c.MIDBaseCrashHandler;
import com.velnedor.sdk.base.c.anr.MIDBaseANRError;
import com.velnedor.sdk.base.c.anr.MIDBaseANRWatchDog;
import com.velnedor.sdk.base.push.MIDPushUserLabel;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.statistics.MIDStatisticsDBOption;
import com.velnedor.sdk.base.statistics.MIDStatisticsSqlLite;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.stub.server.MIDServerStub;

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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Game events, attribution, push, share, crash reports and launcher identity, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDEventsJobsTest {
    /**
     * Request paths the stub records; the crash path also gets a custom failing reply in the crash
     * test, and the push paths are awaited after label and login calls.
     */
    private static final String CRASH_PATH = "/logreceiver/uploadcrash";
    private static final String PUSH_LABEL_PATH = "/api/v2/sdk/push/report/label";
    private static final String PUSH_DEVICE_PATH = "/api/v2/sdk/push/report/device";

    private Application app;
    /**
     * Reassigned on every startProcess call, including restarts inside a test, so every reference
     * to server reads the current stub.
     */
    private MIDServerStub server;
    private Activity game;
    private MIDBaseSDK sdk;
    private GameListener listener;

    @Before
    public void setUp() throws Exception {
        // Clears captured log lines so logged() only sees lines written during this test.
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        startProcess();
    }

    @After
    public void tearDown() {
        // Stops the stub started by the most recent startProcess; an earlier one was already
        // stopped by the test that restarted.
        server.stop();
    }

    /** A new app process: fresh SDK state, the game's activity created, the SDK started, the activity shown. */
    private void startProcess() throws Exception {
        // Runs before the reflective resets below, so the new process starts with no SDK objects
        // from the previous run.
        SdkProcess.fresh(app);
        // Nulls each class's static instance field, so a restart inside one test does not reuse
        // the previous run's crash handler, crash info or device info objects.
        clearStatic(MIDBaseCrashHandler.class, "instance");
        clearStatic(com.velnedor.sdk.base.c.MIDBaseCrashInfo.class, "instance");
        clearStatic(com.velnedor.sdk.base.aceConfig.MIDAceDecivesInfo.class, "instance");
        ((java.util.Map<?, ?>) staticField(MIDKVUtils.class, "HELPER_MAP")).clear();
        ((java.util.Map<?, ?>) staticField(com.tencent.mmkv.MMKV.class, "sOpened")).clear();
        // The system's handler, which the SDK's crash handler passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        // Started before the SDK is created, so the init request already has a server to reach.
        server = new MIDServerStub(app).start();
        // The activity is only created here; start and resume come after MIDBaseSDKInit, as in a
        // game that initialises the SDK in onCreate.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        game = controller.get();
        sdk = MIDBaseSDK.getInstance(game);
        listener = new GameListener();
        sdk.MIDBaseSDKInit("1.0.0", listener);
        controller.start().resume();
        // Waits up to 10 seconds for the listener's init callback; setUp fails if it never comes.
        assertTrue(SdkProcess.waitUntil(() -> listener.has("init"), 10000));
    }

    /**
     * setAccessible allows private fields, and the null target works because the field is static;
     * a wrong name throws NoSuchFieldException.
     */
    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns the live object, so clearing a returned map changes the class's own state.
     */
    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The newest statistics packet that mentions text, waiting for it. */
    private JSONObject statistics(String text) throws Exception {
        // A one-element array lets the lambda store its result, since it cannot assign a local
        // variable.
        JSONObject[] found = new JSONObject[1];
        // Each poll rescans every recorded request and overwrites found[0] on each match, so the
        // result is the last matching packet in received order. The boolean from waitUntil is
        // ignored; the assertNotNull below reports the failure instead.
        SdkProcess.waitUntil(() -> {
            for (MIDServerStub.Request r : server.received(MIDServerStub.STATISTICS_PATH)) {
                if (r.body.contains(text)) {
                    try {
                        found[0] = r.json();
                    } catch (Exception e) {
                        // The lambda cannot throw checked exceptions, so a body that fails to
                        // parse is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                }
            }
            return found[0] != null;
        }, 15000);
        assertNotNull("no statistics packet with " + text, found[0]);
        return found[0];
    }

    /**
     * Matches a substring of any message logged under the tag, so "logEvent login" also matches a
     * longer line that contains it.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}. Values may be null,
     * a repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void gameEventsAreUploadedAndDispatchedAndTheHeartbeatRuns() throws Exception {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("guild", "north");
        // The guild attribute should ride along in the specAttr field of the next uploaded packet.
        sdk.MIDBaseSDKSetSpecAttr(attr);
        sdk.MIDBaseSDKSendGameInfoLog("5002", "game-stage", map("stage", "boss1"));
        JSONObject packet = statistics("boss1");
        assertTrue(packet.getString("specAttr").contains("north"));
        assertTrue(packet.getJSONArray("logs").toString().contains("game-stage"));
        sdk.MIDBaseSDKCleanSpecAttr();
        sdk.MIDBaseSDKSendGameInfoLog("5003", "game-stage", map("stage", "boss2"));
        // After MIDBaseSDKCleanSpecAttr the next packet still has a specAttr field, but it is the
        // empty string.
        assertEquals("", statistics("boss2").getString("specAttr"));

        // Analytics: named events go to the channels whose config names them, gamecustom_ to all.
        sdk.MIDBaseSDKSendAnalyticsInfoLog("login", map("userId", "u42"));
        sdk.MIDBaseSDKSendAnalyticsInfoLog("purchase", map("price", "499", "currency", "USD"));
        sdk.MIDBaseSDKSendAnalyticsInfoLog("gamecustom_boss", map("boss", "dragon"));
        assertTrue(logged("AppsFlyer", "logEvent af_login"));
        // The price "499" is expected as revenue 4.99, so the channel receives the price divided
        // by 100.
        assertTrue(logged("AppsFlyer", "af_revenue=4.99"));
        assertTrue(logged("FirebaseAnalytics", "logEvent login"));
        assertTrue(logged("FirebaseAnalytics", "value=4.99"));
        assertTrue(logged("AppsFlyer", "logEvent gamecustom_boss"));
        assertTrue(logged("AppEventsLogger", "logEvent gamecustom_boss"));
        // login reaches AppsFlyer and Firebase but not AppEventsLogger, while the gamecustom_
        // event reaches all three.
        assertFalse(logged("AppEventsLogger", "logEvent login"));

        // The first answered upload starts the heartbeat (log 1), sent every period.
        assertNotNull(MIDBaseDataCollector.getInstance().getStatisticsHeartBeat());
        // Advances the main looper's clock by 300 seconds, so any heartbeat sends scheduled on it
        // within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // The heartbeat packet's first log carries id "1".
        assertTrue(statistics("heartbeat").getJSONArray("logs").getJSONObject(0).getString("id").equals("1"));
    }

    @Test
    public void purchaseWithAnEmptyPriceAndNoCurrencyStillReachesTheChannels() throws Exception {
        // An empty price string and a null currency must not stop the event; the revenue comes out
        // as 0.0.
        sdk.MIDBaseSDKSendAnalyticsInfoLog("purchase", map("price", "", "currency", null));
        assertTrue(logged("AppsFlyer", "af_revenue=0.0"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase"));
    }

    @Test
    public void statisticsKeptWhenUploadFailsAndSentWithTheNextOne() throws Exception {
        // With the stub stopped the upload fails, and the row is expected to stay stored with flag
        // "0".
        server.stop();
        sdk.MIDBaseSDKSendGameInfoLog("5004", "offline-event", map("n", "1"));
        assertTrue(SdkProcess.waitUntil(() -> rowsWithFlag("0").contains("offline-event"), 8000));
        // A fresh stub at the same address lets the next upload succeed.
        server = new MIDServerStub(app).start();
        sdk.MIDBaseSDKSendGameInfoLog("5005", "online-event", map("n", "2"));
        String logs = statistics("online-event").getJSONArray("logs").toString();
        // The earlier offline row is sent in the same packet as the new log.
        assertTrue(logs, logs.contains("offline-event"));
        // Once the upload is answered, the offline row is gone under both flag "0" and flag "1".
        assertTrue(SdkProcess.waitUntil(() -> !rowsWithFlag("0").contains("offline-event")
                && !rowsWithFlag("1").contains("offline-event"), 8000));

        // a store on external storage that cannot be opened tells its caller
        assertTrue(new File(Environment.getExternalStorageDirectory(), "stat").createNewFile());
        // A plain file named stat now sits where the /stat/ path points on external storage, so
        // opening the store there cannot succeed and SQLException must reach the caller.
        assertThrows(SQLException.class, () -> new MIDStatisticsSqlLite(app).OpenDBFromSD("/stat/", "a.db", 1, null));
    }

    @Test
    public void gameLogsStillGoOutAfterAStrategyWithAnIncompleteLogConfig() throws Exception {
        // The first log config lacks its logKey and periodicity, so the strategy is not taken.
        JSONObject kept = new JSONObject().put("logId", "5004").put("logKey", "stage-four").put("periodicity", "0");
        // The stub's statistics reply carries an empty validLogs array and two log configs: one
        // with only logId 5002, and the complete 5004 config held in kept.
        server.handle(MIDServerStub.STATISTICS_PATH, r -> new JSONObject().put("validLogs", new org.json.JSONArray())
                .put("logConfigs", new org.json.JSONArray().put(new JSONObject().put("logId", "5002")).put(kept))
                .put("pagesize", 20).put("url", server.baseUrl() + MIDServerStub.STATISTICS_PATH).put("version", "1.0"));
        sdk.MIDBaseSDKSendGameInfoLog("5002", "stage-one", map("stage", "boss1"));
        statistics("boss1");
        // After that reply, the stage-one row is still stored with flag "0".
        assertTrue(SdkProcess.waitUntil(() -> rowsWithFlag("0").contains("stage-one"), 8000));
        sdk.MIDBaseSDKSendGameInfoLog("5003", "stage-two", map("stage", "boss2"));
        // A log sent after the incomplete strategy still reaches the server.
        statistics("boss2");
    }

    /**
     * Column 2 of each returned row holds the text the tests search for, such as the event name. A
     * null result gives an empty list.
     */
    private List<String> rowsWithFlag(String flag) {
        List<String> keys = new ArrayList<String>();
        String[][] rows = MIDStatisticsDBOption.queryStatisticsInfo(game, flag);
        for (int i = 0; rows != null && i < rows.length; i++) {
            keys.add(rows[i][2]);
        }
        return keys;
    }

    @Test
    public void installAttributionAndDeepLinkArriveThroughTheApplicationChain() throws Exception {
        // Polls shared preferences until the stored conversion data mentions Organic, for at most
        // 5 seconds.
        assertTrue(SdkProcess.waitUntil(() -> ((String) MIDSDKSPUtil.get(app, "AppsFlyerConversionData", "")).contains("Organic"), 5000));
        // The stored id must equal the UID the AppsFlyer library reports for this app.
        assertEquals(com.appsflyer.AppsFlyerLib.getInstance().getAppsFlyerUID(app),
                MIDSDKSPUtil.get(app, "midbase_sp_appsflyer_id_Key", ""));
        // The statistics packet that carries the conversion data also carries the sdk-custom-debug
        // text.
        assertTrue(statistics("Organic").toString().contains("sdk-custom-debug"));

        // A one-link style URL whose deep_link_sub1..3 and af_referrer_uid parameters should come
        // back as the click log's fields.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://grandquest.onelink.me/Ab1?deep_link_sub1=u7&deep_link_sub2=r7&deep_link_sub3=s7&af_referrer_uid=ref7"));
        // A new activity started with the link is how the deep link reaches the application's
        // handlers.
        Robolectric.buildActivity(Activity.class, link).setup();
        assertTrue(SdkProcess.waitUntil(() -> ((String) MIDSDKSPUtil.get(app, "midbase_sp_appsflyer_deeplinkobj_Key", "")).contains("u7"), 5000));
        sdk.MIDBaseSDKSendGameInfoLog("5006", "after-link", map("n", "1"));
        JSONObject click = null;
        // Looks for log id 5015 in the packet sent after the link. Its val may arrive as a JSON
        // object or as a JSON-encoded string, so both forms are parsed.
        for (Object o : toList(statistics("after-link").getJSONArray("logs"))) {
            JSONObject log = (JSONObject) o;
            if ("5015".equals(log.getString("id"))) {
                click = log.get("val") instanceof JSONObject ? log.getJSONObject("val") : new JSONObject(log.getString("val"));
            }
        }
        assertNotNull(click);
        // sub1 maps to shareuserid, sub2 to shareroleid, sub3 to sharegameserverid, and
        // af_referrer_uid keeps its name.
        assertEquals("u7", click.getString("shareuserid"));
        assertEquals("r7", click.getString("shareroleid"));
        assertEquals("s7", click.getString("sharegameserverid"));
        assertEquals("ref7", click.getString("af_referrer_uid"));
    }

    private static List<Object> toList(org.json.JSONArray a) throws Exception {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.get(i));
        }
        return out;
    }

    @Test
    public void pushIsShownClickOpensTheGameAndLabelsReachTheServer() throws Exception {
        MIDPushFirebaseMessagingService service = Robolectric.setupService(MIDPushFirebaseMessagingService.class);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("title", "Raid");
        data.put("body", "The dragon is up");
        // A data-only message whose title and body fields alone must produce a visible
        // notification.
        service.onMessageReceived(new RemoteMessage("m1", data, null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Raid", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Android 12+: the tap opens the game's activity directly.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(game.getClass().getName(), open.getComponent().getClassName());

        // Before Android 12 the tap is the click broadcast: it removes the notification and opens the game.
        int id = shadowOf(nm).getActiveNotifications()[0].getId();
        // The action string joins a fixed prefix with the package name. The id is sent as a long,
        // and the launch name is empty.
        Intent click = new Intent(app, MIDBase_Push_NotificationClickReceiver.class)
                .setAction("midbase.pushserver.noticeClick." + app.getPackageName())
                .putExtra("midbaseNotifiCationID", (long) id).putExtra("midbaseLaunchName", "");
        new MIDBase_Push_NotificationClickReceiver().onReceive(app, click);
        assertEquals(0, shadowOf(nm).getActiveNotifications().length);
        // With an empty launch name, the receiver still starts the fixed activity class asserted
        // here rather than the test activity.
        assertEquals("com.Cyvolia.GrandQuest.UnityPlayerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ArrayList<MIDPushUserLabel> labels = new ArrayList<MIDPushUserLabel>();
        MIDPushUserLabel level = new MIDPushUserLabel();
        level.labelCode = "lv";
        level.labelName = "level";
        level.labelValue = "30";
        labels.add(level);
        sdk.MIDBasePushReportLabel(labels);
        // Waits up to 5 seconds for the label report.
        MIDServerStub.Request report = server.await(PUSH_LABEL_PATH, 5000);
        assertNotNull(report);
        // The request is flagged as encrypted, yet json() still yields the fields checked below.
        assertTrue(report.encrypted);
        JSONObject body = report.json();
        // The body's sessionId must be one the stub issued.
        assertTrue(server.isSession(body.getString("sessionId")));
        assertEquals("30", body.getJSONArray("labels").getJSONObject(0).getString("labelValue"));

        // A new token is reported with the next login.
        service.onNewToken("fcm-token-1");
        // The Google login starts an activity for result; the test hands that request straight
        // back with RESULT_OK to finish the login.
        sdk.MIDBaseSDKSpecifyLogin("GoogleLogin");
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        sdk.onActivityResult(signIn.requestCode, Activity.RESULT_OK, signIn.intent);
        assertTrue(SdkProcess.waitUntil(() -> server.last(PUSH_DEVICE_PATH) != null, 10000));
        MIDServerStub.Request device = server.last(PUSH_DEVICE_PATH);
        // The first channelParas entry carries the token given to onNewToken.
        JSONObject token = device.json().getJSONArray("channelParas").getJSONObject(0);
        assertEquals("fcm-token-1", token.getString("deviceToken"));
        assertEquals("firebase", token.getString("channel"));
    }

    @Test
    public void shareGoesThroughTheSystemShareAndAnswersOnReturn() throws Exception {
        // A copy-on-write list, so answers appended on any thread are seen by the assertions here.
        List<String> answers = new CopyOnWriteArrayList<String>();
        MIDShareCallback callback = new MIDShareCallback() {
            @Override
            public void MIDBaseShareSuccess(int channel) {
                answers.add("ok " + channel);
            }

            @Override
            public void MIDBaseShareFail(int channel, int code) {
                answers.add("fail " + channel + " " + code);
            }
        };
        MIDShareParams text = new MIDShareParams();
        text.setShareFlag("text");
        text.setShareText("Join my guild");
        sdk.MIDBaseSDKSendShare(8, text, callback);
        // Runs the work posted to the main looper, so the chooser has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Join my guild", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Nothing is answered while the chooser is open; the answer comes only when the game
        // resumes.
        assertTrue(answers.isEmpty());
        sdk.onResume();
        // Exactly one success for channel 8 is reported on that resume.
        assertEquals(Collections.singletonList("ok 8"), answers);

        // Written under the app's files directory, so the share can expose it as a content URI
        // through the app's fileprovider authority.
        File shot = new File(app.getFilesDir(), "shot.png");
        try (FileWriter w = new FileWriter(shot)) {
            w.write("png");
        }
        MIDShareParams image = new MIDShareParams();
        image.setShareFlag("textimage");
        image.setShareImagepath(shot.getPath());
        image.setShareText("My castle");
        sdk.MIDBaseSendShareTask("daily", image, callback);
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My castle", shared.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        sdk.onResume();
        // This overload takes no channel number; only the count of answers is checked after the
        // resume.
        assertEquals(2, answers.size());

        // An image that is missing fails at once; the return to the game then reports nothing.
        image.setShareImagepath("");
        // An empty image path yields "fail 8 0" with no activity started, and the later resume
        // adds no answer.
        sdk.MIDBaseSendShareTask(8, "daily", image, callback);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.onResume();
        assertEquals("fail 8 0", answers.get(2));
        assertEquals(3, answers.size());
        assertNull(shadowOf(game).getNextStartedActivity());

        // A flag that names no share launches nothing, and the return to the game reports nothing.
        image.setShareFlag("video");
        sdk.MIDBaseSendShareTask(8, "daily", image, callback);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.onResume();
        // The video flag starts no share, so the resume adds no answer and the count stays at
        // three.
        assertEquals(3, answers.size());
    }

    @Test
    public void crashKeptWhenUploadFailsIsSentAtTheNextStartWithTheAnr() throws Exception {
        // External storage is marked as mounted so the crash record can be written under the
        // external files directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Every crash upload gets a 503 reply with body busy, so the record must be kept.
        server.handle(CRASH_PATH, r -> MIDServerStub.Reply.json(503, "busy"));
        // Calls the currently installed default handler directly, as the runtime would for an
        // uncaught exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boss fight crashed"));
        assertNotNull(server.await(CRASH_PATH, 15000));
        File records = game.getExternalFilesDir(MIDBaseCrashHandler.CRASHPATH_NATIVE_LOGFILE);
        // After the failed upload, at least one record remains in the native log folder.
        assertTrue(SdkProcess.waitUntil(() -> records.list().length > 0, 3000));

        // An ANR record, as the traces-file observer saves it.
        File anrDir = game.getExternalFilesDir(MIDBaseCrashHandler.CRASHPATH_ANR_LOGFILE);
        // A shared path stem: the .log file holds the thread dump, and the .txt file holds JSON
        // whose anrfile field points back to the stem.
        String stem = new File(anrDir, "anr-1").getPath();
        try (FileWriter w = new FileWriter(stem + ".log")) {
            w.write("\"main\" prio=5 tid=1 Blocked");
        }
        try (FileWriter w = new FileWriter(stem + ".txt")) {
            w.write(new JSONObject().put("anrmessage", "Input dispatching timed out").put("anrdetail", "main blocked")
                    .put("anrfile", stem).put("noResponseDateTime", "2026-12-17 10:00:00").toString());
        }

        // Stopped before the restart because startProcess makes a new stub, and the old one would
        // otherwise be left running.
        server.stop();
        startProcess();
        // Both checks are called explicitly on the new process's handler to send the stored crash
        // and ANR records.
        MIDBaseCrashHandler.getInstance().CheackNativelog(game);
        MIDBaseCrashHandler.getInstance().CheackAnr(game);
        // Waits until the stub has seen both the crash message and an entry with id 11004.
        assertTrue(SdkProcess.waitUntil(() -> server.received(CRASH_PATH).toString().contains("boss fight crashed")
                && server.received(CRASH_PATH).toString().contains("\"id\":\"11004\""), 15000));
        // After sending, both the crash folder and the ANR folder are empty.
        assertTrue(SdkProcess.waitUntil(() -> records.list().length == 0 && anrDir.list().length == 0, 5000));
    }

    @Test
    public void anrWatchDogReportsABlockedMainThread() throws Exception {
        List<MIDBaseANRError> seen = new CopyOnWriteArrayList<MIDBaseANRError>();
        // The watchdog is built with 200; this thread sleeps for 700 without running the main
        // looper.
        MIDBaseANRWatchDog dog = new MIDBaseANRWatchDog(200);
        dog.setANRListener(seen::add);
        dog.setIgnoreDebugger(true).start();
        Thread.sleep(700); // the main looper is not run: blocked
        dog.interrupt();
        // Exactly one report is expected for that blocked stretch, and its message names
        // Application Not Responding.
        assertEquals(1, seen.size());
        assertTrue(MIDBaseANRError.getAnrErrorMsg().contains("Application Not Responding"));
    }

    @Test
    public void launcherDeviceIdIsStoredInMmkvAndSentWithRequests() throws Exception {
        // The id is read from the config key-value store and must not be empty.
        String stored = MIDKVUtils.getInstance(app, MIDKVUtils.DATATYPE_CONFIG).getString("M_UNIQUE_ID");
        assertFalse(stored.isEmpty());
        // The same id is sent in the deviceUniqueID header of the last init request.
        assertEquals(stored, server.last(MIDServerStub.INIT_PATH).header("deviceUniqueID"));
        // The store's file exists at files/mmkv/ followed by the config type name.
        assertTrue(new File(app.getFilesDir(), "mmkv/" + MIDKVUtils.DATATYPE_CONFIG).isFile());
    }

    @Test
    public void advertisingIdFromPlayServicesIsSentWithRequests() throws Exception {
        // Returns the id the installed service will hand out. A restart follows, so the next start
        // can look it up.
        String id = SdkProcess.installAdvertisingIdService(app);
        server.stop();
        startProcess();
        SdkProcess.waitUntil(() -> false, 1000); // the start looks the id up off the main thread
        sdk.MIDBaseSDKInit("1.0.0", listener); // a later init reads it
        sdk.MIDBaseSDKSendGameInfoLog("5002", "after-start", map("n", "1"));
        // Passes once any statistics request carries the after-start log together with an
        // advertising_id header equal to that id.
        assertTrue(SdkProcess.waitUntil(() -> server.received(MIDServerStub.STATISTICS_PATH).stream()
                .anyMatch(r -> r.body.contains("after-start") && id.equals(r.header("advertising_id"))), 15000));
    }
}
