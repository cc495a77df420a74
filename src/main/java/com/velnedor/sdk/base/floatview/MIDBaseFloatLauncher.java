/*
 * Inflates the float launcher layout, found by resource name through MIDRhelperUtil, into this
 * LinearLayout and keeps its image view so callers can switch its picture between two drawables.
 * The image's declared layout width and height are copied into public fields once, during
 * construction.
 */
package com.velnedor.sdk.base.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBaseFloatLauncher extends LinearLayout {
    private Context mContext;

    public MIDBaseFloatLauncher(Context context) {
        super(context);
        init(context);
    }

    private View mView;
    public ImageView launcherImg;
    public int width, height;

    private MIDBaseFloatLauncher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout directly to the launcher, so
        // the image view is then found inside it.
        mView = LayoutInflater.from(mContext).inflate(
                MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_float_launcher"), this);
        launcherImg = (ImageView) mView.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_float_launcher_img"));
        // These are the values declared in the layout XML, not measured sizes, because no measure
        // pass has run yet; they can therefore be WRAP_CONTENT or MATCH_PARENT constants rather
        // than pixels.
        width = launcherImg.getLayoutParams().width;
        height = launcherImg.getLayoutParams().height;
        Logs.i("MIDBaseSDKLog", "launcherImg  width=" + width + "height=" + height);
    }

    /**
     * A true flag shows the midbase_float_delete_up drawable and a false flag shows
     * midbase_float_delete_on.
     */
    public void updateLauncherStatus(boolean flag) {
        if (flag) {
            launcherImg.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_delete_up"));
        } else {
            launcherImg.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_delete_on"));
        }
    }
}
