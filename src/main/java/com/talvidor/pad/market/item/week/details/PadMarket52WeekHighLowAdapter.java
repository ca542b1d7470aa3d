/*
 * A pad variant of Market52WeekHighLowAdapter whose only change is that getBackgroundAttr returns
 * the nc102 theme attribute from the shared resource module.
 */
package com.talvidor.pad.market.item.week.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.week.details.Market52WeekHighLowAdapter;
import com.talvidor.resource.R;

public class PadMarket52WeekHighLowAdapter extends Market52WeekHighLowAdapter {

    public PadMarket52WeekHighLowAdapter(Context context, int highLowMode) {
        super(context, highLowMode);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }

}
