/*
 * Loads a class by name through reflection as a MIDBaseInterfaceClass, hands it a context, and
 * passes results to the stored AppIdsUpdater through setoaidInfo. The instance is created lazily,
 * and the loaded implementation is kept in a static field and reused; later getDeviceIds calls
 * only reattach a context to it. If loading fails, the listener receives error -1 and the id "0".
 * The listener is set in getDeviceIds, so init called directly beforehand cannot report a failure.
 */
package com.velnedor.sdk.base.utils;

import android.content.Context;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDSDKGetOaidInfo {
    private final static String OaidInfoclassName = "com.velnedor.sdk.base.oaidutils.MIDBaseOaidInfo";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MIDSDKGetOaidInfo instance;
    private static MIDBaseInterfaceClass mOaidInterFace;
    private AppIdsUpdater listener;

    public static MIDSDKGetOaidInfo getInstance() {
        if (instance == null) {
            synchronized (MIDSDKGetOaidInfo.class) {
                if (instance == null) {
                    instance = new MIDSDKGetOaidInfo();
                }
            }
        }
        return instance;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(int errorCode, String oaid);
    }

    /**
     * Stores the listener first so that both init's failure path and a later setoaidInfo reach
     * this caller. Each call replaces the previous listener.
     */
    public void getDeviceIds(Context cxt, AppIdsUpdater appIdsUpdater) {
        Logs.i("MIDBaseSDKLog", " MIDSDKGetOaidInfo getDeviceIds start");
        listener = appIdsUpdater;
        if (mOaidInterFace == null)
            init(cxt);
        else
            mOaidInterFace.attachBaseContext(cxt);
    }


    /**
     * Result entry point: forwards the code and id to the current listener, or only logs them when
     * there is none.
     */
    public void setoaidInfo(int errorCode, String ids) {
        Logs.i("MIDBaseSDKLog", " setoaidInfo errorCode :" + errorCode + " ids:" + ids);
        if (listener != null)
            listener.OnIdsAvalid(errorCode, ids);
        else
            Logs.fi("MIDBaseSDKLog", " listener is null ");
    }

    /**
     * Clearing the static reference first means a failed load leaves it null, so the next
     * getDeviceIds tries to load the class again. newInstance needs an accessible no-argument
     * constructor on the loaded class.
     */
    public void init(Context context) {
        mOaidInterFace = null;
        try {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  init+++++++++++++++++++++++++++++");
            mOaidInterFace = (MIDBaseInterfaceClass) Class.forName(OaidInfoclassName).newInstance();
            if (mOaidInterFace != null)
                mOaidInterFace.attachBaseContext(context);
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  ClassNotFoundException, e = " + e);
            if(listener != null)listener.OnIdsAvalid(-1, "0");
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  IllegalAccessException, e = " + e);
            if(listener != null)listener.OnIdsAvalid(-1, "0");
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  InstantiationException, e = " + e);
            if(listener != null)listener.OnIdsAvalid(-1, "0");
        }
    }

    private void initgetOaidInfo() {
    }
}
