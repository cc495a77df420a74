/*
 * Holds one event parameter definition read from a JSON object as plain strings, with a getter and
 * setter for each field.
 */
package com.velnedor.android.channels.analytics.data;

import org.json.JSONObject;

/**
 * 统计事件参数
 */
public class MIDBase_Analytics_EventParas {

    //paras_custom
    private String parasCustom;
    //paras_key
    private String parasKey;
    //paras_name
    private String parasName;
    //paras_type
    private String parasType;
    //paras_value
    private String parasValue;
    //paras_gameparas_key
    private String parasGameparasKey;
    //paras_value_type
    private String parasValueType;

    public MIDBase_Analytics_EventParas() {

    }

    /**
     * optString turns each missing key into an empty string, so instances parsed from JSON have no
     * null fields. Instances from the no-arg constructor start with every field null.
     */
    public MIDBase_Analytics_EventParas(JSONObject jso) {
        parasCustom = jso.optString("paras_custom");
        parasKey = jso.optString("paras_key");
        parasName = jso.optString("paras_name");
        parasType = jso.optString("paras_type");
        parasValue = jso.optString("paras_value");
        parasGameparasKey = jso.optString("paras_gameparas_key");
        parasValueType = jso.optString("paras_value_type");
    }

    public String getParasCustom() {
        return parasCustom;
    }

    public void setParasCustom(String parasCustom) {
        this.parasCustom = parasCustom;
    }

    public String getParasKey() {
        return parasKey;
    }

    public void setParasKey(String parasKey) {
        this.parasKey = parasKey;
    }

    public String getParasName() {
        return parasName;
    }

    public void setParasName(String parasName) {
        this.parasName = parasName;
    }

    public String getParasType() {
        return parasType;
    }

    public void setParasType(String parasType) {
        this.parasType = parasType;
    }

    /**
     * Kept as text even when it holds a number. Its intended type is the separate parasValueType
     * string, and this class does no conversion.
     */
    public String getParasValue() {
        return parasValue;
    }

    public void setParasValue(String parasValue) {
        this.parasValue = parasValue;
    }

    /**
     * MIDBase_Analytics_Events.getEventParas matches parameters by this value, not by parasKey, so
     * it must be unique within an event for lookups to find the intended entry.
     */
    public String getParasGameparasKey() {
        return parasGameparasKey;
    }

    public void setParasGameparasKey(String parasGameparasKey) {
        this.parasGameparasKey = parasGameparasKey;
    }

    public String getParasValueType() {
        return parasValueType;
    }

    public void setParasValueType(String valuetype) {
        parasValueType = valuetype;
    }
}
