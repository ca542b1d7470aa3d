/*
 * Turns one IPO order response into what the detail screen shows. It fills the header info (title,
 * status, allocated and requested amounts) and a list of label and value rows whose set depends on
 * the order status: FILLED, UNFILLED or anything else. orderData, apiService, accountId and
 * orderId are inherited; requestData calls the order detail API, and the status queries read
 * orderData, returning false or empty text until it has loaded. Warrant counts come from the IPO's
 * "a:b" warrant ratio and are always rounded down to whole warrants.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class IPOOrderDetailsModel extends BaseIPOOrderDetailsModel<USTradeApiInterface, IpoOrder> {

    @Override
    public TickerBase getTicker() {
        return getTicker2();
    }

    /**
     * The inherited id fields are assigned again after the super call, with the same values.
     */
    public IPOOrderDetailsModel(long secAccountId, String orderId) {
        super(secAccountId, orderId);
        this.accountId = secAccountId;
        this.orderId = orderId;
    }


    @Override
    protected void bindDetailView(IpoOrder data, EntrustDetailInfo detailInfo) {
        // The title is set only when the order has a ticker, in the form "symbol name".
        if(data.ticker != null){
            detailInfo.ticker = data.ticker;
            detailInfo.title = String.format("%s %s", detailInfo.ticker.getDisSymbol(), detailInfo.ticker.getName());
        }
        // The action is always BUY. Progress is the allocated amount against the requested amount.
        detailInfo.action = "BUY";
        detailInfo.subStatusText = data.statusName;
        detailInfo.isFinalState = data.isFinalState();
        detailInfo.currencyId = CurrencyUtils.getCurrencyId(data.currencyCode);
        detailInfo.curProgress = data.allocateAmount;
        detailInfo.totalProgress = data.requestAmount;
    }

    @Override
    protected void bindItems(IpoOrder data, List<OrderDetailItem> orderDetailItems) {
        String currencySymbol = CurrencyUtils.getCurrencySymbol(data.currencyCode);
        currencySymbol = NumberUtils.valueOrDefault(currencySymbol,"");
        //申购价格
        boolean entrustFields = !"FILLED".equals(data.status);
        if (entrustFields && data.ipoInfo != null) {
            // A min of 10 and a max of 12 give the two formatted prices joined by "~". A min of 10
            // and a max of 10, or only one valid number, give a single price, with the min
            // preferred.
            String subPriceString = NumberUtils.isValidNumber(data.ipoInfo.minPrice) && NumberUtils.isValidNumber(data.ipoInfo.maxPrice)
                    && NumberUtils.parseDecimal(data.ipoInfo.minPrice).doubleValue() != NumberUtils.parseDecimal(data.ipoInfo.maxPrice).doubleValue() ?
                    String.format(Locale.getDefault(), "%s~%s", NumberUtils.formatPrice(data.ipoInfo.minPrice), NumberUtils.formatPrice(data.ipoInfo.maxPrice))
                    : NumberUtils.formatPrice(NumberUtils.isValidNumber(data.ipoInfo.minPrice) ? data.ipoInfo.minPrice : data.ipoInfo.maxPrice);
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.IPO_Offer_Order_1001),
                    String.format(Locale.getDefault(), "%s %s", currencySymbol, subPriceString)));
        }

        // Filled orders list the strike price, allocated quantity, any warrants and the place
        // time.
        if ("FILLED".equals(data.status)){
            //申购价格、中签数量、成交时间
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1008),
                    String.format(Locale.getDefault(), "%s %s", currencySymbol, NumberUtils.formatPrice(data.strikePrice))));
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1037), NumberUtils.formatWholeNumber(data.allocateQuantity)));
            if (hasWarrant()) {
                // Example: a ratio of "2:1" gives 0.5, so 301 allocated shares give 150.5, which
                // is floored to 150 warrants. A missing quantity counts as zero.
                BigDecimal warrantsNumber = NumberUtils.parseDecimalOrZero(data.allocateQuantity).multiply(getWarrantRatio()).setScale(0, RoundingMode.FLOOR);
                orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.IPO_Offer_Order_210812_03), NumberUtils.formatWholeNumber(warrantsNumber)));
            }
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1021), NumberUtils.formatDateTime(data.placeTime)));
        } else if ("UNFILLED".equals(data.status)) {
            // Here the allocated quantity is shown unformatted, as "0" when missing.
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1037), NumberUtils.valueOrDefault(data.allocateQuantity,"0")));
            if (hasWarrant()) {
                BigDecimal warrantsNumber = NumberUtils.parseDecimalOrZero(data.allocateQuantity).multiply(getWarrantRatio()).setScale(0, RoundingMode.FLOOR);
                orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.IPO_Offer_Order_210812_03), NumberUtils.formatWholeNumber(warrantsNumber)));
            }
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1021), NumberUtils.formatDateTime(data.placeTime)));
        } else {
            // Same range rule as the price, but the expected quantities are joined with the
            // full-width "～".
            String subQtyString = NumberUtils.isValidNumber(data.minExpectQuantity) && NumberUtils.isValidNumber(data.maxExpectQuantity)
                    && NumberUtils.parseDecimal(data.minExpectQuantity).doubleValue() != NumberUtils.parseDecimal(data.maxExpectQuantity).doubleValue() ?
                    String.format(Locale.getDefault(), "%s～%s", NumberUtils.formatPrice(data.minExpectQuantity), NumberUtils.formatPrice(data.maxExpectQuantity))
                    : NumberUtils.formatPrice(NumberUtils.isValidNumber(data.minExpectQuantity) ? data.minExpectQuantity : data.maxExpectQuantity);
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1022), subQtyString));
            if (hasWarrant()) {
                // Each end of the range is converted and floored on its own, so "100～300" at a
                // ratio of 0.5 becomes "50～150".
                String warrantsNumberString = NumberUtils.isValidNumber(data.minExpectQuantity) && NumberUtils.isValidNumber(data.maxExpectQuantity)
                        && NumberUtils.parseDecimal(data.minExpectQuantity).doubleValue() != NumberUtils.parseDecimal(data.maxExpectQuantity).doubleValue() ?
                        String.format(Locale.getDefault(), "%s～%s",
                                NumberUtils.formatPrice(NumberUtils.parseDecimalOrZero(data.minExpectQuantity).multiply(getWarrantRatio()).setScale(0, RoundingMode.FLOOR)),
                                NumberUtils.formatWholeNumber(NumberUtils.parseDecimalOrZero(data.maxExpectQuantity).multiply(getWarrantRatio()).setScale(0, RoundingMode.FLOOR))
                        ) : NumberUtils.formatWholeNumber(NumberUtils.parseDecimalOrZero(NumberUtils.isValidNumber(data.minExpectQuantity) ? data.minExpectQuantity : data.maxExpectQuantity).multiply(getWarrantRatio()).setScale(0, RoundingMode.FLOOR));
                orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.IPO_Offer_Order_210812_01), warrantsNumberString));
            }
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1021), NumberUtils.formatDateTime(data.placeTime)));
            // Without IPO info the close date is formatted from an empty string.
            orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1023), NumberUtils.formatDateTime(data.ipoInfo == null ? "" : data.ipoInfo.closeDate)));
        }

        // The listing date and fee rows are added for every status.
        orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1024), NumberUtils.formatDateTime(data.ipoInfo != null ?  data.ipoInfo.listDate : "" )));
        //手续费
        orderDetailItems.add(new OrderDetailItem(BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_IPO_1025), String.format(Locale.getDefault(), "%s %s", currencySymbol, NumberUtils.formatPrice(data.charge))));
    }

    /**
     * Cancel and edit share the one canOperate flag, so they are always enabled or disabled
     * together.
     */
    @Override
    public boolean canCancel() {
        return orderData != null && orderData.canOperate;
    }

    @Override
    public String getStatus() {
        return orderData != null ? orderData.cancelReason : "";
    }

    @Override
    public String getTips() {
        return orderData != null ? orderData.reconfirmReason : "";
    }

    @Override
    public boolean isEditable() {
        return orderData != null && orderData.canOperate;
    }

    public Ticker getTicker2() {
        return orderData == null ? null : orderData.ticker;
    }

    @Override
    public boolean needsReconfirm() {
        // Only the WAIT_RECONFIRM status asks for reconfirmation.
        return orderData != null && "WAIT_RECONFIRM".equals(orderData.status);
    }

    /**
     * 请求数据接口
     **/
    @Override
    protected void requestData() {
        // Requests the details for the account and order id given to the constructor.
        apiService.getIPOOrderDetails(accountId, orderId);
    }

    private boolean hasWarrant() {
        return orderData != null && orderData.ipoInfo != null && orderData.ipoInfo.isIncludeWarrant();
    }

    /**
     * A ratio "a:b" yields b divided by a, to 10 decimal places rounded half up; "2:1" gives 0.5
     * and "1:3" gives 3. With no warrant, no ratio text, not exactly two parts, or a first part of
     * zero, it returns 1.
     */
    private BigDecimal getWarrantRatio() {
        if (hasWarrant() && orderData.ipoInfo.warrantInfo != null
                && !TextUtils.isEmpty(orderData.ipoInfo.warrantInfo.warrantRatio)) {
            String[] ratios = orderData.ipoInfo.warrantInfo.warrantRatio.split(":");
            if (ratios.length == 2 && NumberUtils.parseDecimal(ratios[0]).doubleValue() != 0) {
                return NumberUtils.toBigDecimalOr(ratios[1], 1).divide(NumberUtils.toBigDecimalOr(ratios[0], 1), 10, BigDecimal.ROUND_HALF_UP);
            }
        }
        return BigDecimal.ONE;
    }
}
