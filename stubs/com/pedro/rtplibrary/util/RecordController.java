/*
 * Stand-in for the pedroSG94 RTMP/RTSP stream client (com.github.pedroSG94.rtmp-rtsp-stream-client-java:
 * rtplibrary), written from the app's calls. Camera and screen capture, encoders and the RTMP
 * protocol are device and native work that this build does not have: the stand-in shows the
 * camera preview through android.hardware.Camera, checks that the RTMP server can be reached, and
 * reports through the app's ConnectCheckerRtmp callbacks.
 */
package com.pedro.rtplibrary.util;

import android.media.MediaCodec;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoded stream to a file while a recording runs, and reports its status.
 */
public class RecordController {
    private static final String TAG = "RecordController";

    public enum Status {
        STARTED, RECORDING, STOPPED
    }

    public interface Listener {
        void onStatusChange(Status status);
    }

    private Status status = Status.STOPPED;
    private Listener listener;
    private FileOutputStream output;

    /**
     * Starts recording into the file at path, which is created or emptied.
     */
    public synchronized void startRecord(String path, Listener listener) throws IOException {
        this.output = new FileOutputStream(path);
        this.listener = listener;
        setStatus(Status.STARTED);
    }

    public synchronized void stopRecord() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                Log.e(TAG, "closing the recording failed", e);
            }
            output = null;
        }
        if (status != Status.STOPPED) {
            setStatus(Status.STOPPED);
        }
        listener = null;
    }

    public synchronized boolean isRunning() {
        return status == Status.STARTED || status == Status.RECORDING;
    }

    public synchronized Status getStatus() {
        return status;
    }

    /**
     * Appends one encoded video frame; the first one moves the status to RECORDING.
     */
    public synchronized void recordVideo(ByteBuffer videoBuffer, MediaCodec.BufferInfo info) {
        if (output == null || videoBuffer == null || info == null || info.size <= 0) {
            return;
        }
        byte[] frame = new byte[info.size];
        ByteBuffer data = videoBuffer.duplicate();
        data.position(info.offset);
        data.get(frame, 0, info.size);
        try {
            output.write(frame);
        } catch (IOException e) {
            Log.e(TAG, "writing the recording failed", e);
            return;
        }
        if (status == Status.STARTED) {
            setStatus(Status.RECORDING);
        }
    }

    private void setStatus(Status status) {
        this.status = status;
        if (listener != null) {
            listener.onStatusChange(status);
        }
    }
}
