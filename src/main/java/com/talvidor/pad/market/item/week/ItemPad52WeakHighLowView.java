/*
 * Shows a tabbed 52-week high/low card on the pad market page. setData fills the title, tab list,
 * region and rows, and createTabModel gives each tab a model keyed by region and tab id. Following
 * the card's link opens PadMarket52WeekHighLowFragment with the same tabs.
 */
package com.talvidor.pad.market.item.week;

import com.talvidor.core.framework.jump.FragmentJump;
import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.week.Item52WeekHighLowAdapter;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowTabModel;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowItem;
import com.talvidor.pad.market.item.week.details.PadMarket52WeekHighLowFragment;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle;

public class ItemPad52WeakHighLowView extends PadItemBaseViewWithTabTitle<Market52WeekHighLowItem> {

    public ItemPad52WeakHighLowView(Context context) {
        super(context);
    }

    public ItemPad52WeakHighLowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ItemPad52WeakHighLowView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected BaseTabCardAdapter createTabAdapter() {
        return new Item52WeekHighLowAdapter(mContext);
    }

    @Override
    public void setData(Market52WeekHighLowItem market52WeekHighLowItem) {
        // The base class receives the item before the null check, so it also sees a null item.
        super.setData(market52WeekHighLowItem);
        if (null == market52WeekHighLowItem) return;
        setNextJumpUrl(market52WeekHighLowItem.jumpUrl);
        setTitle(market52WeekHighLowItem.name);
        // Tabs are set first, then the region is copied to tabAdapter when one exists, and the
        // rows are set last.
        setCardTabViewModelList(market52WeekHighLowItem.tabViewModelList);
        if (tabAdapter != null){
            tabAdapter.setRegionId(market52WeekHighLowItem.getRegionId());
        }
        setContentDataList(market52WeekHighLowItem.dataList);
    }

    @Override
    public void jumpToNextUrl() {
        // The detail page gets currentData's name and regionId, its id as groupId, its type as
        // groupType, and the card's tab array. That fragment then preselects whichever tab is
        // marked checked.
        FragmentJump.jumpToFragment(getContext(), this, PadMarket52WeekHighLowFragment.newInstance(currentData.name, currentData.regionId, currentData.id, currentData.type, getMarketCommonTabBeanArray()));
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // Pairs the tab id with the regionId of the card held in currentData.
        return new Market52WeekHighLowTabModel(currentData.regionId, tabId);
    }
}
