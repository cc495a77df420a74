/*
 * Plain holder for one product's id, extra parameters and custom version, all strings that stay
 * null until set. No value is checked or parsed here.
 */
package com.velnedor.sdk.base.bean;

/**
 * One product offered on the server-select page (MIDBaseSelectServerData).
 */
public class MIDProductData {

    private String id;
    /**
     * Extra parameters kept as one opaque string; nothing here splits or parses them.
     */
    private String extendParams;
    private String customVersion;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getExtendParams() {
        return extendParams;
    }
    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public String getCustomVersion() {
        return customVersion;
    }
    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }

}
