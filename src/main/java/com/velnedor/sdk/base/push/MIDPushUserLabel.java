package com.velnedor.sdk.base.push;

/**
 * One user label the game reports for push targeting (MIDBaseSDK.MIDBasePushReportLabel).
 */
public class MIDPushUserLabel {
    public String labelCode;
    public String labelName;
    public String labelValue;
}
