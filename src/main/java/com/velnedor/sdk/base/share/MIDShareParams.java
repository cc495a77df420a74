/*
 * Holds what one share carries: its kind, plus the title, text, link and image path that kind may
 * use. Nothing is checked or defaulted here, so any field stays null until its setter is called.
 */
package com.velnedor.sdk.base.share;

/**
 * What the game shares. shareFlag: "text", "textimage" (text + local image) or "link".
 */
public class MIDShareParams {
    /**
     * Only the three values named above are described; no other value is rejected here.
     */
    private String shareFlag;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    /**
     * A file path on the device, not a URL, used by the text-and-image kind.
     */
    private String shareImagepath;

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImagepath() {
        return shareImagepath;
    }

    public void setShareImagepath(String shareImagepath) {
        this.shareImagepath = shareImagepath;
    }
}
