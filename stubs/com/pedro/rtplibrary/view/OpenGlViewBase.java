/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that shows the camera preview. The preview is drawn straight into this view's
 * surface; run() is posted whenever the surface appears and hands it to the listener that the
 * camera set.
 */
public abstract class OpenGlViewBase extends SurfaceView implements GlInterface, Runnable,
        SurfaceHolder.Callback {

    /**
     * Told when the surface is ready for the preview.
     */
    public interface SurfaceListener {
        void onSurfaceReady(OpenGlViewBase view);
    }

    protected int previewWidth;
    protected int previewHeight;
    protected int encoderWidth;
    protected int encoderHeight;
    private volatile boolean videoMuted = false;
    private SurfaceListener surfaceListener;

    public OpenGlViewBase(Context context) {
        this(context, null);
    }

    public OpenGlViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public boolean isSurfaceReady() {
        return getHolder().getSurface() != null && getHolder().getSurface().isValid();
    }

    @Override
    public void run() {
        SurfaceListener listener = surfaceListener;
        if (listener != null && isSurfaceReady()) {
            listener.onSurfaceReady(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        post(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        removeCallbacks(this);
    }

    @Override
    public void setEncoderSize(int width, int height) {
        encoderWidth = width;
        encoderHeight = height;
    }

    @Override
    public void muteVideo() {
        videoMuted = true;
    }

    @Override
    public void unMuteVideo() {
        videoMuted = false;
    }

    @Override
    public boolean isVideoMuted() {
        return videoMuted;
    }
}
