/*
 * Reuses the insider list adapter unchanged, except that row backgrounds take the nc102 theme
 * attribute.
 */
package com.talvidor.pad.market.item.insider.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.insider.details.InsiderListAdapter;
import com.talvidor.resource.R;

public class PadMarketInsiderAdapter extends InsiderListAdapter {

    public PadMarketInsiderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }

}
