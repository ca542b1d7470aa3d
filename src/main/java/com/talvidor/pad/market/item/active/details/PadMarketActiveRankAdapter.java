/*
 * Detail-table adapter for the active rank that keeps the parent's behaviour and swaps only the
 * row background to the nc102 theme attribute.
 */
package com.talvidor.pad.market.item.active.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.active.details.ActiveRankAdapter;
import com.talvidor.resource.R;

public class PadMarketActiveRankAdapter extends ActiveRankAdapter {

    public PadMarketActiveRankAdapter(Context context, String sortField) {
        super(context, sortField);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }
}
