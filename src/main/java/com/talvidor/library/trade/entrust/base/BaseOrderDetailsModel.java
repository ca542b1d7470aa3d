/*
 * Turns one order's detail reply into display data: requestData starts the fetch for orderId, and
 * onDataLoaded, on success, stores the Order2, derives an EntrustDetailInfo summary and has the
 * subclass's buildItems fill the shared row list through the add helpers. Listeners then read the
 * results through getSummary, getItems and getOrder. The cancel and modify flags stay false until
 * an order has loaded, and once an order is held isRemoteEnabled turns false.
 */
package com.talvidor.library.trade.entrust.base;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderDetailsModel<S> extends TradeSinglePageModel<S, Order2> {
    protected String orderId;
    /**
     * Caller-supplied permission that isEditable combines with checks on the order itself;
     * isModifiable ignores it and reads only the order's canModify flag.
     */
    protected boolean modifiable;

    /**
     * Rebuilt on every successful load; getItems hands out this same list, not a copy.
     */
    private List<OrderDetailItem> items = new ArrayList<>();
    private Order2 order;
    private EntrustDetailInfo summary;

    public BaseOrderDetailsModel(String orderId, boolean modifiable) {
        this.orderId = orderId;
        this.modifiable = modifiable;
    }

    public List<OrderDetailItem> getItems() {
        return items;
    }

    public EntrustDetailInfo getSummary() {
        return summary;
    }

    @Override
    protected boolean isRemoteEnabled() {
        // True until the first successful reply stores an order; its value becomes the last
        // argument sent to listeners.
        return order == null;
    }

    @Override
    protected void requestData() {
        OrderReporter.getInstance().startOrderDetails(orderId);
    }

    @Override
    protected void onDataLoaded(int code, String message, Order2 data) {
        // Only code 1 with a body counts as success; on any other result the earlier order,
        // summary and rows are kept and only the code and message are forwarded.
        if (code == 1 && data != null) {
            OrderReporter.getInstance().recordOrderDetailsReply(orderId);
            synchronized (BaseOrderDetailsModel.class) {
                order = data;
                summary = buildSummary(order);
                // Cleared before buildItems so a refresh replaces the rows instead of appending a
                // second copy after the old ones.
                items.clear();
                buildItems(order);
            }
        }
        sendMessage(code, message, isRemoteEnabled());
    }

    protected EntrustDetailInfo buildSummary(Order2 order) {
        if (order == null) {
            return null;
        }
        EntrustDetailInfo summary = new EntrustDetailInfo();
        if (order.ticker != null) {
            summary.ticker = order.ticker;
            summary.title = summary.ticker.getDisSymbol() + " " + summary.ticker.getName();
        }
        summary.action = order.action;
        summary.subStatusText = order.statusStr;
        summary.isFinalState = isFinalState(order.statusCode);
        summary.curProgress = order.filledQuantity;
        summary.totalProgress = order.totalQuantity;
        summary.entrustType = order.entrustType;
        summary.accountTaxType = order.accountTaxType;
        summary.accountTaxTypeDesc = order.accountTaxTypeDesc;
        summary.tcFilledAmount = order.tcFilledAmount;
        summary.status = order.statusCode;
        // For brokers matched by isAuBrokerIdSet the order's trade currency decides; others take
        // the ticker's currency, or the default when the order has no ticker.
        if (TradeHelper.isAuBrokerIdSet(order.brokerId)) {
            summary.currencyId = CurrencyUtils.getCurrencyId(order.tradeCurrency);
        } else {
            summary.currencyId = order.ticker == null ? CurrencyUtils.DEFAULT_CURRENCY_ID : order.ticker.getCurrencyId();
        }
        // For CASH orders the filled and total figures are money (filled value against placed
        // amount), with the share count moved to amountOrderFilledQty; other types keep share
        // quantities and the filled amount.
        if ("CASH".equals(order.entrustType)) {
            summary.filledQuantity = order.getFilledValue();
            summary.totalQuantity = order.placeAmount;
            summary.amountOrderFilledQty = order.filledQuantity;
        } else {
            summary.filledQuantity = order.filledQuantity;
            summary.totalQuantity = order.totalQuantity;
            summary.filledAmount = order.filledAmount;
        }

        // Fractional cancel info is set only for a ticker in a supported region that is not
        // special; for example a QTY order with cancelledFractionQuantity "0.35" gets
        // showCancelFracQty true, while "0" still gets a formatted value but the flag stays false.
        if (order.ticker != null && ColorUtils.isSupportedRegion(order.ticker.getRegionId()) && !ColorUtils.isSpecialTicker(order.ticker)) {
            int currencyId = order.ticker.getCurrencyId();
            if ("QTY".equals(order.entrustType) && NumberUtils.isValidNumber((Object) order.cancelledFractionQuantity)) {
                summary.showCancelFracQty = NumberUtils.parseDecimal(order.cancelledFractionQuantity).doubleValue() > 0;
                summary.cancelFracValue = NumberUtils.formatDecimal((Object) order.cancelledFractionQuantity);
            } else if ("CASH".equals(order.entrustType) && NumberUtils.isValidNumber((Object) order.cancelledFractionAmount)) {
                summary.showCancelFracQty = NumberUtils.parseDecimal(order.cancelledFractionAmount).doubleValue() > 0;
                // The amount is formatted with the ticker's own currency, not with
                // summary.currencyId.
                summary.cancelFracValue = NumberUtils.formatDecimal((Object) order.cancelledFractionAmount, currencyId);
            }
        }

        return summary;
    }

    public static boolean isFinalState(String status) {
        // Null or empty is not final; matching is exact and case-sensitive, so "filled" returns
        // false.
        if(CollectionUtils.isEmpty(status)) return false;
        switch (status) {
            case "Cancelled":
            case "ApiCancelled":
            case "Filled":
                return true;
            default:
                return false;
        }
    }

    public boolean isCancelable() {
        return order != null && order.canCancel;
    }

    public boolean isModifiable() {
        return order != null && order.canModify;
    }

    protected abstract void buildItems(Order2 order);

    public Order2 getOrder() {
        return order;
    }

    public String getOrderFailedReason() {
        // Empty before the first load; afterwards it is whatever the order carries, which may be
        // null.
        return order == null ? "" : order.orderFailedReason;
    }

    protected void addResItem(int keyResId, String value) {
        items.add(new OrderDetailItem(BaseApplication.getFormattedString(keyResId), value));
    }

    protected void addResItemWithSub(int keyResId, CharSequence value, String subValue) {
        items.add(new OrderDetailItem(BaseApplication.getFormattedString(keyResId), value, subValue));
    }

    protected void addItem(String key, String value) {
        items.add(new OrderDetailItem(key, value));
    }

    /**
     * Editable only when the caller allowed it and the order is non-crypto, has a ticker in a
     * supported region and is a LMT or STP LMT order; a MKT order returns false.
     */
    protected boolean isEditable(Order2 order) {
        if (order == null
                || "crypto".equals(order.assetType)
                || order.ticker == null
                || !ColorUtils.isSupportedRegion(order.ticker.getRegionId())
                || !modifiable
                || !("LMT".equals(order.orderType) || "STP LMT".equals(order.orderType))
        ) {
            return false;
        }
        return true;
    }
}
