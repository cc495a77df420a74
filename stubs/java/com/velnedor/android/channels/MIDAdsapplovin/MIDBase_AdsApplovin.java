package com.velnedor.android.channels.MIDAdsapplovin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinBannerListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinCoreListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsChannelsInterface;

/**
 * Stand-in for the AppLovin ad module (no ad network here). Loading an ad unit id makes it ready;
 * showing it opens a plain full-screen dialog, and closing that dialog ends the ad (a rewarded ad
 * then rewards). The banner is a plain coloured strip in the activity's content view. Events go to
 * the game's listeners on the main thread.
 */
public class MIDBase_AdsApplovin extends MIDAdsChannelsInterface {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MIDAdsApplovinListener mRewardedListener;
    private MIDAdsApplovinCoreListener mInterstitialListener;
    private MIDAdsApplovinBannerListener mBannerListener;
    private String mRewardedId;
    private String mInterstitialId;
    private String mBannerId;
    private View mBanner;
    private boolean mAutoRefresh;

    @Override public void Init(Activity act) { mLastActivity = act; }

    @Override
    public void MIDAdsShowDebug() {
        new AlertDialog.Builder(mLastActivity).setTitle("Ads debug")
                .setMessage("rewarded ready: " + mRewardedId + "\ninterstitial ready: " + mInterstitialId
                        + "\nbanner: " + mBannerId + (mBanner != null ? " (shown)" : "") + ", auto refresh " + mAutoRefresh)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private Activity mLastActivity;

    private Activity mActivityOf(Activity activity) {
        if (activity != null) mLastActivity = activity;
        return mLastActivity;
    }

    @Override public void setMIDAdsApplovinListener(MIDAdsApplovinListener adsListener) { mRewardedListener = adsListener; }
    @Override public void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener coreListener) { mInterstitialListener = coreListener; }
    @Override public void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener bannerListener) { mBannerListener = bannerListener; }

    // ---- rewarded
    @Override public void MIDLoadRewardedAd(Activity activity, String adid) { loadRewarded(activity, adid, false, null); }
    @Override public void MIDShowRewardedAd(Activity activity) { MIDShowRewardedAd(activity, null); }
    @Override public void MIDLoadShowRewardedAd(Activity activity, String adid) { loadRewarded(activity, adid, true, null); }
    @Override public void MIDLoadShowRewardedAd(Activity activity, String adid, String placement) { loadRewarded(activity, adid, true, placement); }
    @Override public boolean isPlayRewardVideo() { return mRewardedId != null; }

    private void loadRewarded(final Activity activity, final String adid, final boolean show, final String placement) {
        mActivityOf(activity);
        // Any non-empty id loads on the next main-thread turn without a network request, unlike a
        // real ad network load, which fetches an ad and can fail for other reasons.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adid == null || adid.isEmpty()) {
                    if (mRewardedListener != null) mRewardedListener.onAdLoadFailed(adid, "no ad unit id");
                    return;
                }
                mRewardedId = adid;
                if (mRewardedListener != null) mRewardedListener.onAdLoaded(adid);
                if (show) MIDShowRewardedAd(activity, placement);
            }
        });
    }

    @Override
    public void MIDShowRewardedAd(Activity activity, final String placement) {
        final String adid = mRewardedId;
        if (adid == null) {
            if (mRewardedListener != null) mRewardedListener.onAdDisplayFailed(null, "no ad loaded");
            return;
        }
        mRewardedId = null;
        showFullScreen(mActivityOf(activity), "rewarded " + adid, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mRewardedListener != null) {
                    mRewardedListener.onUserRewarded(adid, placement);
                    mRewardedListener.onAdHidden(adid);
                }
            }
        });
        if (mRewardedListener != null) mRewardedListener.onAdDisplayed(adid);
    }

    // ---- interstitial
    @Override public void MIDLoadInterstitialAd(Activity activity, String adid) { loadInterstitial(activity, adid, false); }
    @Override public void MIDShowInterstitialAd(Activity activity) { MIDShowInterstitialAd(activity, null); }
    @Override public void MIDLoadShowInterstitialAd(Activity activity, String adid) { loadInterstitial(activity, adid, true); }
    @Override public void MIDLoadShowInterstitialAd(Activity activity, String adid, String placement) { loadInterstitial(activity, adid, true); }
    @Override public boolean isPlayInterstitialVideo() { return mInterstitialId != null; }

    private void loadInterstitial(final Activity activity, final String adid, final boolean show) {
        mActivityOf(activity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adid == null || adid.isEmpty()) {
                    if (mInterstitialListener != null) mInterstitialListener.onAdLoadFailed(adid, "no ad unit id");
                    return;
                }
                mInterstitialId = adid;
                if (mInterstitialListener != null) mInterstitialListener.onAdLoaded(adid);
                if (show) MIDShowInterstitialAd(activity, null);
            }
        });
    }

    @Override
    public void MIDShowInterstitialAd(Activity activity, String placement) {
        final String adid = mInterstitialId;
        if (adid == null) {
            if (mInterstitialListener != null) mInterstitialListener.onAdDisplayFailed(null, "no ad loaded");
            return;
        }
        mInterstitialId = null;
        showFullScreen(mActivityOf(activity), "interstitial " + adid, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInterstitialListener != null) mInterstitialListener.onAdHidden(adid);
            }
        });
        if (mInterstitialListener != null) mInterstitialListener.onAdDisplayed(adid);
    }

    private void showFullScreen(Activity activity, String text, DialogInterface.OnDismissListener onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("AD: " + text + "\n(tap to close)");
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }

    // ---- banner
    @Override
    public void MIDShowBannerAd(Activity activity, String admobKey, int gravity, int BackgroundColor, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        activity = mActivityOf(activity);
        if (admobKey == null || admobKey.isEmpty()) {
            if (mBannerListener != null) mBannerListener.onAdLoadFailed(admobKey, "no ad unit id");
            return;
        }
        MIDBannerClose();
        mBannerId = admobKey;
        TextView banner = new TextView(activity);
        banner.setText("AD: banner " + admobKey);
        banner.setBackgroundColor(BackgroundColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner, params);
        mBanner = banner;
        if (mBannerListener != null) {
            mBannerListener.onAdLoaded(admobKey);
            mBannerListener.onAdDisplayed(admobKey);
        }
    }

    @Override
    public void MIDShowBannerAd(Activity activity, String admobKey, int gravity, int BackgroundColor) {
        MIDShowBannerAd(activity, admobKey, gravity, BackgroundColor, 0, 0, 0, 0);
    }

    /**
     * Only the flag changes: the banner strip is never reloaded, unlike an AppLovin banner, which
     * refreshes itself while auto refresh is on.
     */
    @Override public void MIDBannerStartAutoRefresh() { mAutoRefresh = true; }
    @Override public void MIDBannerstopAutoRefresh() { mAutoRefresh = false; }

    @Override
    public void MIDBannerLoad() {
        if (mBannerListener == null) return;
        if (mBannerId == null) mBannerListener.onAdLoadFailed(null, "no banner shown");
        else mBannerListener.onAdLoaded(mBannerId);
    }

    @Override
    public void MIDBannerClose() {
        if (mBanner == null) return;
        ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        mBanner = null;
        if (mBannerListener != null) mBannerListener.onAdHidden(mBannerId);
    }

    @Override public void Destroyed() { }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onStart() { }
    @Override public void onPause() { }
    @Override public void onResume() { }
    @Override public void onStop() { }
    @Override public void onRestart() { }
}
