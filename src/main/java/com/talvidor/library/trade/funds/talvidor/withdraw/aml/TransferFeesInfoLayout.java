/*
 * Builds a horizontal two-column row in code and fills it from one AchAccount in setData. The
 * label comes from AmlRiskHelper, and the value is the account's transfer fee as a dollar amount.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.aml;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.tradenetwork.bean.AchAccount;

/**
 * Fee row of the withdraw screen: the fee label of the bank's transfer type and its fee.
 */
public class TransferFeesInfoLayout extends LinearLayout {

    private final TextView keyView;
    private final TextView valueView;

    public TransferFeesInfoLayout(Context context) {
        this(context, null);
    }

    public TransferFeesInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferFeesInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        keyView = new TextView(context);
        valueView = new TextView(context);
        // A zero width with weight 1 gives the label all the width the fee does not need, so a
        // long label wraps instead of pushing the fee out of the row.
        addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A bank without a fee shows "--".
     */
    public void setData(AchAccount achAccount) {
        keyView.setText(AmlRiskHelper.getFeesKeyText(getContext(), achAccount));
        // A null account and a null fee both give "--". Otherwise NumberUtils.formatAny output
        // gets a dollar prefix: if it returns "25", the row reads "$25".
        valueView.setText(achAccount == null || achAccount.transferFees == null
                ? "--" : String.format("$%s", NumberUtils.formatAny(achAccount.transferFees)));
    }
}
