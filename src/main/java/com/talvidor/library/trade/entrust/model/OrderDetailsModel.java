/*
 * Builds the label/value rows for a single stock order's detail screen and requests that order's
 * record from the US trade API. The base model supplies the add*Item helpers, isEditable, the
 * orderId field and the general modify rule. This class fills the rows in buildItems, blocks
 * modification for market-quantity orders, and appends its own request after the base requestData.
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
import com.talvidor.library.broker.talvidor.order2.MarketOrderGuardKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.Locale;

public class OrderDetailsModel extends BaseOrderDetailsModel<USTradeApiInterface> {

    /**
     * Kept here for secAccountId in the request and for brokerId, brokerName and brokerAccountId
     * in the rows.
     */
    private AccountInfo account;

    /**
     * orderId and the conditional-order flag go to the base; the account stays local.
     */
    public OrderDetailsModel(AccountInfo account, String type, String orderId, boolean isConditionalOrder) {
        super(orderId, isConditionalOrder);
        this.account = account;
    }

    @Override
    protected void buildItems(Order2 order) {
        String currency = "";
        if (order.ticker != null) {
            currency = CurrencyUtils.getCurrencySymbol(order.ticker.getCurrencyId());
        }
        // 是否有成交
        if (NumberUtils.parseDoubleOrZero(order.filledQuantity) > 0) {
            // parseDoubleOrZero turns a missing or unparsable quantity into 0, so such orders get
            // no average-price row. The symbol and the formatted price are joined with no space.
            addItem(BaseApplication.getFormattedString(R.string.JY_ZHZB_FDYK_1004), String.format(Locale.getDefault(), "%s%s", currency, NumberUtils.formatValue((Object) order.avgFilledPrice)));
        }

        // The fill time row appears only when the order carries one.
        if (!TextUtils.isEmpty(order.filledTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1007, order.filledTime);
        }

        addResItem(R.string.Assets_Order_Trd_1031, TradeHelper.getOrderTypeName(BaseApplication.instance, order.orderType));
        // Only these order types get a price row; market and other types show just the type name.
        switch (order.orderType) {
            case "LMT": {
                addItem(BaseApplication.getFormattedString(R.string.Position_Profit_Ls_1004), String.format(Locale.getDefault(), "%s%s", currency, NumberUtils.formatValue((Object) order.lmtPrice)));
                break;
            }
            case "STP": {
                addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s%s", currency, NumberUtils.formatValue((Object) order.auxPrice)));
                break;
            }
            case "STP LMT": {
                addItem(BaseApplication.getFormattedString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s%s/%s", currency, NumberUtils.formatValue((Object) order.auxPrice), NumberUtils.formatValue((Object) order.lmtPrice)));
                break;
            }
            case "STP TRAIL": {
                if ("PERCENTAGE".equals(order.trailingType)) {
                    // A percentage trail prints the step with scale 0 and no currency symbol. A
                    // dollar trail adds the symbol. Any other trailing type shows the bare
                    // formatted step under a generic label.
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1003), NumberUtils.formatWithScale(order.trailingStopStep, 0));
                } else if ("DOLLAR".equals(order.trailingType)) {
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1002), String.format(Locale.getDefault(), "%s%s", currency, NumberUtils.formatValue((Object) order.trailingStopStep)));
                } else {
                    addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1005), NumberUtils.formatValue((Object) order.trailingStopStep));
                }
                break;
            }
        }


        CharSequence timeInForceText;
        String expired = "";
        // The expiry sub-line is filled only for GTC orders that have an expireTime; otherwise an
        // empty sub text is passed on.
        if ("GTC".equals(order.timeInForce) && !TextUtils.isEmpty(order.expireTime)) {
            expired = BaseApplication.getFormattedString(R.string.JY_XD_Trade_Confirm_1003) + order.expireTime;
        }
        // Crypto DAY orders get a parenthesised prefix before the time-in-force text. The colour
        // span runs from 0 to the prefix length, so only the prefix is tinted; for example, a
        // four-character prefix "(ab)" colours characters 0 to 3 of "(ab) <tif>".
        if (ColorUtils.isCrypto(order.ticker) && "DAY".equals(order.timeInForce)) {
            String timeInForce = TimeInForceManager.getInstance().getTimeInForceTextByType(account.brokerId, order.timeInForce);
            String s = String.format("(%s)", BaseApplication.getFormattedString(R.string.GTC_QX_YX_1001));
            timeInForceText = String.format("%s %s", s, timeInForce);
            SpannableString spannableString = new SpannableString(timeInForceText);
            spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(BaseApplication.instance)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeInForceText = spannableString;
        } else {
            timeInForceText = TimeInForceManager.getInstance().getTimeInForceTextByType(account.brokerId, order.timeInForce);
        }

        addResItemWithSub(R.string.Order_Type_Dscpt_1051, timeInForceText, expired);

        // The trading-hours row appears only when the base treats the order as editable;
        // outsideRegularTradingHour picks which of the two labels is shown.
        if (isEditable(order)) {
            addResItem(R.string.JY_XD_Quick_Trade_1123, BaseApplication.getFormattedString(order.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127));
        }
        if (!TextUtils.isEmpty(order.createTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1010, order.createTime);
        }
        // The broker row is always added, with no broker-id exception.
        addItem(BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", account.brokerName, account.brokerAccountId));
    }

    @Override
    public boolean isModifiable() {
        // Market-quantity orders are never modifiable, whatever the base rule returns.
        if (MarketOrderGuardKt.isMarketQtyOrder(getOrder())) return false;

        return super.isModifiable();
    }

    @Override
    protected void requestData() {
        // The base request runs first, then the detail call on the US service with the account's
        // secAccountId.
        super.requestData();
        apiService.getOrderRecordDetails(account.secAccountId, orderId);
    }
}
