package com.velnedor.android.channels.Share.system.Info;

/**
 * Version strings are reported in the init log. PUSHBASE_VER follows sdkid.sequence.
 */
public class MIDShare_Channels_Info {
    /*
     * PUSHBASE_VER :插件的版本信息，system 为 sdkid+递增的版本表示 如 80001.001
     * OTHER_VER    的版本号: 表示 当前的自定义版本信息  如处理第几个版本
     * */

    public static final String PUSHBASE_VER = "70015.001"; // system 为 sdkid+递增的版本表示 如 80001.001
    public static final String OTHER_VER = "V1.0.0"; //  的版本号: 表示 当前的自定义版本  如处理第几个版本

    //  必须于 类名字，包名 一致
    private static final String ClassName = "MIDShareSystem";
    /**
     * These currently name MIDShareSystem in this package. Renaming or moving that class needs
     * both strings changed.
     */
    private static final String PackageName = "com.velnedor.android.channels.Share.system";
    public String getClassName(){
        return ClassName;
    }
    public String getPackageName(){
        return PackageName;
    }
    // 必须于 类名字，包名 一致

}
