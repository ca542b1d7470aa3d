/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtplibrary.rtmp;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.net.Uri;

import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pedro.rtplibrary.util.RecordController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Streams or records the screen. Screen capture and its encoder are device work that this build
 * does not have; the encoded frames that reach getVideoData go to the running recording.
 */
public class RtmpDisplay {
    protected final Context context;
    protected final ConnectCheckerRtmp connectChecker;
    private final boolean useOpengl;
    private final RecordController recordController = new RecordController();
    private static final int DEFAULT_RTMP_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private Intent projectionData;
    private volatile boolean streaming = false;
    private volatile Socket socket;

    public RtmpDisplay(Context context, boolean useOpengl, ConnectCheckerRtmp connectChecker) {
        this.context = context;
        this.useOpengl = useOpengl;
        this.connectChecker = connectChecker;
    }

    public RecordController getRecordController() {
        return recordController;
    }

    public void startRecord(String path, RecordController.Listener listener) throws IOException {
        recordController.startRecord(path, listener);
    }

    public void stopRecord() {
        recordController.stopRecord();
    }

    /**
     * One encoded video frame.
     */
    protected void getVideoData(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) {
        recordController.recordVideo(h264Buffer, info);
    }

    /**
     * The screen capture permission the user granted (the MediaProjection result).
     */
    public void setIntentResult(int resultCode, Intent data) {
        this.projectionData = data;
    }

    /**
     * Screen video can only be prepared once capture was granted.
     */
    public boolean prepareVideo() {
        return projectionData != null;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /**
     * Starts streaming to url (rtmp://host[:port]/app/stream). The connection is made on a
     * background thread; its outcome reaches the ConnectCheckerRtmp.
     */
    public void startStream(final String url) {
        streaming = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(url);
            }
        }, "RtmpDisplayConnect").start();
    }

    private void connect(String url) {
        connectChecker.onConnectionStartedRtmp(url);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || host == null) {
            streaming = false;
            connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_RTMP_PORT;
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            closeQuietly(newSocket);
            streaming = false;
            connectChecker.onConnectionFailedRtmp("Connection failed: " + e.getMessage());
            return;
        }
        if (!streaming) {
            closeQuietly(newSocket);
            return;
        }
        socket = newSocket;
        connectChecker.onConnectionSuccessRtmp();
    }

    /**
     * Ends the stream; an open connection is closed and reported as disconnected.
     */
    public void stopStream() {
        streaming = false;
        Socket open = socket;
        socket = null;
        if (open != null) {
            closeQuietly(open);
            connectChecker.onDisconnectRtmp();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
