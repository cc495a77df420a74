/*
 * Abstract contract that a distribution-channel adapter implements, so the game can drive login,
 * logout, account switching, payment, the floating window, the user center and Activity lifecycle
 * events through one type. Core operations and capability checks such as isLogoutEnable are
 * abstract. Optional features have defaults that only log and return a fixed false, true or null.
 * Results go back through the listeners that are passed in, the MIDDispatcherCallBack, or the
 * pre-download callback held by the MIDBaseDataCollector singleton. The CALLBACK_GAME_TYPE_*
 * constants give codes 0 to 4 for init, login, pay, logout and account switch, suited to
 * callBackGame's int type.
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
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道接入接口类（DApp开发调用）
 */
public abstract  class MIDChannelsBaseInterface {

    //初始化
    public static final int CALLBACK_GAME_TYPE_INIT = 0;
    //登录
    public static final int CALLBACK_GAME_TYPE_LOGIN = 1;
    //充值
    public static final int CALLBACK_GAME_TYPE_PAY = 2;
    //注销
    public static final int CALLBACK_GAME_TYPE_LOGOUT = 3;
    //切换
    public static final int CALLBACK_GAME_TYPE_SWITTCH_ACCOUNT = 4;

    public void attachBaseContext(Context base) {
        Logs.i("MIDBaseSDKLog", " do attachBaseContext ");
    }

    /**
     * 登录
     * @return 是否有登录UI
     */
    public abstract boolean Login();

    /**
     * 注销
     */
    public abstract void logout();

    /**
     * 切换账号
     */
    public abstract void SwitchAccount();

    /**
     * 进入用户中心
     */
    public abstract void Goto_UserCenter();

    /**
     * 支付
     * @return 是否有支付UI
     */
    public abstract boolean Pay();

    /**
     * 显示渠道悬浮窗
     */
    public abstract void ShowFloatFrame();

    /**
     * 关闭渠道悬浮窗
     */
    public abstract void CloseFloatFrame();

    /**
     * 初始化
     */
    public abstract void Init();

    /**
     * 销毁
     */
    public abstract void Destroyed();

    /**
     * 退出
     */
    public boolean Exit() {
        // Base returns false and takes no action. A channel that handles exiting itself overrides
        // this.
        return false;
    }

    /**
     * 是否需要播放音乐
     */
    public boolean Channel_EnableMusic() {
        // Default true lets music play unless a channel overrides it.
        return true;
    }

    /**
     * 渠道是否支持注销功能
     */
    public abstract boolean isLogoutEnable();

    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
    }

    public void onNewIntent(Intent intent) {
        Logs.i("MIDBaseSDKLog", "onNewIntent()");
    }

    /**
     * 分享
     * @param thirdType 分享的方式
     * @param shareTitle 分享的标题
     * @param shareContent 分享的内容
     * @param shareLocalImgPath 分享的本地图片
     * @param shareNetUrl 分享的网络图片
     */
    public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl) {
        // Only logs every argument. No share is performed and nothing is reported back to the
        // caller.
        Logs.i("MIDBaseSDKLog", "GoSnsShare, thirdType == " + thirdType + ", shareTitle == " + shareTitle + ", shareContent == " + shareContent + ", shareLocalImgPath == " + shareLocalImgPath + ", shareNetUrl == " + shareNetUrl);
    }

    /**
     * 将角色信息上报
     * @param type 上报类型
     * @param serverId 角色所属服务器ID
     * @param roleName 角色名称
     * @param roleId 角色ID
     */
    public void sendRoleInfo(int type , String serverId, String roleName, String roleId) {
        // Role reports are only logged here, so a channel that must forward role data has to
        // override this.
        Logs.i("MIDBaseSDKLog", "sendRoleInfo, type == " + type + ", serverid == " + serverId + ", rolename == " + roleName + ", roleid == " + roleId);

    }

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MIDBaseSDKLog", " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);
    }

    public abstract boolean isSwitchAccountEnable();

    public abstract boolean isUserCenterEnable();

    /**
     * Default false, and the base class takes no pause action.
     */
    public boolean Action_Pause() {
        return false;
    }

    /**
     * 解析渠道计费数据
     * @param json 渠道计费数据
     * @return 是否解析成功
     */
    public abstract boolean Analysis_ChargrInfo(JSONObject json);

    /**
     * 是否启动自己实现的购买流程
     *
     * @return 默认返回false
     */
    public boolean ChannelsDispatcher(Activity activity, HashMap<String, Object> map, MIDDispatcherCallBack callback) {
        // Returning false tells the caller the channel has no purchase flow of its own. The
        // callback is never invoked by this default.
        Logs.i("MIDBaseSDKLog", " do ChannelsDispatcher ");
        return false;
    }

    /**
     * 获取渠道定义的自己的计费数据
     */
    public JSONObject getPayChannelsData() {
        // Null means the channel defines no billing data of its own, so callers must handle a null
        // result.
        return null;
    };

    /**
     * 调用渠道的其他方法
     *
     * @param funName 方法名
     * @param paramMap 参数MAP
     */
    public String Channel_Extend (String funName, HashMap<String, Object> paramMap, MIDBaseExtendListener midBaseExtendListener) {
        // Default ignores paramMap and the listener, so the listener is never called. The null
        // return carries no result.
        Logs.i("MIDBaseSDKLog", " Channel_Extend funName =" + funName);
        return null;
    };

    /**
     * 渠道调用的其他方法
     */
    public String Channel_Extend(String... data) {
        // Returns null, so no varargs extension call is handled by default.
        Logs.i("MIDBaseSDKLog", " Channel_Extend data =" + data);
        return null;
    }
    /**
     * 渠道替换订单时的动作
     */
    public void Channel_ReplaceOrder() {
        // Default does nothing beyond logging when an order is replaced.
        Logs.i("MIDBaseSDKLog", " do Channel_ReplaceOrder ");
    }

    /**
     * 第三方渠道扩展函数
     * 通知CP，可以开始登录请求后台了
     */
    public void LoginVerifySuccess() {
        // Only logs; the base class sends no notification anywhere.
        Logs.i("MIDBaseSDKLog", " LoginVerifySuccess");
    }

    /**
     * 第三方渠道扩展函数
     * 当前用户是否为游客
     *
     * @return 是否为游客
     */
    public boolean checkUserisgGuest() {
        Logs.i("MIDBaseSDKLog", " LoginVerifySuccess");
        return false;
    }

    /**
     * 第三方渠道扩展函数
     * 游戏账号绑定操作
     *
     * @param midBaseAccountBindListener 游戏账号绑定监听回调
     */
    public void bindAccount(MIDBaseAccountBindListener midBaseAccountBindListener) {
        // The listener is never notified by this default, so a caller waiting on it gets no answer
        // unless a subclass overrides this.
        Logs.i("MIDBaseSDKLog", " bindAccount");
    }

    public void setPushStatus(boolean pushStatus) {
        Logs.i("MIDBaseSDKLog", " setPushStatus status = " + pushStatus);
    }

    /**
     * Always false here, whatever was passed to setPushStatus, since the base class keeps no
     * state.
     */
    public boolean getPushStatus() {
        return false;
    }

    public void callBackGame(int type, boolean isSuccess) {
        // Only logs the type code and the outcome; nothing is forwarded.
        Logs.i("MIDBaseSDKLog", " callBackGame type = " + type + " isSuccess = " + isSuccess);
    }

    /**
     * 是否支持预下载
     */
    public boolean getPreDownloadIsSupport() {
        // False here means pre-download is reported as unsupported by default.
        Logs.i("MIDBaseSDKLog", " getPreDownloadIsSupport  return flase ");
        return false;
    }

    /**
     * 获取资源列表，默认回调失败
     *
     * @param fileName 文件名
     * @param fileMd5 文件MD5
     */
    public void getPreDownloadQueryList(String fileName, String fileMd5) {
        // Reads the callback from the MIDBaseDataCollector singleton. If none is registered the
        // request is silently dropped; otherwise it reports failure (false) with a null list.
        if (MIDBaseDataCollector.getInstance().getPreDownloadCallBack() != null) {
            MIDBaseDataCollector.getInstance().getPreDownloadCallBack().MIDPreDownloadQueryList(false, null);
        }
    }

    /**
     * 获取资源流，默认回调空结果
     *
     * @param path 获取流的路径
     */
    public void openPreDownloadInputStream_begin(Uri path) {
        if (MIDBaseDataCollector.getInstance().getPreDownloadCallBack() != null) {
            // Reports an empty result with all three arguments null, so the receiving callback
            // must accept nulls.
            MIDBaseDataCollector.getInstance().getPreDownloadCallBack().MIDPreDownloadInputStreamBegin(null, null, null);
        }
    }

    /**
     * The default begin call opens nothing, so there is nothing to release here.
     */
    public void openPreDownloadInputStream_end() {
    }

    /**
     * 提交更新结果
     *
     * @param type 更新结果
     * @param info 更新补丁名称
     */
    public void submitPreDownloadUpdateResult(int type, String info) {
    }

    /**
     * 渠道是否启用内置论坛
     * @return true启用 false 不启用
     */
    public boolean isForumPageEnable(){
        // Default false: no built-in forum.
        Logs.i("MIDBaseSDKLog", " isForumPageEnable ");
        return false;
    }

    /**
     * 初始化论坛，默认回调失败
     * @param screenOrientation 横竖屏方向
     * @param forumPageListener 事件监听接口
     */
    public void initForumPage(int screenOrientation, MIDBaseForumPageListener forumPageListener){
        Logs.i("MIDBaseSDKLog", " initForumPage orientation:" + screenOrientation);
        // A null listener is tolerated. Otherwise the listener gets an immediate failure with code
        // -1 and an empty message.
        if(forumPageListener != null) {
            forumPageListener.onForumPageInit(false, -1, "");
        }
    }

    /**
     * 打开论坛页面
     */
    public void openForumPage(){
        // Only logs; no page opens by default.
        Logs.fi("MIDBaseSDKLog", " openForumPage ");
    }

    public boolean openUserAgreement(){
        // Returns false, and no user agreement is shown by default.
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        Logs.i("MIDBaseSDKLog", " do onSaveInstanceState ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logs.i("MIDBaseSDKLog", " do onRequestPermissionsResult ");
    }

    /**
     * Default returns false, so the key event is treated as not consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " do dispatchKeyEvent ");
        return false;
    }

    /**
     * Default returns false, so the touch event is treated as not consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logs.i("MIDBaseSDKLog", " do dispatchTouchEvent ");
        return false;
    }

    public void onBackPressed() {
        Logs.i("MIDBaseSDKLog", " do onBackPressed ");
    }

    /**
     * 渠道扩展接口
     * @param value1 统计信息,HashMap
     * @param value2 其他参数
     */
    public String Channel_Extend(HashMap<String, Object> value1, Object... value2) {
        // value1 is neither logged nor used here, and the method returns null.
        Logs.i("MIDBaseSDKLog", " Channel_Extend data =" + value2);
        return null;
    }

    public void checkScene(String sceneId) {
        // Checking a scene only logs its id by default.
        Logs.fi("MIDBaseSDKLog", " checkScene sceneId:" + sceneId);
    }

    public void openScene(String sceneId) {
        // Opening a scene only logs its id; nothing is shown.
        Logs.fi("MIDBaseSDKLog", " openScene sceneId:" + sceneId);
    }
}
