package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shadow under the magnifying glass of the drawing tools, placed in the chart screens'
 * layouts and registered with their dispatchers so the painting views can find it.
 */
public class UsGlassViewShadow extends View {

    public UsGlassViewShadow(Context context) {
        super(context);
    }

    public UsGlassViewShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsGlassViewShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
