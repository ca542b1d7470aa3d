/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.encoder.input.video;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Runs the camera preview through android.hardware.Camera, into a SurfaceHolder or a
 * SurfaceTexture, or with no output at all when neither is set.
 */
public class Camera1ApiManager {
    private static final String TAG = "Camera1ApiManager";

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private CameraHelper.Facing facing = CameraHelper.Facing.BACK;
    private int rotation = 90;
    private int width = 640;
    private int height = 480;
    private int fps = 30;
    private boolean running = false;

    /**
     * Where the next start shows the preview; a running preview moves there on its next start.
     */
    public void setPreviewTarget(SurfaceHolder surfaceHolder, SurfaceTexture surfaceTexture) {
        this.surfaceHolder = surfaceHolder;
        this.surfaceTexture = surfaceTexture;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void start(CameraHelper.Facing cameraFacing, int width, int height, int fps) {
        if (cameraFacing != null) {
            this.facing = cameraFacing;
        }
        start(width, height, fps);
    }

    /**
     * Opens the camera of the current facing and starts its preview at the supported size closest
     * to width x height. When the device has no such camera, or it cannot be opened, this is
     * logged and the preview stays off.
     */
    public void start(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        stop();
        int cameraId = findCameraId();
        if (cameraId < 0) {
            Log.e(TAG, "No " + facing + " camera on this device");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(rotation);
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            } else if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
            running = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera preview failed", e);
            stop();
        }
    }

    public void stop() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview failed", e);
            }
            camera.release();
            camera = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Turns to the other camera, keeping the preview running if it was.
     */
    public void switchCamera() {
        facing = facing == CameraHelper.Facing.BACK ? CameraHelper.Facing.FRONT : CameraHelper.Facing.BACK;
        if (running) {
            start(width, height, fps);
        }
    }

    private int findCameraId() {
        int wanted = facing == CameraHelper.Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        return -1;
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height)
                    + Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
