package com.talvidor.commonmodule.utils;

import android.graphics.Paint;

/**
 * Keeps a copy of a paint's settings so a drawing step can change the paint and put it back
 * afterwards, like a canvas save/restore for a paint. save (also called applyTo, start, begin)
 * takes the copy; restore (also finish, end) copies it back. A paint given to the constructor is
 * copied at once.
 */
public class PaintLayerHelper {
    private final Paint saved = new Paint();
    private boolean hasSaved;

    public PaintLayerHelper(Paint paint) {
        if (paint != null) {
            save(paint);
        }
    }

    public void save(Paint paint) {
        if (paint == null) {
            return;
        }
        saved.set(paint);
        hasSaved = true;
    }

    /**
     * Puts back the settings last saved; nothing happens before the first save.
     */
    public void restore(Paint paint) {
        if (paint == null || !hasSaved) {
            return;
        }
        paint.set(saved);
    }

    public void applyTo(Paint paint) {
        save(paint);
    }

    public void start(Paint paint) {
        save(paint);
    }

    public void begin(Paint paint) {
        save(paint);
    }

    public void finish(Paint paint) {
        restore(paint);
    }

    public void end(Paint paint) {
        restore(paint);
    }
}
