/*
 * Watches the accelerometer and, once the device is tilted upright (near 0°) or sideways (near
 * 270°), releases a forced screen orientation. HandlerSensorListener turns each reading into an
 * angle and posts it as message 888 to the handler. The handler checks the angle against the lock
 * state and, 200 ms later, sets the activity's requested orientation to unspecified and stops
 * listening. startListening or startLandscapeLock stores the activity that the delayed task needs,
 * and stop unregisters the listeners and releases that activity.
 */
package com.talvidor.ticker.chart;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.Logger;

/**
 * 重力感应器,监听手机物理方向,用于切换横竖屏
 */
public class OrientationManager {
    
    private static final String TAG = "g";
    
    // singleton instance (double-checked locking)
    private static volatile OrientationManager instance;
    // system sensor
    private Sensor accelerometer, orientationSensor;
    private SensorManager sensorManager, orientationSensorManager;
    
    /**
     * Read only while locked: true drops upright readings, false drops sideways ones.
     */
    private boolean landscapeOnly;
    /**
     * Reset to true by startListening; it decides which tilt makes OrientationSensorListener hand
     * over to handlerListener.
     */
    private boolean portrait = true;

    // the sensor listener & its handler
    private OrientationSensorListener orientationListener;
    private HandlerSensorListener handlerListener;
    private Activity activity;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    int orientation = msg.arg1;
                    // Both ranges are exclusive, so exactly 0, 45, 225 or 315, and the untrusted
                    // value -1, match neither.
                    boolean up = orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45;
                    boolean down = orientation > 225 && orientation < 315;
                    if (down || up) {
                        // For example, when locked with landscapeOnly true, an upright 10 returns
                        // here, while a sideways 270 goes on to release the lock.
                        if (locked && (landscapeOnly && up || !landscapeOnly && down)) {
                            return;
                        }
                        
                        // The task checks activity again because stop may have cleared it during
                        // the 200 ms wait.
                        TaskExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) {
                                    return;
                                }
                                try {
                                    try {
                                        // When system auto-rotate is off (0), the forced
                                        // orientation stays; a missing setting falls through and
                                        // releases it.
                                        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                                            return;
                                        }
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Unspecified hands orientation back to the system;
                                    // stopForcedLandscape then clears locked and unregisters
                                    // handlerListener.
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                    stopForcedLandscape();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    
                                }
                            }
                        }, 200);

                        Logger.log(TAG, "SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                    }
            }
        }
    };
    /**
     * 手动锁住
     */
    private boolean locked = false;

    /**
     * Uses the same angle math as HandlerSensorListener but acts on the result directly: a
     * sideways reading while not portrait, or an upright one while portrait, registers
     * handlerListener and unregisters this listener.
     */
    public class OrientationSensorListener implements SensorEventListener {
        
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            int orientation = -1;
            // Trusts the angle only if x²+y² ≥ z²/4; lying flat, for example with values (0, 0,
            // 9.8), gives 0 ≥ 24.01, which is false, so orientation stays -1.
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // For example, values (1, 9.8, 0) give atan2(9.8, -1) ≈ 95.8°, rounded to 96, so
                // 90 - 96 = -6, normalized to 354 (upright); values (9.8, 0, 0) give 270
                // (sideways).
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            boolean down = orientation > 225 && orientation < 315;
            boolean up = orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45;
            if (down) {
                if (!portrait) {
                    sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    orientationSensorManager.unregisterListener(orientationListener);
                }
            } else if (up) {
                if (portrait) {
                    sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    orientationSensorManager.unregisterListener(orientationListener);
                }
            }
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private OrientationManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handlerListener = new HandlerSensorListener(handler);
        orientationSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Leaves locked as it was; readings now reach the handler, and the stored activity lets the
     * delayed task act.
     */
    public void startListening(Activity activity) {
        
        this.activity = activity;
        portrait = true;
        
        sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        Logger.log(TAG, "SCREEN_ORIENTATION_SENSOR_start");
        
    }

    private void stopForcedLandscape() {
        
        locked = false;
        sensorManager.unregisterListener(handlerListener);
    }

    /**
     * Sets the lock before registering so the first reading sees it; this method stores no
     * activity, so the delayed task returns early unless one was set.
     */
    public void lockLandscape(boolean landscapeOnly) {
        
        locked = true;
        this.landscapeOnly = landscapeOnly;
        sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void startLandscapeLock(Activity activity, boolean landscapeOnly) {
        this.activity = activity;
        lockLandscape(landscapeOnly);
    }

    /**
     * Stop listening to orientation, MUST CALL THIS METHOD!
     */
    public void stop() {
        // Does nothing unless an activity is set, so a second call has no effect.
        if (activity != null) {
            sensorManager.unregisterListener(handlerListener);
            orientationSensorManager.unregisterListener(orientationListener);
            activity = null;
            // Drops queued angle messages so none reach the handler after stop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 传感器监听中转换为Message发送
     */
    public static class HandlerSensorListener implements SensorEventListener {
        
        private Handler target;
        
        public HandlerSensorListener(Handler handler) {
            this.target = handler;
        }
        
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            int orientation = -1;
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (target != null) {
                // arg1 carries the angle, including -1 for an untrusted reading.
                Message m = target.obtainMessage(888, orientation, 0);
                m.sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
