/*
 * Splits one PositionSummary response from the HK trade API into stock positions, option
 * positions, single-order stock orders and price steps for the chart. Groups whose comboTickerType
 * is "option" (in any case) go to the option list and the rest go to the stock list. Combo orders
 * are normalized with normalizeComboOrders before filtering. Price steps come from the response,
 * or are null when there is no data. requestData asks for associated data and no profit and loss,
 * and findComboPosition finds a loaded stock-and-option group by its two ticker ids.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBHKChartPositionAndOpenOrderModel extends BaseChartPositionAndOpenOrderModel<WbHkTradeApiInterface, PositionSummary> {
    public WBHKChartPositionAndOpenOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    /**
     * Returns null when there is no data or no groups. Returns an empty list when every group is
     * empty or an option group.
     */
    @Override
    protected List<Position> getStockPositions(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }
        List<Position> positionList = new ArrayList<>();

        for (PositionGroup list : data.positions) {
            if (list != null && !CollectionUtils.isEmpty(list.positions)) {
                if ("option".equalsIgnoreCase(list.comboTickerType)) {
                    continue;
                } else {
                    positionList.addAll(list.positions);
                }
            }
        }

        return positionList;
    }

    /**
     * The mirror of getStockPositions: only groups typed "option" are taken, and each is taken
     * whole.
     */
    @Override
    protected List<Position> getOptionPositions(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }
        List<Position> positionList = new ArrayList<>();

        for (PositionGroup list : data.positions) {
            if (list != null && !CollectionUtils.isEmpty(list.positions)) {
                if ("option".equalsIgnoreCase(list.comboTickerType)) {
                    positionList.addAll(list.positions);
                }
            }
        }
        return positionList;
    }

    /**
     * normalizeComboOrders changes data.orders in place first. After that, only non-option combos
     * with exactly one order pass, so a two-order combo adds nothing.
     */
    @Override
    protected List<Order2> getStockOrders(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.orders)) {
            return null;
        }
        WBHKOrderComboNormalizer.normalizeComboOrders(data.orders);
        List<Order2> orders = new ArrayList<>();

        for (ComboOrder list : data.orders) {
            if (list != null && !CollectionUtils.isEmpty(list.orders)) {
                if ("option".equalsIgnoreCase(list.comboTickerType)) {
                    continue;
                } else {
                    if (list.orders.size() == 1) {
                        orders.addAll(list.orders);
                    }
                }
            }
        }

        return orders;
    }


    @Override
    protected List<PriceSection> getPriceSteps(PositionSummary data) {
        return data == null ? null : data.tickerPriceSteps;
    }

    /**
     * Only an active account found by accountType leads to a request. Every request carries
     * calcProfitLoss false and showAssociation true.
     */
    @Override
    protected void requestData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        AccountInfo activeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if (activeAccount != null && activeAccount.isActive()) {
            paramsMap.put("secAccountId", activeAccount.secAccountId);
            paramsMap.put("tickerId", accountId);
            paramsMap.put("calcProfitLoss", false);
            paramsMap.put("showAssociation", true);
            apiService.getTickerOpenOrdersAndPositions(paramsMap);
        }
    }

    /**
     * A group matches when it has more than one position, its stock ticker id matches ignoring
     * case, and its first option leg ticker id is non-null and also matches. The first such group
     * is returned. The result is null when there is none or when either id is empty.
     */
    public PositionGroup findComboPosition(String stockTickerId, String optionTickerId) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }

        if (TextUtils.isEmpty(stockTickerId) || TextUtils.isEmpty(optionTickerId)) {
            return null;
        }

        for (PositionGroup list : data.positions) {
            if (list != null && list.positions != null && list.positions.size() > 1) {
                if (list.getStockTickerId().equalsIgnoreCase(stockTickerId)) {
                    if (list.getOptionFirstOptionLegTickerId() != null && list.getOptionFirstOptionLegTickerId().equalsIgnoreCase(optionTickerId)) {
                        return list;
                    }
                }
            }
        }
        return null;
    }
}
