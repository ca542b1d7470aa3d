/*
 * Turns an HKIPOOrderDetail response into the header fields and labelled rows of an IPO order
 * detail screen, and answers the base class's questions about the loaded order. requestData
 * fetches the detail by account and order id. The base class then hands the result to
 * bindDetailView and bindItems, which fill an EntrustDetailInfo and a list of OrderDetailItem
 * rows. Which rows appear depends on the order status string and on whether applyType is MARGIN.
 * The accessors read orderData and return false, empty or null until it is set.
 */
package com.talvidor.library.broker.wbhk.ipo.order.details;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderDetailsModel;
import com.talvidor.library.broker.wbhk.ipo.HKIPOStatusFormatter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;

import java.util.List;

public class HKIPOOrderDetailsModel extends BaseIPOOrderDetailsModel<HkTradeApiInterface, HKIPOOrderDetail> {

    public HKIPOOrderDetailsModel(long accountId, String orderId) {
        super(accountId, orderId);
        this.accountId = accountId;
        this.orderId = orderId;
    }

    @Override
    protected void requestData() {
        apiService.getHKIPOOrderDetail(accountId, orderId);
    }

    @Override
    protected void bindDetailView(HKIPOOrderDetail orderInfo, EntrustDetailInfo detail) {
        // Title and ticker are set only when the response carries a ticker; otherwise whatever
        // detail already held is kept.
        if(orderInfo.ticker != null) {
            detail.ticker = orderInfo.ticker;
            detail.title = String.format("%s %s", detail.ticker.getDisSymbol(), detail.ticker.getName());
        }
        // Every order bound here is shown with the action BUY.
        detail.action = "BUY";
        detail.subStatusText = HKIPOStatusFormatter.getStatusText(BaseApplication.instance, orderInfo.status, orderInfo.statusName);
        detail.isFinalState = orderInfo.isFinalState();
        detail.currencyId = CurrencyUtils.getCurrencyId(orderInfo.currency);
        // Progress is allotted quantity against requested quantity, e.g. 1000 allotted of 4000
        // requested shows 1000 out of 4000.
        detail.curProgress = orderInfo.allottedQuantity;
        detail.totalProgress = orderInfo.requestQuantity;
    }

    @Override
    protected void bindItems(HKIPOOrderDetail orderInfo, List<OrderDetailItem> items) {
        // One currency id is resolved up front and used to format every amount row below.
        int currencyId = CurrencyUtils.getCurrencyId(orderInfo.currency);
        // A FILLED order shows its strike price; any other status shows the price it was applied
        // at.
        if("FILLED".equals(orderInfo.status)) {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1064), NumberUtils.formatAmount(orderInfo.strikePrice, currencyId)));
        } else {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1014), NumberUtils.formatAmount(orderInfo.applyPrice, currencyId)));
        }
        items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1029), NumberUtils.formatAmount(orderInfo.requestAmount, currencyId)));
        boolean isMargin = "MARGIN".equals(orderInfo.applyType);
        // The deposit row needs a margin application and a deposit that parses above zero, so "0"
        // or "0.00" is left out.
        if(isMargin && NumberUtils.parseDouble(orderInfo.depositAmount)>0) {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1083), NumberUtils.formatAmount(orderInfo.depositAmount, currencyId)));
        }
        if("FILLED".equals(orderInfo.status)) {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1068), NumberUtils.formatAmount(orderInfo.actualAmount, currencyId)));
        }
        // Refund is shown whenever the string is non-empty, including a value of zero.
        if(!TextUtils.isEmpty(orderInfo.refundAmount)) {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1069), NumberUtils.formatAmount(orderInfo.refundAmount, currencyId)));
        }
        if(isMargin) {
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1040), NumberUtils.formatPercent(orderInfo.marginRate)));
            // Interest uses label 1102 once the order is FILLED or UNFILLED and label 1101 in
            // every other status.
            if(!TextUtils.isEmpty(orderInfo.marginInterest)) {
                if(isFilledOrUnfilled(orderInfo)) {
                    items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1102), NumberUtils.formatAmount(orderInfo.marginInterest, currencyId)));
                } else {
                    items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1101), NumberUtils.formatAmount(orderInfo.marginInterest, currencyId)));
                }
            }
        }
        items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1049), NumberUtils.formatAmount(orderInfo.charge, currencyId)));
        items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1067), NumberUtils.formatDateTime(orderInfo.placeTime)));
        // Date rows need the ticker summary. The application deadline is shown only while the
        // order is in progress, using the margin or cash end time to match applyType. The listing
        // date is shown regardless of status.
        if(orderInfo.simpleTickerInfo != null) {
            if(isInProgress(orderInfo)) {
                if(isMargin) {
                    items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1016), NumberUtils.formatDateTime(orderInfo.simpleTickerInfo.marginApplyEndTime)));
                } else {
                    items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1015), NumberUtils.formatDateTime(orderInfo.simpleTickerInfo.cashApplyEndTime)));
                }
            }
            items.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1024), NumberUtils.formatDateTime(orderInfo.simpleTickerInfo.listDate)));
        }
    }

    /**
     * In progress means one of SUBMITTED, CHECKED, DEDUCTED or REFUNDED; FILLED, UNFILLED and any
     * other status fall outside.
     */
    private boolean isInProgress(HKIPOOrderDetail orderInfo) {
        return "SUBMITTED".equals(orderInfo.status) || "CHECKED".equals(orderInfo.status)
                || "DEDUCTED".equals(orderInfo.status) || "REFUNDED".equals(orderInfo.status);
    }

    private boolean isFilledOrUnfilled(HKIPOOrderDetail orderInfo) {
        return "FILLED".equals(orderInfo.status) || "UNFILLED".equals(orderInfo.status);
    }

    @Override
    public boolean canCancel() {
        // Cancel and edit both follow the server's enableModify flag and are refused before the
        // detail has loaded.
        return orderData != null && orderData.enableModify;
    }

    @Override
    public String getStatus() {
        // The status text is the order's failedReason, or an empty string before data arrives.
        return orderData == null ? "" : orderData.failedReason;
    }

    @Override
    public boolean isEditable() {
        return orderData != null && orderData.enableModify;
    }

    @Override
    public TickerBase getTicker() {
        return orderData == null ? null : orderData.ticker;
    }

    @Override
    public boolean needsReconfirm() {
        return false;
    }

    @Override
    public String getTips() {
        return "";
    }
}
