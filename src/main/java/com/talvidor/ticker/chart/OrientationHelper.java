package com.talvidor.ticker.chart;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

/**
 * Watches the accelerometer while a portrait page is shown and tells its listener once when the
 * device is turned on its side (the ticker page then opens the landscape chart). Nothing is
 * reported while the system's auto-rotate is off. Obtain one per resume and unregister it on
 * pause.
 */
public class OrientationHelper implements SensorEventListener {

    public interface OrientationListener {
        void onOrientationChange();
    }

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private Context context;
    private OrientationListener listener;
    private boolean reported;

    private OrientationHelper(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static OrientationHelper obtain(Context context) {
        return new OrientationHelper(context);
    }

    public void register(Context context, OrientationListener listener) {
        this.context = context;
        this.listener = listener;
        this.reported = false;
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listener = null;
        context = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (reported || listener == null) {
            return;
        }
        // Same reading of the gravity vector as OrientationManager: an angle from 0 to 359, or -1
        // while the device lies nearly flat.
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        int orientation = 90 - Math.round((float) Math.atan2(-y, x) * 57.29577957855f);
        while (orientation >= 360) {
            orientation -= 360;
        }
        while (orientation < 0) {
            orientation += 360;
        }
        boolean landscape = orientation > 60 && orientation < 120 || orientation > 240 && orientation < 300;
        if (landscape && isAutoRotateOn()) {
            reported = true;
            OrientationListener l = listener;
            unregister();
            l.onOrientationChange();
        }
    }

    private boolean isAutoRotateOn() {
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
