/*
 * Gives one 20 ms vibration, but only when there is a context, the chart setting allows it and the
 * device has a vibrator. The setting is checked first, so no system service is looked up while
 * vibration is off.
 */
package com.talvidor.financechats.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.talvidor.financechats.config.ChartSettings;

/**
 * The short tick felt when a long press starts tracking the chart.
 */
public class VibrationHelper {
    private static final long TICK_MS = 20L;

    public static void vibrate(Context context) {
        if (context == null || !ChartSettings.getInstance().isVibrationEnabled()) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists from API 26; older systems get the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(TICK_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(TICK_MS);
        }
    }
}
