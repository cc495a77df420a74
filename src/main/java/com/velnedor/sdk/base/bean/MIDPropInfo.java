package com.velnedor.sdk.base.bean;

/**
 * Prop data kept per prop id (MIDBaseDataCollector.getPropsMap).
 */
public class MIDPropInfo {
}
