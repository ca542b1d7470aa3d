/*
 * Feeds the full-screen chart's left panel: a trade list loaded through BaseTickerDealModel and
 * extended by pushed deals, plus two bid/ask depth ladders. Each ladder keeps its own bid and ask
 * rows, a list of selectable depth counts and an index into that list. Set and update methods
 * store rows and refresh the view, the next*Count methods cycle the count and persist it, and the
 * build*Items methods turn rows into MarkerData lists. The first ladder (bidLevels, askLevels,
 * bidAskCounts) saves its choice in AppSettings, and the second (fullBidLevels, fullAskLevels,
 * fullBidAskCounts) saves its choice in ChartIndicatorPrefs. Methods that call getView() unchecked
 * need the view attached.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import android.util.Log;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.ticker.model.BaseTickerDealModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.fullschart.bean.MarkerData;
import com.talvidor.ticker.chart.fullschart.adapter.BidAskAdapter;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;
import com.talvidor.ticker.detailsub.view.UsChartDetailLeftView;

import java.util.ArrayList;
import java.util.Arrays;

public class UsChartLeftPresenter extends BasePresenter<UsChartDetailLeftView> implements BaseModel.ModelListener {
    /**
     * A prefix of 1, 5, 10 built once by initBidAskCounts. bidAskIndex is always read modulo the
     * list size, so it may grow past the end.
     */
    private ArrayList<Integer> bidAskCounts;
    private int bidAskIndex;
    private BaseTickerDealModel dealModel;
    private long lastLoadTime;

    @Override
    public void onLoadFinish(BaseModel baseModel, int statusCode, String errorCode, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Ignores results once the view is detached. Deals and loading state are read from
        // dealModel, the current model, rather than from baseModel.
        if (getView() == null) return;
        long time = System.currentTimeMillis();
        if (baseModel instanceof BaseTickerDealModel) {
            ArrayList<TradeItem> tickerDeals = dealModel.getTickerDeals();
            boolean loading = dealModel.isLoading();
            getView().updateTradeInfo(hasNextPage, tickerDeals, loading);
        }
        Log.e("load Time caculate", String.valueOf(System.currentTimeMillis() - time));
    }

    private void cancelModel(BaseNetworkModel networkModel) {
        if (networkModel != null) {
            networkModel.cancel();
            networkModel.unRegister(this);
        }
    }

    public void loadTickerDeals(TickerKey tickerKey) {
        // The previous model is cancelled and unregistered first, so its late results no longer
        // reach onLoadFinish.
        cancelModel(dealModel);
        dealModel = new BaseTickerDealModel(tickerKey.tickerId, String.valueOf(tickerKey.getRegionId()), 40, tickerKey.isOption());
        dealModel.register(this);
        dealModel.load();
        lastLoadTime = System.currentTimeMillis();
    }

    public void refreshDeals() {
        // Needs loadTickerDeals to have run first, because dealModel is used without a null check.
        dealModel.loadMore();
    }

    private ArrayList<TickerRealtimeViewModel.OrderRow> bidLevels;// 买盘
    private ArrayList<TickerRealtimeViewModel.OrderRow> askLevels;// 卖盘
    /**
     * Shown in the percent row that buildFullDepthItems places between bids and asks. updateDepth
     * sets it from askRatio.
     */
    private double depthValue;

    private ArrayList<TickerRealtimeViewModel.OrderRow> fullAskLevels;// 完整卖盘
    private ArrayList<TickerRealtimeViewModel.OrderRow> fullBidLevels;// 完整买盘
    private double fullDepthValue;

    public void setDepthLevels(ArrayList<TickerRealtimeViewModel.OrderRow> bidLevels, ArrayList<TickerRealtimeViewModel.OrderRow> askLevels, double depthValue, int level) {
        // Stores the first ladder and applies its count for this level. The view must be attached,
        // since applyBidAskCount calls getView() unchecked.
        this.bidLevels = bidLevels;
        this.askLevels = askLevels;
        this.depthValue = depthValue;
        applyBidAskCount(level);
    }

    public void setFullDepthLevels(ArrayList<TickerRealtimeViewModel.OrderRow> bidLevel, ArrayList<TickerRealtimeViewModel.OrderRow> askLevel, double depthValue, int level) {
        fullBidLevels = bidLevel;
        fullAskLevels = askLevel;
        fullDepthValue = depthValue;
        applyFullBidAskCount(level);
    }

    /**
     * Builds a ladder from fullBidLevels and fullAskLevels, using fullBidAskCounts. Bids run
     * deepest first and are labelled by level. A spacer row sits between the two sides unless the
     * count is 1. Asks run from level 1 outward. Missing levels are padded with one shared "--"
     * row, so the result holds 2 × count + 1 rows, or 2 for count 1. For example, count 5 with 3
     * bids gives bid labels 5 and 4 as placeholders, then real rows 3, 2, 1, the spacer, and asks
     * 1 to 5.
     */
    public ArrayList<MarkerData> buildDepthItems() {
        TickerRealtimeViewModel.OrderRow emptyItem = new TickerRealtimeViewModel.OrderRow();
        emptyItem.price = "--";
        emptyItem.volume = "--";
        ArrayList<MarkerData> orderRows = new ArrayList<>();
        if (fullBidAskCounts == null) {
            return orderRows;
        }
        int bidAskSize = fullBidAskCounts.get(fullBidAskIndex % fullBidAskCounts.size());
        if (bidAskSize > 0) {
            for (int i = 0; i < bidAskSize; i++) {
                int realIndex = bidAskSize - i - 1;
                String value = "" + (realIndex + 1);
                if (fullBidLevels != null && fullBidLevels.size() > realIndex) {
                    TickerRealtimeViewModel.OrderRow orderRow = fullBidLevels.get(realIndex);
                    orderRows.add(new MarkerData(orderRow, value, true));
                } else {
                    orderRows.add(new MarkerData(emptyItem, value, true));
                }
            }
            if (bidAskSize != 1) {
                TickerRealtimeViewModel.OrderRow spaced = new TickerRealtimeViewModel.OrderRow();
                spaced.hasOrders = true;
                orderRows.add(new MarkerData(spaced));
            }
            for (int i = 0; i < bidAskSize; i++) {
                String value = "" + (i + 1);
                if (fullAskLevels != null && fullAskLevels.size() > i) {
                    TickerRealtimeViewModel.OrderRow orderRow = fullAskLevels.get(i);
                    orderRows.add(new MarkerData(orderRow, value, false));
                } else {
                    orderRows.add(new MarkerData(emptyItem, value, false));
                }
            }
        }
        return orderRows;
    }

    /**
     * Uses bidAskCounts, bidLevels and askLevels. Unlike buildDepthItems, missing levels are
     * skipped rather than padded, and the middle row is always the percent row. For example, count
     * 10 with 4 bids and 6 asks gives 4 + 1 + 6 = 11 rows.
     */
    public ArrayList<MarkerData> buildFullDepthItems() {
        ArrayList<MarkerData> orderRows = new ArrayList<>();
        if (bidAskCounts == null) {
            return orderRows;
        }
        int bidAskSize = bidAskCounts.get(bidAskIndex % bidAskCounts.size());
        if (bidAskSize > 0) {
            for (int i = 0; i < bidAskSize; i++) {
                int realIndex = bidAskSize - i - 1;
                String value = "" + (realIndex + 1);
                if (bidLevels != null && bidLevels.size() > realIndex) {
                    TickerRealtimeViewModel.OrderRow orderRow = bidLevels.get(realIndex);
                    orderRows.add(new MarkerData(orderRow, value, true));
                }
            }
            orderRows.add(new MarkerData(BidAskAdapter.Companion.getPERCENT_TYPE(), depthValue));
            for (int i = 0; i < bidAskSize; i++) {
                String value = "" + (i + 1);
                if (askLevels != null && askLevels.size() > i) {
                    TickerRealtimeViewModel.OrderRow orderRow = askLevels.get(i);
                    orderRows.add(new MarkerData(orderRow, value, false));
                }
            }
        }
        return orderRows;
    }

    // 完整深度档位，写死1，5，10。
    private ArrayList<Integer> fullBidAskCounts;
    private int fullBidAskIndex;

    public void applyBidAskCount(int netLevel) {
        // The count list is built only on the first call whose level initBidAskCounts recognises.
        // Later calls keep that list even if netLevel changes.
        if (netLevel <= 0) return;
        if (bidAskCounts == null) {
            initBidAskCounts(netLevel);
            if (bidAskCounts == null) return;
        }
        // The saved count picks the index. A count missing from the list falls back to the last
        // and largest entry. For example, netLevel 5 gives [1, 5], so a saved 10 is not found, the
        // index becomes 1 and the level is 5.
        int savedCount = AppSettings.getInstance().getInt("Save.Bid.Ask.Number", 1);
        bidAskIndex = bidAskCounts.indexOf(savedCount);
        bidAskIndex = (bidAskIndex == -1) ? (bidAskCounts.size() - 1) : bidAskIndex;
        getView().setLevel(bidAskCounts.get(bidAskIndex % bidAskCounts.size()));
        // At level 1 the list is just [1], so the switch is hidden.
        if (netLevel == 1) {
            getView().hideSwitchLevel();
        }
    }

    public void applyFullBidAskCount(int netLevel) {
        // Only a level of 10 or more creates the list. Below that, an earlier list is kept, and
        // the method returns if there is none.
        if (netLevel <= 0) return;
        if (netLevel >= 10) {  // 原始集合就只有1，5，10。
            fullBidAskCounts = new ArrayList<>(Arrays.asList(1, 5, 10));
        }
        if (fullBidAskCounts == null) return;
        // Uses the same fallback as applyBidAskCount, but reads the choice from
        // ChartIndicatorPrefs, with a default of 1.
        int savedCount = ChartIndicatorPrefs.getInstance().getInt("key_fullscrenn_total_view_bid_ask_number", 1);
        fullBidAskIndex = fullBidAskCounts.indexOf(savedCount);
        fullBidAskIndex = (fullBidAskIndex == -1) ? (fullBidAskCounts.size() - 1) : fullBidAskIndex;
        if (getView() != null) {
            getView().setTotalViewLevel(fullBidAskCounts.get(fullBidAskIndex % fullBidAskCounts.size()));
        }
    }

    public void initBidAskCounts(int netLevel) {
        // netLevel must be exactly 1, 5 or 10. For example, 10 gives [1, 5, 10], while 3 leaves
        // bidAskCounts unchanged.
        ArrayList<Integer> originCounts = new ArrayList<>(Arrays.asList(1, 5, 10));
        int levels = originCounts.indexOf(netLevel);
        if (levels >= 0) {
            bidAskCounts = new ArrayList<>(originCounts.subList(0, levels + 1));
        }
    }

    public void nextBidAskCount() {
        if (bidAskCounts == null || getView() == null) return;
        // The index wraps through modulo: with [1, 5, 10] at index 2, the next lookup is 3 % 3 =
        // 0, which is count 1. The chosen count is saved so that applyBidAskCount restores it.
        bidAskIndex++;
        int count = bidAskCounts.get(bidAskIndex % bidAskCounts.size());
        AppSettings.getInstance().setInt("Save.Bid.Ask.Number", count);
        getView().setLevel(count);
        getView().refreshBidAskList(true);
    }

    public void nextFullBidAskCount() {
        if (fullBidAskCounts == null || getView() == null) return;
        fullBidAskIndex++;
        int count = fullBidAskCounts.get(fullBidAskIndex % fullBidAskCounts.size());
        ChartIndicatorPrefs.getInstance().putInt("key_fullscrenn_total_view_bid_ask_number", count);
        getView().setTotalViewLevel(count);
        getView().refreshTotalView(true);
    }

    public void pushDealRecord(TickerDealItem tickerData, long offsetMillis) {
        // Pushed deals are dropped until loadTickerDeals has created a model. Each deal is
        // converted by the current dealModel before being appended to the view.
        if (dealModel == null || getView() == null || tickerData == null) {
            return;
        }
        TradeItem item = dealModel.convertAndStore(tickerData, offsetMillis);
        getView().addTradeInfo(item);
    }

    public void updateDepth(TickerRealtimeViewModel.BidAskModel depth) {
        if (depth == null || getView() == null) return;
        // An update with both sides empty is ignored. When only one side is empty, the stored rows
        // for that side are kept, so a partial push does not blank half of the ladder.
        if (CollectionUtils.isEmpty(depth.bidRows) && CollectionUtils.isEmpty(depth.askRows)) return;
        if (CollectionUtils.isEmpty(depth.bidRows)) {
            depth.bidRows = bidLevels;
        }
        if (CollectionUtils.isEmpty(depth.askRows)) {
            depth.askRows = askLevels;
        }
        bidLevels = depth.bidRows;
        askLevels = depth.askRows;
        depthValue = depth.askRatio;
        getView().refreshBidAskList(false);
    }

    public void updateTotalView(TotalViewListener totalViewListener) {
        if (totalViewListener == null || getView() == null) return;
        // Follows the same merge rule as updateDepth, but an empty side is filled from bidLevels
        // or askLevels, the first ladder's rows, before being stored as the full rows.
        if (CollectionUtils.isEmpty(totalViewListener.bidList) && CollectionUtils.isEmpty(totalViewListener.askList))
            return;
        if (CollectionUtils.isEmpty(totalViewListener.bidList)) {
            totalViewListener.bidList = bidLevels;
        }
        if (CollectionUtils.isEmpty(totalViewListener.askList)) {
            totalViewListener.askList = askLevels;
        }
        fullAskLevels = totalViewListener.askList;
        fullBidLevels = totalViewListener.bidList;
        fullDepthValue = totalViewListener.depthValue;
        getView().refreshTotalView(false);
    }


    public void pauseDealModel() {
        // Resets the deal model rather than cancelling it. Nothing happens before loadTickerDeals
        // has run.
        if (dealModel != null) {
            dealModel.resetAndRefresh();
        }
    }
}
