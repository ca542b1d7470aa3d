/*
 * Turns a loaded account payload of type D into chart-ready lists: position markers, single open
 * orders, grouped orders and price-step rules. Subclasses supply the raw lists through the four
 * abstract getters; onDataLoaded filters and formats them into new lists, then swaps all five
 * stored lists inside a lock on the class object and notifies the UI through sendMessageToUI.
 * createOrderItem holds the shared order filters and description text, while buildComboGroup and
 * buildBracketGroup collect parent, profit and stop legs and rewrite their descriptions.
 * removeOrder edits the stored lists under the same lock and notifies again; clear resets them
 * without locking or notifying.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.OrderGroup;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.order2.MarketOrderGuardKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class BaseChartPositionAndOpenOrderModel<S,D> extends TradeSinglePageModel<S, D> {
    /**
     * Chart markers built from getStockPositions; positions that fail buildPositionItem are not
     * included.
     */
    private List<PositionDisplayData> positionItems = new ArrayList<>();
    /**
     * Raw positions from getOptionPositions, stored as returned, with no filtering.
     */
    private List<Position> positions = new ArrayList<>();
    private List<OrderDisplayData> orderItems = new ArrayList<>();
    private List<OrderGroup> comboItems = new ArrayList<>();
    /**
     * After any successful load this holds at least one rule, because an empty result is replaced
     * by a default rule.
     */
    private List<PriceSection> priceRules = new ArrayList<>();

    protected String accountId;
    protected int accountType;

    /**
     * Last payload that loaded with code 1; it is replaced only together with the lists, inside
     * the class lock.
     */
    protected D data;

    /**
     * accountType decides later whether orders are grouped by comboId and whether market quantity
     * orders lose canModify.
     */
    public BaseChartPositionAndOpenOrderModel(int accountType,String accountId){
        super();
        this.accountId = accountId;
        this.accountType = accountType;
    }

    /**
     * Unlike onDataLoaded, this does not take the class lock or notify the UI, and it leaves
     * priceRules empty rather than adding the default rule.
     */
    public void clear(){
        data = null;
        positionItems.clear();
        positions.clear();
        orderItems.clear();
        comboItems.clear();
        priceRules.clear();
    }

    /**
     * Only code 1 with a non-null payload replaces the stored state; on any other result the old
     * lists stay and the UI is still told the code and msg. All new lists are built first so the
     * lock is held only for the swap.
     */
    @Override
    protected void onDataLoaded(int code, String msg, D data) {
        if (code == 1 && data != null){
            List<PositionDisplayData> newPositionDisplayDatas = new ArrayList<>();
            List<Position> tempPositions = getStockPositions(data);
            // getStockPositions feeds the display markers, while getOptionPositions is stored
            // unchanged in positions, so the two lists can differ.
            List<Position> newPositions = getOptionPositions(data);
            // Positions that buildPositionItem rejects (null, no ticker, empty id or zero
            // quantity) are left out.
            if (!CollectionUtils.isEmpty(tempPositions)){
                for (Position p : tempPositions){
                    PositionDisplayData item = buildPositionItem(p);
                    if (item != null){
                        newPositionDisplayDatas.add(item);
                    }
                }
            }

            List<OrderDisplayData> newOrderDisplayDatas = new ArrayList<>();
            List<OrderGroup> newComboGroups = new ArrayList<>();

            List<Order2> orders = getStockOrders(data);
            if (!CollectionUtils.isEmpty(orders)){
                Map<String, List<Order2>> comboOrders = new LinkedHashMap<>();
                Map<String, List<Order2>> bracketOrders = new LinkedHashMap<>();
                for (Order2 item : orders){
                    if (item == null){
                        continue;
                    }
                    // For these broker types, an order whose comboType is "NORMAL" is shown on its
                    // own, and any other comboType, null included, is collected under its comboId.
                    // The LinkedHashMap keeps groups in first-seen order, and orders with a null
                    // comboId share one group. Orders for other account types are all shown
                    // singly.
                    if (TradeHelper.isSupportedBrokerId(accountType)
                            || TradeHelper.isSingaporeBrokerId(accountType)
                            || TradeHelper.isBroker9Id(accountType)){ //这些券商的组合单按comboId分组
                        if (TextUtils.equals(item.comboType, "NORMAL")){
                            OrderDisplayData orderItem = buildOrderItem(item);
                            if (orderItem != null){
                                newOrderDisplayDatas.add(orderItem);
                            }
                        }else{
                            List<Order2> list = comboOrders.get(item.comboId);
                            if (list == null){
                                list = new ArrayList<>();
                                comboOrders.put(item.comboId,list);
                            }
                            list.add(item);
                        }
                    }else{
                        OrderDisplayData orderItem = buildOrderItem(item);
                        if (orderItem != null){
                            newOrderDisplayDatas.add(orderItem);
                        }
                    }

                }

                // Each comboId becomes at most one OrderGroup; groups that buildComboGroup rejects
                // are dropped without affecting the others.
                if (!CollectionUtils.isEmpty(comboOrders)){
                    Set<String> comboIds = comboOrders.keySet();
                    for (String id : comboIds){
                        List<Order2> list = comboOrders.get(id);
                        OrderGroup group = buildComboGroup(list);
                        if (group != null){
                            newComboGroups.add(group);
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(bracketOrders)){
                    Set<String> bracketIds = bracketOrders.keySet();
                    for (String id : bracketIds){
                        List<Order2> list = bracketOrders.get(id);
                        OrderGroup group = buildBracketGroup(list);
                        if (group != null){
                            newComboGroups.add(group);
                        }
                    }
                }

            }

            // The lock is on the class object, so it is shared by every instance of every
            // subclass; removeOrder uses the same lock.
            synchronized (BaseChartPositionAndOpenOrderModel.class){
                this.data = data;
                positionItems.clear();
                positionItems.addAll(newPositionDisplayDatas);
                positions.clear();
                if (!CollectionUtils.isEmpty(newPositions)){
                    positions.addAll(newPositions);
                }
                orderItems.clear();
                orderItems.addAll(newOrderDisplayDatas);
                comboItems.clear();
                comboItems.addAll(newComboGroups);
                priceRules.clear();

                // The default is a single section starting at 0, inclusive, with a price unit of
                // 0.01, so price stepping still has a rule when the payload supplies none.
                List<PriceSection> newPriceRules = getPriceSteps(data);
                if (CollectionUtils.isEmpty(newPriceRules)){ //清空时,给默认值0.01
                    PriceSection defaultRule = new PriceSection();
                    defaultRule.rangeBegin = "0";
                    defaultRule.containBegin = true;
                    defaultRule.priceUnit = "0.01";
                    priceRules.add(defaultRule);
                }else {
                    priceRules.addAll(newPriceRules);
                }

            }
        }
        Logger2.log("eflake_sgdesc","onLoadFinish");
        // Runs on both the success and failure paths, so the UI is notified after every load.
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Returns null for a null position, a missing ticker, an empty id or a quantity that parses to
     * 0, which keeps empty markers off the chart.
     */
    private PositionDisplayData buildPositionItem(Position position){
        if (position == null || position.ticker == null || TextUtils.isEmpty(position.id) || NumberUtils.parseDouble(position.position).doubleValue() == 0){
            return null;
        }

        PositionDisplayData item = new PositionDisplayData();
        item.position = position;
        item.updateTime = position.updatePositionTimeStamp;
        item.priceValue = NumberUtils.parsePrice(position.costPrice);
        String showQuantity = NumberUtils.format(position.position);
        // Crypto quantities with more than two decimals are shortened by size: above 5 keeps 2
        // digits, above 1 keeps 3, otherwise 4. For example, 12.34567 is formatted with 2 digits
        // and 0.123456 with 4.
        if (position.ticker.isCrypto() && NumberUtils.getDecimalDigits(position.position) > 2){
            double quantity = NumberUtils.parseDouble(position.position);
            int digits = 4;
            if(quantity > 5){
                digits = 2;
            }else if(quantity > 1){
                digits = 3;
            }
            showQuantity = NumberUtils.formatWithDigits(position.position, digits);
        }

        item.desc = String.format(Locale.getDefault(),"%1$s %2$s @%3$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1060), showQuantity, NumberUtils.format(position.costPrice));
        return item;
    }

    /**
     * Used for standalone orders and for profit and stop legs, so these must be both cancellable
     * and modifiable, and market or trailing-stop orders are always rejected here because
     * checkFilled is false.
     */
    private OrderDisplayData buildOrderItem(Order2 order){
        return createOrderItem(order,true,false);
    }

    /**
     * Applies the filters in order: the cancel and modify check (only when checkCanCancelAndModify
     * is true), then AUO, then the market and trailing-stop rule, then Cancelled. Parents are
     * passed false and true, so a parent that can no longer be changed, or a filled market parent,
     * still shows.
     */
    private OrderDisplayData createOrderItem(Order2 order,boolean checkCanCancelAndModify,boolean checkFilled){
        if (order == null || order.ticker == null){
            return null;
        }

        // In the JP region an order whose statusCode is "Pending" passes even if it cannot be
        // cancelled or modified; everywhere else both flags must be true.
        if (BaseApplication.instance.isJpRegion()){ //该模式下Pending状态的订单也展示
            if (checkCanCancelAndModify && ((!order.canCancel || !order.canModify) && (!"Pending".equals(order.statusCode)))){
                return null;
            }
        }else{
            if (checkCanCancelAndModify && (!order.canCancel || !order.canModify)){
                return null;
            }
        }

        if ("AUO".equals(order.orderType)){
            return null;
        }

        // MKT and STP TRAIL orders pass only when the caller asks for filled checks and the order
        // is Filled.
        if (("MKT".equals(order.orderType) || "STP TRAIL".equals(order.orderType))){
            if (!checkFilled || !"Filled".equals(order.statusCode)){
                return null;
            }
        }


        //取消订单不展示
        if ("Cancelled".equals(order.statusCode)){
            return null;
        }

        OrderDisplayData orderItem = new OrderDisplayData();
        orderItem.order = order;
        orderItem.orderActionDesc = TradeOrderUtils.getSideText(BaseApplication.instance, order.action);
        String priceStr = null;
        // orderType must be non-null at this point, because a switch on a null String throws
        // NullPointerException. Limit-style types take lmtPrice and stop types take auxPrice; any
        // other type leaves priceStr null.
        switch (order.orderType){
            case "LMT":
            case "STP LMT":
            case "LMTO":
            case "ALO":
            case "ELO":
                priceStr = order.lmtPrice;
                break;
            case "STP":
            case "STP TRAIL":
                priceStr = order.auxPrice;
                break;
        }
        // Crypto orders can never be modified on the chart, and supported-broker market quantity
        // orders lose modify as well.
        orderItem.canModify = order.canModify && !ColorUtils.isCrypto(order.ticker);
        if (TradeHelper.isSupportedBrokerId(accountType)){
            orderItem.canModify = orderItem.canModify && !MarketOrderGuardKt.isMarketQtyOrder(order);
        }

        orderItem.canCancel = order.canCancel;
        orderItem.quantity = order.totalQuantity;
        // Cash orders show the remaining amount; the others show total minus filled as plain text,
        // e.g. total 100 and filled 30 give "70".
        if ("CASH".equals(order.entrustType)){ //金额单的待成交数量取剩余金额
            orderItem.showQuantity = order.remainAmount;
            orderItem.isCashOrder = true;
        }else{
            orderItem.showQuantity = NumberUtils.toBigDecimal(order.totalQuantity).subtract(NumberUtils.toBigDecimal(order.filledQuantity)).toPlainString();
            orderItem.isCashOrder = false;
        }

        orderItem.updateTime = order.updateTime0;
        orderItem.currencyFormatStr = CurrencyUtils.getCurrencySymbol(order.ticker.getCurrencyId());
        orderItem.priceValue = NumberUtils.parsePrice(priceStr);
        String sideText = TradeOrderUtils.getSideText(BaseApplication.instance, order.action);
        // The literal #order_price# token is written into desc in place of a number. For a
        // non-cash order with total 100 and filled 30, the text is the side, then 70/100, then
        // @#order_price#, then the order type name.
        if ("CASH".equals(order.entrustType)){
            orderItem.desc = String.format(Locale.getDefault(),"%1$s $%2$s @%3$s %4$s", sideText, NumberUtils.formatAmount(order.remainAmount), "#order_price#", TradeHelper.getOrderTypeName(BaseApplication.instance,order.orderType));
        }else{
            orderItem.desc = String.format(Locale.getDefault(),"%1$s %2$s/%3$s @%4$s %5$s",sideText, NumberUtils.formatBigDecimal(NumberUtils.toBigDecimal(order.totalQuantity).subtract(NumberUtils.toBigDecimal(order.filledQuantity))),NumberUtils.formatBigDecimal(NumberUtils.toBigDecimal(order.totalQuantity)), "#order_price#",TradeHelper.getOrderTypeName(BaseApplication.instance,order.orderType));
        }
        orderItem.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance, order.action, isCryptoOrder(order));
        return orderItem;
    }

    private boolean isCryptoOrder(Order2 order){
        return order != null && ColorUtils.isCrypto(order.ticker);
    }


    /**
     * Maps comboType MASTER to the parent, STOP_PROFIT to lmtOrder and STOP_LOSS to stopOrder; any
     * other value, null included, rejects the whole group. A later order of the same type
     * overwrites an earlier one, and a leg that createOrderItem rejects leaves its slot null.
     */
    private OrderGroup buildComboGroup(List<Order2> orders){
        if (CollectionUtils.isEmpty(orders)){
            return null;
        }
        OrderGroup group = new OrderGroup();
        boolean hasUnsupportedItem = false;
        for (int i = 0, size = orders.size(); i < size; i++){
            Order2 order2 = orders.get(i);
            switch(order2.comboType == null ? "" : order2.comboType){
                case "MASTER":
                    group.parentOrder = createOrderItem(order2,false,true);
                    break;
                case "STOP_PROFIT":
                    group.lmtOrder = buildOrderItem(order2);
                    break;
                case "STOP_LOSS":
                    group.stopOrder = buildOrderItem(order2);
                    break;
                default:
                    hasUnsupportedItem = true;
            }
        }
        if (hasUnsupportedItem){
            return null;
        }
        // The parent text is rewritten only when at least one leg survived. A filled parent moves
        // its price to avgFilledPrice, shows the position label and hides its desc. An unfilled
        // parent shows unfilled over total, e.g. total 100 with 40 filled gives 60/100.
        if (group.parentOrder != null && (group.lmtOrder != null || group.stopOrder != null)){
            if ("Filled".equals(group.parentOrder.order.statusCode)){
                group.parentOrder.isParentFilled = true;
                group.parentOrder.priceValue = NumberUtils.parsePrice(group.parentOrder.order.avgFilledPrice);
                group.parentOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s @%3$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1060),NumberUtils.formatQuantity(group.parentOrder.order.totalQuantity,0), "#order_price#");
                group.parentOrder.showDesc = false;
            }else{
                String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.parentOrder.order.action);
                BigDecimal unfilledQty = NumberUtils.toBigDecimal(group.parentOrder.order.totalQuantity).subtract(NumberUtils.toBigDecimal(group.parentOrder.order.filledQuantity));
                group.parentOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s/%4$s @%5$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1063),sideText,NumberUtils.formatDecimal(unfilledQty,0),NumberUtils.formatQuantity(group.parentOrder.order.totalQuantity,0),"#order_price#");
            }
            group.parentOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.parentOrder.order.action, isCryptoOrder(group.parentOrder.order));
        }
        // Legs get the profit or stop label and the #order_change_ratio# token only when a parent
        // exists; without a parent they keep the desc from createOrderItem.
        if (group.lmtOrder != null && group.parentOrder != null){
            String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.lmtOrder.order.action);
            BigDecimal unfilledQty = NumberUtils.toBigDecimal(group.lmtOrder.order.totalQuantity).subtract(NumberUtils.toBigDecimal(group.lmtOrder.order.filledQuantity));
            group.lmtOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s/%4$s @%5$s %6$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1061),sideText,NumberUtils.formatDecimal(unfilledQty,0),NumberUtils.formatQuantity(group.lmtOrder.order.totalQuantity,0),"#order_price#","(#order_change_ratio#)");
            group.lmtOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.lmtOrder.order.action, isCryptoOrder(group.lmtOrder.order));
        }
        if (group.stopOrder != null && group.parentOrder != null){
            String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.stopOrder.order.action);
            BigDecimal unfilledQty = NumberUtils.toBigDecimal(group.stopOrder.order.totalQuantity).subtract(NumberUtils.toBigDecimal(group.stopOrder.order.filledQuantity));
            group.stopOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s/%4$s @%5$s %6$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1062),sideText,NumberUtils.formatDecimal(unfilledQty,0),NumberUtils.formatQuantity(group.stopOrder.order.totalQuantity,0),"#order_price#","(#order_change_ratio#)");
            group.stopOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.stopOrder.order.action, isCryptoOrder(group.stopOrder.order));
        }

        // Null is returned only when all three slots are empty, so a group holding a lone leg is
        // still returned.
        if (group.parentOrder == null && group.lmtOrder == null && group.stopOrder == null){
            return null;
        }

        return group;
    }


    /**
     * Sorts orders by relation: relation must be non-null for the switch, "parent" fills the
     * parent slot, "child" fills stopOrder or lmtOrder by relatedType, and other relations or
     * relatedTypes are ignored rather than rejecting the group. An unfilled MKT parent rejects the
     * whole group.
     */
    private OrderGroup buildBracketGroup(List<Order2> orders){
        if (CollectionUtils.isEmpty(orders)){
            return null;
        }
        OrderGroup group = new OrderGroup();
        for (int i = 0, size = orders.size(); i < size; i++){
            Order2 order2 = orders.get(i);
            switch(order2.relation){
                case "parent":{
                    if ("MKT".equals(order2.orderType)){
                        if (!"Filled".equals(order2.statusCode)){ //市价未成交不展示
                            return null;
                        }
                    }
                    OrderDisplayData parent = createOrderItem(order2,false,true);
                    if (parent != null){
                        group.parentOrder = parent;
                    }
                }

                    break;
                case "child":{
                    OrderDisplayData child = buildOrderItem(order2);
                    if (child != null){
                        if (TextUtils.equals(order2.relatedType,"stop_loss")){
                            group.stopOrder = child;
                        }else if (TextUtils.equals(order2.relatedType,"stop_profit")){
                            group.lmtOrder = child;
                        }
                    }
                }

                    break;
                default:
            }
        }
        // Unlike combo groups, bracket text shows only the total quantity, colors ignore crypto,
        // and a filled parent keeps showDesc unchanged.
        if (group.parentOrder != null && (group.lmtOrder != null || group.stopOrder != null)){
            if ("Filled".equals(group.parentOrder.order.statusCode)){
                group.parentOrder.isParentFilled = true;
                group.parentOrder.priceValue = NumberUtils.parsePrice(group.parentOrder.order.avgFilledPrice);
                group.parentOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s @%3$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1060),NumberUtils.format(group.parentOrder.order.totalQuantity), "#order_price#");
            }else{
                String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.parentOrder.order.action);
                group.parentOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s @%4$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1063),sideText,NumberUtils.format(group.parentOrder.order.totalQuantity),"#order_price#");
            }
            group.parentOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.parentOrder.order.action, false);
        }
        if (group.lmtOrder != null && group.parentOrder != null){
            String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.lmtOrder.order.action);
            group.lmtOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s @%4$s %5$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1061),sideText,NumberUtils.format(group.lmtOrder.order.totalQuantity),"#order_price#","(#order_change_ratio#)");
            group.lmtOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.lmtOrder.order.action, false);
        }
        if (group.stopOrder != null && group.parentOrder != null){
            String sideText = TradeOrderUtils.getSideText(BaseApplication.instance,group.stopOrder.order.action);
            group.stopOrder.desc = String.format(Locale.getDefault(),"%1$s %2$s %3$s @%4$s %5$s",BaseApplication.getResString(R.string.GGXQ_Chart_Set_1062),sideText,NumberUtils.format(group.stopOrder.order.totalQuantity),"#order_price#","(#order_change_ratio#)");
            group.stopOrder.drawColor = TradeOrderUtils.getSideColor(BaseApplication.instance,group.stopOrder.order.action, false);
        }

        if (group.parentOrder == null && group.lmtOrder == null && group.stopOrder == null){
            return null;
        }

        return group;
    }



    /**
     * These getters return the stored list objects themselves, the same ones onDataLoaded and
     * removeOrder change under the class lock.
     */
    public List<PositionDisplayData> getPositionItems() {
        return positionItems;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<OrderDisplayData> getOrderItems(){
        return orderItems;
    }

    public List<OrderGroup> getComboItems(){
        return comboItems;
    }

    public List<PriceSection> getPriceRules(){
        return priceRules;
    }

    /**
     * Looks in orderItems first, matching by orderId with Objects.equals, so two null ids also
     * match; null entries met before the match are dropped along the way. A match removes that
     * item and returns. Otherwise comboItems are searched: a matching parent removes the whole
     * group, while a matching leg clears only that slot and keeps the group.
     */
    public void removeOrder(Order2 order){
        if (order == null){
            return;
        }
        synchronized (BaseChartPositionAndOpenOrderModel.class){
            boolean found = false;
            Iterator<OrderDisplayData> orderItemIterator = orderItems.iterator();
            while (orderItemIterator.hasNext()) {
                OrderDisplayData orderItem = orderItemIterator.next();
                if (orderItem == null || orderItem.order == null){
                    orderItemIterator.remove();
                    continue;
                }
                if (Objects.equals(orderItem.order.orderId, order.orderId)) {
                    orderItemIterator.remove();
                    found = true;
                    break;
                }
            }
            if (found){
                sendMessageToUI(1, "", isDataEmpty());
                return;
            }
            Iterator<OrderGroup> comboItemIterator = comboItems.iterator();
            while (comboItemIterator.hasNext()){
                OrderGroup group = comboItemIterator.next();
                if (group == null){
                    comboItemIterator.remove();
                    continue;
                }
                if (group.parentOrder != null && group.parentOrder.order != null && Objects.equals(group.parentOrder.order.orderId, order.orderId)){
                    comboItemIterator.remove();
                    break;
                }else if (group.lmtOrder != null && group.lmtOrder.order != null && Objects.equals(group.lmtOrder.order.orderId, order.orderId)){
                    group.lmtOrder = null;
                    break;
                }else if (group.stopOrder != null && group.stopOrder.order != null && Objects.equals(group.stopOrder.order.orderId, order.orderId)){
                    group.stopOrder = null;
                    break;
                }
            }
            sendMessageToUI(1, "", isDataEmpty()); //即使没找到订单,也需要通知view重新回调数据绘制交易图表
        }
    }

    /**
     * Each of these is called once per successful load, with the non-null payload; null or empty
     * results are accepted, and an empty getPriceSteps result leads to the default 0.01 rule.
     */
    protected abstract List<Position> getStockPositions(D data);
    protected abstract List<Position> getOptionPositions(D data);
    protected abstract List<Order2> getStockOrders(D data);
    protected abstract List<PriceSection> getPriceSteps(D data);





}
