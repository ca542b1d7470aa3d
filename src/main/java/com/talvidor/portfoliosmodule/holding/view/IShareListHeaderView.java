package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header row above a holding list, handed out by the holding screens through HoldingBaseView.
 */
public class IShareListHeaderView extends LinearLayout {

    public IShareListHeaderView(Context context) {
        super(context);
    }

    public IShareListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IShareListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
