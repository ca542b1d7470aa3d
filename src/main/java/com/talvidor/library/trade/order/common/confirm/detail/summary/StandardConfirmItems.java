/*
 * Builds the rows of an order confirmation summary and the display text for its time in force.
 * createItems reuses the parent's amount, price and subscription helpers. It adds rows in this
 * order: account, amount, price, total amount, commission, an optional outside-regular-hours row,
 * then time in force. getTimeInForceText turns the time-in-force code into text, and
 * buildColoredText colors a bracketed prefix placed before that text.
 */
package com.talvidor.library.trade.order.common.confirm.detail.summary;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.items.UsConfirmItems;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

public class StandardConfirmItems extends UsConfirmItems {
    public StandardConfirmItems(TradeOrder order, AccountInfo brokerInfo) {
        super(order, brokerInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        // Despite its name, this variable holds the total amount row.
        KeyValueRow orderType;
        List<ListItem> itemsList = new ArrayList<>();
        // The account value is the broker name followed by the account id in brackets, e.g.
        // "B(42)".
        itemsList.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", this.brokerInfo.brokerName, this.brokerInfo.brokerAccountId), true));
        // A null amount or price row from the parent is skipped, and a kept one is marked major.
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
        // With a ticker, the total is formatted in the ticker's currency; without one, as a plain
        // number. Both use two decimals, and the row gets the id "totalAmount".
        if (this.order.ticker != null) {
            String keyStr = context.getString(R.string.Position_Account_Avlblt_1009);
            String valueStr = NumberUtils.formatAmount(this.order.totalMoney, this.order.ticker.getCurrencyId(), 2);
            orderType = new KeyValueRow(keyStr, valueStr);
        } else {
            String keyStr2 = context.getString(R.string.Position_Account_Avlblt_1009);
            String valueStr2 = NumberUtils.formatAmount(this.order.totalMoney, 2);
            orderType = new KeyValueRow(keyStr2, valueStr2);
        }
        orderType.id = "totalAmount";
        itemsList.add(orderType);
        // The commission row starts as "--" with id "commission".
        KeyValueRow commissionItem = new KeyValueRow(context.getString(R.string.App_Commission_0001), "--");
        commissionItem.id = "commission";
        itemsList.add(commissionItem);
        // This row appears only when outside-hours trading is enabled. Without the limit, only a
        // market order gets a row, with a bracketed prompt in fz008 (flag 33,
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
        // Passing false as hasQuickTrade keeps a DAY prefix in fz008. brokerInfo.brokerId goes in
        // as trdBrokerId, and this version uses it for the GTC exchange label.
        itemsList.add(new KeyValueRow(context.getString(R.string.Order_Type_Dscpt_1051), getTimeInForceText(context, false, this.brokerInfo.brokerId)));
        return itemsList;
    }

    /**
     * Checks run in order and the first match wins. Crypto with DAY gets a colored bracketed note.
     * GTC appends an uncolored bracketed exchange label from trdBrokerId's broker code. DAY with
     * outside hours enabled gets a prefix picked by outsideRegularTradingHour, colored zx001 when
     * hasQuickTrade is true and fz008 otherwise. Any other code returns the plain type text.
     */
    public CharSequence getTimeInForceText(Context context, boolean hasQuickTrade, int trdBrokerId) {
        String typeStr = TimeInForceManager.getInstance().getTimeInForceTextByType(this.order.brokerId, this.order.timeInForce);
        if (ColorUtils.isCrypto(this.order.ticker) && "DAY".equals(this.order.timeInForce)) {
            String str = String.format("(%s)", context.getString(R.string.GTC_QX_YX_1001));
            return buildColoredText(str, typeStr, TradeHelper.getFz008Attr(context));
        }
        if ("GTC".equals(this.order.timeInForce)) {
            String exchangeStr = context.getString(com.talvidor.core.R.string.parentheses_round, context.getString(R.string.Remind_Status_Exc_1081, TimeInForceManager.getInstance().getBrokerCode(trdBrokerId)));
            return typeStr + exchangeStr;
        }
        if ("DAY".equals(this.order.timeInForce) && isOutsideRthEnabled()) {
            String quickTradePromptStr = String.format("(%s)", context.getString(this.order.outsideRegularTradingHour ? R.string.JY_XD_12_1099 : R.string.JY_XD_12_1098));
            return buildColoredText(quickTradePromptStr, typeStr, hasQuickTrade ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001) : TradeHelper.getFz008Attr(context));
        }
        return typeStr;
    }

    /**
     * Joins symbol and text with one space and colors only the symbol; for example, "(A)" and
     * "Day" give "(A) Day" with characters 0 to 3 colored.
     */
    private SpannableString buildColoredText(String symbol, String text, int color) {
        String totalStr = String.format("%s %s", symbol, text);
        SpannableString result = new SpannableString(totalStr);
        result.setSpan(new ForegroundColorSpan(color), 0, symbol.length(), 33);
        return result;
    }
}
