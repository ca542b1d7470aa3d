/*
 * Reuses the shared earnings-surprise detail table adapter and changes only its row background,
 * which it takes from the theme attribute nc102.
 */
package com.talvidor.pad.market.item.earningsurprise.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.earningsurprise.details.adapter.EarningSurpriseDetailAdapter;
import com.talvidor.resource.R;

public class PadEarningSurpriseDetailAdapter extends EarningSurpriseDetailAdapter {

    public PadEarningSurpriseDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }
}
