/*
 * Builds the confirmation summary rows for an order that can show a tax type, a trade currency and
 * an exchange rate. createItems reads the order and broker info from the parent and reuses its
 * amount, price and subscription helpers. It adds rows in this order: account, tax type, trade
 * currency, amount, price, an optional rate row, total, commission, and an optional
 * outside-regular-hours row. The rate row and the converted total both depend on one check: the
 * trade currency and the rate.
 */
package com.talvidor.library.trade.order.common.confirm.detail.summary;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.items.JpConfirmRows;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

public class JpAccountConfirmItems extends JpConfirmRows {
    public JpAccountConfirmItems(TradeOrder order, AccountInfo brokerInfo) {
        super(order, brokerInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        List<ListItem> itemsList = new ArrayList<>();
        itemsList.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", this.brokerInfo.brokerName, this.brokerInfo.brokerAccountId), true));
        // Any tax type other than "GENERAL", including null, is shown as "SPECIFIC".
        if ("GENERAL".equals(this.order.taxType)) {
            itemsList.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1025), "GENERAL", true));
        } else {
            itemsList.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1025), "SPECIFIC", true));
        }
        itemsList.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1049), this.order.tradeCurrency, true));
        // A null amount or price row from the parent is skipped. A kept row is marked major, and
        // the price row also gets a subscription action.
        KeyValueRow amountItem = createAmountItem(context);
        if (amountItem != null) {
            amountItem.isMajor = true;
            itemsList.add(amountItem);
        }
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            priceItem.isMajor = true;
            addSubscriptionAction(context, this.order == null ? null : this.order.ticker, priceItem);
            itemsList.add(priceItem);
        }
        // The rate row needs two things: the trade currency must equal the code for currency id
        // 214, and usdToJpyRate must be a valid number. The row reads as the 214 symbol and the
        // rate at two decimals, equal to the default currency's symbol and 1.
        if (CurrencyUtils.getCurrencyCode(214).equals(this.order.tradeCurrency) && NumberUtils.isValidNumber((Object) this.order.usdToJpyRate)) {
            String baseCurrency = CurrencyUtils.getCurrencySymbol(214);
            String quoteCurrency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            String rate = String.format("%1$s %2$s = %3$s 1", baseCurrency, NumberUtils.formatAmount(this.order.usdToJpyRate, "--", 2), quoteCurrency);
            itemsList.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1069), rate));
        }
        KeyValueRow mainItem;
        // With a ticker, the total is formatted in the ticker's currency at two decimals; without
        // one, only the number is formatted.
        if (this.order.ticker != null) {
            String keyStr = context.getString(R.string.App_Commission_0000);
            String valueStr = NumberUtils.formatAmount(this.order.totalMoney, this.order.ticker.getCurrencyId(), 2);
            // Under the same currency and rate check, the total gets a bracketed extra: totalMoney
            // times the rate, formatted in currency 214. For example, a total of 10 at rate 150
            // appends the formatted 1500. Without a ticker this is never added.
            if (CurrencyUtils.getCurrencyCode(214).equals(this.order.tradeCurrency) && NumberUtils.isValidNumber((Object) this.order.usdToJpyRate)) {
                valueStr = valueStr + String.format("(%1$s)", NumberUtils.formatWithCurrency(NumberUtils.toBigDecimal(this.order.totalMoney).multiply(NumberUtils.toBigDecimal(this.order.usdToJpyRate)), 214));
            }
            mainItem = new KeyValueRow(keyStr, valueStr);
        } else {
            String keyStr2 = context.getString(R.string.App_Commission_0000);
            String valueStr2 = NumberUtils.formatAmount(this.order.totalMoney, 2);
            mainItem = new KeyValueRow(keyStr2, valueStr2);
        }
        mainItem.id = "totalAmount";
        itemsList.add(mainItem);
        // The commission row starts as "--" with id "commission", and it comes before the
        // outside-hours row.
        KeyValueRow commissionItem = new KeyValueRow(context.getString(R.string.App_Commission_0001), "--");
        commissionItem.id = "commission";
        itemsList.add(commissionItem);
        // This row appears only when outside-hours trading is enabled. Without the limit, only a
        // market order gets a row, with a bracketed prompt in fz008 (span flag 33,
        // SPAN_EXCLUSIVE_EXCLUSIVE). With the limit, the text is picked by
        // outsideRegularTradingHour.
        if (isOutsideRthEnabled()) {
            if (!isOutsideRthLimit()) {
                if ("MKT".equals(this.order.orderType)) {
                    String quickTradePromptStr = String.format("(%s)", context.getString(R.string.JY_XD_MKT_ELA_1001));
                    String quickTradeUnChangableStr = String.format("%s %s", quickTradePromptStr, context.getString(R.string.JY_XD_Quick_Trade_1127));
                    SpannableString spannableString = new SpannableString(quickTradeUnChangableStr);
                    spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(context)), 0, quickTradePromptStr.length(), 33);
                    itemsList.add(new KeyValueRow(context.getString(R.string.JY_XD_Quick_Trade_1123), spannableString));
                }
            } else {
                itemsList.add(new KeyValueRow(context.getString(R.string.JY_XD_Quick_Trade_1123), context.getString(this.order.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127)));
            }
        }
        return itemsList;
    }
}
