/*
 * A pad variant of TalvidorPopularDetailAdapter whose only change is that getBackgroundAttr
 * returns the nc102 theme attribute from the shared resource module.
 */
package com.talvidor.pad.market.item.webullpopular.details;

import android.content.Context;

import com.talvidor.marketmodule.list.view.webullpopular.details.TalvidorPopularDetailAdapter;
import com.talvidor.resource.R;

class PadTalvidorPopularDetailAdapter extends TalvidorPopularDetailAdapter {

    public PadTalvidorPopularDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getBackgroundAttr() {
        return R.attr.nc102;
    }

}
