/*
 * Card view that shows an insider-activity card with a tabbed title. setData pushes the jump link,
 * title, tabs, rows and region id into the base view and the InsiderTabAdapter. Switching tabs
 * creates a MarketInsiderTabModel for that tab, and the next-page action opens
 * MarketInsiderActivity.
 */
package com.talvidor.marketmodule.list.view.insider;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.insider.details.MarketInsiderActivity;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;

public class ItemInsiderView extends ItemBaseViewWithTabTitle<InsiderCardViewModel> {

    public ItemInsiderView(Context context) {
        super(context);
    }

    public ItemInsiderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemInsiderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseTabCardAdapter createContentAdapter() {
        return new InsiderTabAdapter(context);
    }

    @Override
    public void setData(InsiderCardViewModel data) {
        super.setData(data);
        // The base setData runs even for null data, and then nothing else is applied.
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        setCardTabViewModelList(data.tabViewModelList);
        setContentDataList(data.dataList);
        // The region id reaches the adapter as a string taken from
        // InsiderCardViewModel.getRegionId.
        if (contentAdapter != null) {
            contentAdapter.setRegionId(data.getRegionId());
        }
    }

    @Override
    public void jumpToNextUrl() {
        final MarketCommonTabBean checkTab = getSelectedMarketCommonTabBean();
        // When no tab is selected, an empty tab id is passed, as happens for a card with no tabs.
        MarketInsiderActivity.start(ContextUtils.getActivity(context), viewModel.regionId, viewModel.id, viewModel.type, checkTab != null ? checkTab.id : "");
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // The tab id also serves as the rank type, whose last dot-separated segment becomes the
        // request type.
        return new MarketInsiderTabModel(viewModel.regionId, tabId);
    }
}
