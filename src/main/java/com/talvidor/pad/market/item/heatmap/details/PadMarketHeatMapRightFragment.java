/*
 * Right pane of the heat map details page: a sector detail with a tablet layout, page type 8 and
 * market value as the default sort. initViews pulls the header's bottom margin and the floating
 * offset up by the dd12 dimension. After the base class updates its collect action, the fragment
 * passes collectKey, collectGroupKey and sectorId to the parent details fragment, whose action bar
 * holds the collect button.
 */
package com.talvidor.pad.market.item.heatmap.details;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.item.hotsector.details.PadMarketSectorDetailFragment;

/**
 * 平板热力图右侧详情页
 */
public class PadMarketHeatMapRightFragment extends PadMarketSectorDetailFragment {

    protected int getPageType() {
        return 8;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((ViewGroup.MarginLayoutParams) sectorHeadLayout.getLayoutParams()).bottomMargin =
                -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        scrollView.setExtraFloatOffset(-getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_heat_map_right_layout;
    }

    @Override
    protected void updateCollectAction() {
        super.updateCollectAction();
        Fragment parentFragment = getParentFragment();
        // This forwarding happens only when hosted by the details fragment, and otherwise the base
        // behavior stands.
        if (parentFragment instanceof PadMarketHeatMapDetailsFragment) {
            ((PadMarketHeatMapDetailsFragment) parentFragment).updateSector(collectKey, collectGroupKey, sectorId);
        }
    }

    @Override
    public RankDetailBean getShareBean() {
        return super.getShareBean();
    }

    @Override
    protected String getDefaultSortField() {
        return "MarketValue";
    }
}
