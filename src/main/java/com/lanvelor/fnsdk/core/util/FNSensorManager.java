package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器的最近一次读数。SDK 初始化时开始监听（start），没有读数时为 "0,0,0"。
 */
public class FNSensorManager implements SensorEventListener {

    private static final FNSensorManager sInstance = new FNSensorManager();

    private volatile float[] mValues = new float[]{0, 0, 0};
    private boolean mStarted;

    public static FNSensorManager getInstance() {
        return sInstance;
    }

    public synchronized void start(Context context) {
        if (mStarted || context == null) {
            return;
        }
        SensorManager sm = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mStarted = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public String getSensorXYZValue() {
        float[] v = mValues;
        return v[0] + "," + v[1] + "," + v[2];
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values != null && event.values.length >= 3) {
            mValues = new float[]{event.values[0], event.values[1], event.values[2]};
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
