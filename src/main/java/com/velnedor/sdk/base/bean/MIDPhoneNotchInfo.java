/*
 * A record of a device's screen and notch: brand, model, resolution, notch flag and size, and a
 * list of cutout rectangles. The fields are public and also have setters and getters. setRects
 * copies each given Rect into the list this object owns.
 */
package com.velnedor.sdk.base.bean;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机刘海屏信息
 */
public class MIDPhoneNotchInfo {
    public String brand;//手机品牌
    public String model;//手机型号
    public int screenWidth;//手机分辨率 宽
    public int screenHeight;//手机分辨率 高
    public boolean isNotchScreen;//是否是刘海屏
    public int notchWidth;//刘海屏宽度
    public int notchHeight;//刘海屏高度
    public boolean hasRects = false;//是否有矩形框
    /**
     * This list is created once and never replaced; setRects only adds to it.
     */
    public ArrayList<Rect> rects = new ArrayList<Rect>();//矩形框列表

    public MIDPhoneNotchInfo() {
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setNotchScreen(boolean notchScreen) {
        isNotchScreen = notchScreen;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setHasRects(boolean hasRects) {
        this.hasRects = hasRects;
    }

    /**
     * Appends copies without clearing earlier entries, so two calls add up. Null is treated as an
     * empty list, and hasRects is not updated here. Because the Rects are copied, later changes to
     * the caller's Rects do not reach this list.
     */
    public void setRects(List<Rect> rects) {
        if (rects == null) {
            rects = new ArrayList<Rect>();
        }
        for (Rect rect : rects) {
            this.rects.add(new Rect(rect.left, rect.top, rect.right, rect.bottom));
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isNotchScreen() {
        return isNotchScreen;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public boolean isHasRects() {
        return hasRects;
    }

    /**
     * Returns the live list, so a caller's edits change this object's state.
     */
    public ArrayList<Rect> getRects() {
        return rects;
    }
}
