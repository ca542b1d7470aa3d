/*
 * Measures an image view so that its width is the size the parent gives and its height keeps the
 * drawable's aspect ratio. FIT_XY then stretches the image to fill exactly that box.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fills its given width and takes the height that keeps the image's
 * aspect ratio.
 */
public class AutoScaleWidthImageView extends AppCompatImageView {

    public AutoScaleWidthImageView(Context context) {
        this(context, null);
    }

    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && width > 0) {
            // For example, width 300 with a 200x100 drawable gives 300*100/200 = 150. Ceil rounds
            // any fraction up, so the image is never cut short.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // This applies with no drawable, no positive intrinsic width, or a zero width size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
