/*
 * Turns one loaded Order2 into labelled detail rows for an SG account and fetches that order by
 * secAccountId and orderId. requestData runs the base request step before calling apiService, and
 * buildItems then hands rows to the inherited add methods in a fixed sequence: fill price, order
 * type and price, time in force, trading hours, creation time and broker account. isModifiable
 * adds one rule in front of the base one, refusing market quantity orders.
 */
package com.talvidor.library.trade.entrust.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.library.broker.talvidor.order2.MarketOrderGuardKt;

import java.util.Locale;

/**
 * Description:详情页数据
 */
public class WBSGOrderDetailsModel extends BaseOrderDetailsModel<SGTradeApiInterface> {
    /**
     * Supplies brokerId, secAccountId, brokerName and brokerAccountId to the rows and the request;
     * it is dereferenced unchecked, so it must be non-null.
     */
    private AccountInfo brokerAccount;

    public WBSGOrderDetailsModel(AccountInfo detailsAccount, String orderType, String ordersId, boolean forFillData) {
        super(ordersId, forFillData);
        this.brokerAccount = detailsAccount;
    }

    @Override
    protected void buildItems(Order2 orderDetail) {
        // Without a ticker the prefix is empty, so prices show bare; with a symbol "S$" and a
        // formatted price "3.2" the row reads "S$3.2".
        String currencySymbol = (orderDetail.ticker != null) ? CurrencyUtils.getCurrencySymbol(orderDetail.ticker.getCurrencyId()) : "";
        // The average fill price row appears only when the parsed filled quantity is above zero.
        if (NumberUtils.parseDouble(orderDetail.filledQuantity) > 0) {
            addItem(BaseApplication.getFormattedString(R.string.WEBULLHK_1016), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.avgFilledPrice)));
        }
        if (!TextUtils.isEmpty(orderDetail.filledTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1007, orderDetail.filledTime);
        }
        addResItem(R.string.JY_KSXD_Act_1003, TradeHelper.getOrderTypeName(BaseApplication.instance, orderDetail.orderType));
        // orderType must be non-null, since a switch on a null String throws NullPointerException;
        // the four limit-style types share one limit price row, and unlisted types add none.
        switch (orderDetail.orderType) {
            case "LMT":
            case "ALO":
            case "LMTO":
            case "ELO":
                addItem(BaseApplication.getFormattedString(R.string.Position_Profit_Ls_1004), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP":
                addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice)));
                break;
            case "STP LMT":
                // Stop and limit prices share one row, symbol only before the stop price, e.g.
                // "S$10/9.5".
                addItem(BaseApplication.getFormattedString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s%s/%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice), NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP TRAIL":
                // PERCENTAGE shows the step unprefixed via formatDecimal with 0 as its second
                // argument, DOLLAR prefixes the currency symbol, and any other trailing type shows
                // the bare step under a separate label.
                if ("PERCENTAGE".equals(orderDetail.trailingType)) {
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1003), NumberUtils.formatDecimal(orderDetail.trailingStopStep, 0));
                } else if ("DOLLAR".equals(orderDetail.trailingType)) {
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1002), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.trailingStopStep)));
                } else {
                    addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1005), NumberUtils.formatValue((Object) orderDetail.trailingStopStep));
                }
                break;
        }

        String timeInForceDesc = "";
        // The sub text stays empty unless the order is GTC with an expire time, in which case it
        // is the confirm-prefix string directly followed by expireTime.
        if ("GTC".equals(orderDetail.timeInForce) && !TextUtils.isEmpty(orderDetail.expireTime)) {
            timeInForceDesc = BaseApplication.getFormattedString(R.string.JY_XD_Trade_Confirm_1003) + orderDetail.expireTime;
        }
        if (ColorUtils.isCrypto(orderDetail.ticker) && "DAY".equals(orderDetail.timeInForce)) {
            String tifName = TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce);
            String tif = BaseApplication.getFormattedString(R.string.GTC_QX_YX_1001);
            // Wrapping in parentheses before measuring makes the coloured span cover the whole
            // bracketed prefix; the space and tifName after it keep the default colour.
            tif = String.format("(%s)", tif);
            String desc = String.format("%s %s", tif, tifName);
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(BaseApplication.instance)), 0, tif.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, spannableString, timeInForceDesc);
        } else {
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, (CharSequence) TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce), timeInForceDesc);
        }

        // The trading-hours row is shown only when isEditable accepts the order;
        // outsideRegularTradingHour picks between the two string resources.
        if (isEditable(orderDetail)) {
            addResItem(R.string.JY_XD_Quick_Trade_1123, BaseApplication.getFormattedString(orderDetail.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127));
        }
        // The creation time row is skipped when createTime is null or empty.
        if (!TextUtils.isEmpty(orderDetail.createTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1010, orderDetail.createTime);
        }
        // The broker row is name then account id in parentheses, e.g. "A(42)".
        addItem(BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", brokerAccount.brokerName, brokerAccount.brokerAccountId));
    }

    @Override
    public boolean isModifiable() {
        // A market quantity order, per isMarketQtyOrder on the current order, is never modifiable
        // here; other orders fall through to the base rule.
        if (MarketOrderGuardKt.isMarketQtyOrder(getOrder())) {
            return false;
        }
        return super.isModifiable();
    }

    @Override
    protected void requestData() {
        // The base request step runs before the detail call.
        super.requestData();
        apiService.getOrderRecordDetails(brokerAccount.secAccountId, orderId);
    }

}
