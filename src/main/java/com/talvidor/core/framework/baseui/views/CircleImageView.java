/*
 * Each constructor calls setOval(true) after the superclass setup, so the oval setting is on
 * whether the view is inflated from layout or created in code.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

/**
 * An image cut to a circle, as avatars and logos are shown.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOval(true);
    }
}
