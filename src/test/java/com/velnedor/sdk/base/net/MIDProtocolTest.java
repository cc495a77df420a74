package com.velnedor.sdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velnedor.android.channels.Info.MIDBase_Channels_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.SdkProcess;
import com.velnedor.sdk.base.bean.MIDInitDataInfo;
import com.velnedor.sdk.base.bean.MIDInitDataLocalInfo;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's request protocol, its settings and the init reply, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MIDBase_Channels_Application.class)
public class MIDProtocolTest {
    private MIDServerStub server;
    private final List<Integer> initCodes = new CopyOnWriteArrayList<Integer>();

    @Before
    public void start() throws Exception {
        SdkProcess.fresh(RuntimeEnvironment.getApplication());
        server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void init() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MIDBaseSDK.getInstance(game).MIDBaseSDKInit("1.0.0", new MIDBaseSDKListener() {
            @Override
            public void MIDBaseSDKInitCallBack(int code, String msg) {
                initCodes.add(code);
            }

            @Override
            public void MIDBaseSDKLoginCallBack(int code, String msg, MIDGameUserData data) {
            }

            @Override
            public void MIDBaseSDKSwitchLoginCallBack(int code, String msg, MIDGameUserData data) {
            }

            @Override
            public void MIDBaseSDKLogoutCallBack(int code, String msg) {
            }

            @Override
            public void MIDBaseSDKPayCallBack(int code, String propId, String orderId) {
            }

            @Override
            public void MIDBaseSDKExitgameCallBack(int code, String msg) {
            }
        });
        assertTrue("no init callback", SdkProcess.waitUntil(() -> !initCodes.isEmpty(), 10000));
    }

    /** Init goes out DES-encrypted and signed, and the encrypted reply gives the SDK its session. */
    @Test
    public void initRoundTripsThroughTheServer() throws Exception {
        init();
        assertEquals(initCodes.toString(), 1, (int) initCodes.get(0));
        MIDServerStub.Request request = server.last(MIDServerStub.INIT_PATH);
        assertTrue(request.encrypted && request.signed);
        assertNotEquals(request.rawBody, request.body);
        assertEquals("10000801" + "1001" + "2" + "1", request.json().getString("pCode"));
        MIDInitDataInfo reply = MIDBaseDataCollector.getInstance().getNetInitData();
        assertTrue(server.isSession(reply.getSessionId()));
        assertEquals(server.baseUrl(), reply.getBillingUrl());
        assertEquals(server.baseUrl() + "/login/login_first", reply.getAccountLoginUrl());
    }

    /** sdkgameinfo.cfg: first of the URL lists, seconds to ms, CDN domains packed as JSON. */
    @Test
    public void cfgParse() throws Exception {
        init();
        MIDInitDataLocalInfo local = MIDBaseDataCollector.getInstance().getLocalInitData();
        assertEquals("http://127.0.0.1:18480", local.getInitUrl());
        assertEquals(1, local.getInitUrlArry().length);
        assertEquals("http://127.0.0.1:18480", local.getInitBillingUrl());
        assertEquals("10000801", local.getServiceId());
        assertEquals(3000, local.getPromptNotiDelayed());
        assertEquals("http://127.0.0.1:18480/cdn", new JSONObject(local.getCdnPathList()).getString("sourceDomain"));
    }
}
