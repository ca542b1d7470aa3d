/*
 * Builds the confirmation summary rows for an order and the display text for its time in force.
 * createItems reuses the parent's amount, price and subscription helpers. It adds a total row only
 * for quantity-based orders, an optional outside-regular-hours row, the time-in-force row, and a
 * short-sell rate row when the order check asks for one. A flag set while building the
 * outside-hours row is passed on to getTimeInForceText and changes the color of its prefix.
 * buildColoredText colors a bracketed prefix placed before plain text.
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
import com.talvidor.library.trade.order.common.confirm.items.SpecialConfirmItems;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

public class QuantityConfirmItems extends SpecialConfirmItems {
    public QuantityConfirmItems(TradeOrder order, AccountInfo brokerInfo) {
        super(order, brokerInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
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
        // Set to true only when the market-order row below is added. It is then passed as
        // hasQuickTrade, which switches the time-in-force prefix color from fz008 to zx002.
        boolean usingTimeInForce = false;
        // The total row is added only when quantityType is "QTY", and it carries no id. With a
        // ticker it is formatted in the ticker's currency, without one as a plain number, both to
        // two decimals.
        if ("QTY".equals(this.order.quantityType)) {
            ListItem mainItem;
            if (this.order.ticker != null) {
                String keyStr = context.getString(R.string.Position_Account_Avlblt_1009);
                String valueStr = NumberUtils.formatAmount(this.order.totalMoney, this.order.ticker.getCurrencyId(), 2);
                mainItem = new KeyValueRow(keyStr, valueStr);
            } else {
                String keyStr2 = context.getString(R.string.Position_Account_Avlblt_1009);
                String valueStr2 = NumberUtils.formatAmount(this.order.totalMoney, 2);
                mainItem = new KeyValueRow(keyStr2, valueStr2);
            }
            itemsList.add(mainItem);
        }
        // This row appears only when outside-hours trading is enabled. Without the limit, only a
        // market order gets a row; with the limit, the text is picked by
        // outsideRegularTradingHour.
        if (isOutsideRthEnabled()) {
            if (!isOutsideRthLimit()) {
                if ("MKT".equals(this.order.orderType)) {
                    String quickTradePromptStr = String.format("(%s)", context.getString(R.string.JY_XD_MKT_ELA_1001));
                    String quickTradeUnChangableStr = String.format("%s %s", quickTradePromptStr, context.getString(R.string.JY_XD_Quick_Trade_1127));
                    SpannableString spannableString = new SpannableString(quickTradeUnChangableStr);
                    int fz008 = TradeHelper.getFz008Attr(context);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers only the
                    // bracketed prompt.
                    spannableString.setSpan(new ForegroundColorSpan(fz008), 0, quickTradePromptStr.length(), 33);
                    String keyStr3 = context.getString(R.string.JY_XD_Quick_Trade_1123);
                    itemsList.add(new KeyValueRow(keyStr3, spannableString));
                    usingTimeInForce = true;
                }
            } else {
                String keyStr4 = context.getString(R.string.JY_XD_Quick_Trade_1123);
                String valueStr3 = context.getString(this.order.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127);
                itemsList.add(new KeyValueRow(keyStr4, valueStr3));
            }
        }
        String keyStr5 = context.getString(R.string.Order_Type_Dscpt_1051);
        // order.brokerId is passed as trdBrokerId, while the GTC exchange label is built from
        // brokerInfo.brokerId.
        CharSequence valueStr4 = getTimeInForceText(context, usingTimeInForce, this.order.brokerId);
        itemsList.add(new KeyValueRow(keyStr5, valueStr4));
        // The short-sell rate row is added only when the order's check result has shortHtb set.
        // Its rate is formatted from shortSellRate, and both key and value use the fz008 color.
        if (this.order != null && this.order.orderCheckResult != null && this.order.orderCheckResult.shortHtb) {
            String keyStr6 = context.getString(R.string.JY_HTB_XD_1003);
            String valueStr5 = NumberUtils.formatRate((Object) this.order.shortSellRate);
            KeyValueRow row = new KeyValueRow(keyStr6, valueStr5);
            int fz0082 = TradeHelper.getFz008Attr(context);
            row.keyColor = fz0082;
            row.valueColor = fz0082;
            itemsList.add(row);
        }
        return itemsList;
    }

    /**
     * Checks run in order and the first match wins. Crypto with DAY gets a colored bracketed note.
     * GTC appends an uncolored bracketed exchange label from brokerInfo.brokerId's broker code.
     * DAY with outside hours enabled gets a prefix picked by outsideRegularTradingHour, colored
     * zx002 when hasQuickTrade is true and fz008 otherwise.
     */
    public CharSequence getTimeInForceText(Context context, boolean hasQuickTrade, int trdBrokerId) {
        String typeStr = TimeInForceManager.getInstance().getTimeInForceTextByType(this.order.brokerId, this.order.timeInForce);
        // Holds the plain type text, which is returned when no case matches.
        CharSequence result = typeStr;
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
            return buildColoredText(quickTradePromptStr, typeStr, hasQuickTrade ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002) : TradeHelper.getFz008Attr(context));
        }
        return result;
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
