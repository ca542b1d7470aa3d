/*
 * Pad variant of the market child presenter: it supplies PadGetRegionDataModel as the region model
 * and can reorder, re-sort and redisplay its card list, refreshing push subscriptions.
 */
package com.talvidor.pad.market.presenter;

import com.talvidor.marketmodule.list.model.explore.GetMarketExploreDataModel;
import com.talvidor.marketmodule.list.model.v2.GetRegionV2DataModel;
import com.talvidor.marketmodule.list.presenter.v2.MarketChildPresenter;
import com.talvidor.marketmodule.utils.MarketCardOrderCache;
import com.talvidor.pad.market.model.PadGetRegionDataModel;
import com.talvidor.pad.market.sorting.MarketListSorter;

public class PadMarketChildPresenter extends MarketChildPresenter {
    public PadMarketChildPresenter(int marketType) {
        super(marketType);
    }

    /**
     * Supplies the pad data model to the inherited presenter logic.
     */
    @Override
    protected GetRegionV2DataModel createRegionModel(int marketType) {
        return new PadGetRegionDataModel(marketType);
    }

    /**
     * toPosition counts after the removal. For example, [A,B,C] with move(0,2) removes A to give
     * [B,C], then inserts it to give [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        tickerList.add(toPosition, tickerList.remove(fromPosition));
    }

    //触发排序
    public void updateIpoStatus() {
        // Does nothing without an attached view. The order is saved before sorting, the three
        // collections are replaced together, and push is resubscribed only if the view is
        // subscribed.
        MarketChildPresenter.MarketChildView view = getView();
        if (view == null) {
            return;
        }
        // 保存当前顺序
        MarketCardOrderCache.getInstance().saveOrder(String.valueOf(marketType), tickerList);
        
        MarketListSorter sorter = new MarketListSorter(String.valueOf(marketType));
        sorter.updateItems(tickerList);

        synchronized (GetMarketExploreDataModel.class) {
            tickerList.clear();
            tickerList.addAll(sorter.getItems());

            tickerGroups.clear();
            tickerGroups.putAll(sorter.getTickerPushMap());

            tickerPositions.clear();
            tickerPositions.putAll(sorter.getIndexMap());
        }

        if (view.isSubscribed()) {
            subscribePush();
        }

        view.showTickers(tickerList);
    }
}
