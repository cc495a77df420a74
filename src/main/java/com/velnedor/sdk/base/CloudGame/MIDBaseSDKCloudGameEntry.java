/*
 * Switches the SDK into a cloud game session and back. A login call decrypts a config from the
 * game secret, snapshots the current user and game data as deep clones, and writes the decrypted
 * ids into the local init data. It then reruns network init and, on success, silently logs in the
 * first stored account, reporting to the caller's listener either a MIDGameUserData or failure
 * code 12. Exit reloads local data, reruns init and restores the snapshots, and every failure path
 * goes through exit before reporting. The listener and snapshots live on a shared singleton, so a
 * later login replaces both.
 */
package com.velnedor.sdk.base.CloudGame;

import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Listener.MIDBaseResetConfigLoginListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginSilence;
import com.velnedor.sdk.base.bean.MIDGameInfo;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsMode;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseSDKCloudGameEntry {

    /**
     * Init types passed to ResetSessionId: only ResetCloudGame makes the init callbacks go on to
     * silent login or report failure, while ResetLocalData makes them just log.
     */
    final static int START_SERVICE_TYPE_ResetCloudGame = 0x00;
    final static int START_SERVICE_TYPE_ResetLocalData = 0x01;

    /**
     * Listener from the last reset-config login; it receives each success or failure of the flow
     * and stays set after the flow ends.
     */
    private  MIDBaseResetConfigLoginListener mLoginListener;
    /**
     * Deep-cloned snapshots of the collector's game and user data, taken before the cloud config
     * overwrites local init data; null when none is held, and cleared once exit restores them.
     */
    private MIDGameInfo mGameInfo;
    private MIDUserInfo userInfo;

    private  MIDAccountLogin mMIDAccountLogin ;

    /**
     * Lazily built with double-checked locking; volatile makes a fully constructed instance
     * visible to threads that skip the lock.
     */
    private static volatile MIDBaseSDKCloudGameEntry instance = null;
    public static MIDBaseSDKCloudGameEntry getInstance() {
        if (instance == null) {
            synchronized (MIDBaseSDKCloudGameEntry.class) {
                if (instance == null) {
                    instance = new MIDBaseSDKCloudGameEntry();
                }
            }
        }
        return instance;
    }

    /**
     * The outcome arrives later through Listener, not as a return value; a missing, unparseable or
     * incomplete secret fails with code 12 without starting the cloud init.
     */
    public void MIDBaseSDKResetConfigLogin(String gameid,String gameSecret , MIDBaseResetConfigLoginListener Listener) {
        mLoginListener = Listener;
        boolean isResetLocal = ResetLocalData(gameid,gameSecret);
        if(isResetLocal) {
            ResetSessionId(START_SERVICE_TYPE_ResetCloudGame);
        }else {
            // This also runs exit, which restores nothing when no snapshot was taken.
            returnCpCallbackFail(12);
        }
    }

    /**
     * Leaves cloud mode by reparsing stored local init data and rerunning init with the local-data
     * type, so its callbacks only log; the snapshot restore follows once startInit returns rather
     * than waiting for an init callback.
     */
    public void MIDBaseSDKCloudGameExit() {
        MIDBaseDataCollector.getInstance().getLocalInitData().parseLocalData();
        ResetSessionId(START_SERVICE_TYPE_ResetLocalData);
        // Restore the user and game data saved before the cloud game reset, once
        if (userInfo != null) {
            MIDBaseDataCollector.getInstance().setUserInfo(userInfo.deepclone());
            userInfo = null;
        }
        if (mGameInfo != null) {
            MIDBaseDataCollector.getInstance().setGameInfo(mGameInfo.deepclone());
            mGameInfo = null;
        }
    }


    /**
     * Returns true only when the decrypted secret is a JSON object with all five ids non-empty;
     * for example a config missing localeId returns false and leaves local init data and snapshots
     * untouched. Snapshots are taken before the ids are written so exit can put back the pre-cloud
     * user and game data.
     */
    private boolean ResetLocalData(String gameid,String gameSecret ) {
        if(!MIDSDKUtils.isEmpty(gameSecret)){
            String JsonInfo = MIDSDKUtils.DecryptByDESFromKey(gameSecret);
            Logs.fi("MIDBaseSDKLog", "ResetLocalData gameSecret received");
            String serviceId = null;
            String channelId = null;
            String opid = null;
            String deviceGroupId = null;
            String localeId = null;
            try {
                JSONObject object = new JSONObject(JsonInfo);
                if (object.has("serviceId")) {
                    serviceId = object.getString("serviceId");
                }

                if (object.has("channelId")) {
                    channelId = object.getString("channelId");
                }

                if (object.has("opid")) {
                    opid = object.getString("opid");
                }

                if (object.has("deviceGroupId")) {
                    deviceGroupId = object.getString("deviceGroupId");
                }

                if (object.has("localeId")) {
                    localeId = object.getString("localeId");
                }

                if (MIDSDKUtils.isEmpty(serviceId)
                    ||  MIDSDKUtils.isEmpty(opid) || MIDSDKUtils.isEmpty(deviceGroupId)
                    || MIDSDKUtils.isEmpty(localeId)
                    || MIDSDKUtils.isEmpty(channelId)){
                    return false;
                }else {
                    Logs.i("MIDBaseSDKLog", "111 userInfo = " +  MIDBaseDataCollector.getInstance().getUserInfo()
                    +  " mGameInfo = " + MIDBaseDataCollector.getInstance().getGameInfo()
                    );
                    // Clones rather than references, so writes to the collector's user and game
                    // objects during the cloud session do not alter what exit restores.
                    userInfo = MIDBaseDataCollector.getInstance().getUserInfo().deepclone();
                    mGameInfo = MIDBaseDataCollector.getInstance().getGameInfo().deepclone();
                    Logs.i("MIDBaseSDKLog", " userInfo = " +  userInfo +  " mGameInfo = " + mGameInfo);

                    Logs.i("MIDBaseSDKLog", " userInfo = " +  MIDBaseDataCollector.getInstance().getUserInfo()
                            +  " mGameInfo = " + MIDBaseDataCollector.getInstance().getGameInfo()
                    );
                    MIDBaseDataCollector.getInstance().getLocalInitData().setOpid(opid);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setDeviceGroupId(deviceGroupId);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setLocaleId(localeId);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setServiceId(serviceId);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setChannelId(channelId);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }else {
            Logs.f("MIDBaseSDKLog", "ResetLocalData gameSecret=  null" );
            return false;
        }
    }

    private void ResetSessionId(final int type) {
        // The init-start event is logged before each init, for both the cloud reset and the exit.
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3001", "sdk-init-start", null);
        Logs.i("MIDBaseSDKLog", " MIDBaseSDKCloudGameEntry  >>  ResetSessionId start  " );
        new MIDInitNet(MIDBaseDataCollector.getInstance().getmActivity(), new InitNetCallback() {
            @Override
            public void InitSuccess(int flag) {
                Logs.i("MIDBaseSDKLog", " MIDBaseSDKCloudGameEntry  >>  InitSuccess  " );
                // Only the cloud reset continues to launch statistics and silent login; an init
                // started by exit ends here.
                if( type == START_SERVICE_TYPE_ResetCloudGame) {
                    new MIDStatisticsMode().sendSDK_LAUCH(MIDBaseDataCollector.getInstance().getmActivity());
                    SilenceLogin();
                }
            }

            @Override
            public void InitFail(int flag) {
                Logs.i("MIDBaseSDKLog", " MIDBaseSDKCloudGameEntry  >>  InitFail flag =  " + flag);
                // Failure of the exit init is only logged, so it cannot call back into exit
                // through returnCpCallbackFail and repeat.
                if( type == START_SERVICE_TYPE_ResetCloudGame) {
                    returnCpCallbackFail(12);
                }
            }
        }).startInit(MIDInitNet.INIT_NET_INIT);
    }

    private void SilenceLogin() {
        // Reads the stored accounts with both flags false and logs in with the first entry; an
        // empty list fails with code 12.
        List mUserList = MIDUserInfoDatabase.getUserInfoList( MIDBaseDataCollector.getInstance().getmActivity(), false,false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " +  mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = (MIDUserInfo) mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserList.getUserLoginFlag = " +  mUserInfo.getUserLoginFlag());
            new MIDAccountLogin( MIDBaseDataCollector.getInstance().getmActivity());
            // Tourist accounts authenticate with the random device id instead of stored
            // credentials.
            if (mUserInfo.getUserType() == MIDUserInfo.USER_TYPE_Tourist) {
                TouristAuthNet();
            } else {
                userNameLogin(mUserInfo);
            }
        } else {
            Logs.fi("MIDBaseSDKLog", "SilenceLogin   数据错误，失败了。 " );
            returnCpCallbackFail(12);
        }
    }
    private void TouristAuthNet() {
        String devId = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(MIDBaseDataCollector.getInstance().getmActivity());
        MIDAccountLoginSilence mLoginSilence = new MIDAccountLoginSilence(MIDBaseDataCollector.getInstance().getmActivity(), mLogin_callback);
        mLoginSilence.TouristAuth_SupportPreApi(devId);
    }

    private void userNameLogin(MIDUserInfo mUserInfo) {
        MIDAccountLoginSilence mLoginSilence = new MIDAccountLoginSilence(MIDBaseDataCollector.getInstance().getmActivity(), mLogin_callback);
        // Picks credentials by login type: any type starting with accessToken uses the stored
        // token, phone and email pair that address with the stored password, and every other type
        // uses user name and password.
        if (mUserInfo.getUserLoginType().startsWith("accessToken")) {
            mLoginSilence.Login_AutoLogin_accessToken_SupportPreApi(mUserInfo);
        } else if (mUserInfo.getUserLoginType().equals("phone")) {
            mLoginSilence.MIDBase_Login_SupportPreApi(mUserInfo.getUserPhone(), mUserInfo.getUserPwd());
        } else if (mUserInfo.getUserLoginType().equals("email")) {
            mLoginSilence.MIDBase_Login_SupportPreApi(mUserInfo.getUserEmail(), mUserInfo.getUserPwd());
        } else {
            mLoginSilence.MIDBase_Login_SupportPreApi(mUserInfo.getUserName(), mUserInfo.getUserPwd());
        }
    }


    /**
     * Shared by both silent login paths; each outcome clears the collector's isExecuteLogin flag
     * and stops the loading view before reporting.
     */
    private MIDAccountLoginSilence.Login_callback mLogin_callback = new MIDAccountLoginSilence.Login_callback() {
        @Override
        public void LoginSuccess(String code, String userInfo) {
            MIDBaseDataCollector.isExecuteLogin = false;
            MIDLoading.stop_Loading();
            Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginSuccess tokenId = " + code + " userInfo = " + userInfo);

            // Replaces existing role data with an empty MIDRoleInfo so role details from before
            // this login are not carried over.
            if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
                MIDBaseDataCollector.getInstance().setRoleInfo(null);
                MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
            }
            try {
                JSONObject object = new JSONObject(userInfo);
                if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                    object.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
                } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                    object.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result given to the listener is read from the collector, not from the userInfo
            // string passed to this callback.
            LoginResponseSuccess();
        }

        @Override
        public void LoginFail(int code, String message) {
            MIDBaseDataCollector.isExecuteLogin = false;
            MIDLoading.stop_Loading();
            Logs.fi("MIDBaseSDKLog", " MIDAccountLoginSilence LoginFail code = " + code + " message = " + message);
            returnCpCallbackFail(12);
        }
    };

    /**
     * Reverts to local data before notifying; the listener receives code 12 regardless of type.
     */
    private void returnCpCallbackFail( int type ) {
        MIDBaseSDKCloudGameExit();
        if( mLoginListener != null ) {
            mLoginListener.LoginFail(12);
        }
    }

    private void LoginResponseSuccess() {

        Logs.fi("MIDBaseSDKLog", " MIDAccountLoginSilence LoginResponse  start");
        if( mLoginListener != null ) {
            MIDGameUserData data = new MIDGameUserData();
            data.setChannelid(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId());
            data.setLogintype(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
            data.setNickname(MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
            // The token handed to the listener is the session id held in the collector's net init
            // data.
            data.setToken(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            data.setUid(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            data.setUsername(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
                data.setReturnJson(MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
            }
            // First login flag: an empty status gives false, "0" gives false, and any other value
            // such as "1" gives true.
            if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                data.setFirstLoginStatus(false);
            } else {
                data.setFirstLoginStatus(!"0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()));
            }
            data.setFirstLoginTime(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginTime());
            // Token and uid are passed both as separate arguments and inside data.
            mLoginListener.LoginSuccess(data.getToken(), data.getUid(), data);
        }
    }
}
