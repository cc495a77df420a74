/*
 * Routes SDK calls to a single channel implementation chosen at runtime by reflection, or to a
 * fallback when no channel is packaged. init() clears the shared channel reference and asks an
 * info class for a package name, class name and version. It then instantiates the named class as
 * MIDChannelsBaseInterface and calls its Init; with no channel it marks the base SDK as official
 * and reports init success itself. Every other public method first checks the static channel
 * reference and, when it is null, logs and returns a fixed fallback instead of delegating. init()
 * must therefore run before any forwarding method can reach a channel.
 */
package com.velnedor.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumPageListener;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

//渠道集成管理器
public class MIDChannelsManage {
    private static final String TAG = "MIDChannelsManage >> ";
    /**
     * Declared volatile so the double-checked lock in getInstance() never hands another thread a
     * reference to a half-built object.
     */
    private static volatile MIDChannelsManage mCharging;
    /**
     * The single loaded channel, shared through a static field; null means no channel was found,
     * and every forwarding method below then logs and returns its fallback value.
     */
    private static MIDChannelsBaseInterface mCharging_Base;



    private MIDChannelsManage() {

    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static MIDChannelsManage getInstance() {
        if (mCharging == null) {
            synchronized (MIDChannelsManage.class) {
                if (mCharging == null) {
                    mCharging = new MIDChannelsManage();
                }
            }
        }
        return mCharging;
    }

    public void init(){
        // Cleared first so that, if reflection fails on a repeated init, the manager falls to the
        // no-channel path instead of keeping the channel from a previous run.
        mCharging_Base = null;

        Logs.i("MIDBaseSDKLog", "init_BaseClass  init+++++++++++++++++++++++++++++");
        init_BaseClass();
        // A loaded channel is responsible for its own initialization; success is not reported here
        // in that case.
        if(mCharging_Base != null){
            mCharging_Base.Init();
        }else{
            // No channel: the base SDK is flagged as official and the channel-init flag is set
            // before the success callback fires, so anything reading these flags inside the
            // callback sees them already set.
            MIDBaseDataCollector.isBaseSDKOfficial = true;
            MIDBaseDataCollector.getInstance().isChannelsInitSuccess = true;
            MIDBaseUnionCallBack.InitSuccess();     //判断是否是纯SDK接,init初始化成功后加个基础服务SDK子渠道初始化完成
        }

    }


    /**
     * True only after init_BaseClass has built a channel object; before init, or when loading
     * failed, this returns false.
     */
    public boolean checkChanne(){
        if (mCharging_Base != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads the channel's package name, class name and version from a fixed info class, then
     * builds the channel by name. Each failure is caught and logged, leaving mCharging_Base null.
     * Calling this directly, without init(), sets the channel but skips its Init call.
     */
    public int init_BaseClass() {
        try {
            Class c = Class.forName("com.velnedor.android.channels.Info.MIDBase_Channels_Info");
            //渠道信息类中获取包名、类名和版本号的方法
            Method f_Init = c.getDeclaredMethod("getPackageName");
            Method f_ChargingInfoVer = c.getDeclaredMethod("getClassName");
            Method f_ChargingVer = c.getDeclaredMethod("getChannelsVer");
            //通过反射调用并获取返回值
            String packageName = (String) f_Init.invoke(c.newInstance());
            String className = (String) f_ChargingInfoVer.invoke(c.newInstance());
            MIDBaseConstant.SDKVER = "3.1.2." + (String) f_ChargingVer.invoke(c.newInstance());

            Logs.i("MIDBaseSDKLog", "init_BaseClass  channels packageName = " + packageName + " ,className = " + className + " , SDKVER = " + MIDBaseConstant.SDKVER);
            // Both names must be non-empty; otherwise no class is loaded, mCharging_Base stays
            // null and init() takes the no-channel path.
            if (!MIDSDKUtils.isEmpty(packageName) && !MIDSDKUtils.isEmpty(className)) {
                // The full name is package plus "." plus class, so a package "a.b" and class "C"
                // load "a.b.C"; the class needs an accessible no-argument constructor and must
                // implement MIDChannelsBaseInterface.
                Class c_loadingBase = Class.forName(packageName + "." + className);
                mCharging_Base = (MIDChannelsBaseInterface) c_loadingBase.newInstance();
            }


        } catch (SecurityException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  SecurityException e = " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  NoSuchMethodException e = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  IllegalArgumentException e = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  InvocationTargetException e = " + e.getMessage());
        } catch (ClassNotFoundException  e) {   //未发现渠道信息，给个基础服务SDK的SDK版本号
            Logs.i("MIDBaseSDKLog", "init_BaseClass  ClassNotFoundException, e = " + e.getMessage());
            MIDBaseConstant.SDKVER = "3.1.2." + MIDBaseConstant.GWSDKVER;
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  IllegalAccessException, e = " + e.getMessage());
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", "init_BaseClass  InstantiationException, e = " + e.getMessage());
        }
        // Always 0, whatever the outcome; use checkChanne() to learn whether a channel was loaded.
        return 0;
    }

    // 支付
    public boolean Pay() {
        // Same guard as the methods below: with no channel the call is logged and answered with a
        // default, here false, so callers cannot tell "no channel" from "channel refused".
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Pay() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.Pay();
    }

    // 登录
    public boolean Login() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Login() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.Login();
    }

    // 销毁
    public void Destroyed() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.Destroyed();
    }


    // activity create
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "---> onCreate  mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onCreate(savedInstanceState);
    }

    // 屏幕旋转时触发
    public void onConfigurationChanged(Configuration newConfig) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onConfigurationChanged(newConfig);
    }

    // 退出
    public boolean Exit() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Exit() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.Exit();
    }

    // 切换用户
    // 无渠道时返回 MIDBase，否则返回 channel
    public String SwitchAccount() {
        // The returned string tells the caller who handles the switch: "MIDBase" when no channel
        // is loaded, otherwise "channel". The channel's own result is not examined.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->SwitchAccount() mCharging_Base is NULL!!!");
            return "MIDBase";
        }
        mCharging_Base.SwitchAccount();
        return "channel";
    }

    // 进入个人中心(用户信息界面)
    public void Goto_UserCenter() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Goto_UserCenter() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.Goto_UserCenter();
    }

    // 解析充值信息
    public boolean Analysis_ChargrInfo(JSONObject jb_ChargeInfo) {
        // The charge JSON goes to the channel unchanged; without a channel it is ignored and false
        // is returned.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Analysis_ChargrInfo() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.Analysis_ChargrInfo(jb_ChargeInfo);
    }

    // 登出
    public void logout() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->logout() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.logout();
    }

    // activity start
    public void onStart() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onStart();
    }

    // activity onResume
    public void onResume() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onResume();
    }

    // activity pause
    public void onPause() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onPause();
    }

    // activity stop
    public void onStop() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onStop();
    }

    // activity onRestart
    public void onRestart() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onRestart();
    }

    // activity onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through unchanged, so the channel sees exactly what the
        // activity received.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onActivityResult(requestCode, resultCode, data);
    }

    // activity onNewIntent
    public void onNewIntent(Intent intent) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onNewIntent(intent);
    }

    //判断渠道是否有 个人中心功能
    public boolean isUserCenterEnable() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isUserCenterEnable() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.isUserCenterEnable();
    }

    //判断渠道是否有 切换用户功能
    public boolean isSwitchAccountEnable() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isSwitchAccountEnable() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.isSwitchAccountEnable();
    }

    //判断渠道是否有 注销功能
    public boolean isLogoutEnable() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isLogoutEnable() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.isLogoutEnable();
    }

    //游戏暂停时通知渠道
    public void Action_Pause() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Action_Pause() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.Action_Pause();
    }

    //显示悬浮框
    public void ShowFloatFrame() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ShowFloatFrame() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.ShowFloatFrame();
    }

    //关闭悬浮框
    public void CloseFloatFrame() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->CloseFloatFrame() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.CloseFloatFrame();
    }

    //传递角色信息
    public void SendRoleInfo(int optype, String serverid, String rolename, String roleid) {
        // All four role fields reach the channel's sendRoleInfo in the same order; nothing is
        // validated here.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->SendRoleInfo() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.sendRoleInfo(optype, serverid, rolename, roleid);
    }


    //GoSnsCommonShare
    public void GoSnsShare(int thirdType,String shareTitle,String shareContent,
                                                  String shareLocalImgPath,String shareNetUrl) {
        // Share arguments are forwarded as given; with no channel the share request is dropped
        // silently apart from the log line.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->GoSnsShare() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.GoSnsShare(thirdType,shareTitle,shareContent,shareLocalImgPath,shareNetUrl);
    }


    //渠道拓展方法
    public String Channel_Extend(String... objs) {
        // Without a channel the base extend listener, when one is registered, still gets a
        // callback keyed by the first argument with an empty result string, and null is returned
        // to the caller.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_Spreads() mCharging_Base is NULL!!!");
            if(MIDBaseDataCollector.getInstance().getBaseExtendListener() != null){
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener(objs[0],"");
            }
            return null;
        }
        return mCharging_Base.Channel_Extend(objs);
    }

    //渠道扩展方法，拓展方法参数化
    public String Channel_Extend(HashMap<String,Object> objHashMap,Object...  objs) {
        // The HashMap form uses the first extra argument, cast to String, as the listener key; a
        // null or empty argument list gives an empty key, and the map itself is not read on this
        // path.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_Spreads() mCharging_Base is NULL!!!");
            if(MIDBaseDataCollector.getInstance().getBaseExtendListener() != null){
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener((objs != null && objs.length > 0) ? (String)objs[0] : "","");
            }
            return null;
        }
        return mCharging_Base.Channel_Extend(objHashMap,objs);
    }

    //更换订单号方法
    public void Channel_ReplaceOrder() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_ReplaceOrder() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.Channel_ReplaceOrder();
    }

    //判断渠道是否有音乐播放功能
    public boolean Channel_EnableMusic() {
        // Unlike the other capability checks, this one defaults to true when no channel is loaded.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_EnableMusic() mCharging_Base is NULL!!!");
            return true;
        }
        return mCharging_Base.Channel_EnableMusic();
    }


    public void onSaveInstanceState(Bundle outState) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onSaveInstanceState() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //交给渠道实现类分发处理
    public boolean ChannelsDispatcher(Activity act, HashMap<String, Object> value, MIDDispatcherCallBack callBack) {
        // The activity, value map and callback go to the channel; without one, false is returned
        // and the callback is never invoked.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ChannelsDispatcher() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.ChannelsDispatcher(act, value, callBack);
    }

    //渠道dispatchKeyEvent
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event passes to the channel, which decides the return value; with no channel the
        // result is false.
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->dispatchKeyEvent mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.dispatchKeyEvent(event);
    }

    //渠道dispatchTouchEvent
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->dispatchTouchEvent mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.dispatchTouchEvent(ev);
    }


    public void onBackPressed() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onBackPressed mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onBackPressed();
    }

    public void attachBaseContext(Context base) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->attachBaseContext mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.attachBaseContext(base);
    }


    //----- Extend_Method 扩展函数 -----

    public void Channel_Extend (String funName  ,HashMap<String,Object> hashMap , MIDBaseExtendListener extendListener){
        // Unlike the other Channel_Extend forms, the given listener receives no callback when no
        // channel is loaded; the call simply returns.
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->attachBaseContext Channel_Extend 扩展函数 (SDK内部使用)， is NULL!!!");
            return;
        }
        mCharging_Base.Channel_Extend(funName,hashMap,extendListener);
    }


    public void LoginVerifySuccess(){
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->LoginVerifySucces， is NULL!!!");
            return;
        }
        mCharging_Base.LoginVerifySuccess();
    }

    public boolean checkUserisgGuest() {
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->checkUserisgGuest， is NULL!!!");
            return false;
        }
        return mCharging_Base.checkUserisgGuest();
    }

    public void bindAccount(final MIDBaseAccountBindListener midAccountBindListener) {
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->bindAccount， is NULL!!!");
            return;
        }
        mCharging_Base.bindAccount(midAccountBindListener);
    }

    /**
     * Returns the raw channel reference, which is null until init() has loaded a channel or after
     * loading failed, so callers must check it.
     */
    public MIDChannelsBaseInterface getChannelsObject(){
        return mCharging_Base;
    }

    public void setPushStatus(boolean bl){
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->setPushStatus， is NULL!!!");
            return;
        }
        mCharging_Base.setPushStatus(bl);
    }


    /**
     * With no channel, push status reads as false, whatever was passed to setPushStatus earlier,
     * because that call was dropped too.
     */
    public  boolean getPushStatus(){
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->setPushStatus， is NULL!!!");
            return false;
        }
        return  mCharging_Base.getPushStatus();
    }

    public  boolean openUserAgreement(){
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->openUserAgreement， is NULL!!!");
            return false;
        }
        return  mCharging_Base.openUserAgreement();
    }

    //将游戏回调结果传给渠道
    public void callBackGameToChannels(int callbacktype,boolean status){
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return;
        }
        mCharging_Base.callBackGame(callbacktype,status);
    }

    /**
     * The pre-download methods here and below log on entry even when no channel is loaded, then
     * forward or stop at the null guard.
     */
    public  boolean getPreDownloadIsSupport(){
        Logs.i("MIDBaseSDKLog", " getPreDownloadIsSupport  return  ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return false;
        }
        return mCharging_Base.getPreDownloadIsSupport();
    }

    /**
     * The URL and MD5 strings are forwarded unchanged; nothing is returned, so any results must
     * come back through the channel itself.
     */
    public void getPreDownloadQueryList(String URLString, String MD5 ) {
        Logs.i("MIDBaseSDKLog", " getPreDownloadQueryList  fileName  fileMd5");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return;
        }
        mCharging_Base.getPreDownloadQueryList(URLString,MD5);
    }

    /**
     * The Uri goes straight to the channel; this layer keeps no stream state between begin and
     * end.
     */
    public void openPreDownloadInputStream_begin(Uri fileURLString ) {
        Logs.i("MIDBaseSDKLog", " openPreDownloadInputStream_begin  fileUri ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return;
        }
        mCharging_Base.openPreDownloadInputStream_begin(fileURLString);
    }

    public void openPreDownloadInputStream_end() {
        Logs.i("MIDBaseSDKLog", " openPreDownloadInputStream_end   ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return;
        }
        mCharging_Base.openPreDownloadInputStream_end();
    }

    /**
     * Forwards the update status code and URL string as given; no range check is made here.
     */
    public void submitPreDownloadUpdateResult(int status,String URLString) {
        Logs.i("MIDBaseSDKLog", " submitPreDownloadUpdateResult   ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
            return;
        }
        mCharging_Base.submitPreDownloadUpdateResult(status,URLString);
    }
    //获取渠道支付数据
    public JSONObject getPayChannelsData(){
        Logs.i("MIDBaseSDKLog", " getPayChannelsData   ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->getPayChannelsData， is NULL!!!");
            return null;
        }
        return mCharging_Base.getPayChannelsData();
    }

    public boolean isForumPageEnable() {
        Logs.i("MIDBaseSDKLog", "  isForumPageEnable");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->orientation， is NULL!!!");
            return false;
        }
        return mCharging_Base.isForumPageEnable();
    }

    /**
     * The orientation value is logged and passed through unchanged with the listener; without a
     * channel the listener is never called.
     */
    public void initForumPage(int orientation, MIDBaseForumPageListener midBaseForumPageListener) {

        Logs.i("MIDBaseSDKLog", " initForumPage orientation:"+orientation);
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->orientation， is NULL!!!");
            return ;
        }
        mCharging_Base.initForumPage(orientation,midBaseForumPageListener);
    }

    public void openForumPage() {
        Logs.fi("MIDBaseSDKLog", " openForumPage ");
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->openForumPage， is NULL!!!");
            return ;
        }
        mCharging_Base.openForumPage();
    }

    /**
     * The scene id is logged and forwarded; checkScene and openScene behave the same way when no
     * channel is loaded.
     */
    public void checkScene(String sceneId) {
        Logs.fi("MIDBaseSDKLog", " checkScene sceneId:"+sceneId);
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->checkScene， is NULL!!!");
            return ;
        }
        mCharging_Base.checkScene(sceneId);
    }

    public void openScene(String sceneId) {
        Logs.fi("MIDBaseSDKLog", " openScene sceneId:"+sceneId);
        if (mCharging_Base == null){
            Logs.i("MIDBaseSDKLog", TAG + "--->openScene， is NULL!!!");
            return ;
        }
        mCharging_Base.openScene(sceneId);
    }
}
