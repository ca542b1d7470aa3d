/*
 * Supplies the hooks of BaseChartPositionAndOpenOrderModel from one PositionSummary, split into
 * stock positions, option positions, single-order stock orders and price steps. Groups and combos
 * are split on comboTickerType, matched case-insensitively against "option". requestData asks
 * getTickerOpenOrdersAndPositions for the ticker, and only for an active account.
 * findComboPosition searches the inherited data field for a multi-leg group matching a stock and
 * option leg.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WBSGChartPositionAndOpenOrderModel extends BaseChartPositionAndOpenOrderModel<SGTradeApiInterface, PositionSummary> {

    public WBSGChartPositionAndOpenOrderModel(int brokerId, String tickerId) {
        super(brokerId, tickerId);
    }

    @Override
    protected List<Position> getStockPositions(PositionSummary positionSummary) {
        // Returns null, not an empty list, when there is no summary or no groups. If every group
        // is an option group or empty, it returns an empty list instead.
        if (positionSummary == null || CollectionUtils.isEmpty(positionSummary.positions)) {
            return null;
        }
        List<Position> list = new ArrayList<>();
        for (PositionGroup positionGroup : positionSummary.positions) {
            if (positionGroup == null || CollectionUtils.isEmpty(positionGroup.positions)) {
                continue;
            }
            // Any other combo type, null included, counts as stock, and all of that group's legs
            // are flattened into the result.
            if ("option".equalsIgnoreCase(positionGroup.comboTickerType)) {
                //过滤期权仓位
                continue;
            }
            list.addAll(positionGroup.positions);
        }
        return list;

    }

    @Override
    protected List<Position> getOptionPositions(PositionSummary positionSummary) {
        if (positionSummary == null || CollectionUtils.isEmpty(positionSummary.positions)) {
            return null;
        }
        List<Position> list = new ArrayList<>();
        for (PositionGroup positionGroup : positionSummary.positions) {
            if (positionGroup == null || CollectionUtils.isEmpty(positionGroup.positions)) {
                continue;
            }
            // This is the complement of getStockPositions: only option groups are kept, with their
            // legs flattened.
            if ("option".equalsIgnoreCase(positionGroup.comboTickerType)) {
                list.addAll(positionGroup.positions);
            }
        }
        return list;
    }

    @Override
    protected List<Order2> getStockOrders(PositionSummary positionSummary) {
        if (positionSummary == null || CollectionUtils.isEmpty(positionSummary.orders)) {
            return null;
        }
        // The normalizer runs on the summary's own order list before any filtering, so its changes
        // apply to that list.
        WBHKOrderComboNormalizer.normalizeOptionOrders(positionSummary.orders);

        List<Order2> orderList = new ArrayList<>();
        for (ComboOrder comboOrder : positionSummary.orders) {
            if (comboOrder == null || CollectionUtils.isEmpty(comboOrder.orders)) {
                continue;
            }
            if ("option".equalsIgnoreCase(comboOrder.comboTickerType)) {
                // 过滤期权委托
                continue;
            }
            // Only combos holding exactly one order are kept. A combo with two orders is dropped
            // whole rather than split into its orders.
            if (comboOrder.orders.size() != 1) {
                continue;
            }
            orderList.addAll(comboOrder.orders);
        }
        return orderList;
    }

    @Override
    protected List<PriceSection> getPriceSteps(PositionSummary data) {
        // The data argument is ignored. Steps come from the permission cache looked up by
        // accountId and read by accountType, and the result is null when nothing is cached.
        TickerTradeCache cacheHolder = BrokerPermissionManager.getInstance().getCachedInfo(accountId);
        if (cacheHolder != null) {
            return cacheHolder.getPriceSteps(accountType);
        }
        return null;
    }

    @Override
    protected void requestData() {
        // The account is looked up with accountType as the broker id, and accountId is sent as the
        // tickerId param. No request is made when the account is missing or inactive.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if (accountInfo != null && accountInfo.isActive()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("secAccountId", accountInfo.secAccountId);
            params.put("tickerId", accountId);

            apiService.getTickerOpenOrdersAndPositions(params);
        }
    }

    /**
     * Returns the first group whose stock ticker id and first option leg ticker id match, both
     * compared case-insensitively. Returns null for empty ids, no data or no match.
     */
    public PositionGroup findComboPosition(String stockTickerId, String tickerId) {
        if (data == null || CollectionUtils.isEmpty(data.positions)) {
            return null;
        }
        if (TextUtils.isEmpty(stockTickerId) || TextUtils.isEmpty(tickerId)) {
            return null;
        }
        for (PositionGroup item : data.positions) {
            // Groups with one leg or fewer are skipped because they are not combos.
            if (item == null || item.positions == null || item.positions.size() <= 1) {
                continue;
            }
            if (item.getStockTickerId().equalsIgnoreCase(stockTickerId)) {
                if (item.getOptionFirstOptionLegTickerId() != null && item.getOptionFirstOptionLegTickerId().equalsIgnoreCase(tickerId)) {
                    return item;
                }
            }
        }
        return null;
    }
}
