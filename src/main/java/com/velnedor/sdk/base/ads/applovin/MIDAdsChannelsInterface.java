/*
 * Abstract methods an ad module implements for rewarded, interstitial and banner ads. Each kind
 * has its own load and show calls and its own listener setter, so each kind reports to a separate
 * listener. The rewarded and interstitial kinds each also have combined load-and-show calls and a
 * boolean query.
 */
package com.velnedor.sdk.base.ads.applovin;

import android.app.Activity;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

/**
 * Contract of the AppLovin ad module that MIDAdsChannelsManage loads by reflection (public
 * no-argument constructor). Results go to the listeners set through the three setters.
 */
public abstract class MIDAdsChannelsInterface extends MIDBaseInterfaceClass {

    public abstract void MIDAdsShowDebug();

    public abstract void setMIDAdsApplovinListener(MIDAdsApplovinListener adsListener);

    public abstract void MIDLoadRewardedAd(Activity activity, String adid);

    public abstract void MIDShowRewardedAd(Activity activity);

    /**
     * Same as the one-argument show, with an extra placement string passed through to the module.
     */
    public abstract void MIDShowRewardedAd(Activity activity, String placement);

    /**
     * Combines loading the given ad unit id with showing it, instead of a separate
     * MIDLoadRewardedAd call followed by MIDShowRewardedAd.
     */
    public abstract void MIDLoadShowRewardedAd(Activity activity, String adid);

    public abstract void MIDLoadShowRewardedAd(Activity activity, String adid, String placement);

    /**
     * Answers a yes/no question about the rewarded ad. It is synchronous, unlike the listener
     * events.
     */
    public abstract boolean isPlayRewardVideo();

    public abstract void MIDLoadInterstitialAd(Activity activity, String adid);

    public abstract void MIDShowInterstitialAd(Activity activity);

    /**
     * Interstitial counterpart of the rewarded show with placement.
     */
    public abstract void MIDShowInterstitialAd(Activity activity, String placement);

    public abstract void MIDLoadShowInterstitialAd(Activity activity, String adid);

    public abstract void MIDLoadShowInterstitialAd(Activity activity, String adid, String placement);

    public abstract boolean isPlayInterstitialVideo();

    public abstract void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener coreListener);

    /**
     * Full banner form: gravity, background colour and four margins, all plain ints whose units
     * the module decides.
     */
    public abstract void MIDShowBannerAd(Activity activity, String admobKey, int gravity, int BackgroundColor, int marginTop, int marginBottom,
                                         int marginLeft, int marginRight);

    /**
     * Short banner form without margins.
     */
    public abstract void MIDShowBannerAd(Activity activity, String admobKey, int gravity, int BackgroundColor);

    /**
     * The four calls below act on the banner set up by MIDShowBannerAd and take no ad id.
     */
    public abstract void MIDBannerStartAutoRefresh();

    public abstract void MIDBannerstopAutoRefresh();

    public abstract void MIDBannerLoad();

    public abstract void MIDBannerClose();

    public abstract void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener bannerListener);
}
