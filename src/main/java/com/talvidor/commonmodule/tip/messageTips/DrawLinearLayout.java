package com.talvidor.commonmodule.tip.messageTips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content box of the message tip dialogs: a LinearLayout that draws itself (its background
 * and onDraw), which a plain view group skips.
 */
public class DrawLinearLayout extends LinearLayout {

    public DrawLinearLayout(Context context) {
        this(context, null);
    }

    public DrawLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }
}
