package com.velnedor.android.channels.multimedia.Info;

/**
 * Stand-in info class of the voice module: names the stand-in implementation that
 * MIDMultiMediaChannelsManage loads.
 */
public class MIDBase_Channels_Info {
    public String getPackageName() {
        return "com.velnedor.android.channels.multimedia";
    }

    public String getClassName() {
        return "MIDBase_MultiMedia";
    }
}
