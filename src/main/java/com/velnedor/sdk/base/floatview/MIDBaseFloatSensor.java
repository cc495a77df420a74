/*
 * Detects a shake from the default accelerometer and reports it through the one
 * MIDBaseSensorListener held by the single shared instance. registerListener looks up the sensor
 * from the current activity and registers the internal SensorEventListener at SENSOR_DELAY_GAME,
 * and unregisterListener detaches it. Each accepted sample is compared with the previous one to
 * give a scaled rate of change, and the callback fires when that rate reaches SPEED_SHRESHOLD.
 */
package com.velnedor.sdk.base.floatview;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDBaseFloatSensor {


    interface MIDBaseSensorListener {
        public void callback();
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastUpdateTime; //最近更新时间，加速度传感器数据会很快，设置更新时间间隔
    /**
     * Samples that arrive less than 100 ms after the last accepted one are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 100;
    private static final int SPEED_SHRESHOLD = 4000;
    private double mSpeed;
    private MIDBaseSensorListener mMIDBaseSensorListener;

    private static MIDBaseFloatSensor mMIDBaseFloatSensor = new MIDBaseFloatSensor();

    private MIDBaseFloatSensor() {
    }

    public static MIDBaseFloatSensor getInstance() {
        return mMIDBaseFloatSensor;
    }

    private void init() {
        Activity mContext = MIDBaseDataCollector.getInstance().getmActivity();
        // 获取传感器权限管理器实例
        mSensorManager = (SensorManager) mContext
                .getSystemService(mContext.SENSOR_SERVICE);
        // 获取加速度感应器
        mSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * 注册监听
     */
    public void registerListener(MIDBaseSensorListener mMIDBaseSensorListener) {
        init();
        // Only one listener is kept, so a later registration replaces the earlier callback target.
        this.mMIDBaseSensorListener = mMIDBaseSensorListener;
        // 获取传感器权限管理器实例
        Activity mContext = MIDBaseDataCollector.getInstance().getmActivity();
        mSensorManager = (SensorManager) mContext
                .getSystemService(mContext.SENSOR_SERVICE);
        mSensorManager.registerListener(SensorListener, mSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }


    /**
     * 注销监听
     */
    public void unregisterListener() {
        try {
            // Null until registerListener has run once, so unregistering before then does nothing.
            if (mSensorManager != null) {
                Logs.i("MIDBaseSDKLog", "MIDBaseFloatSensor unregisterListener");
                mSensorManager.unregisterListener(SensorListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SensorEventListener SensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent mSensorEvent) {
            long mCurrentUpdateTime = System.currentTimeMillis();
            // mLastUpdateTime starts at 0, so the first event sees a very large interval and is
            // accepted; its speed comes out near zero.
            long mTimeInterval = mCurrentUpdateTime - mLastUpdateTime;
            if (mTimeInterval < UPTATE_INTERVAL_TIME)
                return;
            mLastUpdateTime = mCurrentUpdateTime;
            // 获取三个方向加速度--重力加速度
            float x = mSensorEvent.values[0];
            float y = mSensorEvent.values[1];
            float z = mSensorEvent.values[2];
            float mDeltaX = x - mLastX;
            float mDeltaY = y - mLastY;
            float mDeltaZ = z - mLastZ;
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // Example: a change vector of length 5 over 100 ms gives 5 / 100 * 10000 = 500, below
            // the threshold. Reaching 4000 needs a change of at least 40 over 100 ms, or 80 over
            // 200 ms.
            mSpeed = Math.sqrt(mDeltaX * mDeltaX + mDeltaY * mDeltaY
                    + mDeltaZ * mDeltaZ)
                    / mTimeInterval * 10000;
            // registerListener stores the listener before it registers for events, so the listener
            // is set whenever this runs.
            if (mSpeed >= SPEED_SHRESHOLD) {
                // 摇一摇
                mMIDBaseSensorListener.callback();
            }

        }

        @Override
        public void onAccuracyChanged(Sensor mSensor, int accuracy) {

        }
    };
}
