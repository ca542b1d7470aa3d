/*
 * Gives every row an OCOHolder, whatever its position or view type. It caps the list at two legs,
 * after which isAddDisabled is true.
 */
package com.talvidor.library.trade.order.talvidor.combination.oco;

import android.content.Context;
import android.view.View;

import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemAdapter;

/**
 * OCO legs: every row is a numbered, deletable leg.
 */
public class OCOAdapter extends OrderItemAdapter {

    public OCOAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCombinationHolder createHolder(View itemView, int viewType) {
        return new OCOHolder(itemView);
    }

    @Override
    protected int getMaxCount() {
        // With two legs present, the last row stops showing its add button.
        return 2;
    }
}
