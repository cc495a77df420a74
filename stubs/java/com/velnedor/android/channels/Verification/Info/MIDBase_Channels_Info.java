package com.velnedor.android.channels.Verification.Info;

/**
 * Stand-in: the descriptor of the real-name verification module, naming the stand-in module
 * MIDVerificationStandIn (see there).
 */
public class MIDBase_Channels_Info {
    public String getPackageName() {
        return "com.velnedor.android.channels.Verification";
    }

    public String getClassName() {
        return "MIDVerificationStandIn";
    }
}
