package com.talvidor.ticker.cyq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The compact title that the chip distribution page flips into its action bar once the head has
 * scrolled away: the same title and quote as the head, centred.
 */
public class CYQDetailTitleLayout extends CYQDetailSimpleHeadLayout {

    public CYQDetailTitleLayout(Context context) {
        this(context, null);
    }

    public CYQDetailTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYQDetailTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
