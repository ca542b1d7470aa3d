/*
 * Supplies pad layouts for the common rank list: the header and rank row view types get
 * pad-specific layouts, and every other view type falls back to the parent adapter's choice.
 */
package com.talvidor.pad.market.item.commonrank;

import android.content.Context;

import com.talvidor.pad.market.R;

public class CommonRankAdapter extends com.talvidor.marketmodule.list.view.commonrank.CommonRankAdapter {

    public CommonRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // 53: header row, 74: rank row
        if (viewType == 53) {
            return R.layout.item_market_common_rank_header;
        } else if (viewType == 74) {
            return R.layout.item_pad_market_common_rank;
        } else {
            return super.getItemLayout(viewType);
        }
    }
}
