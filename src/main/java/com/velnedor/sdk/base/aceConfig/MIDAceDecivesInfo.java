/*
 * Lazily gathers device identifiers and the current user for the SDK, keeping each in this
 * singleton's fields after the first successful read. Device info is the whole "ace_device_info"
 * SharedPreferences file turned into JSON, and the ace device id is parsed back out of that JSON.
 * The OMG device id is loaded from, or created and saved to, the CONFIG MIDKVUtils store. User
 * data comes from the USER store, except for one fixed service id whose token and user id are read
 * through MIDXIGUPreSharedManager on every call without caching. Every path goes through
 * MIDBaseDataCollector, which must already hold the application.
 */
package com.velnedor.sdk.base.aceConfig;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDAceDecivesInfo {
    /**
     * volatile is what makes the double-checked locking in getInstance hold, so no thread sees a
     * partly constructed instance.
     */
    private static volatile MIDAceDecivesInfo instance;
    /**
     * Filled on the first getAceUserInfo call for ordinary service ids; nothing in this class sets
     * it back to null, so later writes to the USER store are not picked up.
     */
    private MIDACEUserBean mMIDACEUserBean;
    private String mAceDeviceInfo;
    private String mAceDeviceid;
    private String mOmgDevicesid;

    public static MIDAceDecivesInfo getInstance() {
        if (instance == null) {
            synchronized (MIDAceDecivesInfo.class) {
                if (instance == null) {
                    instance = new MIDAceDecivesInfo();
                }
            }
        }
        return instance;
    }


    public String getAceDeviceInfo() {
        // The fallback JSON is never an empty string, so once this runs the result stays cached.
        if (TextUtils.isEmpty(mAceDeviceInfo)) {
            final String SHARE_APPDEVICE_INFO = "ace_device_info";
            final String ACE_DEVICE_ID = "ace_device_id";
            final String ACE_ANDROID_ID = "ace_android_id";

            Map<String, ?> stringMap =
                    MIDBaseDataCollector.getInstance().getApplication().getSharedPreferences(SHARE_APPDEVICE_INFO, Context.MODE_PRIVATE).getAll();

            if (stringMap != null && !stringMap.isEmpty()) {
                // Each stored preference becomes one JSON member, e.g. ace_device_id "abc" gives
                // {"ace_device_id":"abc",...}; getAceDeviceid needs that key present, since
                // getString throws when it is missing.
                JSONObject jsonObject = new JSONObject(stringMap);
                mAceDeviceInfo = jsonObject.toString();
            } else {
                // With nothing stored, both keys are present with empty values, so getAceDeviceid
                // returns "" instead of throwing.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ACE_DEVICE_ID, "");
                    jsonObject.put(ACE_ANDROID_ID, "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                mAceDeviceInfo = jsonObject.toString();
            }

        }
        return mAceDeviceInfo;
    }

    public String getAceDeviceid() {
        // An empty id is not treated as cached, so with the fallback JSON every call parses the
        // text again.
        if (TextUtils.isEmpty(mAceDeviceid)) {
            try {
                JSONObject jsonObject = new JSONObject(getAceDeviceInfo());
                mAceDeviceid = jsonObject.getString("ace_device_id");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return mAceDeviceid;
    }

    public String getOMGDeviceID() {
        if (TextUtils.isEmpty(mOmgDevicesid)) {
            mOmgDevicesid = getUniqueID();
        }
        return mOmgDevicesid;
    }

    private String getUniqueID() {
        // 首先从 MMKV 中查找 uniqueID
        MIDKVUtils mmkvUtils = MIDKVUtils.getInstance(MIDBaseDataCollector.getInstance().getApplication(), MIDKVUtils.DATATYPE_CONFIG);
        String uniqueID = mmkvUtils.getString(MIDOMGameConfig.PREFERENCES_UNIQUE_ID);
        Logs.i("MIDBaseSDKLog", " getAceUserInfo uniqueID:" + uniqueID);
        if (TextUtils.isEmpty(uniqueID)) {
            // 如果 MMKV 中没有 uniqueID，则根据 ANDROID_ID 生成
            String androidID = Settings.Secure.getString(MIDBaseDataCollector.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or this one listed value, gets a random UUID instead; saving it
            // to the store keeps it stable afterwards.
            if (TextUtils.isEmpty(androidID) || "9774d56d682e549c".equals(androidID)) {
                uniqueID = UUID.randomUUID().toString();
            } else {
                // Both halves come from the string's hashCode: the high 64 bits are the
                // sign-extended hash and the low 64 bits are the hash shifted left by 32. For hash
                // 1 this gives 00000000-0000-0001-0000-000100000000, and the same ANDROID_ID
                // always yields the same id even after the store is wiped.
                uniqueID = new UUID(androidID.hashCode(), ((long) androidID.hashCode()) << 32).toString();
            }
            // 保存计算后的 uniqueID 到 MMKV 中
            mmkvUtils.put(MIDOMGameConfig.PREFERENCES_UNIQUE_ID, uniqueID);
        }
        Logs.i("MIDBaseSDKLog", " getAceUserInfo  return uniqueID:" + uniqueID);
        return uniqueID;
    }

    public MIDACEUserBean getAceUserInfo() {
        String serviceId = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
        // 此渠道的用户信息从 SharedPreferences 读取
        if ("2000010131033900000".equals(serviceId)) {
            // A new bean is built on every call and never cached; fields not set here keep their
            // defaults (null head image, 0 flags, false statuses), and a null activity makes both
            // lookups return "".
            MIDACEUserBean midaceUserBean = new MIDACEUserBean();
            midaceUserBean.setUser_token(MIDXIGUPreSharedManager.getUser_token(MIDBaseDataCollector.getInstance().getmActivity()));
            midaceUserBean.setNick_name("");
            midaceUserBean.setUser_id(MIDXIGUPreSharedManager.getAuto_user_id(MIDBaseDataCollector.getInstance().getmActivity()));
            return midaceUserBean;
        }
        if (mMIDACEUserBean == null) {
            MIDKVUtils mmkvUtils = MIDKVUtils.getInstance(MIDBaseDataCollector.getInstance().getApplication(), MIDKVUtils.DATATYPE_USER);
            MIDACEUserBean userInfo = mmkvUtils.getParcelable(MIDOMGameConfig.PREFERENCES_USER_INFO, MIDACEUserBean.class);
            Logs.i("MIDBaseSDKLog", " getAceUserInfo UserInfo:" + userInfo);
            // With no stored user, an empty bean is cached in its place, so callers get null
            // fields rather than a null bean.
            if (userInfo == null) {
                mMIDACEUserBean = new MIDACEUserBean();
            } else {
                mMIDACEUserBean = userInfo;
            }
            Logs.i("MIDBaseSDKLog", "MIDKVUtils MIDACEUserBean: " + mMIDACEUserBean.toString());
        }
        return mMIDACEUserBean;
    }

    public String getAceUserToken() {
        String user_token = "";
        String serviceId = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
        // 此渠道的用户信息从 SharedPreferences 读取
        if ("2000010131033900000".equals(serviceId)) {
            return MIDXIGUPreSharedManager.getUser_token(MIDBaseDataCollector.getInstance().getmActivity());
        }
        // For ordinary service ids this is the cached bean's token, which is null when no user was
        // ever stored.
        mMIDACEUserBean = getAceUserInfo();
        user_token = mMIDACEUserBean.getUser_token();
        return user_token;
    }
}
