/*
 * Pinch-zoom image view. On the first pinch it copies the matrix that the current scale type
 * produced, switches to MATRIX, and from then on applies scaling and dragging to that matrix.
 * scale tracks the zoom relative to the starting matrix and is clamped between minimumScale and
 * maximumScale. A non-null baseScaleType marks zoom mode and holds the scale type to return to. A
 * double tap ends zoom mode, and so does setScaleType with any type other than MATRIX.
 */
package com.talvidor.commonmodule.views.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with two fingers (between the minimum and maximum scale of the
 * picture as first shown), drag while zoomed, and put back with a double tap.
 */
public class PhotoView extends AppCompatImageView {

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ScaleType baseScaleType;
    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startZoom();
                // For example, with scale 2.5, a pinch factor of 1.5 and maximum 3, target is 3.
                // The applied factor is then 3/2.5 = 1.2, and spreading the fingers further adds
                // nothing.
                float target = Math.max(minimumScale, Math.min(maximumScale, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // Scales around the pinch focus, so the point between the fingers stays in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging does nothing until a pinch has started zoom mode. Returning false
                // leaves the event to the ImageView's own handling.
                if (baseScaleType == null) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(zoomMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Setting any type other than MATRIX ends zoom mode, so the next pinch starts again from
        // the new type. startZoom and resetZoom call super directly.
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = null;
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    /** The first pinch goes on from the picture as its scale type shows it. */
    private void startZoom() {
        if (baseScaleType != null) {
            return;
        }
        baseScaleType = getScaleType();
        // Copies the matrix that the current scale type computed so the picture does not jump when
        // the type changes to MATRIX.
        zoomMatrix.set(getImageMatrix());
        scale = 1f;
        super.setScaleType(ScaleType.MATRIX);
    }

    private void resetZoom() {
        if (baseScaleType != null) {
            ScaleType type = baseScaleType;
            baseScaleType = null;
            scale = 1f;
            super.setScaleType(type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to zoom, so the plain ImageView touch handling is
        // used.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector sits on the left of ||, so it always sees the event even after the
        // scale detector has handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
