package com.talvidor.financechats.sdk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a background that shows one drawable normally and another while the view is selected.
 */
public class StateDrawableBuilder {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    /**
     * The selected state comes first, so it wins over the normal one while the view is selected.
     */
    public StateListDrawable create() {
        StateListDrawable drawable = new StateListDrawable();
        if (selectedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (normalDrawable != null) {
            drawable.addState(new int[]{}, normalDrawable);
        }
        return drawable;
    }
}
