package com.Cyvolia.GrandQuest;

import com.calrivik.stub.LogReceiver;
import com.unity3d.player.UnityPlayer;
import com.velnedor.sdk.base.SdkProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does (KnightApplication from the manifest, then
 * UnityPlayerActivity through its launcher intent), makes the calls a game makes at its title
 * screen, and prints what the game side receives. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static LogReceiver logServer;

    @BeforeClass
    public static void startLogServer() throws Exception {
        logServer = new LogReceiver();
        System.setProperty("calrivik.log.url", logServer.url());
    }

    @AfterClass
    public static void stopLogServer() {
        System.clearProperty("calrivik.log.url");
        logServer.stop();
    }

    @Test
    public void start() throws Exception {
        SdkProcess.installAdvertisingIdService(RuntimeEnvironment.getApplication());
        UnityPlayerActivity act = UnityPlayerActivityTest.launch().get();
        System.out.println("started " + act.getApplication().getClass().getSimpleName() + " + "
                + act.getClass().getSimpleName() + "; Unity player got " + act.mUnityPlayer.calls);
        act.TySdk_Login_TyGuest();
        act.TySdk_GetLoginData();
        act.TySdk_Pay_GoogleSkuList();
        for (String message : UnityPlayer.messages) {
            System.out.println("UnitySendMessage " + message);
        }
        System.out.println("login data: " + act.TySdk_GetLoginDataJson());
        System.out.println("log server got: " + logServer.await("c_sdk_guest_succeed", 10000));
    }
}
