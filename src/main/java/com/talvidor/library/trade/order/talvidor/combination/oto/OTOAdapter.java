/*
 * Gives row 0 an OTOFirstHolder and every later row an OTOSecondHolder. At most two rows are
 * allowed, so there is at most one triggered leg.
 */
package com.talvidor.library.trade.order.talvidor.combination.oto;

import android.content.Context;
import android.view.View;

import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemAdapter;

/**
 * OTO: the master row, then the one leg it triggers.
 */
public class OTOAdapter extends OrderItemAdapter {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;

    public OTOAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on position. If the first row is removed, the former second
        // row is rebound with a first-row holder.
        return position == 0 ? TYPE_FIRST : TYPE_SECOND;
    }

    @Override
    protected BaseCombinationHolder createHolder(View itemView, int viewType) {
        return viewType == TYPE_FIRST ? new OTOFirstHolder(itemView) : new OTOSecondHolder(itemView);
    }

    @Override
    protected int getMaxCount() {
        // Once both rows exist, isAddDisabled turns true and the add button hides.
        return 2;
    }
}
