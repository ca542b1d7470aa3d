/*
 * Rounded image view whose three constructors and onDetachedFromWindow only forward to the
 * superclass, so it behaves exactly like its parent.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

public class GlideRoundImageView extends RoundedImageView {

    public GlideRoundImageView(Context context) {
        super(context);
    }

    public GlideRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
