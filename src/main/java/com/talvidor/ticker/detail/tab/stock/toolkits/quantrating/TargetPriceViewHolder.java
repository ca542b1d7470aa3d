/*
 * Shows an analyst target-price block whose layout root is the price item view, and hands the
 * bound data straight to it.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.view.ViewGroup;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TargetPriceInfo;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsPriceItemView;

public class TargetPriceViewHolder extends BaseItemViewHolder<TargetPriceInfo> {

    public TargetPriceViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_analysts_price);
    }

    @Override
    public void bind(TargetPriceInfo data) {
        // Works only while the inflated layout's root is this price view type; any other root
        // throws ClassCastException.
        TickerAnalystsPriceItemView priceItemView = (TickerAnalystsPriceItemView) itemView;
        priceItemView.setData(data);
    }
}
