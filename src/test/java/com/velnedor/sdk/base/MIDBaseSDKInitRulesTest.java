/*
 * Checks the rules MIDBaseSDKInit applies to the server's init reply and to the game's
 * sdkgameinfo.cfg. Limit code "21" shows a tip with the reply's text, blocks later inits, and
 * turns the tip's confirm into an exit; limit code "20" is only stored. A refused reply or one
 * holding just a session id fails init. A cfg missing keys fails init with a toast and no request.
 * That last case swaps the cfg by rebuilding the app's resource package with assetsWithCfg and
 * serving it through OtherCfgGame.
 */
package com.velnedor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.stub.server.MIDServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowToast;

/** The rules under MIDBaseSDKInit: the init reply's parse with its limit codes, a broken cfg. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDBaseSDKInitRulesTest {
    private MIDServerStub server;
    private final GameListener listener = new GameListener();

    /** A game whose assets hold another sdkgameinfo.cfg. */
    public static class OtherCfgGame extends Activity {
        /**
         * Static because Robolectric builds the activity from its class; a test must set it before
         * building OtherCfgGame.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // Anything that reads assets through this activity gets the rebuilt package, with its
            // replaced sdkgameinfo.cfg.
            return assets;
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asserts that the first init is answered within 10 s; it does not check whether that answer
     * is 1 or 0.
     */
    private MIDBaseSDK initOnce(Activity game) throws Exception {
        MIDBaseSDK sdk = MIDBaseSDK.getInstance(game);
        sdk.MIDBaseSDKInit("1.0.0", listener);
        assertTrue(SdkProcess.waitUntil(() -> listener.has("init"), 10000));
        return sdk;
    }

    private static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void limit21ShowsTheExitTipAndBlocksLaterInits() throws Exception {
        // The init reply carries limit code "21" with the text the tip must show.
        server.putInitData("limit", new JSONObject().put("isLimit", "21").put("limitDesc", "Closed for maintenance."));
        MIDBaseSDK sdk = initOnce(game());
        assertTrue(SdkProcess.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MIDTip, 3000));
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView msg = tip.findViewById(MIDRhelperUtil.getIdResIDByName(tip.getContext(), "midbase_tip_msg"));
        assertEquals("Closed for maintenance.", msg.getText().toString());

        // After 1.5 s of looper time, a second init and another 1.5 s still leave a single init
        // answer.
        SdkProcess.waitUntil(() -> false, 1500);
        sdk.MIDBaseSDKInit("1.0.0", listener);
        SdkProcess.waitUntil(() -> false, 1500);
        assertEquals(1, listener.calls("init").size());

        // Confirming the tip ends in the game's exit callback.
        tip.findViewById(MIDRhelperUtil.getIdResIDByName(tip.getContext(), "midbase_tip_confirm_btn")).performClick();
        assertTrue(SdkProcess.waitUntil(() -> listener.has("exit"), 3000));
    }

    @Test
    public void limit20IsKeptWithoutATip() throws Exception {
        server.putInitData("limit", new JSONObject().put("isLimit", "20").put("limitDesc", "Playing time is limited."));
        // Clearing the dialog record keeps any earlier tip from affecting the final check.
        ShadowDialog.reset();
        initOnce(game());
        assertEquals(Arrays.asList("init 1 "), listener.calls("init"));
        // Code "20" is kept in the init data with its exit-tip flag set and its text, yet no
        // MIDTip is shown and init answers 1.
        assertEquals("20", MIDBaseDataCollector.getInstance().getNetInitData().getIsLimit());
        assertTrue(MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame());
        assertEquals("Playing time is limited.", MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MIDTip);
    }

    @Test
    public void aRefusedOrIncompleteInitReplyIsAnInitFailure() throws Exception {
        // The server refuses with an error code and message instead of data.
        server.handle(MIDServerStub.INIT_PATH, r -> MIDServerStub.fail("10001", "unknown product"));
        MIDBaseSDK sdk = initOnce(game());
        assertEquals(Arrays.asList("init 0 "), listener.calls("init"));

        // A successful reply whose data holds only a session id is still incomplete: init answers
        // 0 and the collector's success flag stays false.
        server.handle(MIDServerStub.INIT_PATH, r -> MIDServerStub.ok(new JSONObject().put("sessionId", "s1")));
        sdk.MIDBaseSDKInit("1.0.0", listener);
        assertTrue(SdkProcess.waitUntil(() -> listener.calls("init").size() == 2, 10000));
        assertEquals("init 0 ", listener.calls("init").get(1));
        assertFalse(MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
    }

    @Test
    public void aBrokenCfgShowsTheConfigErrorToastAndInitFails() throws Exception {
        // A cfg with only serviceId and channelId.
        OtherCfgGame.assets = assetsWithCfg("serviceId=10000801\nchannelId=1001\n");
        Activity game = Robolectric.buildActivity(OtherCfgGame.class).setup().get();
        initOnce(game);
        assertEquals(Arrays.asList("init 0 "), listener.calls("init"));
        assertTrue(SdkProcess.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000));
        assertEquals(MIDRhelperUtil.getString(game, "midbase_tip_cfgerror"), ShadowToast.getTextOfLatestToast());
        // No request reached the server's init path, so the broken cfg stops init before any
        // network call.
        assertTrue(server.received(MIDServerStub.INIT_PATH).isEmpty());
    }

    /** The app's resource package with another assets/sdkgameinfo.cfg. */
    private static AssetManager assetsWithCfg(String cfg) throws Exception {
        // The rebuilt package goes to a temporary file that is removed when the JVM exits.
        File apk = File.createTempFile("othercfg", ".ap_");
        apk.deleteOnExit();
        // Every entry of target/resources.ap_ is copied in order; only an existing
        // assets/sdkgameinfo.cfg entry gets new contents, and none is added if the source lacks
        // it.
        try (ZipFile in = new ZipFile("target/resources.ap_");
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Only the name is copied to the new entry, so the stream works out size and
                // checksum from the bytes written, which differ for the replaced cfg.
                out.putNextEntry(new ZipEntry(entry.getName()));
                if (entry.getName().equals("assets/sdkgameinfo.cfg")) {
                    out.write(cfg.getBytes(StandardCharsets.UTF_8));
                } else {
                    try (InputStream data = in.getInputStream(entry)) {
                        data.transferTo(out);
                    }
                }
            }
        }
        // The AssetManager holds just this one rebuilt package.
        return new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
    }
}
