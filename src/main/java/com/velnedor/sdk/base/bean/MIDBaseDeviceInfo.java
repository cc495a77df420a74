/*
 * Plain mutable holder for device facts. Every setter stores its value as given, with no checks.
 * Until set, the ints read 0 and the strings read null.
 */
package com.velnedor.sdk.base.bean;

/**
 * The current device: brand, model, screen size and screen kind (MIDBaseGetCurrentDeviceInfo).
 */
public class MIDBaseDeviceInfo {

    private String deviceBrand;
    private String deviceModel;
    /**
     * Screen width in pixels. It is 0 until set, so 0 also means unknown.
     */
    private int widthPixels;
    private int heightPixels;
    /**
     * A display name for the screen kind, paired with the numeric deviceScreenType below.
     */
    private String deviceScreenName;
    /**
     * Numeric screen kind. Which numbers mean what is fixed by whoever fills the object, not here.
     */
    private int deviceScreenType;

    public String getDeviceBrand() {
        return deviceBrand;
    }
    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getWidthPixels() {
        return widthPixels;
    }
    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }
    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public String getDeviceScreenName() {
        return deviceScreenName;
    }
    public void setDeviceScreenName(String deviceScreenName) {
        this.deviceScreenName = deviceScreenName;
    }

    public int getDeviceScreenType() {
        return deviceScreenType;
    }
    public void setDeviceScreenType(int deviceScreenType) {
        this.deviceScreenType = deviceScreenType;
    }

    @Override
    public String toString() {
        // Joins every field into one line for logs. A null string field prints as "null", for
        // example "deviceBrand=null".
        return "MIDBaseDeviceInfo{" + "deviceBrand=" + deviceBrand + ", " + "deviceModel=" + deviceModel + ", " + "widthPixels=" + widthPixels + ", " + "heightPixels=" + heightPixels + ", " + "deviceScreenName=" + deviceScreenName + ", " + "deviceScreenType=" + deviceScreenType + "}";
    }
}
