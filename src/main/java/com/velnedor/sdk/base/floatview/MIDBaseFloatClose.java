/*
 * A draggable floating button lives in a window-manager overlay, and its position is kept in the
 * static layout params shared through MIDBaseFloatManager. Construction inflates a layout, moves
 * one image view out of it into this layout, and places the button either from saved preferences
 * or from a position read from the app's metadata. A press cancels the icon timers and removes any
 * launcher overlay. A move drags the button and shows a launcher overlay that is told whether the
 * button sits over it. A release is either a click, or snaps the button to the nearer side edge,
 * saves that edge, and may ask through a tip dialog whether to hide the button. After each
 * release, two chained countdown timers first switch the icon to an idle image and then to a
 * half-hidden edge image.
 */
package com.velnedor.sdk.base.floatview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.MIDAccountHeartBeat;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * The only child ever added is mIBtn. The inflated mButtonView is kept just long enough to find
 * that image and detach it.
 */
public class MIDBaseFloatClose extends LinearLayout {

    private View mButtonView;
    private Context mContext;

    /**
     * These hold the raw screen coordinates of the press. A value of 0 means nothing has been
     * recorded yet. They are filled on press only while zero and reset to 0 on each release.
     */
    private int mPressDownX;
    private int mPressDownY;

    /**
     * This is the touch offset inside the view at press time. updatePostion subtracts it so the
     * button keeps the same spot under the finger instead of jumping its top-left corner to it.
     */
    private int mXInView;
    private int mYInView;

    private int mScreenHeight;

    public WindowManager.LayoutParams launcherParams;

    private MIDBaseFloatLauncher mLauncher;
    /**
     * This height is captured once in init. getIsRightBigger does not refresh it, so
     * isReadyToLaunch always compares against the height seen at construction.
     */
    private int mLauncherScreenHeight;

    private CountDownTimer mTimer;
    private CountDownTimer mTimer2;

    /**
     * Set true when the second timer hides the button at an edge. A click while it is true
     * restores the button instead of opening the menu.
     */
    private boolean mIsHide;
    private static final int TIME_TRANSPARENT = 3;
    private int mScreenWidth;
    /**
     * True when the button's x is left of the screen's horizontal center, meaning the gap to the
     * right edge is larger. It selects the left-facing edge images.
     */
    private boolean mIsRightBigger;
    /**
     * Both timer finish handlers act only while this is false.
     */
    private boolean mIsTransparent;
    /**
     * This comes from the app metadata key read in readPosition. It is 0 when the key or the
     * metadata is absent.
     */
    private int mFloatPosition;
    /**
     * The pixel step MagneticMoveTask applies before each layout update.
     */
    private static final int PER_MAGNETIC_DISTANCE = 10;

    private ImageView mIBtn;

    private SharedPreferences mSharedPreferences;

    private MIDTip mMIDTip;
    private MIDAccountHeartBeat mMIDAccountHeartBeat;

    public MIDBaseFloatClose(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private MIDBaseFloatClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    /**
     * The service is looked up from mContext on every call rather than cached.
     */
    private WindowManager getWM() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    private void init() {

        Logs.i("MIDBaseSDKLog", "winClose init");

        // Inflated without a parent, so the layout root is not attached anywhere.
        mButtonView = LayoutInflater.from(mContext).inflate(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_float_layout"), null);

        // The image is detached from its inflated parent on the next line before addView. A view
        // can have only one parent, and addView throws IllegalStateException if the child is still
        // attached.
        mIBtn = (ImageView) mButtonView.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_float_out"));

        ((ViewGroup) mButtonView).removeView(mIBtn);

        // Must run before the isPading call below, which reads mFloatPosition.
        readPosition();

        addView(mIBtn);

        DisplayMetrics dm = new DisplayMetrics();

        getWM().getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        mLauncherScreenHeight = dm.heightPixels;

        mScreenHeight = dm.heightPixels;

        MIDBaseFloatManager.mParams.y = mScreenHeight / 2;

        Logs.i("MIDBaseSDKLog", "mScreenWidth=" + mScreenWidth + "mScreenHeight=" + mScreenHeight);

        // This private preferences file holds the edge the button last snapped to. Only a drag
        // release writes it.
        mSharedPreferences = mContext.getSharedPreferences("midbase_floatwin", Context.MODE_PRIVATE);

        int x = mSharedPreferences.getInt("float_x", 0);
        int y = mSharedPreferences.getInt("float_y", mScreenHeight / 2);
        boolean flag = mSharedPreferences.getBoolean("float_flag", false);

        Logs.i("MIDBaseSDKLog", "mScreenWidth=" + mScreenWidth + "mScreenHeight=" + mScreenHeight + "float_x=" + x + "float_y=" + y + "flag = " + flag);

        // float_flag becomes true only after a drag release has saved a position. Until then the
        // metadata-configured position is used.
        if (flag) {
            MIDBaseFloatManager.mParams.x = x;
            MIDBaseFloatManager.mParams.y = y;
        } else {
            isPading(mFloatPosition);
        }

        mIsHide = false;

    }

    /**
     * A missing metadata bundle throws a NullPointerException, which the catch turns into 0. A
     * missing key makes getInt return 0 too. Either way isPading falls through to its default
     * case.
     */
    private void readPosition() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = MIDBaseFloatClose.this.mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mFloatPosition = appInfo.metaData.getInt("midbase_float_position");
            Logs.i("MIDBaseSDKLog", "mFloatPosition=" + mFloatPosition);
        } catch (Exception e) {
            mFloatPosition = 0;
            e.printStackTrace();
        }
    }

    /**
     * Maps positions 1 to 6 onto the shared params. x is 0 for the left side or mScreenWidth for
     * the right; y is 0, half the height, or the full height. Example on a 1080x1920 display:
     * position 5 gives (1080, 960). Any other value, including 0, gives (0, 100).
     */
    public void isPading(int mFloatPosition) {
        switch (mFloatPosition) {
            case 1:
                MIDBaseFloatManager.mParams.x = 0;
                MIDBaseFloatManager.mParams.y = 0;
                break;
            case 2:
                MIDBaseFloatManager.mParams.x = 0;
                MIDBaseFloatManager.mParams.y = mScreenHeight / 2;
                break;
            case 3:
                MIDBaseFloatManager.mParams.x = 0;
                MIDBaseFloatManager.mParams.y = mScreenHeight;
                break;
            case 4:
                MIDBaseFloatManager.mParams.x = mScreenWidth;
                MIDBaseFloatManager.mParams.y = 0;
                break;
            case 5:
                MIDBaseFloatManager.mParams.x = mScreenWidth;
                MIDBaseFloatManager.mParams.y = mScreenHeight / 2;
                break;
            case 6:
                MIDBaseFloatManager.mParams.x = mScreenWidth;
                MIDBaseFloatManager.mParams.y = mScreenHeight;
                break;
            default:
                MIDBaseFloatManager.mParams.x = 0;
                MIDBaseFloatManager.mParams.y = 100;
                break;
        }
    }

    /**
     * Re-reads the display size so a rotation is picked up, then compares the button's x with its
     * distance to the right edge. With width 1080, x=300 gives 300 < 780, so true; x=1080 gives
     * 1080 < 0, so false.
     */
    private void getIsRightBigger() {
        DisplayMetrics dm = new DisplayMetrics();

        getWM().getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;

        mScreenHeight = dm.heightPixels;

        int x = MIDBaseFloatManager.mParams.x;

        mIsRightBigger = x < (mScreenWidth - x);

    }

    /**
     * Lays the single image out over the bounds this layout received, so it fills the overlay
     * window.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        mIBtn.layout(l, t, r, b);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Synchronized, and guarded by the null check, so the many MOVE events of one drag add the
     * launcher window only once. Gravity END|BOTTOM anchors it to the bottom-right corner. Any
     * exception from the window manager is printed and swallowed.
     */
    public synchronized void createLauncher() {
        try {
            if (mLauncher == null) {
                mLauncher = new MIDBaseFloatLauncher(mContext);
                launcherParams = new WindowManager.LayoutParams();
                launcherParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                launcherParams.format = PixelFormat.RGBA_8888;
                launcherParams.gravity = Gravity.END | Gravity.BOTTOM;
                getWM().addView(mLauncher, launcherParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ready means three things hold. The button's left edge is right of the launcher image's left
     * edge. The button's right edge is left of the image's right edge. And the button's y plus the
     * launcher height plus 50 reaches the height captured in init. Example: screen height 1920 and
     * launcher height 200 need y of at least 1670. Any exception, such as a null launcher, yields
     * false.
     */
    public boolean isReadyToLaunch(float x, float y) {

        try {
            if (MIDBaseFloatManager.mParams.x > mLauncher.launcherImg.getX() && (MIDBaseFloatManager.mParams.x + MIDBaseFloatManager.mParams.width) < (mLauncher.launcherImg.getX() + mLauncher.launcherImg.getWidth()) && (MIDBaseFloatManager.mParams.y + mLauncher.height + 50) >= mLauncherScreenHeight) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Claiming down, move and up here sends the whole gesture to this layout's onTouchEvent rather
     * than to the image child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logs.i("MIDBaseSDKLog", "down");
                return true;
            case MotionEvent.ACTION_MOVE:
                Logs.i("MIDBaseSDKLog", "move");
                return true;
            case MotionEvent.ACTION_UP:
                Logs.i("MIDBaseSDKLog", "up");
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {

        // Masking drops the pointer index bits, so multi-touch variants still match the plain
        // action constants.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stopping both timers keeps the icon from switching to the idle or hidden image
                // while the finger is down.
                if (mTimer != null) {
                    mTimer.cancel();
                }

                if (mTimer2 != null) {
                    mTimer2.cancel();
                }

                mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on"));

                // Coordinates relative to this view, kept for updatePostion's offset.
                mXInView = (int) me.getX();
                mYInView = (int) me.getY();

                // The zero check keeps the first press of a gesture. The release branches reset
                // both values to 0 so the next gesture records afresh.
                if (mPressDownX == 0) {
                    mPressDownX = (int) me.getRawX();
                }

                if (mPressDownY == 0) {
                    mPressDownY = (int) me.getRawY();
                }

                Logs.i("MIDBaseSDKLog", "当前的X轴=" + mPressDownX + "当前的Y轴=" + mPressDownY);

                // A launcher left over from an earlier drag is removed, so one appears only once a
                // real move starts.
                if (mLauncher != null) {
                    getWM().removeView(mLauncher);
                    mLauncher = null;
                    Logs.i("MIDBaseSDKLog", "mLauncher removeView!!");
                }

                return false;
            case MotionEvent.ACTION_MOVE:
                Logs.i("MIDBaseSDKLog", "ACTION_MOVE start auto move");
                int pressMoveX = (int) me.getRawX();
                int pressMoveY = (int) me.getRawY();

                // ignore jitter within 5px of the press point
                if (pressMoveX >= (mPressDownX - 5) && pressMoveX <= (mPressDownX + 5) && pressMoveY >= (mPressDownY - 5) && pressMoveY <= (mPressDownY + 5)) {
                    // Movement inside the 5px box does not drag and does not create the launcher.
                    return true;
                }

                mIsHide = false;

                Logs.i("MIDBaseSDKLog", "ACTION_MOVE:mPressDownX=" + mPressDownX + " pressUpX=" + pressMoveX + " mPressDownY=" + mPressDownY + " pressUpY=" + pressMoveY);

                updatePostion((int) me.getRawX(), (int) me.getRawY());

                // The launcher is created on the first move past the jitter box and reused for the
                // rest of the drag.
                createLauncher();

                if (mLauncher != null) {
                    // Each move tells the launcher whether the button currently sits over it.
                    mLauncher.updateLauncherStatus(isReadyToLaunch(me.getRawX(), me.getRawY()));
                }

                break;
            case MotionEvent.ACTION_UP:
                Logs.i("MIDBaseSDKLog", "MotionEvent.ACTION_UP");

                int pressUpX = (int) me.getRawX();
                int pressUpY = (int) me.getRawY();

                Logs.i("MIDBaseSDKLog", "mPressDownX=" + mPressDownX + " pressUpX=" + pressUpX + " mPressDownY=" + mPressDownY + " pressUpY=" + pressUpY);

                // The idle timer restarts on every release, whether it was a click or a drag.
                startCountDownTimer();

                // released within 5px of the press point: treat as a click
                if (pressUpX >= (mPressDownX - 5) && pressUpX <= (mPressDownX + 5) && pressUpY >= (mPressDownY - 5) && pressUpY <= (mPressDownY + 5)) {

                    mPressDownX = 0;
                    mPressDownY = 0;

                    Logs.i("MIDBaseSDKLog", "点击事件");

                    // Clicking a half-hidden button only brings it back and redraws it. Clicking a
                    // fully shown button opens the user center menu.
                    if (mIsHide) {
                        mIsHide = false;
                        mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on"));
                        refresh();
                    } else {
                        MIDAccount.UserCenter_Menu(mContext);
                    }

                    mIsHide = false;

                    return true;
                }

                Logs.i("MIDBaseSDKLog", "MotionEvent.ACTION_UP START MOVE");

                mPressDownX = 0;
                mPressDownY = 0;

                Logs.i("MIDBaseSDKLog", "mScreenHeight=" + mScreenHeight + " and mScreentWidth=" + mScreenWidth);

                // The view's left edge in screen coordinates is the raw x minus the in-view x.
                // Example on width 1080: raw 700 and in-view 40 give left 660 and right 420. Since
                // 660 is not below 420, the button snaps right.
                int left = (int) (me.getRawX() - me.getX());

                int right = mScreenWidth - left;

                Logs.i("MIDBaseSDKLog", "left=" + left + " and right=" + right);

                SharedPreferences.Editor editor = mSharedPreferences.edit();

                // The chosen edge is saved in every case, but the animated snap runs only while
                // the manager reports the button as shown.
                if (left < right) {
                    if (MIDBaseFloatManager.getInstance().mCloseShown) {
                        // The target keeps the current y, so deltaY is 0 and only x is animated.
                        MagneticMoveTask mtask = new MagneticMoveTask(0, MIDBaseFloatManager.mParams.y);
                        mtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    editor.putInt("float_x", 0);
                    editor.putInt("float_y", MIDBaseFloatManager.mParams.y);
                    editor.putBoolean("float_flag", true);
                    editor.apply();

                } else {

                    editor.putInt("float_x", mScreenWidth);
                    editor.putInt("float_y", MIDBaseFloatManager.mParams.y);
                    editor.putBoolean("float_flag", true);
                    editor.apply();

                    if (MIDBaseFloatManager.getInstance().mCloseShown) {
                        MagneticMoveTask mtask = new MagneticMoveTask(mScreenWidth, MIDBaseFloatManager.mParams.y);
                        mtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // A launcher exists only after a drag passed the jitter box. A release over it
                // asks for confirmation before hiding the button.
                if (mLauncher != null) {
                    if (isReadyToLaunch(me.getX(), me.getY())) {
                        mMIDTip = new MIDTip(mContext, false, MIDRhelperUtil.getString(mContext, "midbase_float_la_confirm"), MIDRhelperUtil.getString(mContext, "midbase_float_la_cancel"),
                                MIDRhelperUtil.getString(mContext, "midbase_float_la_tiptext"),
                                new MIDTip.OnTipClickListener() {

                                    @Override
                                    public void onClickConfirm() {

                                        // Confirm hides the button and removes the launcher. It
                                        // then registers a sensor listener that re-creates and
                                        // shows the button once the manager reports it neither
                                        // shown nor closed, and that listener unregisters itself.
                                        // reset runs last.
                                        MIDBaseFloatManager.getInstance().gone();

                                        if (!(mLauncher == null)) {
                                            getWM().removeView(mLauncher);
                                            mLauncher = null;

                                            MIDBaseFloatSensor.getInstance().registerListener(new MIDBaseFloatSensor.MIDBaseSensorListener() {
                                                @Override
                                                public void callback() {
                                                    if (MIDBaseFloatManager.getInstance().mCloseShown == false && MIDBaseFloatManager.getInstance().mIscolse == false) {
                                                        MIDBaseFloatManager.getInstance().init();
                                                        MIDBaseFloatManager.getInstance().show();
                                                        MIDBaseFloatSensor.getInstance().unregisterListener();
                                                    }
                                                }
                                            });

                                            MIDBaseFloatManager.getInstance().reset();

                                            Logs.i("MIDBaseSDKLog", "onClickConfirmm Launcher removeView!!");

                                        } else {
                                            Logs.i("MIDBaseSDKLog", "onClickConfirm mLauncher is null!!");
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Cancel drops the launcher and redraws the button in its
                                        // current state.
                                        if (!(mLauncher == null)) {
                                            getWM().removeView(mLauncher);
                                            mLauncher = null;
                                            Logs.i("MIDBaseSDKLog", "onClickCancel mLauncher removeView!!");

                                        } else {
                                            Logs.i("MIDBaseSDKLog", "onClickCancel mLauncher is null!!");
                                        }
                                        refresh();
                                    }
                                });
                        mMIDTip.setTitleText(MIDRhelperUtil.getString(mContext, "midbase_float_la_titile"));
                        mMIDTip.show();
                        // Redraws right away while the tip is on screen, without waiting for the
                        // user's choice.
                        refresh();

                    } else {

                        // Released away from the launcher, so the overlay is removed and the
                        // button redrawn.
                        if (mLauncher != null) {
                            getWM().removeView(mLauncher);
                            mLauncher = null;
                            Logs.i("MIDBaseSDKLog", "mLauncher removeView!!");
                        }
                        refresh();
                    }

                } else {
                    if (mLauncher != null) {
                        getWM().removeView(mLauncher);
                        mLauncher = null;
                        Logs.i("MIDBaseSDKLog", "mLauncher removeView!!");
                    }
                }

                break;
        }

        // For MOVE and UP the return value comes from the default LinearLayout handling.
        return super.onTouchEvent(me);
    }

    /**
     * Slides the shared params toward an edge in steps of PER_MAGNETIC_DISTANCE on a pool thread.
     * Each step is published to the UI thread, where onProgressUpdate applies it. The loop does
     * not sleep, so each update applies whatever value the params hold when it runs. The loop
     * stops only after passing the bound. Example: x=30 moving left goes 20, 10, 0, then -10 and
     * stops.
     */
    private class MagneticMoveTask extends AsyncTask<Void, Void, Void> {
        private int pX;
        private int pY;
        private int deltaX;
        private int deltaY;

        public MagneticMoveTask(int pX, int pY) {
            this.pX = pX;
            this.pY = pY;
        }

        @Override
        protected void onPreExecute() {
            // Computed on the UI thread before the background loop starts. A delta of 0 on both
            // axes means no step is taken.
            deltaX = pX - Math.abs(MIDBaseFloatManager.mParams.x);
            deltaY = pY - Math.abs(MIDBaseFloatManager.mParams.y);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any nonzero deltaX takes the horizontal branch. y is animated only when x is already
            // at its target.
            if (deltaX == 0) {
                if (deltaY > 0) {
                    while (MIDBaseFloatManager.mParams.y <= mScreenHeight) {
                        MIDBaseFloatManager.mParams.y += PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                } else if (deltaY < 0) {
                    while (MIDBaseFloatManager.mParams.y >= 0) {
                        MIDBaseFloatManager.mParams.y -= PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                }
            } else {
                if (deltaX < 0) {
                    while (MIDBaseFloatManager.mParams.x >= 0) {
                        MIDBaseFloatManager.mParams.x -= PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }
                } else {
                    // Example moving right on width 1080 from x=1050: 1060, 1070, 1080, then 1090,
                    // where x <= 1080 fails.
                    while (MIDBaseFloatManager.mParams.x <= mScreenWidth) {
                        MIDBaseFloatManager.mParams.x += PER_MAGNETIC_DISTANCE;
                        publishProgress();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // updateViewLayout can throw, for example once the view is no longer attached to the
            // window manager. The exception is logged instead of propagated.
            try {
                getWM().updateViewLayout(MIDBaseFloatClose.this, MIDBaseFloatManager.mParams);
            } catch (Exception e) {
                Logs.i("MIDBaseSDKLog", e.toString());
            }
        }
    }

    /**
     * A one-shot delay of 3000 ms whose ticks do nothing. Cancelling first keeps only one such
     * timer pending.
     */
    public void startCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new MyCountDownTimer(3000, 1000);
        mTimer.start();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // After 3 seconds idle, the button switches to its idle image and the second timer
            // starts, but only while the manager reports it shown.
            if (!mIsTransparent) {
                Logs.i("MIDBaseSDKLog", "MyCountDownTimer:onFinish:");
                if (MIDBaseFloatManager.getInstance().mCloseShown) {
                    mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_click"));
                    startCountDownTimer2();
                }
            }
        }
    }

    /**
     * Clears mIsHide and computes the button's side now, so the second timer's onFinish uses the
     * position current at this moment.
     */
    public void startCountDownTimer2() {
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        mIsHide = false;
        mTimer2 = new MyCountDownTimer2(2000, 1000);
        mTimer2.start();

        getIsRightBigger();
    }

    private class MyCountDownTimer2 extends CountDownTimer {

        public MyCountDownTimer2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // 5 seconds after release (3000 + 2000 ms), the button is marked hidden. On the left
            // half it shows a left-facing edge image with FIT_START; otherwise a right-facing one
            // with FIT_END. The "_new" variants are used while mFeedBack is set.
            if (!mIsTransparent) {
                Logs.i("MIDBaseSDKLog", "MyCountDownTimer:onFinish:" + MIDBaseFloatManager.getInstance().mCloseShown);
                if (MIDBaseFloatManager.getInstance().mCloseShown) {
                    mIsHide = true;

                    if (mIsRightBigger) {
                        if (MIDBaseFloatManager.getInstance().mFeedBack) {
                            mIBtn.setScaleType(ImageView.ScaleType.FIT_START);
                            mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_left_new"));
                        } else {
                            mIBtn.setScaleType(ImageView.ScaleType.FIT_START);
                            mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_left"));
                        }

                    } else {
                        if (MIDBaseFloatManager.getInstance().mFeedBack) {
                            mIBtn.setScaleType(ImageView.ScaleType.FIT_END);
                            mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_rigth_new"));
                        } else {
                            mIBtn.setScaleType(ImageView.ScaleType.FIT_END);
                            mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_right"));
                        }
                    }
                }
            }

        }
    }

    /**
     * Uses the same side test as the hide timer. A hidden button gets its edge image. A shown
     * button gets the full image, which is the feedback variant while mFeedBack is set.
     * Synchronized because both touch handling and the tip callbacks call it.
     */
    public synchronized void refresh() {
        Logs.i("MIDBaseSDKLog", "==refresh==");
        getIsRightBigger();

        if (mIsRightBigger) {
            if (MIDBaseFloatManager.getInstance().mFeedBack) {

                if (mIsHide) {
                    mIBtn.setScaleType(ImageView.ScaleType.FIT_START);
                    mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_left_new"));
                } else {
                    mIBtn.setImageDrawable(MIDRhelperUtil.getDrawable(mContext, "midbase_float_left_new"));
                    mIBtn.invalidate();
                }

            } else {

                if (mIsHide) {
                    mIBtn.setScaleType(ImageView.ScaleType.FIT_START);
                    mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_left"));
                } else {
                    mIBtn.setImageDrawable(MIDRhelperUtil.getDrawable(mContext, "midbase_float_on"));
                    mIBtn.invalidate();
                }
            }

        } else {

            if (MIDBaseFloatManager.getInstance().mFeedBack) {
                if (mIsHide) {
                    mIBtn.setScaleType(ImageView.ScaleType.FIT_END);
                    mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_rigth_new"));
                } else {
                    mIBtn.setImageDrawable(MIDRhelperUtil.getDrawable(mContext, "midbase_float_rigth_new"));
                    mIBtn.invalidate();
                }

            } else {

                if (mIsHide) {
                    mIBtn.setScaleType(ImageView.ScaleType.FIT_END);
                    mIBtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_float_on_rigth"));
                } else {
                    mIBtn.setImageDrawable(MIDRhelperUtil.getDrawable(mContext, "midbase_float_on"));
                    mIBtn.invalidate();
                }
            }
        }
    }

    /**
     * The view's top-left is the finger's raw position minus the in-view offset from the press.
     * Example: pressed at (20, 30) inside the view with the finger at raw (500, 800), the params
     * become (480, 770).
     */
    private void updatePostion(int px, int py) {
        MIDBaseFloatManager.mParams.x = px - mXInView;
        MIDBaseFloatManager.mParams.y = py - mYInView;
        getWM().updateViewLayout(MIDBaseFloatClose.this, MIDBaseFloatManager.mParams);

    }

}
