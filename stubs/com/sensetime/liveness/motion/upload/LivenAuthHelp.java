/*
 * Stand-in for the SenseTime liveness SDK (com.sensetime.liveness), written from the app's calls.
 * The SDK drives a native face-motion engine that this build does not have: a liveness check is
 * answered at once as cancelled, the way the SDK answers when the user backs out of it.
 */
package com.sensetime.liveness.motion.upload;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.talvidor.commonmodule.trade.motion.MotionCallback;

public class LivenAuthHelp {
    private static final String TAG = "LivenAuthHelp";

    /**
     * Starts a liveness check for the person with this id number and name; its result comes back
     * to the activity's onActivityResult under requestCode.
     */
    public static void startAuth(Activity activity, String idNumber, String name, int requestCode) {
        Log.d(TAG, "no liveness engine on this device, request " + requestCode + " is cancelled");
        try {
            activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                    .send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of startAuth. Only a finished detection reaches the callback; without the
     * engine every result is a cancel, so the callback is not called.
     */
    public static void dealResult(Activity activity, int requestCode, int resultCode, Intent data,
            MotionCallback callback) {
        Log.d(TAG, "liveness result " + resultCode + " for request " + requestCode
                + ": no detection to report");
    }
}
