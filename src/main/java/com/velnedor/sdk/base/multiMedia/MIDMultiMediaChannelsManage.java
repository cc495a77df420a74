/*
 * Acts as one process-wide front for a multimedia implementation that is chosen at runtime. The
 * first getInstance call builds the single manager, whose constructor reads a package name and a
 * class name from a fixed channel-info class by reflection and instantiates the named class as the
 * shared implementation. Every other public method is a forwarder: it checks whether an
 * implementation was loaded, logs and returns a fixed default when it was not, and otherwise
 * passes its arguments straight through and returns the implementation's result. The host activity
 * routes its lifecycle, result, permission and input callbacks through the matching forwarders,
 * while the remaining methods cover recording, playback, speech-to-text, rooms and audio devices.
 */
package com.velnedor.sdk.base.multiMedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MIDMultiMediaChannelsManage {
    private static final String TAG = "MIDMultiMediaChannelsManage -- ";
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * reference only after the constructor, and with it the implementation lookup, has finished.
     */
    private static volatile MIDMultiMediaChannelsManage instance = null;
    /**
     * Static and written only during construction of the singleton, so all callers share the one
     * implementation. It stays null when any step of the reflective lookup fails, and every
     * forwarder tests it before use.
     */
    private static MIDMultiMediaChannelsInterface mMultiMedia_Base;

    /**
     * Private, so getInstance is the only way to build the manager. The reflective lookup
     * therefore runs once per process, on whichever thread calls getInstance first.
     */
    private MIDMultiMediaChannelsManage() {
        initBaseClass();
    }


    /**
     * The unsynchronized first test skips the lock once the manager exists. The second test inside
     * the lock stops two threads that both saw null from each building a manager and repeating the
     * lookup. The first caller pays the full reflection cost.
     */
    public static MIDMultiMediaChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDMultiMediaChannelsManage.class) {
                if(instance == null) {
                    instance = new MIDMultiMediaChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the loaded implementation, or null when loading failed. Code that calls the
     * implementation through this reference skips the null guards and the fallback values the
     * forwarders below supply.
     */
    public MIDMultiMediaChannelsInterface getMultiMediaBase() {
        return mMultiMedia_Base;
    }

    private void initBaseClass() {
        // Cleared before the attempt, so any failure in init_BaseClass leaves the field null.
        mMultiMedia_Base = null;
        try {
            Logs.i("MIDMultiMedia", TAG + " initBaseClass  " + "initBaseClass" + "+++++++++++++++++++++++++++++");
            // The three checked exceptions thrown by init_BaseClass are logged and swallowed here,
            // so construction still completes and the manager runs in its no-implementation mode.
            // Unchecked exceptions are not caught and would leave the constructor.
            init_BaseClass();
        } catch (ClassNotFoundException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " ClassNotFoundException" + ", e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " IllegalAccessException" + ", e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " InstantiationException" + ", e = " + e);
        }
    }

    /**
     * Older entry point that also hands an open id to the implementation's MultiMediaInit. With no
     * implementation loaded it only logs and returns.
     */
    @Deprecated
    public void init(Activity activity, String openId) {
        Logs.i("MIDMultiMedia", TAG + " init_BaseClass init " + "init" + "+++++++++++++++++++++++++++++");
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.MultiMediaInit(activity, openId);
        }
    }

    /**
     * Passes the activity to the implementation's Init. With no implementation loaded it only
     * logs, and the caller gets no return value that would show initialization was skipped.
     */
    public void init(Activity activity) {
        Logs.i("MIDMultiMedia", TAG + " init_BaseClass init " + "init" + "+++++++++++++++++++++++++++++");
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.Init(activity);
        }
    }

    /**
     * Asks the implementation to release itself through UnInit. The shared reference is not
     * cleared, so later forwarders still reach the same implementation object.
     */
    public void unInit(Activity activity) {
        Logs.i("MIDMultiMedia", TAG + " unInit_BaseClass");
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.UnInit();
        }
    }

    // 通过渠道信息类反射获取实现类的包名和类名，并实例化多媒体实现
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        // The channel-info class name is fixed. If that class cannot be found,
        // ClassNotFoundException leaves this method at once and is logged by initBaseClass, with
        // the field still null.
        Class<?> channelsClass = Class.forName("com.velnedor.android.channels.multimedia.Info.MIDBase_Channels_Info");
        String packageName = null;
        String className = null;
        try {
            // getDeclaredMethod only finds methods declared on the info class itself, not
            // inherited ones. Both lookups run before either call, so a NoSuchMethodException
            // leaves both names null.
            Method getPackageName = channelsClass.getDeclaredMethod("getPackageName");
            Method getClassName = channelsClass.getDeclaredMethod("getClassName");
            // Each invoke builds a fresh info object through its no-argument constructor, so two
            // separate instances are created. IllegalAccessException and InstantiationException
            // from these calls are not caught below and pass up to initBaseClass.
            packageName = (String) getPackageName.invoke(channelsClass.newInstance());
            // If this second call throws, packageName keeps the value already read and className
            // stays null, so the check below stops the load.
            className = (String) getClassName.invoke(channelsClass.newInstance());
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " channels packageName = " + packageName + " ,className = " + className);
        } catch (SecurityException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i("MIDMultiMedia", TAG + " init_BaseClass " + " InvocationTargetException e = " + e);
        }

        // Loading goes ahead only when both names pass the MIDSDKUtils.isEmpty test as non-empty.
        // For example, a package name com.example.voice and a class name VoiceImpl make the next
        // line load com.example.voice.VoiceImpl. Otherwise the method returns with the field still
        // null.
        if(!MIDSDKUtils.isEmpty(packageName) && !MIDSDKUtils.isEmpty(className)) {
            Class<?> billingClass = Class.forName(packageName + "." + className);
            // The new object comes from the named class's no-argument constructor. The cast throws
            // ClassCastException when that class does not implement
            // MIDMultiMediaChannelsInterface; that exception is unchecked and is not among those
            // caught by initBaseClass.
            mMultiMedia_Base = (MIDMultiMediaChannelsInterface) billingClass.newInstance();
        }
        // The result is 0 on every path that reaches this line, whether or not an implementation
        // was stored.
        return 0;
    }

    /**
     * Forwards the teardown request. Like every forwarder it logs and returns early when no
     * implementation was loaded. The manager and its shared reference stay in place afterwards.
     */
    public void Destroyed()
    {
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.Destroyed();
    }
    /**
     * The activity forwarders from here on share one pattern: the host activity calls the matching
     * method and the call reaches the implementation only if one was loaded. This one also logs
     * under a separate tag before the null check, so that entry appears even with no
     * implementation.
     */
    public void onCreate(Bundle savedInstanceState){
        Logs.i("MIDVerification", "onCreate ");
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "---> onCreate  mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onCreate(savedInstanceState);
    }

    /**
     * Hands the new configuration over unchanged; nothing about it is stored here.
     */
    public void onConfigurationChanged(Configuration newConfig){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onConfigurationChanged(newConfig);
    }
    /**
     * The start, resume, pause, stop and restart forwarders keep no lifecycle state of their own.
     * Any ordering between them is left to the implementation.
     */
    public void onStart(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onStart();
    }

    public void onResume(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onResume();
    }

    public void onPause(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onPause();

    }

    public void onStop(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onStop();
    }

    public void onRestart(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onRestart();
    }

    /**
     * The request code, result code and intent pass through unchanged, so matching a request code
     * to its request is done by the implementation, not here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onActivityResult(requestCode,resultCode,data);
    }

    public void onNewIntent( Intent intent){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onNewIntent(intent);
    }

    /**
     * Passes on the bundle the activity is about to save; nothing is written to it in this class.
     */
    public void onSaveInstanceState(Bundle outState){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onSaveInstanceState() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onSaveInstanceState(outState);
    }

    /**
     * Forwards permission results unchanged. Both arrays are the same array objects the activity
     * received, not copies.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Returns false when no implementation is loaded, which an activity normally treats as the key
     * event not being consumed, so it can go on and handle the event itself.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->dispatchKeyEvent mCharging_Base is NULL!!!");
            return false;
        }
        return mMultiMedia_Base.dispatchKeyEvent(event);
    }

    /**
     * Same fallback as dispatchKeyEvent: false when nothing is loaded, otherwise the
     * implementation's answer decides whether the touch counts as consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->dispatchTouchEvent mCharging_Base is NULL!!!");
            return false;
        }
        return  mMultiMedia_Base.dispatchTouchEvent(event);
    }

    public void onBackPressed(){
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->onBackPressed mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.onBackPressed();
    }

    /**
     * Hands the new base context to the implementation as is. The method returns nothing, so it
     * cannot swap in a different context for the caller.
     */
    public void attachBaseContext(Context newBase)
    {
        if(mMultiMedia_Base == null){
            Logs.i("MIDMultiMedia", TAG + "--->attachBaseContext mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.attachBaseContext(newBase);
    }

    /**
     * 设置多媒体回调，实现未加载时直接回调失败
     *
     * @param listener 回调对象
     */
    public void MIDBaseMultiMediaListener(MIDMultiMediaCallback listener) {
        // Unlike the other forwarders, this missing-implementation branch reports back. A non-null
        // listener gets MIDBaseMultiMediaFail with code 4 and the text fail, synchronously on the
        // calling thread, before this method returns. A null listener is skipped.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->startVerification mCharging_Base is NULL!!!");
            if(listener != null)
            {
                listener.MIDBaseMultiMediaFail(4, "fail");
            }
            return;
        }
        // With an implementation present the listener is handed over as is, null included; no copy
        // of it is kept here.
        mMultiMedia_Base.MultiMediaListener(listener);
    }

    /**
     * The recording controls keep no state in this class. Any rule about the order of start,
     * pause, resume, stop and cancel is left to the implementation.
     */
    public void StartRecording()//开始说话
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->StartRecording mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.StartRecording();
    }

    /**
     * Starts recording together with streaming recognition. The null handling matches
     * StartRecording: it only logs and returns.
     */
    public  void StartRecordingWithStreamingRecognition()//开始说话(同时转写)
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->StartRecordingWithStreamingRecognition mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.StartRecordingWithStreamingRecognition();
    }

    /**
     * Ends the current recording through the implementation; it only logs when nothing is loaded.
     */
    public void StopRecording()//结束说话
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->StopRecording mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.StopRecording();
    }

    public void PauseRecording()//暂停说话
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PauseRecording mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.PauseRecording();
    }

    public void ResumeRecording()//恢复说话
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->ResumeRecording mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.ResumeRecording();
    }

    /**
     * Cancelling is forwarded just like stopping. Any difference in what happens to the recorded
     * audio comes from the implementation.
     */
    public void CancelRecording()//取消说话
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->CancelRecording mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.CancelRecording();
    }

    /**
     * This getter and the other Ptt getters return 0 when nothing is loaded. A caller seeing 0
     * therefore cannot tell from the value alone whether an implementation answered.
     */
    public int PttGetMicLevel()//获取麦克风音量大小
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttGetMicLevel mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.PttGetMicLevel();
    }

    /**
     * The volume is forwarded as given. No range is checked or clamped here.
     */
    public void PttSetMicVolume(int volume)//设置MIC增益大小
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttSetMicVolume mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.PttSetMicVolume(volume);
    }

    public int PttGetMicVolume()//获取MIC增益大小
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttGetMicVolume mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.PttGetMicVolume();
    }

    public int PttGetSpeakerLevel()//获取播放音量大小
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttGetSpeakerLevel mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.PttGetSpeakerLevel();
    }

    /**
     * Same as PttSetMicVolume: the value goes straight through without any range check.
     */
    public void PttSetSpeakerVolume(int volume)//设置播放增益大小
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttSetSpeakerVolume mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.PttSetSpeakerVolume(volume);
    }

    public int PttGetSpeakerVolume()//获取播放增益大小
    {

        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PttGetSpeakerVolume mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.PttGetSpeakerVolume();
    }

    /**
     * Stops playback in the implementation. It takes no file id, so it applies to whatever the
     * implementation is playing.
     */
    public void StopPlayFile()
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->StopPlayFile mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.StopPlayFile();
    }
    //播放录音文件
    public void PlayRecordedFile(String FileID)
    {
        // The file id is forwarded as given, null or empty strings included, with no validation in
        // this class.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PlayRecordedFile mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.PlayRecordedFile(FileID);
    }
    //播放录音文件(指定声音类型)
    public void PlayRecordedFileVoice(String FileID, int voiceType)
    {
        // voiceType passes through untouched. The values it may take are defined by the
        // implementation.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->PlayRecordedFileVoice mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.PlayRecordedFileVoice(FileID, voiceType);
    }

    /**
     * The limit is forwarded without a range check, so zero or negative values reach the
     * implementation.
     */
    public void SetMaxMessageLength(int msTime)//设置最大录音时长
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->SetMaxMessageLength mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.SetMaxMessageLength(msTime);
    }

    /**
     * Returns 0 without using the path when nothing is loaded. Otherwise the path is forwarded as
     * given.
     */
    public int MIDVoiceGetVoiceFileDuration(String szPath)//获取录音文件时长
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDVoiceGetVoiceFileDuration mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDVoiceGetVoiceFileDuration(szPath);
    }


    /**
     * Single-id form of speech-to-text. The three-argument overload below also passes source and
     * target language codes.
     */
    public  void MIDVoiceSpeechToText(String uSpeechID)//语音转写
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDVoiceSpeechToText mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDVoiceSpeechToText(uSpeechID);
    }

    /**
     * Both language arguments are forwarded unchanged, so null or unsupported codes reach the
     * implementation.
     */
    public  void MIDVoiceSpeechToText(String uSpeechID, String uLanguageFrom, String uLanguageTo)//语音转写(带翻译功能)
    {

        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDVoiceSpeechToText带翻译功能 mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDVoiceSpeechToText(uSpeechID,uLanguageFrom,uLanguageTo);
    }

    /**
     * 设置openid
     */
    public void MIDBaseMultiMediaSetOpenId(String openid)//设置openid
    {
        // Stores nothing locally. MIDBaseMultiMediaGetOpenId asks the implementation again instead
        // of reading a cached copy.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetOpenId mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSetOpenId(openid);

    }

    /**
     * 进入群组
     */
    public void MIDBaseMultiMediaEnterRoom(String roomID, int roomType)//进入群组
    {
        // Enters a room without authentication data. The overload below also passes an auth
        // buffer.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnterRoom mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnterRoom(roomID, roomType);

    }

    /**
     * 进入群组(带认证)
     */
    public void MIDBaseMultiMediaEnterRoom(String roomID, int roomType, byte[] authBuffer)//进入群组
    {
        // The auth buffer is handed over as the same array object; it is neither copied nor
        // checked for length here.
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnterRoom mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnterRoom(roomID, roomType, authBuffer);

    }

    /**
     * No room state is tracked in this class, so the switch relies on the implementation's own
     * idea of the current room.
     */
    public void MIDBaseMultiMediaSwitchRoom(String roomID)//切换群组
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSwitchRoom mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSwitchRoom(roomID);
    }

    /**
     * Same as the one-argument switch, with the auth buffer passed as the same array object.
     */
    public void MIDBaseMultiMediaSwitchRoom(String roomID, byte[] authBuffer)//切换群组(带认证)
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSwitchRoom mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSwitchRoom(roomID, authBuffer);
    }

    /**
     * The sharing and black-list calls return -1 when nothing is loaded, unlike the room-manager
     * methods near the end, which return 0.
     */
    public int MIDBaseMultiMediaStartRoomSharing(String roomID,String openID, byte[] authBuffer)//开始房间共享
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaStartRoomSharing mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaStartRoomSharing(roomID,openID, authBuffer);
    }

    /**
     * Same as the overload above, without an auth buffer.
     */
    public int MIDBaseMultiMediaStartRoomSharing(String roomID,String openID)//开始房间共享
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaStartRoomSharing mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaStartRoomSharing(roomID,openID);
    }

    /**
     * Also -1 when nothing is loaded. No sharing state is tracked here, so a stop without a prior
     * start is still forwarded.
     */
    public int MIDBaseMultiMediaStopRoomSharing()//停止房间共享
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaStopRoomSharing mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaStopRoomSharing();
    }

    /**
     * Adds the open id to the implementation's audio black list. The open id is forwarded
     * unchecked.
     */
    public int MIDBaseMultiMediaAddAudioBlackList(String openID)//添加进名单
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaAddAudioBlackList mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaAddAudioBlackList(openID);
    }

    /**
     * Mirror of the add call, with the same -1 fallback and no local list to keep in step.
     */
    public int MIDBaseMultiMediaRemoveAudioBlackList(String openID)//从名单里删除
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRemoveAudioBlackList mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRemoveAudioBlackList(openID);
    }

    /**
     * Leaving the room is forwarded even when no room was entered. No check is made here.
     */
    public void MIDBaseMultiMediaExitRoom()//退出群组
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaExitRoom mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaExitRoom();

    }

    /**
     * Falls back to false. MIDBaseMultiMediaGetRoomID and MIDBaseMultiMediaGetRoomType likewise
     * read from the implementation instead of local state.
     */
    public boolean MIDBaseMultiMediaIsRoomEntered()//是否进入群组
    {

        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaIsRoomEntered mCharging_Base is NULL!!!");
            return false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaIsRoomEntered();

    }

    /**
     * The fallback is an empty string, not null. The room id and GME open id getters below use the
     * same fallback.
     */
    public String MIDBaseMultiMediaGetOpenId()//获取openid
    {

        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetOpenId mCharging_Base is NULL!!!");
            return  "";
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetOpenId();
    }

    public String MIDBaseMultiMediaGetRoomID()//获取当前群组ID
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetRoomID mCharging_Base is NULL!!!");
            return  "";
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetRoomID();
    }

    /**
     * -1 when nothing is loaded. The meaning of other values is set by the implementation.
     */
    public int MIDBaseMultiMediaCheckMicPermission()//检查APP是否有麦克风权限
    {

        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaCheckMicPermission mCharging_Base is NULL!!!");
            return -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaCheckMicPermission();
    }

    /**
     * Same -1 fallback as the permission check. It only asks the implementation and does not touch
     * the microphone itself.
     */
    public int MIDBaseMultiMediaCheckMic()//检查麦克风是否可用
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaCheckMic mCharging_Base is NULL!!!");
            return -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaCheckMic();
    }

    public String MIDBaseMultiMediaGetGMEOpenId()//获取GME openid
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetGMEOpenId mCharging_Base is NULL!!!");
            return "";
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetGMEOpenId();
    }

    /**
     * The room type falls back to 0, while the mic state getter below falls back to -1.
     */
    public int MIDBaseMultiMediaGetRoomType()//获取当前房间类型
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetRoomType mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetRoomType();
    }

    /**
     * The new room type is forwarded as a plain int with no check against known values.
     */
    public void MIDBaseMultiMediaChangeRoomType(int roomType)//切换房间类型
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaChangeRoomType mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaChangeRoomType(roomType);
    }

    /**
     * Returns -1 when nothing is loaded. Otherwise the state comes from the implementation, not
     * from a flag set by MIDBaseMultiMediaEnableMic.
     */
    public int MIDBaseMultiMediaGetMicState()//获取麦克风状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetMicState mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetMicState();
    }

    /**
     * Toggles the microphone through the implementation. No local flag records the request, so
     * MIDBaseMultiMediaGetMicState must ask the implementation to see the result.
     */
    public void MIDBaseMultiMediaEnableMic(boolean bEnabled)//开启/关闭麦克风
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetMicState mCharging_Base is NULL!!!");
            return;
        }

        mMultiMedia_Base.MIDBaseMultiMediaEnableMic(bEnabled);
    }

    /**
     * The device and send state getters in this group fall back to false when nothing is loaded.
     */
    public boolean MIDBaseMultiMediaGetAudioCaptureDeviceState()//获取录音设备状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetAudioCaptureDeviceState mCharging_Base is NULL!!!");
            return  false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetAudioCaptureDeviceState();

    }

    /**
     * Enable and disable for the capture device share one method, keyed by the boolean flag.
     */
    public void MIDBaseMultiMediaEnableAudioCaptureDevice(boolean bEnabled)//开启/关闭录音设备
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableAudioCaptureDevice mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableAudioCaptureDevice(bEnabled);
    }

    public boolean MIDBaseMultiMediaGetAudioSendEnabledState()//获取录音推流状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetAudioSendEnabledState mCharging_Base is NULL!!!");
            return  false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetAudioSendEnabledState();
    }

    /**
     * Turns audio sending on or off through the implementation. The state is read back with
     * MIDBaseMultiMediaGetAudioSendEnabledState.
     */
    public void MIDBaseMultiMediaEnableAudioSend(boolean bEnabled)//开启/关闭录音推流
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableAudioSend mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableAudioSend(bEnabled);
    }

    /**
     * This getter and the send stream level getter fall back to 0. The speaker level and receive
     * stream level getters further down fall back to -1.
     */
    public int MIDBaseMultiMediaGetMicLevel()//获取收声音量
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetMicLevel mCharging_Base is NULL!!!");
            return  0;
        }

        return mMultiMedia_Base.MIDBaseMultiMediaGetMicLevel();
    }

    public int MIDBaseMultiMediaGetSendStreamLevel()//获取送声音量
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetSendStreamLevel mCharging_Base is NULL!!!");
            return  0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetSendStreamLevel();
    }

    /**
     * The gain value is forwarded without a range check.
     */
    public void MIDBaseMultiMediaSetMicVolume(int nVolume) //设置收声增益
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetMicVolume mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSetMicVolume(nVolume);
    }

    /**
     * 0 when nothing is loaded, the same fallback as the other volume getters.
     */
    public int MIDBaseMultiMediaGetMicVolume()//获取收声增益
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetMicVolume mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetMicVolume();
    }

    public void MIDBaseMultiMediaEnableSpeaker(boolean bEnabled) //打开关闭扬声器
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableSpeaker mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableSpeaker(bEnabled);
    }

    /**
     * Falls back to -1, unlike the boolean device state getters, which fall back to false.
     */
    public int MIDBaseMultiMediaGetSpeakerState()//获取扬声器状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetSpeakerState mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetSpeakerState();
    }

    /**
     * Toggles the playback device through the implementation.
     * MIDBaseMultiMediaGetAudioPlayDeviceState reads the state back.
     */
    public void MIDBaseMultiMediaEnableAudioPlayDevice(boolean bEnabled)//开启/关闭扬声器设备
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableAudioPlayDevice mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableAudioPlayDevice(bEnabled);
    }

    public boolean MIDBaseMultiMediaGetAudioPlayDeviceState()//获取播放设备状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetAudioPlayDeviceState mCharging_Base is NULL!!!");
            return false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetAudioPlayDeviceState();
    }

    /**
     * Turns receiving of remote audio on or off. MIDBaseMultiMediaGetAudioRecvState reads it back
     * and falls back to false.
     */
    public void MIDBaseMultiMediaEnableAudioRecv(boolean bEnabled)//开启/关闭播放声音
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableAudioRecv mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableAudioRecv(bEnabled);
    }

    public boolean MIDBaseMultiMediaGetAudioRecvState()//获取播放声音状态
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetAudioRecvState mCharging_Base is NULL!!!");
            return false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetAudioRecvState();

    }

    /**
     * Falls back to -1, unlike PttGetSpeakerLevel and MIDBaseMultiMediaGetMicLevel, which fall
     * back to 0.
     */
    public int MIDBaseMultiMediaGetSpeakerLevel()//获取扬声器音量
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetSpeakerLevel mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetSpeakerLevel();
    }


    /**
     * Asks for the level of the stream received from one open id. The id is forwarded unchecked,
     * and -1 comes back when nothing is loaded.
     */
    public int MIDBaseMultiMediaGetRecvStreamLevel(String openID)//获取接收音量
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetRecvStreamLevel mCharging_Base is NULL!!!");
            return  -1;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetRecvStreamLevel(openID);
    }

    /**
     * The value is forwarded without a range check.
     */
    public void MIDBaseMultiMediaSetSpeakerVolume(int nVolume)//设置播放声音
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetSpeakerVolume mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSetSpeakerVolume(nVolume);
    }

    /**
     * 0 when nothing is loaded.
     */
    public int MIDBaseMultiMediaGetSpeakerVolume()//获取播放声音
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetSpeakerVolume mCharging_Base is NULL!!!");
            return  0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetSpeakerVolume();

    }

    /**
     * Toggles loopback through the implementation; it keeps no state and only logs when nothing is
     * loaded.
     */
    public void MIDBaseMultiMediaEnableLoopBack(boolean bEnabled)//开启/关闭耳返
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableLoopBack mCharging_Base is NULL!!!");
            return;
        }

        mMultiMedia_Base.MIDBaseMultiMediaEnableLoopBack(bEnabled);
    }

    /**
     * The range-audio settings (team id, mode and range) are forwarded as plain ints with no
     * checks. The implementation defines the valid values.
     */
    public void MIDBaseMultiMediaSetRangeAudioTeamID(int teamID)//设置范围语音队伍ID
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetRangeAudioTeamID mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSetRangeAudioTeamID(teamID);
    }

    public void MIDBaseMultiMediaSetRangeAudioMode(int nMode)//设置接收模式
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetRangeAudioMode mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaSetRangeAudioMode(nMode);
    }

    public void MIDBaseMultiMediaUpdateAudioRecvRange(int nRange)//设置接收范围
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaUpdateAudioRecvRange mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaUpdateAudioRecvRange(nRange);
    }

    /**
     * The position and the three axis arrays are handed over as the same array objects, not
     * copied, with no length or null check in this class.
     */
    public void MIDBaseMultiMediaUpdateSelfPosition(int[] position, float axisForward[], float axisRight[], float axisUp[])
    {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaUpdateSelfPosition mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaUpdateSelfPosition(position, axisForward, axisRight, axisUp);
    }

    /**
     * No call order between InitSpatializer and EnableSpatializer is enforced here. Each is
     * forwarded whenever an implementation exists.
     */
    public void MIDBaseMultiMediaInitSpatializer() {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaInitSpatializer mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaInitSpatializer();
    }

    /**
     * Both flags pass through unchanged. The state is read back with
     * MIDBaseMultiMediaIsEnableSpatializer, which falls back to false.
     */
    public void MIDBaseMultiMediaEnableSpatializer(boolean enable, boolean applyToTeam) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaEnableSpatializer mCharging_Base is NULL!!!");
            return;
        }
        mMultiMedia_Base.MIDBaseMultiMediaEnableSpatializer(enable, applyToTeam);
    }

    public boolean MIDBaseMultiMediaIsEnableSpatializer() {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaIsEnableSpatializer mCharging_Base is NULL!!!");
            return false;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaIsEnableSpatializer();
    }

    /**
     * The route lists are passed as the caller's own ArrayList objects. The method returns 0 when
     * nothing is loaded.
     */
    public int  MIDBaseMultiMediaSetServerAudioRoute(int SendRouteType, ArrayList<String> SendRouteList, int RecvRouteType, ArrayList<String> RecvRouteList) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetServerAudioRoute mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaSetServerAudioRoute(SendRouteType, SendRouteList, RecvRouteType, RecvRouteList);
    }

    /**
     * The ArrayList is forwarded as the same object the caller supplied. The method returns 0 when
     * nothing is loaded.
     */
    public int  MIDBaseMultiMediaGetServerAudioRoute(int nRouteType, ArrayList<String> nOpenid) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaGetServerAudioRoute mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaGetServerAudioRoute(nRouteType, nOpenid);
    }

    /**
     * The count is forwarded without a range check. The fallback is 0.
     */
    public int  MIDBaseMultiMediaSetRecvMixStreamCount(int nCount) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaSetRecvMixStreamCount mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaSetRecvMixStreamCount(nCount);
    }

    /**
     * The room-manager methods act on the member named by the open id and all fall back to 0 when
     * nothing is loaded, not the -1 used by the sharing and black-list methods.
     */
    public int MIDBaseMultiMediaRoomManagerEnableMic(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableMic mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableMic(bEnabled, openID);
    }

    public int MIDBaseMultiMediaRoomManagerEnableAudioSend(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableAudioSend mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableAudioSend(bEnabled, openID);
    }

    public int MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(bEnabled, openID);
    }

    public int MIDBaseMultiMediaRoomManagerEnableSpeaker(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableSpeaker mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableSpeaker(bEnabled, openID);
    }

    public int MIDBaseMultiMediaRoomManagerEnableAudioRecv(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableAudioRecv mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableAudioRecv(bEnabled, openID);
    }

    public int MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(bEnabled, openID);
    }

    /**
     * Reads another member's mic state through the implementation. It falls back to 0, while the
     * caller's own mic state getter falls back to -1.
     */
    public int MIDBaseMultiMediaRoomManagerGetMicState(String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerGetMicState mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerGetMicState(openID);
    }

    /**
     * Same 0 fallback as the room-manager mic state, whereas MIDBaseMultiMediaGetSpeakerState
     * falls back to -1.
     */
    public int MIDBaseMultiMediaRoomManagerGetSpeakerState(String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerGetSpeakerState mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerGetSpeakerState(openID);
    }

    /**
     * The flag and the open id are forwarded unchanged. The result is 0 when nothing is loaded.
     */
    public int MIDBaseMultiMediaRoomManagerForbidUserOperation(boolean bEnabled, String openID) {
        if (mMultiMedia_Base == null) {
            Logs.i("MIDMultiMedia", TAG + "--->MIDBaseMultiMediaRoomManagerForbidUserOperation mCharging_Base is NULL!!!");
            return 0;
        }
        return mMultiMedia_Base.MIDBaseMultiMediaRoomManagerForbidUserOperation(bEnabled, openID);
    }
}
