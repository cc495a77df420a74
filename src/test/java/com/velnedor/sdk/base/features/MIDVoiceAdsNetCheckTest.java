/*
 * Drives the SDK's voice, ad and network-check features under Robolectric, through one activity
 * and MIDBaseSDK instance made in setUp. Callbacks append short strings to the events list, and
 * the tests run the main looper to deliver posted work before they assert the order of events. The
 * network check is instead driven through MIDBaseNetCheckActivity's own views, alternating sleeps
 * and looper runs until its result text reports that the trace has finished.
 */
package com.velnedor.sdk.base.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinBannerListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinCoreListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.multiMedia.MIDMultiMediaCallback;
import com.velnedor.sdk.base.netCheck.MIDBaseNetCheckActivity;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice, ads and the network check, driven through MIDBaseSDK / the activity as a game does. */
@RunWith(RobolectricTestRunner.class)
public class MIDVoiceAdsNetCheckTest {
    private Activity activity;
    private MIDBaseSDK sdk;
    /**
     * Shared by every callback in a test, so assertions index into it by arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = MIDBaseSDK.getInstance(activity);
    }

    private void idle() {
        // Runs the tasks already due on the main looper; delayed tasks need idleFor instead, which
        // playback uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MIDMultiMediaCallback voiceCallback() {
        return new MIDMultiMediaCallback() {
            public void MIDBaseMultiMediaSuccess(int code, String msg) { events.add("ok " + code + " " + msg); }
            public void MIDBaseMultiMediaFail(int code, String msg) { events.add("fail " + code + " " + msg); }
        };
    }

    /** Init, record, play back and enter a room reach the voice module; answers come back. */
    @Test
    public void voiceCallsReachModuleAndAnswer() {
        // Granted before any recording call is made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        sdk.MIDBaseMultiMediaInit("player-7");
        sdk.MIDBaseMultiMediaListener(voiceCallback());
        // All calls are made before a single idle; events 0, 1 and 2 then hold the init, recording
        // and room answers with codes 1, 2 and 5.
        sdk.MIDBaseStartRecording();
        sdk.MIDBaseStopRecording();
        sdk.MIDBaseMultiMediaEnterRoom("room-1", 1);
        idle();
        assertEquals("ok 1 player-7", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("ok 2 ") && events.get(1).endsWith(".rec"));
        assertEquals("ok 5 room-1", events.get(2));
        assertTrue(sdk.MIDBaseMultiMediaIsRoomEntered());
        assertEquals("room-1", sdk.MIDBaseMultiMediaGetRoomID());
        // Drops the five-character prefix "ok 2 " to leave the recorded file name that playback
        // takes.
        String file = events.get(1).substring(5);
        sdk.MIDBasePlayRecordedFile(file);
        // Advances the main looper clock by one second so tasks due within it run; the fourth
        // event must then be code 3 with the same file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ok 3 " + file, events.get(3));
    }

    /**
     * One class implements all three ad listener interfaces; kind tags each event r, i or b, so
     * one list shows which listener answered.
     */
    private class AdListener implements MIDAdsApplovinListener, MIDAdsApplovinCoreListener, MIDAdsApplovinBannerListener {
        final String kind;
        AdListener(String kind) { this.kind = kind; }
        public void onAdLoaded(String adid) { events.add(kind + " loaded " + adid); }
        public void onAdLoadFailed(String adid, String error) { events.add(kind + " loadfail " + error); }
        public void onAdDisplayed(String adid) { events.add(kind + " shown " + adid); }
        public void onAdDisplayFailed(String adid, String error) { events.add(kind + " showfail " + error); }
        public void onAdHidden(String adid) { events.add(kind + " hidden " + adid); }
        public void onUserRewarded(String adid, String placement) { events.add(kind + " reward " + placement); }
    }

    /** Rewarded, interstitial and banner ads load and show through the game's listeners. */
    @Test
    public void adsLoadShowAndAnswerListeners() {
        sdk.setMIDAdsApplovinListener(new AdListener("r"));
        sdk.setMIDAdsApplovinCoreListener(new AdListener("i"));
        sdk.setMIDAdsApplovinBannerListener(new AdListener("b"));
        sdk.MIDLoadShowRewardedAd("unit-r", "shop");
        sdk.MIDLoadInterstitialAd("unit-i");
        idle();
        // Dismisses the latest dialog; the expected list puts r reward and r hidden right after i
        // loaded, which matches this dismiss.
        ShadowDialog.getLatestDialog().dismiss();
        // Reports true once the interstitial has loaded and false after it has been shown.
        assertTrue(sdk.MIDisPlayInterstitialVideo());
        sdk.MIDShowInterstitialAd();
        idle();
        assertFalse(sdk.MIDisPlayInterstitialVideo());
        ShadowDialog.getLatestDialog().dismiss();
        sdk.MIDShowBannerAd("unit-b", Gravity.BOTTOM, Color.BLUE);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner must be the last child added to the content view: a TextView reading "AD:
        // banner unit-b".
        assertEquals("AD: banner unit-b", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // Closing the banner adds b hidden; MIDAdsShowDebug then leaves a showing dialog, which is
        // checked last.
        sdk.MIDBannerClose();
        sdk.MIDAdsShowDebug();
        idle();
        assertEquals("[r loaded unit-r, r shown unit-r, i loaded unit-i, r reward shop, r hidden unit-r, i shown unit-i,"
                + " i hidden unit-i, b loaded unit-b, b shown unit-b, b hidden unit-b]", events.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The network check pings and traces a host and shows each hop. */
    @Test
    public void netCheckTracesLoopbackHost() throws Exception {
        MIDBaseNetCheckActivity check = Robolectric.buildActivity(MIDBaseNetCheckActivity.class).setup().get();
        ((EditText) check.findViewById(MIDRhelperUtil.getIdResIDByName(check, "urlInputText"))).setText("127.0.0.1");
        check.findViewById(MIDRhelperUtil.getIdResIDByName(check, "traceroute_button")).performClick();
        TextView result = check.findViewById(MIDRhelperUtil.getIdResIDByName(check, "result"));
        // Polls up to 200 times, 50 ms apart (about 10 seconds), running the main looper each time
        // so posted output reaches the result view, and stops once "traceroute f" appears.
        for (int i = 0; i < 200 && !result.getText().toString().contains("traceroute f"); i++) {
            Thread.sleep(50);
            idle();
        }
        String text = result.getText().toString();
        assertTrue(text, text.contains("traceroute to 127.0.0.1 (127.0.0.1)"));
        assertTrue(text, text.contains("1  127.0.0.1  "));
        // The text must end with the finish line, including its trailing space and newline.
        assertTrue(text, text.endsWith("traceroute finish \n"));
    }
}
