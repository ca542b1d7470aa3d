/*
 * Splits one PositionSummary response from the JP trade API into stock positions, option
 * positions, orders and price steps for the chart. Positions are divided by whether
 * comboTickerType is "option", but orders are not filtered. After normalizeComboOrders, every
 * order in every non-empty combo is returned, option and multi-order ones included. Price steps
 * come from BrokerPermissionManager's cache rather than the response. requestData sends a request
 * only for an active account that is a SubAccountInfo.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBJPChartPositionAndOpenOrderModel extends BaseChartPositionAndOpenOrderModel<JPTradeApiInterface, PositionSummary> {
    public WBJPChartPositionAndOpenOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    @Override
    protected List<Position> getStockPositions(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }
        List<Position> positionList = new ArrayList<>();

        // Every non-empty group that is not an option group is taken; option groups are left to
        // getOptionPositions.
        for (PositionGroup list : data.positions) {
            if (list != null && !CollectionUtils.isEmpty(list.positions)
                    && !"option".equalsIgnoreCase(list.comboTickerType)) {
                positionList.addAll(list.positions);
            }
        }

        return positionList;
    }

    /**
     * Returns null without data or groups. Otherwise it returns every position of each non-empty
     * option group, which may be an empty list.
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
     * No combo type or size check applies here, so a two-order option combo adds both of its
     * orders.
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
                orders.addAll(list.orders);
            }
        }
        return orders;
    }

    /**
     * The data argument is not used. Steps come from the cache entry for accountId, selected by
     * accountType, or are null when nothing is cached.
     */
    @Override
    protected List<PriceSection> getPriceSteps(PositionSummary data) {
        TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(accountId);
        if (tickerTradeCache != null) {
            return tickerTradeCache.getPriceSteps(accountType);
        }
        return null;
    }

    /**
     * A missing account sends nothing, and so does an active account that is not a SubAccountInfo.
     */
    @Override
    protected void requestData() {
        AccountInfo activeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if (activeAccount instanceof SubAccountInfo && activeAccount.isActive()) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("secAccountId", activeAccount.secAccountId);
            paramsMap.put("tickerId", accountId);
            apiService.getTickerOpenOrdersAndPositions(paramsMap);
        }
    }
}
