/*
 * Fixed channel description: a package name, a class name and a channel version, each held as a
 * constant and returned by a getter as the same literal.
 */
package com.velnedor.android.channels.Info;

public class MIDBase_Channels_Info {
    private static final String PackageName = "com.velnedor.android.channels.OverseaGlobal";
    private static final String ClassName = "MIDBase_OverseaGlobal_Charging";
    public static final String CHANNELS_VER = "10507.005";
    public static final String Other_VER = "v1.0.0";

    public MIDBase_Channels_Info() {
    }

    public String getPackageName() {
        return "com.velnedor.android.channels.OverseaGlobal";
    }

    public String getClassName() {
        return "MIDBase_OverseaGlobal_Charging";
    }

    public String getChannelsVer() {
        return "10507.005";
    }
}
