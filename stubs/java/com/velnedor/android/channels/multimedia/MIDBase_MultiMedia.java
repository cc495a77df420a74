package com.velnedor.android.channels.multimedia;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.multiMedia.MIDMultiMediaCallback;
import com.velnedor.sdk.base.multiMedia.MIDMultiMediaChannelsInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the voice-chat module (the voice service and a real microphone cannot be had
 * here). A recording is a file in the cache folder holding its length in ms; playing a file
 * answers when its length has passed; rooms, microphone and speaker are plain state. Answers go to
 * the MIDMultiMediaCallback on the main thread; speech to text always fails (no speech service).
 */
public class MIDBase_MultiMedia extends MIDMultiMediaChannelsInterface {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private MIDMultiMediaCallback mCallback;
    private String mOpenId = "";
    private String mRoomId = "";
    private int mRoomType = 0;
    private long mRecordStart = -1;
    private long mRecordedMs = 0;
    private int mMaxMs = 60000;
    private int mRecordCount = 0;
    private String mPlaying = null;
    private boolean mMic, mCapture, mSend, mSpeaker, mPlayDevice, mRecv, mLoopBack, mSpatializer;
    private int mMicVolume = 100, mSpeakerVolume = 100, mPttMicVolume = 100, mPttSpeakerVolume = 100;
    private int mTeamId, mRangeMode, mRange, mMixCount;
    private final Set<String> mBlackList = new HashSet<>();

    private void answer(final boolean ok, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) return;
                if (ok) mCallback.MIDBaseMultiMediaSuccess(code, msg);
                else mCallback.MIDBaseMultiMediaFail(code, msg);
            }
        });
    }

    @Override public void Init(Activity act) { mActivity = act; answer(true, MIDMultiMediaCallback.TYPE_INIT, mOpenId); }
    @Override public void MultiMediaInit(Activity activity, String openId) { mActivity = activity; mOpenId = openId; answer(true, MIDMultiMediaCallback.TYPE_INIT, openId); }
    @Override public void UnInit() { MIDBaseMultiMediaExitRoom(); mRecordStart = -1; }
    @Override public void MultiMediaListener(MIDMultiMediaCallback listener) { mCallback = listener; }

    @Override public void StartRecording() {
        if (MIDBaseMultiMediaCheckMicPermission() != 0) { answer(false, MIDMultiMediaCallback.TYPE_RECORD, "no microphone permission"); return; }
        mRecordedMs = 0;
        mRecordStart = System.currentTimeMillis();
    }
    @Override public void StartRecordingWithStreamingRecognition() { StartRecording(); }
    @Override public void PauseRecording() { if (mRecordStart >= 0) { mRecordedMs += System.currentTimeMillis() - mRecordStart; mRecordStart = -2; } }
    @Override public void ResumeRecording() { if (mRecordStart == -2) mRecordStart = System.currentTimeMillis(); }
    @Override public void CancelRecording() { mRecordStart = -1; mRecordedMs = 0; }

    @Override public void StopRecording() {
        if (mRecordStart == -1) { answer(false, MIDMultiMediaCallback.TYPE_RECORD, "not recording"); return; }
        if (mRecordStart >= 0) mRecordedMs += System.currentTimeMillis() - mRecordStart;
        mRecordStart = -1;
        long length = Math.min(mRecordedMs, mMaxMs);
        try {
            File file = new File(mActivity.getCacheDir(), "midvoice_" + (++mRecordCount) + ".rec");
            FileOutputStream out = new FileOutputStream(file);
            out.write(Long.toString(length).getBytes(StandardCharsets.UTF_8));
            out.close();
            answer(true, MIDMultiMediaCallback.TYPE_RECORD, file.getPath());
        } catch (Exception e) {
            answer(false, MIDMultiMediaCallback.TYPE_RECORD, e.toString());
        }
    }

    @Override public int MIDVoiceGetVoiceFileDuration(String szPath) {
        try {
            return Integer.parseInt(new String(Files.readAllBytes(new File(szPath).toPath()), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override public void PlayRecordedFile(final String FileID) {
        final int length = MIDVoiceGetVoiceFileDuration(FileID);
        if (!new File(FileID).exists()) { answer(false, MIDMultiMediaCallback.TYPE_PLAY, "no file " + FileID); return; }
        mPlaying = FileID;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FileID.equals(mPlaying)) {
                    mPlaying = null;
                    answer(true, MIDMultiMediaCallback.TYPE_PLAY, FileID);
                }
            }
        }, length);
    }
    @Override public void PlayRecordedFileVoice(String FileID, int voiceType) { PlayRecordedFile(FileID); }
    @Override public void StopPlayFile() { if (mPlaying != null) { answer(false, MIDMultiMediaCallback.TYPE_PLAY, "stopped " + mPlaying); mPlaying = null; } }
    @Override public void SetMaxMessageLength(int msTime) { mMaxMs = msTime; }
    @Override public void MIDVoiceSpeechToText(String uSpeechID) { answer(false, MIDMultiMediaCallback.TYPE_SPEECH_TO_TEXT, "no speech service"); }
    @Override public void MIDVoiceSpeechToText(String uSpeechID, String uLanguageFrom, String uLanguageTo) { MIDVoiceSpeechToText(uSpeechID); }

    @Override public int PttGetMicLevel() { return mRecordStart >= 0 ? mPttMicVolume : 0; }
    @Override public void PttSetMicVolume(int volume) { mPttMicVolume = volume; }
    @Override public int PttGetMicVolume() { return mPttMicVolume; }
    @Override public int PttGetSpeakerLevel() { return mPlaying != null ? mPttSpeakerVolume : 0; }
    @Override public void PttSetSpeakerVolume(int volume) { mPttSpeakerVolume = volume; }
    @Override public int PttGetSpeakerVolume() { return mPttSpeakerVolume; }

    @Override public void MIDBaseMultiMediaSetOpenId(String openid) { mOpenId = openid; }
    @Override public String MIDBaseMultiMediaGetOpenId() { return mOpenId; }
    @Override public String MIDBaseMultiMediaGetGMEOpenId() { return mOpenId; }

    @Override public void MIDBaseMultiMediaEnterRoom(String roomID, int roomType) {
        if (roomID == null || roomID.isEmpty()) { answer(false, MIDMultiMediaCallback.TYPE_ROOM, "no room id"); return; }
        mRoomId = roomID;
        mRoomType = roomType;
        answer(true, MIDMultiMediaCallback.TYPE_ROOM, roomID);
    }
    @Override public void MIDBaseMultiMediaEnterRoom(String roomID, int roomType, byte[] authBuffer) { MIDBaseMultiMediaEnterRoom(roomID, roomType); }
    @Override public void MIDBaseMultiMediaSwitchRoom(String roomID) { MIDBaseMultiMediaEnterRoom(roomID, mRoomType); }
    @Override public void MIDBaseMultiMediaSwitchRoom(String roomID, byte[] authBuffer) { MIDBaseMultiMediaSwitchRoom(roomID); }
    @Override public void MIDBaseMultiMediaExitRoom() { mRoomId = ""; }
    @Override public boolean MIDBaseMultiMediaIsRoomEntered() { return !mRoomId.isEmpty(); }
    @Override public String MIDBaseMultiMediaGetRoomID() { return mRoomId; }
    @Override public int MIDBaseMultiMediaGetRoomType() { return mRoomType; }
    @Override public void MIDBaseMultiMediaChangeRoomType(int roomType) { mRoomType = roomType; }
    @Override public int MIDBaseMultiMediaStartRoomSharing(String roomID, String openID, byte[] authBuffer) { return MIDBaseMultiMediaIsRoomEntered() ? 0 : 1; }
    @Override public int MIDBaseMultiMediaStartRoomSharing(String roomID, String openID) { return MIDBaseMultiMediaStartRoomSharing(roomID, openID, null); }
    @Override public int MIDBaseMultiMediaStopRoomSharing() { return 0; }
    @Override public int MIDBaseMultiMediaAddAudioBlackList(String openID) { mBlackList.add(openID); return 0; }
    @Override public int MIDBaseMultiMediaRemoveAudioBlackList(String openID) { return mBlackList.remove(openID) ? 0 : 1; }

    @Override public int MIDBaseMultiMediaCheckMicPermission() {
        return mActivity != null && mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? 0 : 1;
    }
    @Override public int MIDBaseMultiMediaCheckMic() { return MIDBaseMultiMediaCheckMicPermission(); }
    @Override public int MIDBaseMultiMediaGetMicState() { return mMic ? 1 : 0; }
    @Override public void MIDBaseMultiMediaEnableMic(boolean bEnabled) { mMic = bEnabled; mCapture = bEnabled; mSend = bEnabled; }
    @Override public boolean MIDBaseMultiMediaGetAudioCaptureDeviceState() { return mCapture; }
    @Override public void MIDBaseMultiMediaEnableAudioCaptureDevice(boolean bEnabled) { mCapture = bEnabled; mMic = mCapture && mSend; }
    @Override public boolean MIDBaseMultiMediaGetAudioSendEnabledState() { return mSend; }
    @Override public void MIDBaseMultiMediaEnableAudioSend(boolean bEnabled) { mSend = bEnabled; mMic = mCapture && mSend; }
    @Override public int MIDBaseMultiMediaGetMicLevel() { return mMic ? mMicVolume : 0; }
    @Override public int MIDBaseMultiMediaGetSendStreamLevel() { return mMic && !mRoomId.isEmpty() ? mMicVolume : 0; }
    @Override public void MIDBaseMultiMediaSetMicVolume(int nVolume) { mMicVolume = nVolume; }
    @Override public int MIDBaseMultiMediaGetMicVolume() { return mMicVolume; }
    @Override public void MIDBaseMultiMediaEnableSpeaker(boolean bEnabled) { mSpeaker = bEnabled; mPlayDevice = bEnabled; mRecv = bEnabled; }
    @Override public int MIDBaseMultiMediaGetSpeakerState() { return mSpeaker ? 1 : 0; }
    @Override public void MIDBaseMultiMediaEnableAudioPlayDevice(boolean bEnabled) { mPlayDevice = bEnabled; mSpeaker = mPlayDevice && mRecv; }
    @Override public boolean MIDBaseMultiMediaGetAudioPlayDeviceState() { return mPlayDevice; }
    @Override public void MIDBaseMultiMediaEnableAudioRecv(boolean bEnabled) { mRecv = bEnabled; mSpeaker = mPlayDevice && mRecv; }
    @Override public boolean MIDBaseMultiMediaGetAudioRecvState() { return mRecv; }
    @Override public int MIDBaseMultiMediaGetSpeakerLevel() { return mSpeaker ? mSpeakerVolume : 0; }
    @Override public int MIDBaseMultiMediaGetRecvStreamLevel(String openID) { return mSpeaker && !mBlackList.contains(openID) ? mSpeakerVolume : 0; }
    @Override public void MIDBaseMultiMediaSetSpeakerVolume(int nVolume) { mSpeakerVolume = nVolume; }
    @Override public int MIDBaseMultiMediaGetSpeakerVolume() { return mSpeakerVolume; }
    @Override public void MIDBaseMultiMediaEnableLoopBack(boolean bEnabled) { mLoopBack = bEnabled; }
    @Override public void MIDBaseMultiMediaSetRangeAudioTeamID(int teamID) { mTeamId = teamID; }
    @Override public void MIDBaseMultiMediaSetRangeAudioMode(int nMode) { mRangeMode = nMode; }
    @Override public void MIDBaseMultiMediaUpdateAudioRecvRange(int nRange) { mRange = nRange; }
    @Override public void MIDBaseMultiMediaUpdateSelfPosition(int[] position, float[] axisForward, float[] axisRight, float[] axisUp) { }
    @Override public void MIDBaseMultiMediaInitSpatializer() { }
    @Override public void MIDBaseMultiMediaEnableSpatializer(boolean enable, boolean applyToTeam) { mSpatializer = enable; }
    @Override public boolean MIDBaseMultiMediaIsEnableSpatializer() { return mSpatializer; }
    @Override public int MIDBaseMultiMediaSetServerAudioRoute(int SendRouteType, ArrayList<String> SendRouteList, int RecvRouteType, ArrayList<String> RecvRouteList) { return 0; }
    @Override public int MIDBaseMultiMediaGetServerAudioRoute(int nRouteType, ArrayList<String> nOpenid) { return 0; }
    @Override public int MIDBaseMultiMediaSetRecvMixStreamCount(int nCount) { mMixCount = nCount; return 0; }
    @Override public int MIDBaseMultiMediaRoomManagerEnableMic(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerEnableAudioSend(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerEnableSpeaker(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerEnableAudioRecv(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(boolean bEnabled, String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerGetMicState(String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerGetSpeakerState(String openID) { return roomManager(); }
    @Override public int MIDBaseMultiMediaRoomManagerForbidUserOperation(boolean bEnabled, String openID) { return roomManager(); }

    /** Other members' devices are not known here: 0 inside a room, 1 outside. */
    private int roomManager() { return MIDBaseMultiMediaIsRoomEntered() ? 0 : 1; }

    @Override public void Destroyed() { UnInit(); }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onStart() { }
    @Override public void onPause() { }
    @Override public void onResume() { }
    @Override public void onStop() { }
    @Override public void onRestart() { }
}
