/*
 * Abstract contract that a loadable Admob channel class must fulfil. MIDAdsAdmobChannelsManage
 * casts the object it creates by reflection to this type and forwards listener setup,
 * initialization and the interstitial load, show and load-and-show calls to it.
 */
package com.velnedor.sdk.base.ads.admob;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admob.listener.MIDAdsAdmobInterstitialListener;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

public abstract class MIDAdsAdmobChannelsInterface extends MIDBaseInterfaceClass {

    /**
     * Tag that the channel manager passes to Logs.i for all of its messages.
     */
    public static final String Log_Tag = "MIDAdsAdmob";

    //admob 广告监听
    public abstract void setmMIDAdsAdmobInterstitialListener(MIDAdsAdmobInterstitialListener mMIDAdsAdmobInterstitialListener);

    //admob 广告初始化
    public abstract void initAdmob(Activity mContext);


    //插页广告------------------------------
    public abstract void MIDLoadInterstitialAd(Activity mContext, String ad_unit_id);

    public abstract void MIDShowInterstitialAd(Activity mContext, String PositionId, String PositionName);

    //加载并显示
    public abstract void MIDLoadAndShowInterstitialAd(Activity mContext, String ad_unit_id
            , String PositionId, String PositionName);

}
