/*
 * Key names under which MIDAceDecivesInfo reads and writes MIDKVUtils entries.
 */
package com.velnedor.sdk.base.aceConfig;

public class MIDOMGameConfig {

    /**
     * 保存的用户登录后的信息key
     */
    public static final String PREFERENCES_USER_INFO = "M_USER_INFO";

    public static final String PREFERENCES_UNIQUE_ID = "M_UNIQUE_ID";

}
