/*
 * Shows an analyst rating block whose whole layout root is the rating item view, and passes the
 * bound rating straight to it.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.RatingInfo;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsRatingItemView;

public class RatingViewHolder extends BaseItemViewHolder<RatingInfo> {

    public RatingViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_analysts_rate);
    }

    @Override
    public void bind(RatingInfo data) {
        // When the region check is on, the item's outer margins are cleared to zero. They are not
        // restored when the check is off.
        if (RegionManager.getInstance().isEnabled()) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroupKt.updateMargins((ViewGroup.MarginLayoutParams) layoutParams, 0, 0, 0, 0);
            }
        }
        // The cast holds only while the layout root of the inflated layout is this rating view
        // type; any other root throws ClassCastException.
        TickerAnalystsRatingItemView priceItemView = (TickerAnalystsRatingItemView) itemView;
        priceItemView.setData(data);
    }
}
