/*
 * Loads an account's assets summary and keeps the positions whose combo ticker type matches the
 * given one, exposed through getPositionItems. requestData cancels any pending call and requests
 * the summary by the account's secAccountId. onDataLoaded records the load state, rebuilds the
 * shared position list under a class-wide lock and passes on the code, message and emptiness. Two
 * static helpers need no instance and turn combo orders and fund orders into OrderGroupItem rows.
 */
package com.talvidor.library.broker.common.order.openorder.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.order.converter.PositionMapper;
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseGetOpenOrderAndPositionModel extends TradeSinglePageModel<USTradeApiInterface, WbAssetsSummaryInfo> {

    /**
     * Only position groups with an equal comboTickerType are kept; TextUtils.equals makes null
     * match null.
     */
    private String comboTickerType;
    private AccountInfo accountInfo;

    /**
     * 0 before any response, 1 when a request follows an earlier response, 2 after a failed load,
     * 3 after a successful one; isLoad stays true once any load has succeeded.
     */
    private int loadState = 0;
    private boolean isLoad = false;

    private final List<PositionViewModel> positionList = new ArrayList<>();

    /**
     * Returns the field itself, so callers see the list being cleared and refilled by later loads.
     */
    public List<PositionViewModel> getPositionItems() {
        return positionList;
    }

    public BaseGetOpenOrderAndPositionModel(AccountInfo accountInfo, String comboTickerType) {
        this.accountInfo = accountInfo;
        this.comboTickerType = comboTickerType;
    }

    @Override
    protected void onDataLoaded(int code, String msg, WbAssetsSummaryInfo data) {
        if (code == 1) {
            loadState = 3;
            isLoad = true;
        } else {
            loadState = 2;
        }
        if (code == 1) {
            List<PositionViewModel> tmpPositionList = null;
            // Null data or no positions leaves tmpPositionList null, so the list below is cleared
            // and stays empty.
            if (data != null && !CollectionUtils.isEmpty(data.getPositions())) {
                tmpPositionList = new ArrayList<>();
                for (PositionGroup positionGroup : data.getPositions()) {
                    if (TextUtils.equals(positionGroup.comboTickerType, comboTickerType)) {
                        List<PositionViewModel> items = PositionMapper.toPositionItems(positionGroup);
                        tmpPositionList.addAll(items);
                    }
                }
            }
            // Clear and refill happen under one lock on the class object, shared by every
            // instance, so two instances never interleave their swaps.
            synchronized (BaseGetOpenOrderAndPositionModel.class) {
                positionList.clear();
                if (tmpPositionList != null) {
                    positionList.addAll(tmpPositionList);
                }
            }
        }
        // Also sent on failure; then positionList is untouched, so the emptiness flag reflects the
        // previous successful load.
        this.sendMessage(code, msg, CollectionUtils.isEmpty(positionList));
    }

    /**
     * Turns each non-null combo order into one group: a non-option order becomes a single combo
     * row, and an option order expands into the rows from buildOrderItemList. Neighbours come
     * straight from dataList, so a null entry still counts as a prev or next neighbour. After
     * that, combination rows are numbered and basket heads are inserted.
     */
    public static List<OrderGroupItem> buildOrderItems(List<ComboOrder> dataList, boolean isOption) {
        List<OrderGroupItem> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            OrderItemBuilder.applyOutsideHoursToList(dataList);
            for (int i = 0, dataSize = dataList.size(); i < dataSize; i++) {
                ComboOrder order = dataList.get(i);
                ComboOrder next = null;
                ComboOrder prev = null;
                if(i > 0){
                    prev = dataList.get(i - 1);
                }
                if(i < dataSize - 1){
                    next = dataList.get(i + 1);
                }
                if (null != order && !"OPTION".equals(order.comboTickerType)) {
                    OrderItemModel comboItem = OrderItemBuilder.createComboItem(BaseApplication.instance, order, prev, next);
                    OrderGroupItem orderGroupItem = new OrderGroupItem();
                    orderGroupItem.datas = new ArrayList<>();
                    orderGroupItem.datas.add(comboItem);
                    list.add(orderGroupItem);
                }
                if (null != order && "OPTION".equals(order.comboTickerType)) {
                    OrderGroupItem orderGroupItem = new OrderGroupItem();
                    orderGroupItem.datas = new ArrayList<>();
                    orderGroupItem.datas.addAll(OrderItemBuilder.buildOrderItemList(BaseApplication.instance, order, prev, next, isOption));
                    list.add(orderGroupItem);
                }
            }
            if (!CollectionUtils.isEmpty(list)) {
                // number the orders inside each combination, restarting at its first order
                int i = 0;
                // The counter runs across all groups and only a first order resets it, e.g. a
                // first order then two followers get positions 0, 1, 2; other rows neither get a
                // position nor move the counter.
                for (OrderGroupItem itemLists : list) {
                    if (itemLists.datas.get(0).isCombinationOrder && itemLists.datas.get(0).order != null) {
                        if (itemLists.datas.get(0).isCombinationFirstOrder) {
                            i = 0;
                        } else {
                            i++;
                        }
                        itemLists.datas.get(0).position = i;
                    }
                }

            }
            if (!CollectionUtils.isEmpty(list)) {
                // put a non-cancelable copy of each basket's first order in front of it as its head
                for (int i = list.size() - 1; i >= 0; i--) {
                    // Walking backwards means an insert at index i only shifts groups already
                    // visited, e.g. [A, B] with A a basket first order becomes [A', A, B].
                    OrderGroupItem itemLists = list.get(i);
                    if (itemLists.datas != null && !itemLists.datas.isEmpty()) {
                        OrderItemModel itemLists1 = itemLists.datas.get(0);
                        if (itemLists1.isCombinationOrder
                                && "BASKET".equals(itemLists1.combinationOrderType)
                                && itemLists1.order != null && itemLists1.isCombinationFirstOrder) {
                            try {
                                // The clone takes over the first-order flag and becomes a
                                // non-cancelable head that is not also the last order. Any
                                // exception, such as a failed clone, skips the head for that
                                // basket.
                                OrderItemModel itemLists2 = (OrderItemModel) itemLists1.clone();
                                itemLists1.isCombinationFirstOrder = false;
                                itemLists2.isCombinationFirstOrder = true;
                                itemLists2.isCombinationLastOrder = false;
                                itemLists2.canCancel = false;
                                OrderGroupItem orderGroupItem = new OrderGroupItem();
                                orderGroupItem.datas = new ArrayList<>();
                                orderGroupItem.datas.add(itemLists2);
                                list.add(i, orderGroupItem);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds one single-row group per fund order, each with view type 134, marked as a fund and
     * not a combination.
     */
    public static List<OrderGroupItem> buildFundOrderItems(List<FundOrderInfo> fundOrderInfosList) {
        List<OrderGroupItem> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fundOrderInfosList)) {
            for (FundOrderInfo item : fundOrderInfosList) {
                OrderItemModel orderItemModel = new OrderItemModel();
                // A missing ticker gives a null id and an empty name and symbol.
                orderItemModel.tickerId = (item.getTicker() != null) ? item.getTicker().getTickerId() : null;
                orderItemModel.tickerName = (item.getTicker() != null) ? item.getTicker().getName() : "";
                orderItemModel.tickerDisSymbol = (item.getTicker() != null) ? item.getTicker().getDisSymbol() : "";
                // Types 2 and 3 take side, times, cancel flag and status from the side-based
                // fields, and type 3 passes true to getSideLabel. Type 1 uses the order-side
                // fields and allows cancel only for status code NEW. Any other type leaves those
                // fields at their defaults.
                switch (item.getFundAreaType()) {
                    case 2:
                    case 3:
                        // Any side other than BUY, including null, becomes SELL.
                        orderItemModel.orderAction = "" + ("BUY".equals(item.getSide()) ? "BUY" : "SELL") + "";
                        orderItemModel.orderActionDesc = TradeOrderUtils.getSideLabel(
                                BaseApplication.instance.getApplicationContext(), orderItemModel.orderAction, item.getFundAreaType() == 3);
                        orderItemModel.updateTime = item.getUpdateTime();
                        orderItemModel.canCancel = item.getCanCancel();
                        orderItemModel.orderStatusDesc = item.getOrderStatusList();
                        break;
                    case 1:
                        orderItemModel.orderAction = item.getOrderSide() != null ? item.getOrderSide().toString() : "";
                        orderItemModel.orderActionDesc = TradeOrderUtils.getSideLabelByType(
                                BaseApplication.instance.getApplicationContext(), item.getOrderSide(), true);
                        orderItemModel.updateTime = item.getModifyTime();
                        orderItemModel.canCancel = "NEW".equals(item.getOrderStatusCode());
                        orderItemModel.orderStatusDesc = item.getOrderStatus();
                        break;
                }
                // The colour always comes from getOrderSide, whichever area-type branch ran.
                orderItemModel.orderActionColor = TradeOrderUtils.getSideColorByType(BaseApplication.instance.getApplicationContext(), item.getOrderSide());
                orderItemModel.orderId = item.getOrderId();
                orderItemModel.isFund = true;
                orderItemModel.isCombinationOrder = false;
                orderItemModel.placeTime = item.getPlaceTime();
                orderItemModel.filledAmount = TradeOrderUtils.getDisplayAmountOrShares(item);
                orderItemModel.viewType = 134;
                orderItemModel.areaType = item.getFundAreaType();
                OrderGroupItem orderGroupItem = new OrderGroupItem();
                orderGroupItem.datas = new ArrayList<>();
                orderGroupItem.datas.add(orderItemModel);
                list.add(orderGroupItem);
            }
        }
        return list;
    }

    /**
     * Cancels any pending request first; the state moves to 1 only if a response has already
     * arrived, and accountInfo must be non-null because its secAccountId is read here.
     */
    @Override
    protected void requestData() {
        this.cancel();
        if (loadState != 0) {
            loadState = 1;
        }
        this.apiService.getTalvidorAssetsSummary(accountInfo.secAccountId);
    }
}
