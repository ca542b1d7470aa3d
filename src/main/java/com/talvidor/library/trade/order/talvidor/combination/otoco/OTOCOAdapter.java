/*
 * Chooses among three holders by position and caps the list at three legs. Row 0 uses the OTO
 * first-row holder. The row at index getMaxCount() - 1 uses OTOCOLastHolder, and any row between
 * uses OTOCOItemHolder.
 */
package com.talvidor.library.trade.order.talvidor.combination.otoco;

import android.content.Context;
import android.view.View;

import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.oto.OTOFirstHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemAdapter;

/**
 * OTOCO: the master row, a numbered leg, and the last leg that completes the pair.
 */
public class OTOCOAdapter extends OrderItemAdapter {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LAST = 2;

    public OTOCOAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FIRST;
        }
        // With getMaxCount() at 3, positions map as 0→FIRST, 1→ITEM, 2→LAST. The type follows the
        // index, not the row count, so a list of two rows has no LAST row.
        return position == getMaxCount() - 1 ? TYPE_LAST : TYPE_ITEM;
    }

    @Override
    protected BaseCombinationHolder createHolder(View itemView, int viewType) {
        if (viewType == TYPE_FIRST) {
            return new OTOFirstHolder(itemView);
        }
        // TYPE_LAST and TYPE_ITEM get different holder classes, while every position after 0 uses
        // the same row layout.
        return viewType == TYPE_LAST ? new OTOCOLastHolder(itemView) : new OTOCOItemHolder(itemView);
    }

    @Override
    protected int getMaxCount() {
        return 3;
    }
}
