/*
 * Turns one ticker's position-summary response into chart markers: position lines for option
 * combos, single option order lines, and bracket groups built from master, stop-profit and
 * stop-loss legs. requestData adds the account and ticker to the request parameters and passes
 * them to the subclass through fillRequestParams. onDataLoaded filters the response and builds
 * fresh local lists. It then swaps them into the shared fields in one synchronized block and
 * always finishes with sendMessage. Price tick sections come from the response; getPriceSteps
 * falls back to a built-in two-section table when none are held.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.order2.MarketOrderGuardKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseOptionChartOrderModel<S> extends TradeSinglePageModel<S, PositionSummary> {
    /**
     * Raw position groups and combo orders from the last successful load, handed out only as
     * copies by getPositions and getOrders.
     */
    private final List<PositionGroup> positions = new ArrayList<>();
    private final List<ComboOrder> orders = new ArrayList<>();

    /**
     * Copy-on-write lists are handed out live by the getters, so a caller iterating one sees a
     * stable snapshot while onDataLoaded clears and refills it.
     */
    private final List<ChartTradePosition> positionItems = new CopyOnWriteArrayList<>();
    private final List<ChartTradeOrder> orderItems = new CopyOnWriteArrayList<>();
    private final List<BracketOrder> comboOrders = new CopyOnWriteArrayList<>();

    /**
     * Replaced wholesale by each successful load and set to null by clear; getPriceSteps rebuilds
     * the fallback whenever CollectionUtils reports it empty.
     */
    private List<PriceSection> priceSteps = new ArrayList<>();

    protected int brokerId;

    protected String tickerId;

    public BaseOptionChartOrderModel(int brokerId, String tickerId) {
        this.brokerId = brokerId;
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, PositionSummary result) {
        // Only code 1 rebuilds the lists; any other code, or a null result, leaves the previous
        // lists untouched, but the final sendMessage still reports the code.
        if (code == 1) {
            if (result != null) {
                // PositionListUtils works on the response list in place before anything is copied,
                // so the raw list and the chart items both reflect its changes.
                PositionListUtils.syncMarketValues(result.positions);
                PositionListUtils.removeCryptoPositions(result.positions);
                // Taken as-is even when empty, which makes getPriceSteps switch to its fallback
                // table.
                priceSteps = result.priceOptionSteps;
                // Built locally so the shared fields are touched only once, under the lock below.
                List<PositionGroup> positionGroupList = new ArrayList<>();
                List<ChartTradePosition> positionChartTradeList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(result.positions)) {
                    positionGroupList.addAll(result.positions);
                    for (PositionGroup positionGroup : result.positions) {
                        // Only option combos with a strategy OptionStrategyManager supports become
                        // chart lines; every group still lands in the raw positions list above.
                        if (positionGroup != null && "OPTION".equals(positionGroup.comboTickerType) && OptionStrategyManager.isSupportedStrategy(positionGroup.optionStrategy)) {
                            ChartTradePosition chartTradePosition = new ChartTradePosition();
                            // Any failure reading the first leg is swallowed, leaving tickerId
                            // unset, and the item is still added.
                            try {
                                chartTradePosition.tickerId = positionGroup.positions.get(0).tickerId;

                                // Falls back to the ticker object's id when the leg carries an
                                // empty tickerId.
                                if (TextUtils.isEmpty(chartTradePosition.tickerId)) {
                                    chartTradePosition.tickerId = positionGroup.positions.get(0).ticker.getTickerId();
                                }
                            } catch (Exception e) {
                            }

                            chartTradePosition.id = positionGroup.comboId;
                            chartTradePosition.position = positionGroup;
                            // The position line is drawn at the group's cost price.
                            chartTradePosition.priceValue = NumberUtils.parsePrice(positionGroup.costPrice);
                            chartTradePosition.brokerId = brokerId;
                            // Label text, formatted quantity and formatted cost price, joined as
                            // "label qty @price".
                            chartTradePosition.desc = String.format(Locale.getDefault(),
                                    "%1$s %2$s @%3$s",
                                    BaseApplication.getFormattedString(R.string.GGXQ_Chart_Set_1060),
                                    NumberUtils.formatQuantity(positionGroup.quantity),
                                    NumberUtils.formatNumber(positionGroup.costPrice));
                            positionChartTradeList.add(chartTradePosition);
                        }
                    }
                }

                List<ChartTradeOrder> orderChartTradeList = new ArrayList<>();
                List<BracketOrder> comboOrderList = new ArrayList<>();
                List<ComboOrder> comboOrderL = new ArrayList<>();
                // The hook receives the unfiltered order list, whether null, empty or full, before
                // any filtering; the default does nothing.
                onOrdersLoaded(result.orders);
                if (!CollectionUtils.isEmpty(result.orders)) {
                    // Insertion order keeps bracket groups in the order their combo ids first
                    // appear in the response.
                    Map<String, List<ComboOrder>> comboOrderMap = new LinkedHashMap<>();

                    comboOrderL.addAll(result.orders);

                    for (ComboOrder order : result.orders) {
                        if (order != null && "OPTION".equals(order.comboTickerType)) {
                            // bracket combo order
                            if ((TradeHelper.isSupportedBrokerId(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId)
                                    || TradeHelper.isBroker9Id(brokerId)) && !TextUtils.equals(order.comboType, "NORMAL")) {
                                // Every non-NORMAL option order of these brokers joins the list
                                // for its comboId. TextUtils.equals treats a null comboType as not
                                // NORMAL, and legs with a null comboId share one group. Grouped
                                // orders never become single order lines.
                                List<ComboOrder> comboOrders = comboOrderMap.get(order.comboId);
                                if (comboOrders == null) {
                                    comboOrders = new ArrayList<>();
                                    comboOrderMap.put(order.comboId, comboOrders);
                                }

                                comboOrders.add(order);
                                continue;
                            }

                            // Single order lines need a supported strategy, at least one of modify
                            // or cancel allowed, and a non-market order type.
                            if (OptionStrategyManager.isSupportedStrategy(order.optionStrategy) && (order.canModify || order.canCancel) && !"MKT".equals(order.orderType)) {
                                ChartTradeOrder chartTradeOrder = new ChartTradeOrder();
                                try {
                                    chartTradeOrder.tickerId = order.orders.get(0).tickerId;
                                    chartTradeOrder.setUpdateTime(order.orders.get(0).updateTime0);
                                } catch (Exception e) {
                                }
                                chartTradeOrder.order = order;
                                chartTradeOrder.brokerId = brokerId;
                                chartTradeOrder.id = order.orderId;
                                // Single orders use the default side colour, while bracket legs
                                // use getSideColor with false.
                                chartTradeOrder.drawColor = TradeOrderUtils.getSideColorDefault(BaseApplication.instance, order.action);
                                String orderPrice = null;
                                // Limit-style types are drawn at lmtPrice, stop and trailing stop
                                // at auxPrice; any other type leaves orderPrice null before
                                // parsePrice.
                                switch (order.orderType) {
                                    case "LMT":
                                    case "LMTO":
                                    case "ELO":
                                    case "ALO":
                                    case "STP LMT":
                                        orderPrice = order.lmtPrice;
                                        break;
                                    case "STP TRAIL":
                                    case "STP":
                                        orderPrice = order.auxPrice;
                                        break;
                                    default:
                                        break;
                                }

                                chartTradeOrder.priceValue = NumberUtils.parsePrice(orderPrice);
                                chartTradeOrder.canCancel = order.canCancel;
                                chartTradeOrder.canModify = order.canModify;

                                // Remaining is ordered minus filled; 5 ordered with 2 filled shows
                                // as "3/5".
                                BigDecimal remainQuantity = NumberUtils.toBigDecimal(order.quantity).subtract(NumberUtils.toBigDecimal(order.filledQuantity));
                                // "#order_price#" is written as a literal token; nothing in this
                                // method replaces it.
                                chartTradeOrder.desc = String.format(Locale.getDefault(),
                                        "%1$s %2$s/%3$s @%4$s %5$s",
                                        TradeOrderUtils.getSideText(BaseApplication.instance, order.action),
                                        NumberUtils.formatQuantity(remainQuantity),
                                        NumberUtils.formatQuantity(order.quantity),
                                        "#order_price#",
                                        TradeHelper.getOrderTypeName(BaseApplication.instance, order.orderType)
                                );

                                orderChartTradeList.add(chartTradeOrder);
                            }
                        }
                    }

                    // Each combo group becomes at most one BracketOrder; groups that
                    // buildComboOrder rejects are dropped.
                    if (!CollectionUtils.isEmpty(comboOrderMap)) {
                        for (String comboId : comboOrderMap.keySet()) {
                            BracketOrder bracketOrder = buildComboOrder(comboOrderMap.get(comboId));
                            if (bracketOrder != null) {
                                comboOrderList.add(bracketOrder);
                            }
                        }
                    }
                }

                // The lock is the class object, so swaps by every instance of this model are
                // serialized together; the getters do not take this lock.
                synchronized (BaseOptionChartOrderModel.class) {
                    this.positions.clear();
                    this.positions.addAll(positionGroupList);
                    orders.clear();
                    orders.addAll(comboOrderL);

                    this.positionItems.clear();
                    this.positionItems.addAll(positionChartTradeList);
                    orderItems.clear();
                    orderItems.addAll(orderChartTradeList);

                    comboOrders.clear();
                    comboOrders.addAll(comboOrderList);
                }
            }
        }
        // Runs for every code, including failures and null results.
        sendMessage(code, msg, isRemoteEnabled());
    }

    /**
     * Subclass hook for the raw order list; it runs before the chart items are built.
     */
    protected void onOrdersLoaded(List<ComboOrder> orders){

    }

    /**
     * Fallback table: [0, 3) ticks by 0.01 and [3, open end) by 0.05, so 2.99 uses 0.01 and 3.00
     * uses 0.05. It is stored in the field and kept until the next load or clear.
     */
    public List<PriceSection> getPriceSteps() {
        if(CollectionUtils.isEmpty(this.priceSteps)) {
            priceSteps = new ArrayList<>();
            PriceSection section = new PriceSection();
            section.rangeBegin = "0";
            section.rangeEnd = "3";
            section.containBegin = true;
            section.containEnd = false;
            section.priceUnit = "0.01";

            priceSteps.add(section);

            section = new PriceSection();
            section.rangeBegin = "3";
            section.containBegin = true;
            section.priceUnit = "0.05";
            priceSteps.add(section);
        }

        // A new list protects the field, but the PriceSection objects inside it are shared with
        // the caller.
        return new ArrayList<>(this.priceSteps);
    }
    /**
     * Returns the live list, not a copy; changes made through it alter the model's state.
     */
    public List<ChartTradePosition> getPositionItems() {
        return positionItems;
    }

    public List<ChartTradeOrder> getOrderItems() {
        return orderItems;
    }

    public List<BracketOrder> getComboOrders() {
        return comboOrders;
    }

    /**
     * Sorts each leg of one combo into parent, take-profit or stop-loss by its first child's
     * comboType. Any unrecognised type rejects the whole group. The surviving legs are then
     * relabelled only when a parent exists.
     */
    private BracketOrder buildComboOrder(List<ComboOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            return null;
        }

        BracketOrder bracketOrder = new BracketOrder();

        boolean error = false;
        for (ComboOrder order : orders) {
            // Legs whose first child is null are skipped without marking an error.
            OptionOrder o = order.orders.get(0);
            if (o == null) {
                continue;
            }

            // A null comboType becomes "" and falls to default, so it rejects the group.
            switch (o.comboType == null ? "" : o.comboType) {
                case "MASTER":
                    // buildOrderItem may return null, leaving that slot empty; a later leg of the
                    // same role overwrites an earlier one.
                    bracketOrder.parentOrder = buildOrderItem(order, true);

                    break;

                case "STOP_PROFIT":
                    bracketOrder.lmtOrder = buildOrderItem(order, false);
                    break;

                case "STOP_LOSS":
                    bracketOrder.stopOrder = buildOrderItem(order, false);
                    break;

                default:
                    error = true;
                    break;
            }
        }

        if (error) {
            return null;
        }

        // Ticker and id come from the first leg in the group, whatever its role.
        bracketOrder.tickerId = orders.get(0).orders.get(0).tickerId;
        bracketOrder.setId(orders.get(0).comboId);

        // Parent text is rewritten only when the parent has at least one child leg; a lone parent
        // keeps the text from buildOrderItem.
        if (bracketOrder.parentOrder != null && (bracketOrder.lmtOrder != null || bracketOrder.stopOrder != null)) {
            // 主订单状态是成功则显示父订单成交价格 ，否则父订单显示 剩余数量/总数量
            if ("Filled".equals(bracketOrder.parentOrder.order.orders.get(0).statusCode)) {
                // A filled parent is drawn at its average fill price and its description is
                // hidden.
                bracketOrder.parentOrder.setParentFilled(true);
                bracketOrder.parentOrder.priceValue = NumberUtils.parsePrice(bracketOrder.parentOrder.order.orders.get(0).avgFilledPrice);
                bracketOrder.parentOrder.desc = String.format(Locale.getDefault(),
                        "%1$s %2$s @%3$s",
                        BaseApplication.getFormattedString(R.string.GGXQ_Chart_Set_1060),
                        NumberUtils.formatNumber(bracketOrder.parentOrder.order.quantity),
                        "#order_price#");

                bracketOrder.parentOrder.showDesc = false;
            } else {
                String action = TradeOrderUtils.getSideText(BaseApplication.instance,
                        bracketOrder.parentOrder.order.action);

                // 10 ordered with 4 filled gives "6/10" in the parent text.
                BigDecimal remainingQuantity = NumberUtils.toBigDecimal(bracketOrder.parentOrder.order.quantity)
                        .subtract(NumberUtils.toBigDecimal(bracketOrder.parentOrder.order.filledQuantity));

                bracketOrder.parentOrder.desc = String.format(Locale.getDefault(),
                        "%1$s %2$s %3$s/%4$s @%5$s",
                        BaseApplication.getFormattedString(R.string.GGXQ_Chart_Set_1063),
                        action,
                        NumberUtils.formatNumber(remainingQuantity),
                        NumberUtils.formatNumber(bracketOrder.parentOrder.order.quantity),
                        "#order_price#");
            }
            bracketOrder.parentOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,
                    bracketOrder.parentOrder.order.action, false);
        }

        // Child legs are relabelled only when a parent exists; otherwise they keep
        // buildOrderItem's text.
        if (bracketOrder.lmtOrder != null && bracketOrder.parentOrder != null) {
            String action = TradeOrderUtils.getSideText(BaseApplication.instance,
                    bracketOrder.lmtOrder.order.action);
            BigDecimal remainingQuantity = NumberUtils.toBigDecimal(bracketOrder.lmtOrder.order.quantity)
                    .subtract(NumberUtils.toBigDecimal(bracketOrder.lmtOrder.order.filledQuantity));

            // Adds a literal "(#order_change_ratio#)" token after the price token.
            bracketOrder.lmtOrder.desc = String.format(Locale.getDefault(),
                    "%1$s %2$s %3$s/%4$s @%5$s %6$s",
                    BaseApplication.getFormattedString(R.string.GGXQ_Chart_Set_1061),
                    action,
                    NumberUtils.formatNumber(remainingQuantity),
                    NumberUtils.formatNumber(bracketOrder.lmtOrder.order.quantity),
                    "#order_price#",
                    "(#order_change_ratio#)");

            bracketOrder.lmtOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,
                    bracketOrder.lmtOrder.order.action, false);
        }

        if (bracketOrder.stopOrder != null && bracketOrder.parentOrder != null) {
            String action = TradeOrderUtils.getSideText(BaseApplication.instance,
                    bracketOrder.stopOrder.order.action);
            BigDecimal remainingQuantity = NumberUtils.toBigDecimal(bracketOrder.stopOrder.order.quantity)
                    .subtract(NumberUtils.toBigDecimal(bracketOrder.stopOrder.order.filledQuantity));

            bracketOrder.stopOrder.desc = String.format(Locale.getDefault(),
                    "%1$s %2$s %3$s/%4$s @%5$s %6$s",
                    BaseApplication.getFormattedString(R.string.GGXQ_Chart_Set_1062),
                    action,
                    NumberUtils.formatNumber(remainingQuantity),
                    NumberUtils.formatNumber(bracketOrder.stopOrder.order.quantity),
                    "#order_price#",
                    "(#order_change_ratio#)");

            bracketOrder.stopOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,
                    bracketOrder.stopOrder.order.action, false);
        }

        // A group whose legs were all filtered out by buildOrderItem yields no bracket.
        if (bracketOrder.parentOrder == null && bracketOrder.lmtOrder == null && bracketOrder.stopOrder == null) {
            return null;
        }
        return bracketOrder;
    }

    /**
     * Builds one chart line from a single-leg combo that has a ticker, or returns null for legs
     * the chart should not show.
     */
    private ChartTradeOrder buildOrderItem(ComboOrder order, boolean isParent) {
        if (order == null || order.orders == null || order.orders.size() != 1 || order.orders.get(0).ticker == null) {
            return null;
        }

        OptionOrder o = order.orders.get(0);
        // 市价单和跟踪止损单只保留已成交的主订单
        if ((!(isParent && "Filled".equals(o.statusCode)) && (!o.canCancel || !o.canModify)) || (("MKT".equals(o.orderType) || "STP TRAIL".equals(o.orderType)) && (!isParent || !"Filled".equals(o.statusCode)))) {
            return null;
        }

        // Cancelled legs are dropped even when they passed the gate above.
        if ("Cancelled".equals(o.statusCode)) {
            return null;
        }

        ChartTradeOrder chartTradeOrder = new ChartTradeOrder(); 
        chartTradeOrder.id = order.orderId;
        chartTradeOrder.tickerId = o.tickerId;
        chartTradeOrder.order = order;
        chartTradeOrder.brokerId = brokerId;
        //计算订单价格
        String orderPrice = null;
        switch (o.orderType) {
            case "LMT":
            case "LMTO":
            case "ELO":
            case "ALO":
            case "STP LMT":
                orderPrice = o.lmtPrice;
                break;
            case "STP TRAIL":
            case "STP":
                orderPrice = o.auxPrice;
                break;
            default:
                break;
        }

        // Past the gate canModify is true except for a filled parent, and this can only narrow it. Editing is also off
        // for restricted tickers, and for supported brokers when MarketOrderGuardKt reports a
        // market quantity order.
        chartTradeOrder.canModify = o.canModify && !ColorUtils.isCrypto(o.ticker)
                && (!TradeHelper.isSupportedBrokerId(brokerId) || !MarketOrderGuardKt.isMarketQtyOrder(o));

        chartTradeOrder.canCancel = o.canCancel;

        // The quantity is totalQuantity, not remaining; the displayed figure is set separately
        // below.
        chartTradeOrder.setQuantity(o.totalQuantity);
        //兼容期权数量价钱相乘
        chartTradeOrder.setOptionContractMultiplier(o.optionContractMultiplier);
        // Cash-entrusted orders show the remaining amount instead of a share count, and their text
        // prints "$amount" with no total.
        if ("CASH".equals(o.entrustType)) {//有remainAmount为当前委托金额
            chartTradeOrder.setShowQuantity(o.remainAmount);
            chartTradeOrder.setCashOrder(true);
        } else {
            chartTradeOrder.setShowQuantity(o.remainQuantity);
            chartTradeOrder.setCashOrder(false);
        }
        
        chartTradeOrder.setUpdateTime(o.updateTime0);
        // The ticker was checked for null at the top, so the currency lookup can read it.
        chartTradeOrder.setCurrencyFormatStr(CurrencyUtils.getCurrencySymbol(o.ticker.getCurrencyId()));
        chartTradeOrder.priceValue = NumberUtils.parsePrice(orderPrice);
        String action = TradeOrderUtils.getSideText(BaseApplication.instance,
                o.action);

        if("CASH".equals(o.entrustType)){
            chartTradeOrder.desc = String.format(Locale.getDefault(),
                    "%1$s $%2$s @%3$s %4$s",
                    action,
                    NumberUtils.formatAmount(o.remainAmount),
                    "#order_price#",
                    TradeHelper.getOrderTypeName(BaseApplication.instance, o.orderType)
            );
        }else{
            chartTradeOrder.desc = String.format(Locale.getDefault(),
                    "%1$s %2$s/%3$s @%4$s %5$s",
                    action,
                    NumberUtils.formatQuantity(o.remainQuantity),
                    NumberUtils.formatQuantity(o.totalQuantity),
                    "#order_price#",
                    TradeHelper.getOrderTypeName(BaseApplication.instance, o.orderType)
            );
        }

        chartTradeOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,
                o.action, false);
        return chartTradeOrder;
    }

    /**
     * Returns a copy made without taking the swap lock.
     */
    public List<PositionGroup> getPositions() {
        return new ArrayList<>(positions);
    }

    public List<ComboOrder> getOrders() {
        return new ArrayList<>(orders);
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        // When no active account exists for the broker, no parameters are filled and
        // fillRequestParams is not called.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);

        if (accountInfo != null && accountInfo.isActive()) {
            params.put("secAccountId", accountInfo.secAccountId);
            params.put("tickerId", tickerId);
            params.put("calcProfitLoss", false);
            fillRequestParams(params);
        }
    }

    /**
     * Empties every list without locking or notifying; the null priceSteps makes the next
     * getPriceSteps rebuild its fallback table.
     */
    public void clear() {
        this.positions.clear();
        this.orders.clear();

        this.orderItems.clear();
        this.positionItems.clear();
        this.comboOrders.clear();

        priceSteps = null;
    }

    /**
     * Receives parameters already holding secAccountId, tickerId and calcProfitLoss false; called
     * only for an active account.
     */
    protected abstract void fillRequestParams(HashMap<String, Object> params);

}
