/*
 * Market card for the active-rank list on pad: setData fills the title, tabs, region and rows from
 * an ActiveCardData, and jumpToNextUrl opens the full rank fragment with the same name, region,
 * id, type and tab array. Switching tabs goes through getOrCreateTabModel, which keeps one
 * GetActiveRankModel for every tab and only changes its rank id.
 */
package com.talvidor.pad.market.item.active;

import com.talvidor.core.framework.jump.FragmentJump;
import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.active.ActiveCardData;
import com.talvidor.marketmodule.list.view.active.ActiveRankAdapter;
import com.talvidor.marketmodule.list.view.active.details.GetActiveRankModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.pad.market.item.active.details.PadMarketActiveRankFragment;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle;

public class ItemPadActiveView extends PadItemBaseViewWithTabTitle<ActiveCardData> {
    private GetActiveRankModel rankModel;

    public ItemPadActiveView(Context context) {
        super(context);
    }

    public ItemPadActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseTabCardAdapter createTabAdapter() {
        return new ActiveRankAdapter(mContext);
    }

    @Override
    public void setData(ActiveCardData cardData) {
        // The superclass runs first even for null input; only after it come the null check and the
        // fills. The region id reaches the tab adapter only when one exists.
        super.setData(cardData);
        if (cardData == null)
            return;
        setTitle(cardData.name);
        setCardTabViewModelList(cardData.tabViewModelList);
        if (tabAdapter != null) {
            tabAdapter.setRegionId(cardData.getRegionId());
        }
        setContentDataList(cardData.dataList);
    }

    @Override
    public void jumpToNextUrl() {
        // Reads currentData directly, so data must have been set before a jump.
        FragmentJump.jumpToFragment(getContext(), this, PadMarketActiveRankFragment.newInstance(
                currentData.name, currentData.regionId, currentData.id, currentData.type, getMarketCommonTabBeanArray()));
    }

    @Override
    protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
        // The model is built once, with the region of the data current at that moment, and stored
        // under a fixed key, so later region changes do not reach it; later tabs only change its
        // rank id.
        if (rankModel == null) {
            rankModel = new GetActiveRankModel(currentData.regionId);
            rankModel.register(this);
            tabModelMap.put("GetActiveRankModel", rankModel);
        }
        rankModel.setRankId(tabId);
        currentTabModel = rankModel;
        return rankModel;
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // Unlike getOrCreateTabModel, this returns a new model on each call, neither registered
        // nor stored.
        return new GetActiveRankModel(currentData.regionId);
    }

}
