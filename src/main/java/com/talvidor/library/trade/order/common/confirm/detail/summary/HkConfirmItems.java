/*
 * Builds the rows of an order confirmation summary and the display text for the order's time in
 * force. createItems reads the order and broker info kept by the parent and reuses the parent's
 * amount, price and subscription helpers. Its own rows go in a fixed order: account, amount,
 * price, total amount, an optional outside-regular-hours row, time in force, then commission.
 * getTimeInForceText turns the time-in-force code into text, and buildColoredText colors a
 * bracketed prefix placed before that text.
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
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the parent of the same simple name from the items package. Here the commission row
 * comes last, after time in force, under its own label.
 */
public class HkConfirmItems extends com.talvidor.library.trade.order.common.confirm.items.HkConfirmItems {
    public HkConfirmItems(TradeOrder order, AccountInfo brokerInfo) {
        super(order, brokerInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        KeyValueRow mainItem;
        List<ListItem> itemsList = new ArrayList<>();
        // The account value is the broker name followed by the account id in brackets; for
        // example, name B and id 42 give "B(42)".
        itemsList.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", this.brokerInfo.brokerName, this.brokerInfo.brokerAccountId), true));
        // The parent may return null for the amount or price row, and such a row is skipped. Any
        // row that is kept is marked major.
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
        // With a ticker, the total is formatted in the ticker's currency; without one, only the
        // number is formatted. Both use two decimal places. The row gets the id "totalAmount".
        if (this.order.ticker != null) {
            String keyStr = context.getString(R.string.Position_Account_Avlblt_1009);
            String valueStr = NumberUtils.formatAmount(this.order.totalMoney, this.order.ticker.getCurrencyId(), 2);
            mainItem = new KeyValueRow(keyStr, valueStr);
        } else {
            String keyStr2 = context.getString(R.string.Position_Account_Avlblt_1009);
            String valueStr2 = NumberUtils.formatAmount(this.order.totalMoney, 2);
            mainItem = new KeyValueRow(keyStr2, valueStr2);
        }
        mainItem.id = "totalAmount";
        itemsList.add(mainItem);
        // This row appears only when outside-hours trading is enabled. Without the limit, only a
        // market order gets a row: a bracketed prompt in the fz008 color, then fixed text. With
        // the limit, the value is one of two strings, picked by outsideRegularTradingHour.
        if (isOutsideRthEnabled()) {
            if (!isOutsideRthLimit()) {
                if ("MKT".equals(this.order.orderType)) {
                    String quickTradePromptStr = String.format("(%s)", context.getString(R.string.JY_XD_MKT_ELA_1001));
                    String quickTradeUnChangableStr = String.format("%s %s", quickTradePromptStr, context.getString(R.string.JY_XD_Quick_Trade_1127));
                    SpannableString spannableString = new SpannableString(quickTradeUnChangableStr);
                    int fz008 = TradeHelper.getFz008Attr(context);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The color covers only the
                    // bracketed prompt, not the space or the text after it.
                    spannableString.setSpan(new ForegroundColorSpan(fz008), 0, quickTradePromptStr.length(), 33);
                    String keyStr3 = context.getString(R.string.JY_XD_Quick_Trade_1123);
                    itemsList.add(new KeyValueRow(keyStr3, spannableString));
                }
            } else {
                String keyStr4 = context.getString(R.string.JY_XD_Quick_Trade_1123);
                String valueStr3 = context.getString(this.order.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127);
                itemsList.add(new KeyValueRow(keyStr4, valueStr3));
            }
        }
        String keyStr5 = context.getString(R.string.Order_Type_Dscpt_1051);
        // Passing false as hasQuickTrade means a DAY order with outside hours enabled always gets
        // its prefix in fz008, never in zx001.
        CharSequence valueStr4 = getTimeInForceText(context, false, this.brokerInfo.brokerId);
        itemsList.add(new KeyValueRow(keyStr5, valueStr4));
        // The value starts as the placeholder "--" and the row is tagged with id "commission".
        KeyValueRow commissionItem = new KeyValueRow(context.getString(R.string.HK_Trade_115), "--");
        commissionItem.id = "commission";
        itemsList.add(commissionItem);
        return itemsList;
    }

    /**
     * Checks run in order and the first match wins. A crypto ticker with a DAY code gets a colored
     * bracketed note before the type text. A GTC code gets an uncolored bracketed exchange label
     * appended, built from the broker code of brokerInfo.brokerId. A DAY code with outside hours
     * enabled gets a colored prefix picked by outsideRegularTradingHour: zx001 when hasQuickTrade
     * is true, otherwise fz008. Any other code returns the plain type text.
     */
    public CharSequence getTimeInForceText(Context context, boolean hasQuickTrade, int trdBrokerId) {
        String typeStr = TimeInForceManager.getInstance().getTimeInForceTextByType(this.order.brokerId, this.order.timeInForce);
        if (ColorUtils.isCrypto(this.order.ticker) && "DAY".equals(this.order.timeInForce)) {
            String str = String.format("(%s)", context.getString(R.string.GTC_QX_YX_1001));
            return buildColoredText(str, typeStr, TradeHelper.getFz008Attr(context));
        }
        if ("GTC".equals(this.order.timeInForce)) {
            String exchangeStr = context.getString(com.talvidor.core.R.string.parentheses_round, context.getString(R.string.Remind_Status_Exc_1081, TimeInForceManager.getInstance().getBrokerCode(this.brokerInfo.brokerId)));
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
