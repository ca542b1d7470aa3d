/*
 * Shows a back-camera preview on a SurfaceView, with a white outline and a shutter button on top.
 * The preview needs both an open camera and a ready surface. startPreview opens the camera, and
 * surfaceCreated starts the preview if the surface came second, so either order works.
 * pausePreview keeps the camera open and releasePreview frees it. A shot writes its JPEG bytes to
 * a timestamped cache file and reports the file's path.
 */
package com.talvidor.library.trade.webview.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Full-screen camera of the account-opening pages: a preview of the back camera, an optional
 * frame that shows where to hold the ID card, and a shutter button. The photo is written as a
 * JPEG to the cache folder and its path handed to the listener.
 */
public class TradeOpenAccountCameraLayout extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "TradeOpenAccountCameraLayout";

    private final SurfaceView surfaceView;
    private final View frameView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay is only called while it
     * is true.
     */
    private boolean surfaceReady;
    private CameraCallback listener;

    public TradeOpenAccountCameraLayout(Context context) {
        this(context, null);
    }

    public TradeOpenAccountCameraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeOpenAccountCameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        frameView = new View(context);
        GradientDrawable frame = new GradientDrawable();
        // The stroke width and the 48 margins below are raw pixels, not dp.
        frame.setStroke(4, Color.WHITE);
        frameView.setBackground(frame);
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameParams.setMargins(48, 0, 48, 0);
        // The outline is five eighths of the screen width tall, so a screen 1080 px wide gives 675
        // px.
        frameParams.height = getResources().getDisplayMetrics().widthPixels * 5 / 8;
        addView(frameView, frameParams);

        Button shutter = new Button(context);
        shutter.setText("\u25CF");
        shutter.setOnClickListener(v -> takePicture());
        addView(shutter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setListener(CameraCallback listener) {
        this.listener = listener;
    }

    public void setIsNeedFrame(boolean needFrame) {
        frameView.setVisibility(needFrame ? View.VISIBLE : View.GONE);
    }

    public void startPreview() {
        try {
            if (camera == null) {
                // Camera.open returns null on a device without a back camera, which the next check
                // covers.
                camera = Camera.open();
            }
            if (camera != null && surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "startPreview failed: " + e);
        }
    }

    public void pausePreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releasePreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is given. After the shot the preview stays stopped until
        // startPreview runs again.
        camera.takePicture(null, null, (data, cam) -> {
            // File names are unique only per millisecond of the shot.
            File file = new File(getContext().getCacheDir(), "open_account_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                Logger2.error(TAG, "save photo failed: " + e);
                // A failed write is only logged, and the listener is not told.
                return;
            }
            if (listener != null) {
                listener.onPhotoPath(file.getAbsolutePath());
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // If startPreview has not run yet, the camera is still closed and nothing starts here.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open, so releasePreview must still be called to free it.
        pausePreview();
    }
}
