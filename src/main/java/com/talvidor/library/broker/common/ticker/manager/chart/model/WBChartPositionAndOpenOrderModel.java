/*
 * Builds the chart's positions, orders and price steps for a US trade account from one
 * PositionSummary response. onDataLoaded syncs market values and removes crypto positions in place
 * before handing the data to the base class. Only stock data is produced: option positions are
 * always null, and orders come from single-order non-option combos. Price steps are read straight
 * from the response, and requestData asks the server not to calculate profit and loss.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBChartPositionAndOpenOrderModel extends BaseChartPositionAndOpenOrderModel<USTradeApiInterface, PositionSummary> {

    public WBChartPositionAndOpenOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    /**
     * The two PositionListUtils calls run before super.onDataLoaded, so the base class and the
     * getters below see the synced list without crypto positions.
     */
    @Override
    protected void onDataLoaded(int reqId, String msg, PositionSummary data) {
        PositionListUtils.syncMarketValues(data.positions);
        PositionListUtils.removeCryptoPositions(data.positions);
        super.onDataLoaded(reqId, msg, data);
    }

    @Override
    protected List<Position> getOptionPositions(PositionSummary positionSummary) {
        return null;
    }

    /**
     * Null positions inside a group are skipped one by one, so the result holds no null entries.
     */
    @Override
    protected List<Position> getStockPositions(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }
        List<Position> positionList = new ArrayList<>();

        for (PositionGroup list : data.positions) {
            if (!CollectionUtils.isEmpty(list.positions)) {
                if ("option".equalsIgnoreCase(list.comboTickerType)) {
                    continue;
                } else {
                    for (OptionPosition position : list.positions) {
                        if (position != null) {
                            positionList.add(position);
                        }
                    }
                }
            }
        }

        return positionList;
    }

    /**
     * Option combos and combos with more than one order add nothing. Each kept order gets its
     * combo's outsideRegularTradingHour value, which overwrites the order's own value.
     */
    @Override
    protected List<Order2> getStockOrders(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.orders)) {
            return null;
        }
        List<Order2> orders = new ArrayList<>();

        for (ComboOrder list : data.orders) {
            if (!CollectionUtils.isEmpty(list.orders)) {
                if ("option".equalsIgnoreCase(list.comboTickerType)) {
                    continue;
                } else {
                    if (list.orders.size() == 1) {
                        for (OptionOrder optionOrder : list.orders) {
                            if (optionOrder != null) {
                                optionOrder.outsideRegularTradingHour = list.outsideRegularTradingHour;
                                orders.add(optionOrder);
                            }
                        }
                    }
                }
            }
        }

        return orders;
    }

    @Override
    protected List<PriceSection> getPriceSteps(PositionSummary data) {
        return data.tickerPriceSteps;
    }

    /**
     * Nothing is sent unless the account found by accountType exists and is active, and
     * calcProfitLoss is always sent as false.
     */
    @Override
    protected void requestData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        AccountInfo activeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if (activeAccount != null && activeAccount.isActive()) {
            paramsMap.put("secAccountId", activeAccount.secAccountId);
            paramsMap.put("tickerId", accountId);
            paramsMap.put("calcProfitLoss", false);
            apiService.getTickerOpenOrdersAndPositions(paramsMap);
        }
    }
}
