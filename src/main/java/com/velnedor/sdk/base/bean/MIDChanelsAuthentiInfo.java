package com.velnedor.sdk.base.bean;

/**
 * Channel authentication data kept by MIDBaseDataCollector.
 */
public class MIDChanelsAuthentiInfo {
}
