/*
 * Keeps the shared high-dividend table adapter as it is and changes only its row background, which
 * comes from the theme attribute nc102.
 */
package com.talvidor.pad.market.item.dividend.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.dividend.details.MarketHighDividendAdapter;
import com.talvidor.resource.R;

public class PadMarketHighDividendAdapter extends MarketHighDividendAdapter {

    public PadMarketHighDividendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }
}
