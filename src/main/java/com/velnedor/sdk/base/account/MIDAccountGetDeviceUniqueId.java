/*
 * Reads a randomly generated device id through MIDBaseDataCollector and gives it to callers either
 * as a return value or through a callback. ReadDeviceUniqueId turns an empty id into null, and the
 * callback form reports null as a failure. The no-argument form reuses whatever callback the last
 * callback call stored.
 */
package com.velnedor.sdk.base.account;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * 获取设备唯一ID
 */
public class MIDAccountGetDeviceUniqueId {
    private static final String LOG_TAG = "GetDeviceUniqueId >> ";
    public interface getDeviceUniqueId_Callback{
        void getDeviceUniqueId(String deviceUniqueId);//成功获得唯一ID 回调
        void getDeviceUniqueIdFail();//获取唯一ID 失败
    }
    /**
     * The last callback passed in; it stays null until the callback form is called.
     */
    private getDeviceUniqueId_Callback mCallback;

    /**
     * The context argument is not used; the constructor only logs.
     */
    public MIDAccountGetDeviceUniqueId(Context con) {
        Logs.i("MIDBaseSDKLog", LOG_TAG + "MIDAccountGetDeviceUniqueId  init");
    }

    /**
     * 由调用者主动传入回调
     * @param cb 调用者的回调接口（客户端主动获取）
     */
    public void GetDeviceUniqueId(getDeviceUniqueId_Callback cb){
        // Stored even when null, replacing any earlier callback.
        mCallback = cb;
        String mDeviceUniqueId = ReadDeviceUniqueId();
        if ( mCallback != null ) {
            // Invoked synchronously on the caller's thread; a missing id reports a failure.
            if ( mDeviceUniqueId == null ) {
                mCallback.getDeviceUniqueIdFail();
            } else {
                mCallback.getDeviceUniqueId(mDeviceUniqueId);
            }
        }
    }

    /**
     * 由调用者主动调用
     * @return 获取到的唯一ID，为空时返回null
     */
    public String GetDeviceUniqueId(){
        // When the id is empty, it is read again through the callback form, which notifies the
        // stored callback. The value returned is still this first read.
        String mDeviceUniqueId = ReadDeviceUniqueId();
        if ( MIDSDKUtils.isEmpty(mDeviceUniqueId) ) {
            GetDeviceUniqueId(mCallback);
        }
        return mDeviceUniqueId;
    }

    /**
     * 读取随机生成的设备ID
     *
     * @return 设备ID，为空时返回null
     */
    public static String ReadDeviceUniqueId() {
        String customid = null;
        // Reads the id using the collector's current activity, not a caller-supplied context.
        Context mActivity = MIDBaseDataCollector.getInstance().getmActivity();
        customid = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mActivity);
        if (MIDSDKUtils.isEmpty(customid)){
            customid = null;
        }
        return customid;
    }

}
