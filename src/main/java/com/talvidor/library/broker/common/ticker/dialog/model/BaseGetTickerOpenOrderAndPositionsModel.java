/*
 * Base for the per-market models that load one ticker's open orders and positions for one account
 * and turn the response into list items, a position summary and account stats. requestData cancels
 * any pending request and fills in secAccountId and tickerId, then leaves the subclass to add its
 * flags and issue the call in addRequestParams. On a successful, non-null response, onDataLoaded
 * clears the buy and sell lists and then calls applyData, toOrderItems and toPositionStats in that
 * order. buildOrderItems refills the buy and sell lists, so they hold only the latest response,
 * and sendMessage runs for every result.
 */
package com.talvidor.library.broker.common.ticker.dialog.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.order.converter.PositionMapper;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.positions.model.AccountSummary;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseGetTickerOpenOrderAndPositionsModel<S, D> extends TradeSinglePageModel<S, D> {
    protected AccountInfo account;
    protected PositionViewModel positionSummary;
    /**
     * Assigned by subclasses; this class only returns it.
     */
    protected List<PositionGroup> positions;
    private List<OrderItemModel> orderItems;

    /**
     * Holds the single (non-combination), non-option orders from the last response, split by
     * action. Cleared on each successful load.
     */
    private List<Order2> buyOrders = new ArrayList<Order2>();
    private List<Order2> sellOrders = new ArrayList<Order2>();

    private long accountId;
    private String tickerId;
    private boolean showOptionAssociation;
    protected boolean calcProfitLoss;
    protected int combinationCount;
    protected AccountSummary positionStats;

    public abstract List<OrderItemModel> toOrderItems(D rsp);

    public abstract AccountSummary toPositionStats(D rsp);


    public abstract void applyData(D rsp);

    protected abstract void addRequestParams(HashMap<String, Object> params);

    @Override
    protected void onDataLoaded(int type, String msg, D rspModel) {
        // Type 1 is handled as the success case. For any other type the previous data is kept and
        // only the message is sent.
        if (type == 1) {
            if (rspModel != null) {
                buyOrders.clear();
                sellOrders.clear();
                applyData(rspModel);

                orderItems = toOrderItems(rspModel);
                positionStats = toPositionStats(rspModel);
            }
        }
        sendMessage(type, msg, isRemoteEnabled());
    }

    /**
     * Returns the first position item of the first group that is neither null nor of option type
     * (compared ignoring case). The loop stops at that group even if it maps to no items. Example:
     * [null, option group, stock group with items A and B, another group] yields A. With no match,
     * the result is a new model whose quantity is "0", so this never returns null.
     */
    protected PositionViewModel buildPositionSummary(List<PositionGroup> positions) {
        PositionViewModel positionViewModel = null;
        if (!CollectionUtils.isEmpty(positions)) {
            for (PositionGroup group : positions) {
                // 如果存在期权持仓，则不往里面塞
                if (group == null || "option".equalsIgnoreCase(group.comboTickerType)) {
                    continue;
                }
                List<PositionViewModel> models1 = PositionMapper.toPositionItems(group);
                if (!CollectionUtils.isEmpty(models1)) {
                    positionViewModel = models1.get(0);
                }
                break;
            }
        }
        if (positionViewModel == null) {
            positionViewModel = new PositionViewModel();
            positionViewModel.quantity = "0";
        }
        return positionViewModel;
    }

    /**
     * Builds one item per order and passes each order's previous and next neighbours from the raw
     * list; a neighbour is null at either end of the list or where the neighbour itself is null.
     * Orders whose type is not "OPTION" (a case-sensitive check here, unlike buildPositionSummary)
     * become one combo item, and "OPTION" orders can expand to several items. Null orders add
     * nothing.
     */
    protected List<OrderItemModel> buildOrderItems(List<ComboOrder> orders) {
        List<OrderItemModel> orderItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orders)) {
            int size = orders.size();
            for (int i = 0; i < size; i++) {
                ComboOrder comboOrder = orders.get(i);
                ComboOrder per = null;
                ComboOrder next = null;
                if (i > 0) {
                    per = orders.get(i - 1);
                }
                if (i < size - 1) {
                    next = orders.get(i + 1);
                }
                if (comboOrder != null && !"OPTION".equals(comboOrder.comboTickerType)) {
                    OrderItemModel model = OrderItemBuilder.createComboItem(BaseApplication.instance, comboOrder, per, next);
                    orderItems.add(model);
                    // Only single orders are put into the buy and sell lists, and any action other
                    // than exactly "BUY" goes to sellOrders.
                    if (!model.isCombinationOrder && model.order != null) {
                        if ("BUY".equals(model.order.action)) {
                            buyOrders.add(model.order);
                        } else {
                            sellOrders.add(model.order);
                        }
                    }
                }
                if (comboOrder != null && "OPTION".equals(comboOrder.comboTickerType)) {
                    orderItems.addAll(OrderItemBuilder.buildOrderItems(BaseApplication.instance, comboOrder, per, next));
                }
            }
            if (!CollectionUtils.isEmpty(orderItems)) {
                // Numbers the legs within each combination: the first leg resets to 0 and each
                // later leg counts up. For example, first, leg, leg, first, leg gives 0, 1, 2, 0,
                // 1. Non-combination items and items without an order keep their existing
                // position.
                int positionIdx = 0;
                for (OrderItemModel model : orderItems) {
                    if (!model.isCombinationOrder || model.order == null) {
                        continue;
                    }
                    if (model.isCombinationFirstOrder) {
                        positionIdx = 0;
                    } else {
                        positionIdx++;
                    }
                    model.position = positionIdx;
                }
            }
        }
        return orderItems;
    }

    public PositionViewModel getPositionSummary() {
        return positionSummary;
    }

    public List<Order2> getBuyOrders() {
        // Returns the live list, which the next successful load clears and refills.
        return buyOrders;
    }

    public List<Order2> getSellOrders() {
        return sellOrders;
    }

    /**
     * The ticker's open single orders: the buys first, then the sells.
     */
    public List<Order2> getOpenOrders() {
        // Builds a new list on each call, so changes to it do not touch buyOrders or sellOrders.
        List<Order2> openOrders = new ArrayList<Order2>(buyOrders);
        openOrders.addAll(sellOrders);
        return openOrders;
    }

    public BaseGetTickerOpenOrderAndPositionsModel(AccountInfo account, String tickerId, boolean showOptionAssociation, boolean calcProfitLoss) {
        super();
        this.account = account;
        // account must not be null; its secAccountId is copied here and sent with every request.
        this.accountId = account.secAccountId;
        this.tickerId = tickerId;
        this.showOptionAssociation = showOptionAssociation;
        this.calcProfitLoss = calcProfitLoss;
    }

    @Override
    protected void requestData() {
        try {
            // Cancels any in-flight request before starting a new one. An exception from cancel is
            // ignored, so the new request still goes out.
            this.cancel();
        } catch (Exception ignored) {
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("secAccountId", accountId);
        params.put("tickerId", tickerId);
        // Subclasses add their flags and issue the API call here; params is a fresh map for each
        // request.
        addRequestParams(params);
    }

    public List<PositionGroup> getPositions() {
        return positions;
    }

}
