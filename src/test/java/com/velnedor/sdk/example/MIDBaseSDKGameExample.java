/*
 * Runs a game Activity under Robolectric against the SDK and checks that init answers before the
 * login view is asked for. GameActivity forwards its lifecycle to the SDK and starts init from
 * onCreate. Every listener callback becomes one "name code msg" line in a shared list, and an init
 * code of 1 triggers the login view. Before each test the SDK process is reset, an advertising id
 * service is installed and the server stub is started, in that order. The test then builds the
 * activity, polls that list for a login line and asserts on the init line.
 */
package com.velnedor.sdk.example;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.stub.server.MIDServerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part of MIDBaseSDK: MIDBase_Channels_Application is the application, a game Activity
 * starts the SDK, asks for the login view once init has answered, and prints what its listener
 * receives. The SDK's server is the stand-in in stubs/ (MIDServerStub).
 * Run: mvn -q test -Dtest=MIDBaseSDKGameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDBaseSDKGameExample {

    /**
     * Static, so Robolectric can build it through a no-argument constructor without an instance of
     * the test class.
     */
    public static class GameActivity extends Activity {
        /**
         * A copy-on-write list, because the test thread streams over it while listener callbacks
         * append to it; iterating a snapshot never throws ConcurrentModificationException.
         */
        final List<String> received = new CopyOnWriteArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The SDK instance is fetched by getInstance on every call rather than kept in a
            // field, and it sees onCreate before MIDBaseSDKInit is called below.
            MIDBaseSDK.getInstance(this).onCreate(savedInstanceState);
            MIDBaseSDK.getInstance(this).MIDBaseSDKInit("1.0.0", new MIDBaseSDKListener() {
                @Override
                public void MIDBaseSDKInitCallBack(int code, String msg) {
                    say("init", code, msg);
                    // Only code 1 leads on to the login view; any other init code is recorded and
                    // stops there, so no "login" line arrives and the test's wait runs to its
                    // limit.
                    if (code == 1) {
                        // GameActivity.this is needed because inside the anonymous listener plain
                        // this is the listener, not the Activity.
                        MIDBaseSDK.getInstance(GameActivity.this).MIDBaseSDKShowLoginView();
                    }
                }

                @Override
                public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data) {
                    // With no user data only the message is kept, for example "login 1 ok"; with
                    // data the uid and token are appended, giving "login 1 ok uid=7 token=t".
                    say("login", code, msg + (data == null ? "" : " uid=" + data.getUid() + " token=" + data.getToken()));
                }

                @Override
                public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data) {
                    say("switch", code, msg);
                }

                @Override
                public void MIDBaseSDKLogoutCallBack(int code, String msg) {
                    say("logout", code, msg);
                }

                @Override
                public void MIDBaseSDKPayCallBack(int code, String propId, String orderId) {
                    // Pay results carry no message, so the prop id and order id take its place in
                    // the line.
                    say("pay", code, propId + " " + orderId);
                }

                @Override
                public void MIDBaseSDKExitgameCallBack(int code, String msg) {
                    say("exit", code, msg);
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The SDK hears resume after the framework's own onResume, while pause and destroy
            // below reach it before super, so the SDK's calls sit inside the framework's.
            MIDBaseSDK.getInstance(this).onResume();
        }

        @Override
        protected void onPause() {
            MIDBaseSDK.getInstance(this).onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            MIDBaseSDK.getInstance(this).onDestroy();
            super.onDestroy();
        }

        /**
         * The test matches these exact strings (startsWith("login") and contains("init 1 ")), so
         * changing the format or the order of the parts breaks its checks.
         */
        private void say(String what, int code, String msg) {
            String line = what + " " + code + " " + msg;
            received.add(line);
            System.out.println("[game] " + line);
        }
    }

    /**
     * A new server is started for each test and stopped after it.
     */
    private MIDServerStub server;

    @Before
    public void startServer() throws Exception {
        // The SDK process state and the ad id service are set up against the Robolectric
        // application before the server starts. start() returns the stub itself, which is why the
        // assignment can be chained.
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        SdkProcess.installAdvertisingIdService(RuntimeEnvironment.getApplication());
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
    }

    @After
    public void stopServer() {
        // Stopping here means each test's @Before starts from a new server rather than one left
        // over from an earlier test.
        server.stop();
    }

    @Test
    public void gameStartsTheSdkAndAsksForLogin() throws Exception {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // sent init and onResume has been forwarded by the time this returns.
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Any login line ends the wait, success or failure, with 5000 as the limit passed to
        // waitUntil.
        SdkProcess.waitUntil(() -> game.received.stream().anyMatch(s -> s.startsWith("login")), 5000);
        Dialog page = ShadowDialog.getLatestDialog();
        // This only reports what is showing: the latest dialog's simple class name when one is
        // still showing, otherwise "the game". Nothing is asserted on it.
        System.out.println("[game] on screen: " + (page != null && page.isShowing() ? page.getClass().getSimpleName() : "the game"));
        // The trailing space means init must have come back with code 1 and an empty message; a
        // null message would give "init 1 null" and fail. The whole list is printed as the failure
        // message.
        assertTrue(game.received.toString(), game.received.contains("init 1 "));
    }
}
