/*
 * Builds detail rows for a JP sub-account order from a loaded Order2 and fetches that order by
 * secAccountId and orderId. buildItems starts with the tax-type and trade-currency rows when
 * present, then adds fill data, order type and price, time in force, trading hours, creation time
 * and the broker account, each handed to the inherited add methods in that sequence. isModifiable
 * refuses market quantity orders before deferring to the base rule, and requestData issues only
 * the API call.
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
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.library.broker.talvidor.order2.MarketOrderGuardKt;

import java.util.Locale;

public class WBJPOrderDetailsModel extends BaseOrderDetailsModel<JPTradeApiInterface> {
    /**
     * Supplies brokerId for the time-in-force text, secAccountId for the request, and brokerName
     * and brokerAccountId for the last row; it is dereferenced unchecked, so it must be non-null.
     */
    private SubAccountInfo brokerAccount;

    public WBJPOrderDetailsModel(SubAccountInfo brokerAccount, String orderType, String ordersId, boolean forFillData) {
        super(ordersId, forFillData);
        this.brokerAccount = brokerAccount;
    }

    @Override
    protected void buildItems(Order2 orderDetail) {
        // The tax-type and trade-currency rows are skipped when their text is null or empty.
        if (!TextUtils.isEmpty(orderDetail.accountTaxTypeDesc)) {
            addResItem(R.string.RBWA_Asset_1025, orderDetail.accountTaxTypeDesc);
        }
        if (!TextUtils.isEmpty(orderDetail.tradeCurrency)) {
            addResItem(R.string.RBWA_Asset_1049, orderDetail.tradeCurrency);
        }
        // Without a ticker the prefix is empty, so a price formatted as "1200" shows as "1200";
        // with a symbol such as "¥" it becomes "¥1200".
        String currencySymbol = (orderDetail.ticker != null) ? CurrencyUtils.getCurrencySymbol(orderDetail.ticker.getCurrencyId()) : "";
        // Only the average fill price is shown for fills, and only when the parsed filled quantity
        // is above zero.
        if (NumberUtils.parseDouble(orderDetail.filledQuantity) > 0) {
            addItem(BaseApplication.getFormattedString(R.string.Remind_Status_Exc_1021), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.avgFilledPrice)));
        }
        if (!TextUtils.isEmpty(orderDetail.filledTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1007, orderDetail.filledTime);
        }
        addResItem(R.string.JY_KSXD_Act_1003, TradeHelper.getOrderTypeName(BaseApplication.instance, orderDetail.orderType));
        // orderType must be non-null because switching on a null String throws
        // NullPointerException; only LMT gets a limit price row here, and unlisted types add no
        // price row.
        switch (orderDetail.orderType) {
            case "LMT":
                addItem(BaseApplication.getFormattedString(R.string.Position_Profit_Ls_1004), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP":
                addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice)));
                break;
            case "STP LMT":
                // Stop and limit prices share one row, symbol first, e.g. "¥10/9.5" when the
                // values format as "10" and "9.5".
                addItem(BaseApplication.getFormattedString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s%s/%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice), NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP TRAIL":
                // PERCENTAGE shows the step without a symbol via formatDecimal with 0 as its
                // second argument, DOLLAR prefixes the symbol, and other trailing types show the
                // bare step under a separate label.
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
        // The sub text is the confirm-prefix string plus expireTime only for GTC orders with an
        // expire time; otherwise an empty string is passed.
        if ("GTC".equals(orderDetail.timeInForce) && !TextUtils.isEmpty(orderDetail.expireTime)) {
            timeInForceDesc = BaseApplication.getFormattedString(R.string.JY_XD_Trade_Confirm_1003) + orderDetail.expireTime;
        }
        if (ColorUtils.isCrypto(orderDetail.ticker) && "DAY".equals(orderDetail.timeInForce)) {
            String tifName = TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce);
            String tif = BaseApplication.getFormattedString(R.string.GTC_QX_YX_1001);
            // The span is measured after the parentheses are added, so the colour covers the full
            // bracketed prefix and stops before the space and tifName.
            tif = String.format("(%s)", tif);
            String desc = String.format("%s %s", tif, tifName);
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(BaseApplication.instance)), 0, tif.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, spannableString, timeInForceDesc);
        } else {
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, (CharSequence) TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce), timeInForceDesc);
        }

        // The trading-hours row is added only when isEditable accepts the order, with
        // outsideRegularTradingHour choosing the string resource.
        if (isEditable(orderDetail)) {
            addResItem(R.string.JY_XD_Quick_Trade_1123, BaseApplication.getFormattedString(orderDetail.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127));
        }
        // The creation time row is left out when createTime is null or empty.
        if (!TextUtils.isEmpty(orderDetail.createTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1010, orderDetail.createTime);
        }
        // Formats the broker row as name then account id in parentheses, e.g. "A(42)".
        addItem(BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", brokerAccount.brokerName, brokerAccount.brokerAccountId));
    }

    @Override
    public boolean isModifiable() {
        // A market quantity order, as judged by isMarketQtyOrder on the current order, is reported
        // as not modifiable whatever the base rule would answer.
        if (MarketOrderGuardKt.isMarketQtyOrder(getOrder())) {
            return false;
        }
        return super.isModifiable();
    }

    @Override
    protected void requestData() {
        // Issues only the detail request; super.requestData() is not called, so the base step does
        // not run for this model.
        apiService.getOrderRecordDetails(brokerAccount.secAccountId, orderId);
    }

}
