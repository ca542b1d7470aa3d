/*
 * Splits one PositionSummary response from the AU trade API into what the chart shows: stock
 * positions, option positions, single-order stock orders and price steps. Groups whose
 * comboTickerType is "option" (in any case) go to the option list, and all other groups go to the
 * stock list. Orders are normalized with WBHKOrderComboNormalizer.normalizeOptionOrders before
 * filtering. Price steps come from BrokerPermissionManager's cache instead of the response.
 * requestData sends a request only for an active account, and findComboPosition searches the
 * loaded data for a stock-and-option group.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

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
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBAUChartPositionAndOpenOrderModel extends BaseChartPositionAndOpenOrderModel<AuTradeApiInterface, PositionSummary> {
    public WBAUChartPositionAndOpenOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    /**
     * Returns null when there is no data or no groups. Returns an empty list when groups exist but
     * every one is empty or an option group.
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
     * Only non-option combos with exactly one order are kept, so a two-order combo is dropped
     * whole even when it is not an option combo.
     */
    @Override
    protected List<Order2> getStockOrders(PositionSummary data) {
        if (data == null || CollectionUtils.isEmpty(data.orders)) {
            return null;
        }
        // Normalization changes data.orders in place, before the filtering below reads it.
        WBHKOrderComboNormalizer.normalizeOptionOrders(data.orders);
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

    /**
     * The response is ignored here. Steps come from the permission cache for accountId, selected
     * by accountType, and are null while nothing is cached.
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
     * Nothing is sent unless the account found by accountType exists and is active.
     */
    @Override
    protected void requestData() {
        AccountInfo activeAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if (activeAccount != null && activeAccount.isActive()) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("secAccountId", activeAccount.secAccountId);
            paramsMap.put("tickerId", accountId);
            apiService.getTickerOpenOrdersAndPositions(paramsMap);
        }
    }

    /**
     * Looks for a group with more than one position whose stock ticker id and first option leg
     * ticker id match the arguments, ignoring case. The first match wins. Returns null when either
     * id is empty or no data is loaded.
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
