/*
 * A plain serializable holder for floating-view settings. It records which menu entries are shown
 * (user center, notice, account switch, logout, customer service, forum, agreement, scan) and
 * placement values (side, margin, top size, spacing, orientation). A boolean says whether the
 * float view is used at all. The class has no logic: values go in through setters, come out
 * through getters, and toString prints every field for logging.
 */
package com.velnedor.sdk.base.bean;

import java.io.Serializable;

public class MIDInitFloatViewInfo implements Serializable {

    /**
     * Each entry is a string and stays null until its setter is called.
     */
    private String userCenter;
    private String notice;
    private String switchAccount;
    private String logout;
    private String customer;
    private String forum;
    /**
     * Placement values are stored as text and not converted here, so callers get back exactly the
     * strings that were set.
     */
    private String leftOrRight;
    private String margin;
    private String topSize;
    private String spacing;
    private String viewOrientation;
    /**
     * Defaults to false. Its accessors are isUseFloatView and setUseFloatView, not names built
     * from the field.
     */
    private boolean isUseFloatView;
    private String agreement;
    private String scan;

    public String getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSwitchAccount() {
        return switchAccount;
    }

    public void setSwitchAccount(String switchAccount) {
        this.switchAccount = switchAccount;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getLeftOrRight() {
        return leftOrRight;
    }

    public void setLeftOrRight(String leftOrRight) {
        this.leftOrRight = leftOrRight;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getTopSize() {
        return topSize;
    }

    public void setTopSize(String topSize) {
        this.topSize = topSize;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getViewOrientation() {
        return viewOrientation;
    }

    public void setViewOrientation(String viewOrientation) {
        this.viewOrientation = viewOrientation;
    }

    public boolean isUseFloatView() {
        return isUseFloatView;
    }

    public void setUseFloatView(boolean useFloatView) {
        isUseFloatView = useFloatView;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getScan() {
        return scan;
    }

    public void setScan(String scan) {
        this.scan = scan;
    }

    @Override
    public String toString() {
        // Every field is included, and the boolean is wrapped in quotes like the strings are.
        return "MIDInitFloatViewInfo{" +
                "userCenter='" + userCenter + '\'' +
                ", notice='" + notice + '\'' +
                ", switchAccount='" + switchAccount + '\'' +
                ", logout='" + logout + '\'' +
                ", customer='" + customer + '\'' +
                ", forum='" + forum + '\'' +
                ", leftOrRight='" + leftOrRight + '\'' +
                ", margin='" + margin + '\'' +
                ", topSize='" + topSize + '\'' +
                ", spacing='" + spacing + '\'' +
                ", viewOrientation='" + viewOrientation + '\'' +
                ", isUseFloatView='" + isUseFloatView + '\'' +
                ", agreement='" + agreement + '\'' +
                ", scan='" + scan + '\'' +
                '}';
    }
}
