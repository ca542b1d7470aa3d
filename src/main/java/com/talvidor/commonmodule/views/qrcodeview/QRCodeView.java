/*
 * Runs a camera preview on a child SurfaceView and decodes QR codes from it, one frame at a time.
 * Two flags gate the camera: scanning, set by startScan and stopScan, and surfaceReady, set by the
 * surface callbacks. The camera opens only when both are true, whichever becomes true first. Each
 * frame is requested with a one-shot preview callback that is re-armed only after a frame without
 * a code, so a found code halts decoding while the preview keeps running.
 */
package com.talvidor.commonmodule.views.qrcodeview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Camera preview that looks for a QR code in each frame while scanning; the first code found is
 * handed to the listener and scanning stops until startScan() is called again.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeListener {
        void onQRCodeScanned(Result result);
    }

    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader is shared by all frames; onPreviewFrame resets it after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnQRCodeListener listener;
    private Camera camera;
    private boolean surfaceReady;
    private boolean scanning;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnQRCodeListener(OnQRCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the camera (once the preview surface exists) and decodes frames until a code is found.
     */
    public void startScan() {
        scanning = true;
        // If the surface does not exist yet, only the flag is set, and surfaceCreated opens the
        // camera later.
        if (surfaceReady) {
            openCamera();
        }
    }

    /**
     * Stops decoding and releases the camera.
     */
    public void stopScan() {
        scanning = false;
        releaseCamera();
    }

    private void openCamera() {
        // When the camera is already open, as it is after a code was found, only the frame
        // callback is re-armed, so scanning resumes without reopening the camera.
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview by 90 degrees; the frame bytes handed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No usable camera: the view stays blank and nothing is reported.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames that arrive after stopScan or after a found code are dropped, and the callback is
        // not re-armed.
        if (!scanning || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result = null;
        try {
            // Reads the whole frame with no crop and no mirroring; the source uses the first
            // width*height bytes, which are the Y plane of a YUV preview frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Runs whether decoding succeeded or not, so state from this frame never carries into
            // the next.
            reader.reset();
        }
        if (result == null) {
            // Asks for exactly one more frame; without this call the preview would keep running
            // with no further decoding.
            cam.setOneShotPreviewCallback(this);
            return;
        }
        // Cleared before posting, so no later frame can report a second code.
        scanning = false;
        final Result found = result;
        // The listener is called through the main-thread handler, whatever thread delivered the
        // frame.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQRCodeScanned(found);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (scanning) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // scanning is left unchanged, so a recreated surface reopens the camera if a scan is still
        // wanted.
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops the scan and frees the camera, even if the surface has not been
        // destroyed yet.
        stopScan();
        super.onDetachedFromWindow();
    }
}
