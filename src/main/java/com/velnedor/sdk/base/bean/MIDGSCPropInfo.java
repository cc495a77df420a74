/*
 * Holds one subscription product entry, filled in place by formJson from a JSON object. Top-level
 * keys give the product's goods id, name and price. A nested "channelParas" object supplies the
 * product id and the "subscribe_goods" value. Getters and setters give direct access, and toString
 * prints every field for logging.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Google 订阅的 开启 bean
 * */
public class MIDGSCPropInfo {
    private String price;
    private String name;
    private String goodsId;
    private String productId;
    private String subscribe_goods;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubscribe_goods() {
        return subscribe_goods;
    }

    public void setSubscribe_goods(String subscribe_goods) {
        this.subscribe_goods = subscribe_goods;
    }

    /**
     * Fills this instance in place and never throws, because JSONException is only printed. Fields
     * are set in order, so if "channelParas" is missing, goodsId, name and price are already
     * updated while productId and subscribe_goods keep their previous values.
     */
    public void formJson(JSONObject data){
        try {
            setGoodsId(MIDSDKUtils.getJsonString(data,"goodsId"));
            setName(MIDSDKUtils.getJsonString(data,"goodsName"));
            setPrice(MIDSDKUtils.getJsonString(data,"cost"));
            // Throws JSONException when "channelParas" is absent or not an object, which ends the
            // fill early.
            JSONObject mParasJson = data.getJSONObject("channelParas");
            String googleProductId = MIDSDKUtils.getJsonString(mParasJson, "productId");
            // Normalises the product id: an empty value, or the literal text "null", is stored as
            // "" so later code sees a single "no product" form.
            if (MIDSDKUtils.isEmpty(googleProductId) || "null".equals(googleProductId))
                setProductId("");
            else
                setProductId(googleProductId);
            setSubscribe_goods(MIDSDKUtils.getJsonString(mParasJson, "subscribe_goods"));
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public String toString() {
        // The labels differ from the field names (goodsId appears as midgoodsId, productId as
        // googleproductId).
        return "MIDBase_GSCPropInfo_Bean{" +
                "price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", midgoodsId='" + goodsId + '\'' +
                ", googleproductId='" + productId + '\'' +
                ", subscribe_goods='" + subscribe_goods + '\'' +
                '}';
    }
}
