/*
 * Header row of the performance table, whose default text comes from the layout.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.ViewGroup;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;

public class PerformanceHeaderHolder extends BaseItemViewHolder<ListItem> {
    public PerformanceHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_performance_header);
    }

    @Override
    public void bind(ListItem model) {
        // Only in the HK region is the right-hand header replaced with its own string; elsewhere
        // bind changes nothing.
        if (BaseApplication.instance.isHkRegion()) {
            setTextResource(R.id.tvHeaderRight, R.string.Funds_Trd_Prf_HK_Modify_1011);
        }
    }
}
