/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.encoder.video;

/**
 * The video encoder's settings. No frames are encoded here.
 */
public class VideoEncoder {
    private int width = 640;
    private int height = 480;
    private int fps = 30;
    private int bitRate = 1200 * 1024;
    private int rotation = 90;

    public boolean prepareVideoEncoder(int width, int height, int fps, int bitRate, int rotation) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitRate = bitRate;
        this.rotation = rotation;
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
