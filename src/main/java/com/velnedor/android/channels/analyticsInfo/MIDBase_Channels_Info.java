/*
 * Holds a fixed package name and class name and returns them through two getters; neither value
 * changes at runtime.
 */
package com.velnedor.android.channels.analyticsInfo;

public class MIDBase_Channels_Info {

    private static final String PackageName = "com.velnedor.android.channels.analytics";
    private static final String ClassName = "MIDBase_Analytics";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }

}
