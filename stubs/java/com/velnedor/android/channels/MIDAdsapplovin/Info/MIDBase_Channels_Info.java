package com.velnedor.android.channels.MIDAdsapplovin.Info;

/**
 * Stand-in info class of the AppLovin ad module: names the stand-in implementation that
 * MIDAdsChannelsManage loads.
 */
public class MIDBase_Channels_Info {
    public String getPackageName() {
        return "com.velnedor.android.channels.MIDAdsapplovin";
    }

    public String getClassName() {
        return "MIDBase_AdsApplovin";
    }
}
