/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtplibrary.rtmp;

import android.content.Context;
import android.media.MediaCodec;

import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pedro.rtplibrary.util.RecordController;

import java.io.IOException;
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
}
