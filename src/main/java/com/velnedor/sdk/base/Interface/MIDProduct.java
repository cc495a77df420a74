/*
 * Holds a product's purchase fields, each with a getter and setter, and prints them all in
 * toString. Every field, counts and prices included, is a String, and nothing here checks, parses
 * or converts it.
 */
package com.velnedor.sdk.base.Interface;

/**
 * The product a game passes to MIDBaseSDKPay.
 */
public class MIDProduct {

    private String productId;//商品 ID
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * The count stays text, so a caller that needs a number must parse it and deal with null or
     * non-numeric values.
     */
    private String buyNum;//购买数量
    /**
     * Kept as text, so no rounding or number formatting happens in this class.
     */
    private String price;//价格
    private String currencyType;//币种
    private String extension;//透传参数
    private String gamedDeliverUrl;//游戏发货地址
    private String currency;//虚拟币数量
    private String roleLv;//角色等级
    private String roleVipLv;//角色 VIP 等级

    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getBuyNum() {
        return buyNum;
    }
    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyType() {
        return currencyType;
    }
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getExtension() {
        return extension;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGamedDeliverUrl() {
        return gamedDeliverUrl;
    }
    public void setGamedDeliverUrl(String gamedDeliverUrl) {
        this.gamedDeliverUrl = gamedDeliverUrl;
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRoleLv() {
        return roleLv;
    }
    public void setRoleLv(String roleLv) {
        this.roleLv = roleLv;
    }

    public String getRoleVipLv() {
        return roleVipLv;
    }
    public void setRoleVipLv(String roleVipLv) {
        this.roleVipLv = roleVipLv;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", because string concatenation writes a null reference as
        // that text.
        return "MIDProduct{" + "productId=" + productId + ", " + "productName=" + productName + ", " + "productDesc=" + productDesc + ", " + "buyNum=" + buyNum + ", " + "price=" + price + ", " + "currencyType=" + currencyType + ", " + "extension=" + extension + ", " + "gamedDeliverUrl=" + gamedDeliverUrl + ", " + "currency=" + currency + ", " + "roleLv=" + roleLv + ", " + "roleVipLv=" + roleVipLv + "}";
    }
}
