/*
 * Keeps the shared rank details adapter's behavior and only swaps the row background for the nc102
 * theme attribute.
 */
package com.talvidor.pad.market.item.commonrank.details;

import android.content.Context;

import com.talvidor.resource.R;

public class CommonRankDetailsAdapter extends com.talvidor.marketmodule.list.view.commonrank.details.CommonRankAdapter {
    public CommonRankDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }
}
