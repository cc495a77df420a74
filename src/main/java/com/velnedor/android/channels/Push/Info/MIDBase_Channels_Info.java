/*
 * Returns two fixed strings, a package and a simple class name, which joined name
 * MIDPushBaseManage, the push channel class.
 */
package com.velnedor.android.channels.Push.Info;

/**
 * Names the push channel module that MIDPushChannelsManage loads.
 */
public class MIDBase_Channels_Info {

    private static final String PackageName = "com.velnedor.android.channels.Push";
    private static final String ClassName = "MIDPushBaseManage";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
