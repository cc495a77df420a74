package com.velnedor.sdk.base.share;

/**
 * Result of a share: the channel that shared (8 = system share) and, on failure, a code.
 */
public interface MIDShareCallback {
    void MIDBaseShareSuccess(int channel);

    void MIDBaseShareFail(int channel, int code);
}
