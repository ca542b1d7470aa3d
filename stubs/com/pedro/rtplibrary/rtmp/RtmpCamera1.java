/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtplibrary.rtmp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.pedro.encoder.input.video.Camera1ApiManager;
import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.encoder.video.VideoEncoder;
import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pedro.rtplibrary.view.GlInterface;
import com.pedro.rtplibrary.view.LightOpenGlView;
import com.pedro.rtplibrary.view.OpenGlView;
import com.pedro.rtplibrary.view.OpenGlViewBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Streams the camera to an RTMP server: the preview runs in the given view, and startStream
 * connects to the server named by the rtmp:// url and reports through the ConnectCheckerRtmp.
 */
public class RtmpCamera1 {
    private static final String TAG = "RtmpCamera1";
    private static final int DEFAULT_RTMP_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context context;
    private final ConnectCheckerRtmp connectChecker;
    private final TextureView textureView;
    private OpenGlViewBase glView;
    private final Camera1ApiManager cameraManager = new Camera1ApiManager();
    /**
     * A running camera moves onto the shown view's surface whenever that surface is (re)created.
     */
    private final OpenGlViewBase.SurfaceListener surfaceListener = new OpenGlViewBase.SurfaceListener() {
        @Override
        public void onSurfaceReady(OpenGlViewBase view) {
            if (view == glView && cameraManager.isRunning()) {
                applyPreviewTarget();
                cameraManager.start(videoEncoder.getWidth(), videoEncoder.getHeight(), videoEncoder.getFps());
            }
        }
    };
    protected VideoEncoder videoEncoder = new VideoEncoder();
    private boolean onPreview = false;
    private volatile boolean streaming = false;
    private volatile Socket socket;
    private boolean audioPrepared = false;
    private boolean audioMuted = false;
    private int reTries = 0;
    private boolean logs = true;
    private long sentBytes = 0;

    public RtmpCamera1(OpenGlView openGlView, ConnectCheckerRtmp connectChecker) {
        this.context = openGlView.getContext();
        this.connectChecker = connectChecker;
        this.textureView = null;
        this.glView = openGlView;
        openGlView.setSurfaceListener(surfaceListener);
    }

    public RtmpCamera1(TextureView textureView, ConnectCheckerRtmp connectChecker) {
        this.context = textureView.getContext();
        this.connectChecker = connectChecker;
        this.textureView = textureView;
    }

    public boolean isOnPreview() {
        return onPreview;
    }

    private void onPreview(boolean onPreview) {
        this.onPreview = onPreview;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setReTries(int reTries) {
        this.reTries = reTries;
    }

    public void setLogs(boolean enable) {
        this.logs = enable;
    }

    public GlInterface getGlInterface() {
        return glView;
    }

    public void startPreview(CameraHelper.Facing cameraFacing) {
        startPreview(cameraFacing, videoEncoder.getWidth(), videoEncoder.getHeight(),
                CameraHelper.getCameraOrientation(context));
    }

    /**
     * Starts the camera of the given facing at width x height, turned by rotation degrees.
     */
    public void startPreview(CameraHelper.Facing cameraFacing, int width, int height, int rotation) {
        applyPreviewTarget();
        cameraManager.setRotation(rotation);
        cameraManager.start(cameraFacing, width, height, videoEncoder.getFps());
        onPreview(cameraManager.isRunning());
    }

    /**
     * Stops the camera, unless a stream still needs it.
     */
    public void stopPreview() {
        if (!streaming && onPreview) {
            cameraManager.stop();
            onPreview(false);
        }
    }

    public void switchCamera() {
        cameraManager.switchCamera();
    }

    /**
     * Moves the preview to another view; a running camera restarts there.
     */
    public void replaceView(OpenGlView openGlView) {
        replaceGlView(openGlView);
    }

    public void replaceView(LightOpenGlView lightOpenGlView) {
        replaceGlView(lightOpenGlView);
    }

    /**
     * Moves the preview off screen, e.g. while the app is in the background; a running camera
     * keeps running without output.
     */
    public void replaceView(Context context) {
        replaceGlView(null);
    }

    private void replaceGlView(OpenGlViewBase view) {
        glView = view;
        if (view != null) {
            view.setSurfaceListener(surfaceListener);
        }
        if (cameraManager.isRunning()) {
            applyPreviewTarget();
            cameraManager.start(videoEncoder.getWidth(), videoEncoder.getHeight(), videoEncoder.getFps());
        }
    }

    private void applyPreviewTarget() {
        SurfaceHolder holder = glView != null ? glView.getHolder() : null;
        SurfaceTexture texture = textureView != null ? textureView.getSurfaceTexture() : null;
        cameraManager.setPreviewTarget(holder, texture);
    }

    /**
     * Prepares the microphone; fails when the app may not record audio.
     */
    public boolean prepareAudio() {
        audioPrepared = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (!audioPrepared) {
            Log.e(TAG, "prepareAudio: no RECORD_AUDIO permission");
        }
        return audioPrepared;
    }

    public boolean prepareVideo(int width, int height, int bitrate) {
        int rotation = CameraHelper.getCameraOrientation(context);
        boolean prepared = videoEncoder.prepareVideoEncoder(width, height, videoEncoder.getFps(), bitrate, rotation);
        if (glView != null) {
            glView.setEncoderSize(width, height);
        }
        return prepared;
    }

    public void enableAudio() {
        audioMuted = false;
    }

    public void disableAudio() {
        audioMuted = true;
    }

    /**
     * Starts streaming to url (rtmp://host[:port]/app/stream). The connection is made on a
     * background thread; its outcome reaches the ConnectCheckerRtmp.
     */
    public void startStream(final String url) {
        streaming = true;
        sentBytes = 0;
        if (!onPreview) {
            startPreview(CameraHelper.Facing.BACK);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(url);
            }
        }, "RtmpConnect").start();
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
            if (logs) {
                Log.e(TAG, "connection to " + host + ":" + port + " failed", e);
            }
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

    /**
     * Encoded audio on its way to the server.
     */
    protected void getAacDataRtp(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        if (!audioMuted) {
            send(info);
        }
    }

    /**
     * Encoded video on its way to the server.
     */
    protected void getH264DataRtp(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) {
        if (glView == null || !glView.isVideoMuted()) {
            send(info);
        }
    }

    private void send(MediaCodec.BufferInfo info) {
        if (streaming && socket != null && info != null) {
            sentBytes += info.size;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
