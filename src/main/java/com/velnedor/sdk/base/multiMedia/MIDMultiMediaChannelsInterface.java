/*
 * Abstract operations a voice module implements: message recording and playback, speech-to-text,
 * and live voice rooms with mic, speaker, range-audio, spatial-audio, routing and room-manager
 * controls. Void methods return nothing, so their outcome can only reach the caller through the
 * MIDMultiMediaCallback given to MultiMediaListener. Methods returning int, boolean or String
 * answer at once.
 */
package com.velnedor.sdk.base.multiMedia;

import android.app.Activity;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

import java.util.ArrayList;

/**
 * Contract of the voice module that MIDMultiMediaChannelsManage loads by reflection (public
 * no-argument constructor). Answers that come later go to the MIDMultiMediaCallback set through
 * MultiMediaListener.
 */
public abstract class MIDMultiMediaChannelsInterface extends MIDBaseInterfaceClass {
    /**
     * Set-up call taking the activity and the user's open id. UnInit is its counterpart.
     */
    public abstract void MultiMediaInit(Activity activity, String openId);
    public abstract void UnInit();
    /**
     * Sets the single callback for later answers. If it is not set, void calls have no way to
     * report back.
     */
    public abstract void MultiMediaListener(MIDMultiMediaCallback listener);
    /**
     * Recording controls for voice messages. One start form also asks for streaming recognition
     * while recording.
     */
    public abstract void StartRecording();
    public abstract void StartRecordingWithStreamingRecognition();
    public abstract void StopRecording();
    public abstract void PauseRecording();
    public abstract void ResumeRecording();
    public abstract void CancelRecording();
    /**
     * Synchronous mic and speaker levels and volumes for message recording and playback, separate
     * from the room controls further down.
     */
    public abstract int PttGetMicLevel();
    public abstract void PttSetMicVolume(int volume);
    public abstract int PttGetMicVolume();
    public abstract int PttGetSpeakerLevel();
    public abstract void PttSetSpeakerVolume(int volume);
    public abstract int PttGetSpeakerVolume();
    /**
     * Message playback by file id. The second form adds an int voice type. SetMaxMessageLength
     * takes its limit in milliseconds.
     */
    public abstract void StopPlayFile();
    public abstract void PlayRecordedFile(String FileID);
    public abstract void PlayRecordedFileVoice(String FileID, int voiceType);
    public abstract void SetMaxMessageLength(int msTime);
    /**
     * Returns an int duration synchronously for the file at the given path.
     */
    public abstract int MIDVoiceGetVoiceFileDuration(String szPath);
    /**
     * Transcribes a recorded speech id. The three-argument form adds source and target language
     * strings.
     */
    public abstract void MIDVoiceSpeechToText(String uSpeechID);
    public abstract void MIDVoiceSpeechToText(String uSpeechID, String uLanguageFrom, String uLanguageTo);
    public abstract void MIDBaseMultiMediaSetOpenId(String openid);
    /**
     * Room entry takes a room id and an int room type. The byte[] forms add an authentication
     * buffer; the same applies to the switch-room forms.
     */
    public abstract void MIDBaseMultiMediaEnterRoom(String roomID, int roomType);
    public abstract void MIDBaseMultiMediaEnterRoom(String roomID, int roomType, byte[] authBuffer);
    public abstract void MIDBaseMultiMediaSwitchRoom(String roomID);
    public abstract void MIDBaseMultiMediaSwitchRoom(String roomID, byte[] authBuffer);
    /**
     * Room sharing takes a room id and another user's open id, with an optional authentication
     * buffer, and returns an int code at once, as the stop call does.
     */
    public abstract int MIDBaseMultiMediaStartRoomSharing(String roomID,String openID, byte[] authBuffer);
    public abstract int MIDBaseMultiMediaStartRoomSharing(String roomID,String openID);
    public abstract int MIDBaseMultiMediaStopRoomSharing();
    /**
     * Per-user audio blacklist keyed by open id, each call returning an int code.
     */
    public abstract int MIDBaseMultiMediaAddAudioBlackList(String openID);
    public abstract int MIDBaseMultiMediaRemoveAudioBlackList(String openID);
    /**
     * Room state queries and changes: exit, entered or not, ids, permission and mic checks, and
     * room type.
     */
    public abstract void MIDBaseMultiMediaExitRoom();
    public abstract boolean MIDBaseMultiMediaIsRoomEntered();
    public abstract String MIDBaseMultiMediaGetOpenId();
    public abstract String MIDBaseMultiMediaGetRoomID();
    public abstract int MIDBaseMultiMediaCheckMicPermission();
    public abstract int MIDBaseMultiMediaCheckMic();
    public abstract String MIDBaseMultiMediaGetGMEOpenId();
    public abstract int MIDBaseMultiMediaGetRoomType();
    public abstract void MIDBaseMultiMediaChangeRoomType(int roomType);
    /**
     * Own mic and capture side, followed by speaker and playback side. Each has an enable switch
     * and a state or level query, and volumes are ints.
     */
    public abstract int MIDBaseMultiMediaGetMicState();
    public abstract void MIDBaseMultiMediaEnableMic(boolean bEnabled);
    public abstract boolean MIDBaseMultiMediaGetAudioCaptureDeviceState();
    public abstract void MIDBaseMultiMediaEnableAudioCaptureDevice(boolean bEnabled);
    public abstract boolean MIDBaseMultiMediaGetAudioSendEnabledState();
    public abstract void MIDBaseMultiMediaEnableAudioSend(boolean bEnabled);
    public abstract int MIDBaseMultiMediaGetMicLevel();
    public abstract int MIDBaseMultiMediaGetSendStreamLevel();
    public abstract void MIDBaseMultiMediaSetMicVolume(int nVolume);
    public abstract int MIDBaseMultiMediaGetMicVolume();
    public abstract void MIDBaseMultiMediaEnableSpeaker(boolean bEnabled);
    public abstract int MIDBaseMultiMediaGetSpeakerState();
    public abstract void MIDBaseMultiMediaEnableAudioPlayDevice(boolean bEnabled);
    public abstract boolean MIDBaseMultiMediaGetAudioPlayDeviceState();
    public abstract void MIDBaseMultiMediaEnableAudioRecv(boolean bEnabled);
    public abstract boolean MIDBaseMultiMediaGetAudioRecvState();
    public abstract int MIDBaseMultiMediaGetSpeakerLevel();
    public abstract int MIDBaseMultiMediaGetRecvStreamLevel(String openID);
    public abstract void MIDBaseMultiMediaSetSpeakerVolume(int nVolume);
    public abstract int MIDBaseMultiMediaGetSpeakerVolume();
    /**
     * Loopback switch, taking a boolean.
     */
    public abstract void MIDBaseMultiMediaEnableLoopBack(boolean bEnabled);
    /**
     * Range-audio settings: team id, mode and receive range, all plain ints.
     */
    public abstract void MIDBaseMultiMediaSetRangeAudioTeamID(int teamID);
    public abstract void MIDBaseMultiMediaSetRangeAudioMode(int nMode);
    public abstract void MIDBaseMultiMediaUpdateAudioRecvRange(int nRange);
    /**
     * Own position and orientation for spatial audio: an int position array plus forward, right
     * and up axis float arrays.
     */
    public abstract void MIDBaseMultiMediaUpdateSelfPosition(int[] position, float[] axisForward, float[] axisRight, float[] axisUp);
    /**
     * Spatializer set-up, enable switch and query. Enable also takes a flag for applying it to the
     * team.
     */
    public abstract void MIDBaseMultiMediaInitSpatializer();
    public abstract void MIDBaseMultiMediaEnableSpatializer(boolean enable, boolean applyToTeam);
    public abstract boolean MIDBaseMultiMediaIsEnableSpatializer();
    /**
     * Server audio routing with send and receive route types and open-id lists, and the
     * mixed-stream count. Each returns an int code.
     */
    public abstract int MIDBaseMultiMediaSetServerAudioRoute(int SendRouteType, ArrayList<String> SendRouteList, int RecvRouteType, ArrayList<String> RecvRouteList);
    public abstract int MIDBaseMultiMediaGetServerAudioRoute(int nRouteType, ArrayList<String> nOpenid);
    public abstract int MIDBaseMultiMediaSetRecvMixStreamCount(int nCount);
    /**
     * Room-manager calls acting on another user given by open id. Each returns an int code
     * synchronously.
     */
    public abstract int MIDBaseMultiMediaRoomManagerEnableMic(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerEnableAudioSend(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerEnableAudioCaptureDevice(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerEnableSpeaker(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerEnableAudioRecv(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerEnableAudioPlayDevice(boolean bEnabled, String openID);
    public abstract int MIDBaseMultiMediaRoomManagerGetMicState(String openID);
    public abstract int MIDBaseMultiMediaRoomManagerGetSpeakerState(String openID);
    public abstract int MIDBaseMultiMediaRoomManagerForbidUserOperation(boolean bEnabled, String openID);}
