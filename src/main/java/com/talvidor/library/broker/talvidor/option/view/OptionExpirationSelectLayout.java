package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout;
import com.talvidor.library.trade.R;

/**
 * Expiration date picker on OptionBaseSelectLayout: one row per expiry date, or per set of dates of
 * a calendar or diagonal strategy. It sets its label in onViewReady and returns true from
 * shouldShowLoading, since the dates arrive from the option chain.
 */
public class OptionExpirationSelectLayout extends OptionBaseSelectLayout<OptionExpirationSelectData> {

    public OptionExpirationSelectLayout(Context context) {
        super(context);
    }

    public OptionExpirationSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionExpirationSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewReady() {
        labelView.setText(R.string.OT_DTXD_2_1001);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
