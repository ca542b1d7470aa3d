/*
 * Builds the rows shown in an order confirmation summary from the TradeOrder and AccountInfo kept
 * by the SgConfirmRows base class. createItems adds rows in a fixed order: the broker and account
 * row, then the amount and price rows from base-class factories, then a total row whose label
 * depends on fractional-trading support. After those come a commission placeholder, an optional
 * outside-regular-hours row and a time-in-force row. getTimeInForceText is public so the same
 * wording can be produced elsewhere, with forNotice choosing a different highlight colour.
 * Highlighted parts are built as a coloured span over a parenthesised prefix, either inline or
 * through buildHighlightedText.
 */
package com.talvidor.library.trade.order.common.confirm.detail.summary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.items.SgConfirmRows;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

public class ConfirmSummaryBuilder extends SgConfirmRows {

    public ConfirmSummaryBuilder(TradeOrder order, AccountInfo brokerInfo) {
        super(order, brokerInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        List<ListItem> items = new ArrayList<>();
        // The value reads "name(accountId)", so a name "X" and account "42" give "X(42)".
        String brokerName = String.format("%s(%s)", brokerInfo.brokerName, brokerInfo.brokerAccountId);
        items.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), brokerName, true));
        KeyValueRow amountItem = createAmountItem(context);
        if (amountItem != null) {
            amountItem.isMajor = true;
            items.add(amountItem);
        }
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            priceItem.isMajor = true;
            // Passes a null ticker when there is no order, leaving addSubscriptionAction to handle
            // that case.
            addSubscriptionAction(context, (this.order == null) ? null : this.order.ticker, priceItem);
            items.add(priceItem);
        }

        KeyValueRow item;
        // The label switches on fractional-trade support, but the value is the same in both
        // branches: order.totalMoney formatted to two decimals. When a ticker is present, the
        // formatting also uses the ticker's currency id.
        if (BrokerABTestManager.getInstance().supportsFractionalTrade(brokerInfo)) {
            if (order.ticker != null) {
                item = new KeyValueRow(context.getString(R.string.Global_Trade_option_1001), NumberUtils.formatAmount(order.totalMoney, order.ticker.getCurrencyId(), 2));
            } else {
                item = new KeyValueRow(context.getString(R.string.Global_Trade_option_1001), NumberUtils.formatAmount(order.totalMoney, 2));
            }
        } else {
            if (order.ticker != null) {
                item = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, order.ticker.getCurrencyId(), 2));
            } else {
                item = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, 2));
            }
        }

        // Only this row and the commission row get an id, so they are the rows a caller can pick
        // out of the returned list by id.
        item.id = "totalAmount";
        items.add(item);

        // The commission value starts as the placeholder "--". This method never computes it.
        KeyValueRow commission = new KeyValueRow(context.getString(R.string.App_Commission_0001), "--");
        commission.id = "commission";
        items.add(commission);

        // With the feature enabled there are two cases. If isOutsideRthLimit is false, only MKT
        // orders get a row. If it is true, every order gets a row whose text follows
        // order.outsideRegularTradingHour.
        if (isOutsideRthEnabled()) {
            if (!isOutsideRthLimit()) {
                if ("MKT".equals(order.orderType)) {
                    CharSequence outsideRegularHoursText = String.format("(%s)", context.getString(R.string.JY_XD_MKT_ELA_1001));
                    String quickTradeText = String.format("%s %s", outsideRegularHoursText, context.getString(R.string.JY_XD_Quick_Trade_1127));
                    SpannableString spannableString = new SpannableString(quickTradeText);
                    // The span runs from 0 to the length of the "(…)" prefix because
                    // quickTradeText starts with that prefix. Only the parenthesised part is
                    // coloured, not the quick-trade text after the space.
                    spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(context)), 0, outsideRegularHoursText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    items.add(new KeyValueRow(context.getString(R.string.JY_XD_Quick_Trade_1123), spannableString));
                }
            } else {
                items.add(new KeyValueRow(context.getString(R.string.JY_XD_Quick_Trade_1123), context.getString((order.outsideRegularTradingHour) ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127)));
            }
        }

        items.add(new KeyValueRow(context.getString(R.string.Order_Type_Dscpt_1051), getTimeInForceText(context, false, brokerInfo.brokerId)));
        return items;
    }

    /**
     * Checks run in order and the first match wins: crypto DAY, then GTC, then DAY with outside
     * hours enabled. Any other case returns the plain time-in-force text.
     */
    public CharSequence getTimeInForceText(Context context, boolean forNotice, int brokerId) {
        String timeInForceText = TimeInForceManager.getInstance().getTimeInForceTextByType(order.brokerId, order.timeInForce);
        // Because this test comes first, crypto DAY orders never reach the outside-hours DAY
        // branch below.
        if (ColorUtils.isCrypto(order.ticker) && "DAY".equals(order.timeInForce)) {
            String extendedText = String.format("(%s)", context.getString(R.string.GTC_QX_YX_1001));
            return buildHighlightedText(extendedText, timeInForceText, TradeHelper.getFz008Attr(context));
        }

        if ("GTC".equals(order.timeInForce)) {
            int resId = R.string.Remind_Status_Exc_1081;
            return timeInForceText + context.getString(com.talvidor.core.R.string.parentheses_round, context.getString(resId, TimeInForceManager.getInstance().getBrokerCode(brokerInfo.brokerId)));
        }

        if ("DAY".equals(order.timeInForce) && isOutsideRthEnabled()) {
            String highlightText = context.getString((order.outsideRegularTradingHour) ? R.string.JY_XD_12_1099 : R.string.JY_XD_12_1098);
            highlightText = String.format("(%s)", highlightText);
            // forNotice only affects this branch, choosing the zx001 theme colour instead of the
            // Fz008 colour.
            int color = forNotice ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001) : TradeHelper.getFz008Attr(context);
            return buildHighlightedText(highlightText, timeInForceText, color);
        }

        return timeInForceText;
    }

    /**
     * Joins highlight and normal text with one space and colours only the highlight. For example,
     * "(A)" and "Day" give "(A) Day" with characters 0 to 3 coloured. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at the edges uncoloured.
     */
    private SpannableString buildHighlightedText(String highlight, String normal, @ColorInt int color) {
        String display = String.format("%s %s", highlight, normal);
        SpannableString result = new SpannableString(display);
        result.setSpan(new ForegroundColorSpan(color), 0, highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
