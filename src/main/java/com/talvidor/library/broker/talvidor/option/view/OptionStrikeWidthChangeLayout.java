package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout;

/**
 * Strike width (step between the strikes of a multi-leg strategy) picker on
 * OptionBaseSelectLayout. The value alone shows the width, so the label row is hidden; it returns
 * true from shouldShowLoading, since the steps arrive with the option chain.
 */
public class OptionStrikeWidthChangeLayout extends OptionBaseSelectLayout<StrikeWidthItem> {

    public OptionStrikeWidthChangeLayout(Context context) {
        super(context);
    }

    public OptionStrikeWidthChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionStrikeWidthChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewReady() {
        labelView.setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
