/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.encoder.input.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {

    public enum Facing {
        BACK, FRONT
    }

    /**
     * The rotation, in degrees, that turns the camera image upright for the current display
     * rotation: 90 in portrait, 0 in landscape, 270 and 180 for the reversed ones.
     */
    public static int getCameraOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0
                : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            case Surface.ROTATION_0:
            default:
                return 90;
        }
    }
}
