/*
 * Shows the top-gainers card with tab titles and feeds its rows to a TopGainersRowAdapter. setData
 * pushes the card's jump URL, title, tabs, region and rows into the base view. When a tab is
 * chosen, getOrCreateTabModel reuses one GetTopGainersCardModel for all tabs: it registers this
 * view once and then only switches the model's rank key to the tab id. jumpToNextUrl opens the
 * full ranking screen for the selected tab.
 */
package com.talvidor.marketmodule.list.view.topgainers;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersActivity;

/**
 * description :  顶部涨幅榜卡片
 */

public class ItemTopGainersView extends ItemBaseViewWithTabTitle<TopGainersCard> {
    private GetTopGainersCardModel cardModel;

    public ItemTopGainersView(Context context) {
        super(context);
    }

    public ItemTopGainersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTopGainersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseTabCardAdapter createContentAdapter() {
        return new TopGainersRowAdapter(context);
    }

    @Override
    public void setData(TopGainersCard data) {
        // super.setData runs before the null check, so the base view also receives a null card.
        super.setData(data);
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        setCardTabViewModelList(data.tabViewModelList);
        if (contentAdapter != null) {
            contentAdapter.setRegionId(data.getRegionId());
        }
        setContentDataList(data.dataList);
    }

    @Override
    protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
        // The model is created and registered only once, under the fixed key
        // "GetTopGainersCardTabModel". Later tab switches only change rankKey, so no second
        // listener is registered.
        if (cardModel == null) {
            cardModel = new GetTopGainersCardModel(viewModel.regionId);
            cardModel.register(this);
            tabModels.put("GetTopGainersCardTabModel", cardModel);
        }
        cardModel.setRankKey(tabId);
        currentTabModel = cardModel;
        return cardModel;
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // This builds a fresh model that is neither registered nor given a rank key;
        // getOrCreateTabModel does not use it.
        return new GetTopGainersCardModel(viewModel.regionId);
    }

    @Override
    public void jumpToNextUrl() {
        // With no selected tab, an empty tab id is passed on to the ranking screen.
        String tabStr = getSelectedMarketCommonTabBean() != null ? getSelectedMarketCommonTabBean().id : "";
        MarketTopGainersActivity.start(ContextUtils.getActivity(context), viewModel.name, viewModel.regionId, tabStr, viewModel.id, viewModel.type);
    }
}
