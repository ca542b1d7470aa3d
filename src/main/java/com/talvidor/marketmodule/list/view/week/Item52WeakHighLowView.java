/*
 * Card view for the 52-week high/low market block. setData passes the card's title, tabs, region
 * and rows to the tab-title base view, and the content adapter renders the rows. Each tab gets its
 * own model built from the card's region, and the "more" action opens the full-screen list with
 * the card's tabs.
 */
package com.talvidor.marketmodule.list.view.week;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;
import com.talvidor.marketmodule.list.view.week.details.Market52WeekHighLowActivity;

public class Item52WeakHighLowView extends ItemBaseViewWithTabTitle<Market52WeekHighLowItem> {

    public Item52WeakHighLowView(Context context) {
        super(context);
    }

    public Item52WeakHighLowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item52WeakHighLowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected BaseTabCardAdapter createContentAdapter() {
        return new Item52WeekHighLowAdapter(this.mContext);
    }

    @Override
    public void setData(Market52WeekHighLowItem item) {
        super.setData(item);
        // A null item still reaches super.setData; only the card-specific binding below is
        // skipped.
        if (item == null) return;
        setNextJumpUrl(item.jumpUrl);
        setTitleText(item.name, item.isTop);
        setCardTabViewModelList(item.tabViewModelList);
        // The region goes to the adapter before the rows are set, and the adapter passes its
        // region to ticker click tracking.
        if (contentAdapter != null) {
            contentAdapter.setRegionId(item.getRegionId());
        }
        setContentDataList(item.dataList);
    }

    @Override
    public void jumpToNextUrl() {
        // The region travels as an int here; start() writes it into the intent as a string extra.
        Market52WeekHighLowActivity.start(
                ContextUtils.getActivity(this.mContext),
                this.viewModel.name,
                this.viewModel.regionId,
                this.viewModel.id,
                this.viewModel.type,
                getMarketCommonTabBeanArray());

    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // Each tab gets a fresh model bound to this card's region and the tab's own id.
        return new Market52WeekHighLowTabModel(this.viewModel.regionId, tabId);
    }
}
