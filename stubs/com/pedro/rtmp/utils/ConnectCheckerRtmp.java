/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtmp.utils;

/**
 * Reports the state of the connection to an RTMP server.
 */
public interface ConnectCheckerRtmp {

    void onConnectionStartedRtmp(String rtmpUrl);

    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onNewBitrateRtmp(long bitrate);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
