/*
 * Deprecated custom-font auto-resize view that adds one setter. All sizing and font handling come
 * from its parent classes.
 */
package com.talvidor.core.framework.baseui.views.autofit;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class AutofitTextView extends CustomFontAutoResizeTextView {
    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the current text size and the resize ceiling together. Non-px units are converted as
     * sp.
     */
    public void setAutofitMaxTextSize(int unit, float size) {
        setMaxTextSizeInUnit(unit, size);
    }

}
