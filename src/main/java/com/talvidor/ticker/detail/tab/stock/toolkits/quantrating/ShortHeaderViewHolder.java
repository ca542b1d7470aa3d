/*
 * Shows the fixed header row of the short-interest table; all content comes from its layout, so
 * bind does nothing.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.ShortArrowItem;

public class ShortHeaderViewHolder extends BaseItemViewHolder<ShortArrowItem> {

    public ShortHeaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.ticker_shorting_data_item_header);
    }

    @Override
    public void bind(ShortArrowItem item) {
    }
}
