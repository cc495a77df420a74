package com.velnedor.sdk.base.share;

import java.util.HashMap;

/**
 * Result of a third-party login started through MIDShareLoginChannelsManage.Login.
 */
public interface MIDLoginCallback {
    void MIDBaseLoginSuccess(String thirdLoginType, HashMap<String, String> loginData, String thirdAccessToken);

    void MIDBaseLoginFail(String msg);

    void MIDBaseLoginCancle(String msg);
}
