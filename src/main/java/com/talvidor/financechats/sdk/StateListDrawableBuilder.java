package com.talvidor.financechats.sdk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a background that shows one drawable normally and another while pressed.
 */
public class StateListDrawableBuilder {
    private Drawable normal;
    private Drawable pressed;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder pressed(Drawable drawable) {
        pressed = drawable;
        return this;
    }

    /**
     * The pressed state comes first, so it wins over the normal one while the view is pressed.
     */
    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
