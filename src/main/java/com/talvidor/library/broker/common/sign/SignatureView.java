/*
 * A view that records finger strokes into one path and draws it with a round, themed stroke. Each
 * finger move marks the pad as signed. setSigned tells the listener only when the signed state
 * flips, and clear resets both the path and that state. getBitMap copies the path onto a fresh
 * white bitmap in black ink, whatever the on-screen ink colour is.
 */
package com.talvidor.library.broker.common.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;

/**
 * The pad the user signs on: finger strokes are drawn as one path, the listener hears whether
 * anything is signed, and getBitMap renders the signature on a white background.
 */
public class SignatureView extends View {

    public interface SignatureListener {
        void onSignatureChanged(boolean hasSignature);
    }

    /**
     * All strokes share this path. Each ACTION_DOWN starts a new contour with moveTo rather than a
     * new path.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasSignature;
    private SignatureListener listener;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 3dp stroke, converted to pixels through the screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        // On-screen ink follows the theme, so it is white on a dark background. getBitMap
        // overrides it to black.
        paint.setColor(ThemeUtils.isDarkThemeActive() ? Color.WHITE : Color.BLACK);
    }

    public void setListener(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Other actions, including ACTION_UP, add nothing to the path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                // Only a move counts as signing, so a tap that goes down and up without moving
                // leaves the pad unsigned.
                setSigned(true);
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the moves after ACTION_DOWN keep arriving.
        return true;
    }

    private void setSigned(boolean signed) {
        // The listener hears each change of state once, not every move.
        if (hasSignature == signed) {
            return;
        }
        hasSignature = signed;
        if (listener != null) {
            listener.onSignatureChanged(signed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        setSigned(false);
        invalidate();
    }

    /**
     * The signature drawn in black on white at the view's size.
     */
    public Bitmap getBitMap() {
        // Width and height are kept at least 1, because createBitmap rejects a zero size, as
        // happens before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The copy keeps the width, caps and joins but uses black, so white dark-theme ink still
        // shows on the white background.
        Paint ink = new Paint(paint);
        ink.setColor(Color.BLACK);
        canvas.drawPath(path, ink);
        return bitmap;
    }
}
