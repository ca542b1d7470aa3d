/*
 * Stand-in for the SenseTime id-card OCR SDK (com.sensetime.sample.common.idcard), written from
 * the app's calls. The SDK's native OCR engine is not in this build, so location OCR reports
 * itself unsupported and the app takes its own camera path.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IdCardOcrUtils {
    private static final String TAG = "IdCardOcrUtils";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Whether the OCR engine can scan this kind of card here. No engine is present, so never.
     */
    public static boolean isSupportLocationOCR(Context context, String ocrType) {
        return false;
    }

    /**
     * Starts a scan whose result comes back under reqCode. Without the engine the scan is
     * answered at once as cancelled.
     */
    public static void tryLocationOCR(Activity activity, String ocrType, int reqCode) {
        Log.d(TAG, "no OCR engine on this device, scan of " + ocrType + " is cancelled");
        try {
            activity.createPendingResult(reqCode, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                    .send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a scan result holds a recognised card.
     */
    public static boolean preHandleScanResult(Context context, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * The recognised fields of the card: every text extra of the result, by name.
     */
    public static Map<String, String> getOcrJsonData(String ocrType, Intent data, long compressSize) {
        Map<String, String> fields = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof CharSequence) {
                    fields.put(key, value.toString());
                }
            }
        }
        return fields;
    }

    /**
     * The card picture that the result carries, or null when it has none.
     */
    public static Bitmap getOcrBitmap(String ocrType, Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Bitmap) {
                    return (Bitmap) value;
                }
            }
        }
        return null;
    }
}
