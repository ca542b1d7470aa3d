/*
 * A selection layout for OptionStrikeItem that sets its label to a fixed string resource once the
 * base layout's views are ready, and opts into the base layout's loading state.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout;
import com.talvidor.library.trade.R;

public class OptionStrikesSelectLayout extends OptionBaseSelectLayout<OptionStrikeItem> {

    public OptionStrikesSelectLayout(Context context) {
        super(context);
    }

    public OptionStrikesSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionStrikesSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewReady() {
        labelView.setText(R.string.OT_DTXD_2_1002);
    }

    /**
     * Always returns true, so the base layout's loading behavior applies to this list.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

}
