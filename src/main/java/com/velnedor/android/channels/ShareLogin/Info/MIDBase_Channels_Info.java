package com.velnedor.android.channels.ShareLogin.Info;

public class MIDBase_Channels_Info {
    /*
    * PUSHBASE_VER :插件的版本信息，base  为 sdkid+递增的版本表示 如 50009.010
    * */
    public static final String PUSHBASE_VER = "50009.001"; // base  为 sdkid+递增的版本表示 如 50009.010

    // 必须于 类名字，包名 一致
    private static final String ClassName = "MIDShareSystem";
    /**
     * Renaming or moving the class named by these strings requires changing them together.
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
