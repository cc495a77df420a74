/*
 * Holds one payment order's details, built from a server JSON reply by praseToChargeInfo and then
 * read through getters. Required keys missing from the JSON make the whole parse return null.
 * Optional keys fill fields only when present. The history count "hisBillTimes" becomes
 * paymentNum, with -1 meaning no count was given. The class is Serializable, so every instance
 * field, including the JSONObject reference, is part of its serialized form.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder whose String fields start as null; only paymentNum has a non-default start value.
 */
public class MIDChargeInfo implements Serializable {
    private String orderId;    //订单号
    private String synAddr;    //同步通知地址
    private String chargeType;    //计费类型
    private String currencyType;    //货币类型
    private String currencyPrice;    //货币金额
    private String combinePrice;    //组合计费金额
    private String propId;    //计费道具ID
    private String propName;    //系统传过来的道具名称
    private String propCount;    //道具数量
    private String propDes;    //道具描述
    private String virtualCoinUnit;    //虚拟货币单位
    private String virtualCoin;    //游戏币 
    private JSONObject channelData;     //计费参数
    private String otherOrderid;
    /**
     * Number of past bills taken from "hisBillTimes"; -1 marks that the reply carried no usable
     * count.
     */
    private int paymentNum = -1;

    /**
     * Set true only when the reply's "ageSettingFlag" is exactly "1"; it stays false for any other
     * value or when the key is absent.
     */
    private boolean isShowAgeSetting;
    private boolean isQRCodePayment;
    private String otherPrice;
    private String othercCurrencyType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSynAddr() {
        return synAddr;
    }

    public void setSynAddr(String synAddr) {
        this.synAddr = synAddr;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public String getCombinePrice() {
        return combinePrice;
    }

    public void setCombinePrice(String combinePrice) {
        this.combinePrice = combinePrice;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public String getPropDes() {
        return propDes;
    }

    public void setPropDes(String propDes) {
        this.propDes = propDes;
    }

    public String getVirtualCoinUnit() {
        return virtualCoinUnit;
    }

    public void setVirtualCoinUnit(String virtualCoinUnit) {
        this.virtualCoinUnit = virtualCoinUnit;
    }

    public String getVirtualCoin() {
        return virtualCoin;
    }

    public void setVirtualCoin(String virtualCoin) {
        this.virtualCoin = virtualCoin;
    }

    public JSONObject getChannelData() {
        return channelData;
    }

    public void setChannelData(JSONObject channelData) {
        this.channelData = channelData;
    }

    /**
     * Builds an instance from the reply, using the propId and currencyType arguments as starting
     * values. Keys read with getString or getJSONObject ("orderId", "currencyPrice", "chargeType",
     * "combinePrice", "channel") are required: if any is missing, JSONException is caught below
     * and null is returned. A non-numeric "hisBillTimes" raises NumberFormatException, which is
     * not caught here and reaches the caller.
     */
    public static MIDChargeInfo praseToChargeInfo(String propId,String currencyType,boolean isQRCodePayment,JSONObject jObject){
        MIDChargeInfo chargeInfo = new MIDChargeInfo();
        try {
            chargeInfo.propId = propId;
            chargeInfo.currencyType = currencyType;
            chargeInfo.orderId = jObject.getString("orderId");
            // synAddr is never read from the reply; it is always the empty string after parsing.
            chargeInfo.synAddr = "";
            chargeInfo.currencyPrice = jObject.getString("currencyPrice");
            chargeInfo.chargeType = jObject.getString("chargeType");
            chargeInfo.combinePrice = jObject.getString("combinePrice");
            if (jObject.has("propCount"))
                chargeInfo.propCount = jObject.getString("propCount");
            if (jObject.has("propName"))
                chargeInfo.propName = jObject.getString("propName");
            // A "currencyType" in the reply overrides the argument; for example, argument "A" with
            // reply value "B" leaves "B".
            if (jObject.has("currencyType"))
                chargeInfo.currencyType = jObject.getString("currencyType");
            chargeInfo.setQRCodePayment(isQRCodePayment);
            // Starts as null so an absent key takes the -1 branch below.
            String hisBillTimes = null;
            if (jObject.has("hisBillTimes")){
                hisBillTimes = jObject.getString("hisBillTimes");
            }
            // Null, or whatever MIDSDKUtils.isEmpty rejects, keeps -1; otherwise the text is
            // parsed, so "3" gives paymentNum 3.
            if (MIDSDKUtils.isEmpty(hisBillTimes)){
                chargeInfo.paymentNum = -1 ;
            } else {
                chargeInfo.paymentNum = Integer.parseInt(hisBillTimes);
            }

            // "channel" must be a JSON object. If it is missing, the fields already filled above
            // are discarded because the method returns null.
            chargeInfo.channelData =  jObject.getJSONObject("channel");
            if ((jObject.has("ageSettingFlag"))){
                if (jObject.getString("ageSettingFlag").equals("1")){
                    chargeInfo.isShowAgeSetting = true;
                }
            }
            return chargeInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog","praseToChargeInfo is error , e == " + e);
            return null;
        }
    }

    @Override
    public String toString() {
        // Single-line dump of every field, including paymentNum and both flags, for logging.
        return " MIDChargeInfo = { " +
                "orderId : "+ orderId +
                " synAddr : "+ synAddr +
                " chargeType : "+ chargeType +
                " currencyType : "+ currencyType +
                " currencyPrice : "+ currencyPrice +
                " combinePrice : "+ combinePrice +
                " propId : "+ propId +
                " propName : "+ propName +
                " propCount : "+ propCount +
                " propDes : "+ propDes +
                " virtualCoinUnit : "+ virtualCoinUnit +
                " virtualCoin : "+ virtualCoin +
                " channelData : "+ channelData.toString() +
                " otherOrderid : "+ otherOrderid +
                " paymentNum : "+ paymentNum +
                " isShowAgeSetting: " + isShowAgeSetting +
                " isQRCodePayment:" + isQRCodePayment +
                " otherPrice:" + otherPrice +
                " othercCurrencyType:" + othercCurrencyType +
                "}";
    }


    public int getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(int paymentNum) {
        this.paymentNum = paymentNum;
    }

    public String getOtherOrderid() {
        return otherOrderid;
    }

    public void setOtherOrderid(String otherOrderid) {
        this.otherOrderid = otherOrderid;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public String getOthercCurrencyType() {
        return othercCurrencyType;
    }

    public void setOthercCurrencyType(String othercCurrencyType) {
        this.othercCurrencyType = othercCurrencyType;
    }

    public boolean isShowAgeSetting() {
        return isShowAgeSetting;
    }

    public void setShowAgeSetting(boolean showAgeSetting) {
        isShowAgeSetting = showAgeSetting;
    }

    public boolean isQRCodePayment() {
        return isQRCodePayment;
    }

    public void setQRCodePayment(boolean QRCodePayment) {
        isQRCodePayment = QRCodePayment;
    }
}
