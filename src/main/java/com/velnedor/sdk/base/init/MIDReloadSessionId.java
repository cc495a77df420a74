/*
 * Gets a new session after the old one expires by running a fresh MIDInitNet init pass, and
 * ignores further reload requests until that pass reports success or failure.
 */
package com.velnedor.sdk.base.init;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDReloadSessionId {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile MIDReloadSessionId instance = null;

    public static MIDReloadSessionId getInstance() {
        if (instance == null) {
            synchronized (MIDReloadSessionId.class) {
                if (instance == null) {
                    instance = new MIDReloadSessionId();
                }
            }
        }
        return instance;
    }

    /**
     * A new MIDInitNet is created per reload, so its own in-progress guard cannot stop overlapping
     * reloads; this flag does, and both callbacks clear it.
     */
    private  boolean isReloading=false;
    public void ReloadSessionId() {//session 失效时重新初始化获取session
        if(isReloading){
            return;
        }
        isReloading=true;
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReloadSessionId", " session 失效", "ReloadSessionId", "session失效", " session 失效, 如果是登录状态， 先注销，然后在重新初始化获取session ");
        MIDInitNet mInitNet = new MIDInitNet(MIDBaseDataCollector.getInstance().getmActivity(), new InitNetCallback() {
            @Override
            public void InitSuccess(int flag) {
                Logs.i("MIDBaseSDKLog", " MIDReloadSessionId  >>  MIDInitNet  ");
                isReloading=false;
            }

            @Override
            public void InitFail(int flag) {
                isReloading=false;
            }
        });
        mInitNet.startInit(MIDInitNet.INIT_NET_INIT);
    }
}
