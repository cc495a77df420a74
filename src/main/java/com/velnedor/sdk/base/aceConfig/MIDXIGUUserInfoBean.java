package com.velnedor.sdk.base.aceConfig;

/**
 * One remembered XIGU account of MIDXIGUPreSharedManager.getUserInfoList (the list is never
 * filled, so no field is read).
 */
public class MIDXIGUUserInfoBean {
}
