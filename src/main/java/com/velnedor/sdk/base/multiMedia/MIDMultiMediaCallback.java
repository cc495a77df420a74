package com.velnedor.sdk.base.multiMedia;

/**
 * Answers of the voice module. The code tells which call is answered (one of the TYPE_ values;
 * MIDMultiMediaChannelsManage fails with 4 when no module is loaded), the text carries its result
 * (file path, room id, transcribed text) or the reason of a failure.
 */
public interface MIDMultiMediaCallback {
    int TYPE_INIT = 1;
    int TYPE_RECORD = 2;
    int TYPE_PLAY = 3;
    int TYPE_ROOM = 5;
    int TYPE_SPEECH_TO_TEXT = 6;

    void MIDBaseMultiMediaSuccess(int code, String msg);

    void MIDBaseMultiMediaFail(int code, String msg);
}
