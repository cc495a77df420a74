/*
 * Routes the game's account requests (login, logout, account switch, user centre, binding,
 * floating view) either to the official SDK path in MIDAccount or to the channel path in
 * MIDChannelsManage, chosen by the static flag MIDBaseDataCollector.isBaseSDKOfficial. Login and
 * switch first check that network init succeeded and whether an account prompt is still open. When
 * they stop, they record in MIDPromptWebview.ISPromptPostFlow which flow was held back. Most
 * dispatch is posted to a main-looper Handler. checkLogin guards role login with the shared
 * isExecuteLogin flag. MIDAccountSetGameInfo copies role data into the collector and sends the
 * role reports.
 */
package com.velnedor.sdk.base.account;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

/**
 * Lazily created singleton that holds only the Handler; the login, prompt and role state it reads
 * and writes lives in MIDBaseDataCollector and the prompt classes.
 */
public class MIDAccountEntry {
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread after the calling
     * method has returned, whatever thread the game called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile is needed by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed object.
     */
    private volatile static MIDAccountEntry instance;

    public static MIDAccountEntry getInstance() {
        if (instance == null) {
            synchronized (MIDAccountEntry.class) {
                // Second check inside the lock stops two threads that both passed the outer check
                // from each creating an instance.
                if (instance == null) {
                    instance = new MIDAccountEntry();
                }
            }
        }
        return instance;
    }


    /**
     * 账号登录
     */
    public void SDKAccountLogin() {
        // Logs the prompt state before any gating, so the log shows why a login was held back.
        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  checkOpenPrompt == "+ MIDBaseDataCollector.getInstance().checkOpenPrompt()
                +" ISPromptOver = " + MIDPromptWebview.ISPromptOver + " ISPromptstart = " + MIDPromptWebview.ISPromptstart);
        // Before net init succeeds nothing is attempted; only ISPromptPostFlow =
        // PromptPostFlow_Login is recorded.
        if (!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess) {
            //sdk未初始化成功，直接后续调用
            Logs.fi("MIDBaseSDKLog", " MIDAccountEntry isBaseNetInitSuccess:" + MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.PromptPostFlow_Login;
            return;
        } else {
            // While a prompt is open and not yet finished, login stops here. isExecuteLogin is
            // reset so a later checkLogin is not blocked, and ISPromptPostFlow = PromptPostFlow_Login
            // marks login as the flow waiting on the prompt; this method does not resume it.
            if (MIDBaseDataCollector.getInstance().checkOpenPrompt() && !MIDPromptWebview.ISPromptOver) {
                MIDBaseDataCollector.isExecuteLogin = false;
                MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.PromptPostFlow_Login;
                MIDPromptWebview mMIDPromptWebview = new MIDPromptWebview(MIDBaseDataCollector.getInstance().getmActivity());
                mMIDPromptWebview.nativeShow(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
                return;
            }
        }

        // Logs the login notice state that decides, just below, whether a notice is shown before
        // login.
        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  getLoginNoticeStatus == " + MIDBaseNativeNoticeManage.getInstance().getLoginNoticeStatus()
                + " ISPromptstart = " + MIDBaseNativeNoticeManage.ISPromptstart);
        // The notice is shown only when the local switch is "1", the notice status is not 2 and no
        // notice prompt has started. In that branch no login is started here: ISPromptPostFlow on
        // the notice manager records login as the pending flow instead.
        if ("1".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLoginFrontNoticeSwitch())
                && MIDBaseNativeNoticeManage.getInstance().getLoginNoticeStatus() != 2 && !MIDBaseNativeNoticeManage.ISPromptstart) {
            MIDBaseNativeNoticeManage.ISPromptPostFlow = MIDBaseNativeNoticeManage.PromptPostFlow_Login;
            Logs.i("MIDBaseSDKLog", " 登录账号 开始执行 执行登陆公告接口 ");
            // showAutomaticNotice runs on the activity's UI thread through runOnUiThread rather
            // than on mHandler.
            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MIDBaseNativeNoticeManage.getInstance().showAutomaticNotice();
            }
        });
        } else {
            Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  isBaseSDKOfficial == " + MIDBaseDataCollector.isBaseSDKOfficial);
            // No notice is needed, so the actual login is posted to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (MIDBaseDataCollector.isBaseSDKOfficial) {
                        // The official/channel choice is stored in the collector before the login
                        // starts. The channel path also sends the "sdkclient_userlogin_start"
                        // tracking point before calling the channel login.
                        MIDBaseDataCollector.getInstance().setBaseSDKOfficialLogin(true);
                        MIDAccount.Login(MIDBaseDataCollector.getInstance().getmActivity());
                    } else {
                        MIDBaseDataCollector.getInstance().setBaseSDKOfficialLogin(false);
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录",
                                "注册登录", " 调用渠道登录接口");
                        MIDChannelsManage.getInstance().Login();

                    }
                }
            });
        }
    }

    /**
     * 账号登出
     */
    public void MIDAccountLogout() {
        // Logout skips the init and prompt checks and dispatches only on isBaseSDKOfficial.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.logout();
                } else {
                    MIDChannelsManage.getInstance().logout();
                }
            }
        });
    }

    /**
     * 角色登录验证网络数据有效性
     * @param fromFuction 传给初始化网络请求的来源标记
     */
    public boolean checkLogin(int fromFuction) {
        // Re-entrance guard: while a check is in progress, every call returns false, so the caller
        // must treat false as "not ready yet", not as a failure.
        if (MIDBaseDataCollector.isExecuteLogin) {
            Logs.i("MIDBaseSDKLog", "cfheckLogin IsExecute == true");
            return false;
        }
        // The flag is set before any work, and this method never clears it. It goes back to false
        // only elsewhere, for example in the prompt branches of login and switch.
        MIDBaseDataCollector.isExecuteLogin = true;
        // An empty user centre URL means the init data is not usable yet. A loading dialog is
        // shown and network init is started, or, if init is already running, fromFuction is passed
        // to it through setflag. The result is false in both cases.
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())) {
            MIDBaseDataCollector.isExecuteLogin = true;
            MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"),
                    false);
            // Any exception from the init call is printed and swallowed; the method still returns
            // false with the loading dialog shown.
            try {
                // With no init object, nothing is started, but the dialog stays up and false is
                // returned.
                if (MIDBaseDataCollector.getInstance().getMIDInitNet() != null) {

                    if (!MIDBaseDataCollector.getInstance().getMIDInitNet().isInitNeting()) {
                        MIDBaseDataCollector.getInstance().getMIDInitNet().startInit(fromFuction);
                    } else {
                        MIDBaseDataCollector.getInstance().getMIDInitNet().setflag(fromFuction);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            Logs.i("MIDBaseSDKLog", " MIDBaseDataCollector.getInstance().getNetInitData() getOpenActivateWin = "
                    + MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin());

            // True only when the user centre URL is present. isExecuteLogin stays true, so the
            // next call returns false until something resets it.
            return true;
        }
    }

    /**
     * 切换账号
     */
    public void SDKAccountSwitchAccount() {
        // Same gating as login but with ISPromptPostFlow = PromptPostFlow_SwitchLogin, and there is
        // no login notice step.
        if (!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess) {
            //sdk未初始化成功，直接后续调用
            Logs.fi("MIDBaseSDKLog", " MIDAccountEntry isBaseNetInitSuccess:" + MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.PromptPostFlow_SwitchLogin;
            return;
        } else {
            if (MIDBaseDataCollector.getInstance().checkOpenPrompt() && !MIDPromptWebview.ISPromptOver) {
                MIDBaseDataCollector.isExecuteLogin = false;
                MIDPromptWebview.ISPromptPostFlow = MIDPromptWebview.PromptPostFlow_SwitchLogin;
                MIDPromptWebview mMIDPromptWebview = new MIDPromptWebview(MIDBaseDataCollector.getInstance().getmActivity());
                mMIDPromptWebview.nativeShow(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
                return;
            }
        }
        // Switching posts to the main thread like login. The channel path sends the same
        // "sdkclient_userlogin_start" point, with a different description, before calling the
        // channel switch.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.SwitchAccount(MIDBaseDataCollector.getInstance().getmActivity());
                } else {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录",
                            "注册登录", " 调用渠道切换接口");
                    MIDChannelsManage.getInstance().SwitchAccount();
                }
            }
        });
    }

    /**
     * 进入个人中心
     */
    public void MIDAccountGoCenter() {
        // Opens the user centre on the main thread; only the channel path sends the
        // "sdkclient_userinfopage_load" tracking point.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 通过switch控制使用官方个人中心或者渠道个人中心
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.UserCenter(MIDBaseDataCollector.getInstance().getmActivity());
                } else {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userinfopage_load", "打开用户中心页面", "用户中心",
                            "用户中心", "渠道类用户中心");
                    MIDChannelsManage.getInstance().Goto_UserCenter();
                }
            }
        });
    }

    /**
     * 账号绑定，仅官方SDK处理
     */
    public void MIDAccountBind() {
        // On the channel path the posted runnable does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.UserBing(MIDBaseDataCollector.getInstance().getmActivity());
                }
            }
        });
    }


    /**
     * Shows the floating view for the activity currently held by the collector, on the UI thread.
     */
    public void MIDFloatViewFunction() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show();
            }
        });
    }

    /**
     * Removes the floating view, posted to the main thread like show, so a show followed by a
     * close runs in that order.
     */
    public void MIDCloseFloatViewFunction() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).removeView();
            }
        });
    }

    /**
     * 保存游戏内信息，用于角色上报
     *
     * @param rolelogintype 角色行为种类-1.角色登录、2.角色创建
     */
    public void MIDAccountSetGameInfo(int rolelogintype, MIDRoleInfo Roleinfo) {
        // Roleinfo must not be null: this log dereferences it before any state changes.
        Logs.i("MIDBaseSDKLog", "MIDAccountSetGameInfo, gameservername == " + Roleinfo.getServername() + ", gameserverid == "+Roleinfo.getServerid()
                        + ", rolename == " + Roleinfo.getRoleName() + ", roleid == " + Roleinfo.getRoleId() + ", rolelv == " + Roleinfo.getRoleLv() +
                        ", roleviplv == " + Roleinfo.getRoleVipLv());
        // A type of 0 leaves the stored login type unchanged, but the role fields below are still
        // overwritten and the channel is still notified.
        if (rolelogintype != 0) {
            MIDBaseDataCollector.getInstance().setGameRoleLoginType(rolelogintype);
        }

        // Each field overwrites the collector's single role object, so the last call wins. The
        // analytics map below is read back from this object after the copy.
        MIDBaseDataCollector.getInstance().getRoleInfo().setServername(Roleinfo.getServername());
        MIDBaseDataCollector.getInstance().getRoleInfo().setServerid(Roleinfo.getServerid());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleName(Roleinfo.getRoleName());
        MIDBaseDataCollector.getInstance().getRoleInfo().setPlayerid(Roleinfo.getRoleId());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRolelevel(Roleinfo.getRoleLv());
        MIDBaseDataCollector.getInstance().getRoleInfo().setViplevel(Roleinfo.getRoleVipLv());
        MIDBaseDataCollector.getInstance().getRoleInfo().setExtension(Roleinfo.getExtension());
        MIDBaseDataCollector.getInstance().getRoleInfo().setLaborunion(Roleinfo.getLaborunion());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleCreateTime(Roleinfo.getRoleCreateTime());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleLevelMTime(Roleinfo.getRoleLevelMTime());

        // Shared parameters for either game info log: state "2" plus role and VIP level.
        HashMap<String, Object> mGameParams = new HashMap<String, Object>();
        try {
            mGameParams.put("state", "2");
            mGameParams.put("roleLevel", Roleinfo.getRoleLv());
            mGameParams.put("roleVipLevel", Roleinfo.getRoleVipLv());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 2 sends code "6"/"role-register" only. Type 1 sends "7"/"role-login" and also the
        // "roleLogin" analytics event. Any other value sends neither.
        if (rolelogintype == 2) { //角色创建
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("6", "role-register",
                    mGameParams);

        } else if (rolelogintype == 1 ) { //角色登录
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("7", "role-login",
                    mGameParams);

            HashMap<String, Object> mGameParams2 = new HashMap<String, Object>();
            mGameParams2.put("roleId", MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId());
            mGameParams2.put("roleName", MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName());
            mGameParams2.put("serverId", MIDBaseDataCollector.getInstance().getRoleInfo().getServerid());
            mGameParams2.put("serverName", MIDBaseDataCollector.getInstance().getRoleInfo().getServername());
            mGameParams2.put("level", MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("roleLogin", mGameParams2);
        }

        // Every call reaches the channel, whatever rolelogintype is, including 0.
        MIDChannelsManage.getInstance().SendRoleInfo(rolelogintype,Roleinfo.getServerid(),Roleinfo.getRoleName(),Roleinfo.getRoleId());
    }
}
