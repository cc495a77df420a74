package com.velnedor.android.channels.FBLoginLibrary;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

/**
 * Result of one Facebook login started by MIDBase_FBLogin_Charging.Login.
 */
public interface MIDFBOnCompleteListener {
    void onCompleted(AccessToken accessToken);

    void onCancel();

    void onError(FacebookException e);
}
