/*
 * Market-list card view for the dropers ranking. setData fills the title, jump link, tabs and
 * initial rows from a TopDropersCardBean. Tab switches reuse one GetTopDropersCardModel whose
 * group type is set to the chosen tab id. That model is created on first use, registered with this
 * view and stored in tabModels, so every tab shares its paging state. jumpToNextUrl opens the full
 * ranking screen with this card's values and tab list.
 */
package com.talvidor.marketmodule.list.view.dropers;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.dropers.details.MarketTopDropersActivity;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;

public class ItemTopDropersView extends ItemBaseViewWithTabTitle<TopDropersCardBean> {

    private GetTopDropersCardModel cardModel;

    public ItemTopDropersView(Context context) {
        super(context);
    }

    public ItemTopDropersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTopDropersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseTabCardAdapter createContentAdapter() {
        return new TopDropersItemAdapter(context);
    }

    @Override
    public void setData(TopDropersCardBean data) {
        super.setData(data);
        // super.setData has already run even for null; a null bean then leaves the title, tabs and
        // rows untouched.
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        // The region is passed only when the adapter exists.
        if (contentAdapter != null) {
            contentAdapter.setRegionId(data.getRegionId());
        }
        setCardTabViewModelList(data.tabViewModelList);
        setContentDataList(data.dataList);
    }

    @Override
    protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
        // One model serves every tab and only its group type changes per call, so the tabId
        // argument never selects a separate model.
        if (cardModel == null) {
            //初始化cardmodel
            cardModel = new GetTopDropersCardModel(viewModel.regionId);
            cardModel.register(this);
            tabModels.put("GetTopGainersCardTabModel", cardModel);
        }
        cardModel.setGroupType(tabId);
        currentTabModel = cardModel;
        return cardModel;
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // Returns a new, unregistered model on each call, unlike getOrCreateTabModel, which reuses
        // cardModel.
        return new GetTopDropersCardModel(viewModel.regionId);
    }

    @Override
    public void jumpToNextUrl() {
        // viewModel.id becomes the groupId extra, which the activity requires, and viewModel.type
        // becomes the groupType extra.
        MarketTopDropersActivity.start(
                ContextUtils.getActivity(context),
                viewModel.name,
                viewModel.regionId,
                viewModel.id,
                viewModel.type,
                getMarketCommonTabBeanArray()
        );
    }
}
