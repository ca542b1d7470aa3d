/*
 * Builds confirmation rows and description text for orders that need special wording. These are
 * short sales of stock whose cached short type is HTB or LTB, and crypto orders. createItems picks
 * a quantity row by asset type, adds a total row only for QTY orders, and ends with a
 * time-in-force row. When the base class reports an outside-regular-hours limit case, that last
 * row becomes a two-column row that also shows the extended-hours choice. buildOrderDescription
 * checks the short-type case first, then crypto, and otherwise falls back to the base text. For
 * crypto, the description chooses a localized template by side, order type and quantity type,
 * colors the side word, and appends a clickable risk tip that ends in a help icon.
 */
package com.talvidor.library.trade.order.common.confirm.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.order.common.confirm.adapter.TwoColumnRow;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

public class SpecialConfirmItems extends BaseOrderConfirm {
    public SpecialConfirmItems(TradeOrder order, AccountInfo accountInfo) {
        super(order, accountInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        List<ListItem> items = new ArrayList<>();
        // brokerInfo and its name and account id are read directly, so broker info must be present
        // when the rows are built.
        items.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", brokerInfo.brokerName, brokerInfo.brokerAccountId)));
        if (order != null && order.ticker != null) {
            items.add(new KeyValueRow(context.getString(R.string.JY_ZHZB_DD_1023), TradeHelper.getAccountDisplayName(order.ticker)));
        }
        // ColorUtils.isCrypto(order.ticker) is evaluated before the ticker null check that
        // follows. Crypto tickers get the local buildQuantityItem, and all other orders get the
        // inherited createQuantityItem.
        if (order != null && ColorUtils.isCrypto(order.ticker)) {
            items.add(buildQuantityItem(context));
        } else {
            items.add(createQuantityItem(context));
        }
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            items.add(priceItem);
        }
        // Only QTY orders get a total amount row. Cash-amount orders skip it, and the row count
        // drops by one. The currency comes from the ticker when there is one.
        if ("QTY".equals(order.quantityType)) {
            if (order.ticker != null) {
                items.add(new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatMoney(order.totalMoney, order.ticker.getCurrencyId(), 2)));
            } else {
                items.add(new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatMoney(order.totalMoney, 2)));
            }
        }
        // The time-in-force label is looked up by the order's broker id and time-in-force code.
        String timeInForceText = TimeInForceManager.getInstance().getTimeInForceTextByType(order.brokerId, order.timeInForce);
        // GTC orders get a parenthesised reminder appended. It contains the broker code for
        // brokerInfo.brokerId, for example "GTC" followed by "(…code…)".
        if ("GTC".equals(order.timeInForce)) {
            timeInForceText += context.getString(com.talvidor.core.R.string.parentheses_round, context.getString(R.string.Remind_Status_Exc_1081, TimeInForceManager.getInstance().getBrokerCode(brokerInfo.brokerId)));
        }
        if (isOutsideRthLimit()) {
            // The extended-hours text and the button label both switch on
            // outsideRegularTradingHour, so the row reflects whether the order may fill outside
            // regular hours.
            String extendTime = context.getString(order.outsideRegularTradingHour ? R.string.JY_XD_12_1099 : R.string.JY_XD_12_1098);
            items.add(new TwoColumnRow(context.getString(R.string.Order_Type_Dscpt_1051), timeInForceText, extendTime, context.getString(R.string.JY_DDQR_101), context.getString(order.outsideRegularTradingHour ? R.string.Operate_Button_Prs_1035 : R.string.Operate_Button_Prs_1021)));
        } else {
            items.add(new KeyValueRow(context.getString(R.string.Order_Type_Dscpt_1051), timeInForceText));
        }

        return items;
    }

    /**
     * Builds the crypto quantity row: the localized side word, two spaces, then the amount. Only
     * the side word is colored, with a color that depends on the side and on whether the ticker is
     * crypto. Returns null when there is no order.
     */
    protected KeyValueRow buildQuantityItem(Context context) {
        if (order == null) return null;
        String action = TradeOrderUtils.getSideText(context, order.action);
        int tipColor = TradeOrderUtils.getSideColor(context, order.action, ColorUtils.isCrypto(order.ticker));
        String quantityName, quantityValue;
        // CASH orders show a "$"-prefixed money value with 2 decimals under the amount label.
        // Every other quantityType shows the formatted quantity under the quantity label.
        if ("CASH".equals(order.quantityType)) {
            quantityName = context.getString(R.string.Trade_Earnings_Anls_1025);
            quantityValue = String.format("%s  $%s", action, NumberUtils.formatMoney(order.quantity, 2));
        } else {
            quantityName = context.getString(R.string.Order_Type_Dscpt_1001);
            quantityValue = String.format("%s  %s", action, NumberUtils.formatAmount((Object) order.quantity));
        }
        SpannableString spannableString = new SpannableString(quantityValue);
        // The span covers indices 0 to action.length(). If the side text is "Buy", only the first
        // 3 characters are colored.
        spannableString.setSpan(new ForegroundColorSpan(tipColor), 0, action.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new KeyValueRow(quantityName, spannableString);

    }

    @Override
    public CharSequence buildOrderDescription(Context context) {
        if (context == null || order == null) return null;
        // The HTB/LTB check comes first, so a short sale that matches it never reaches the crypto
        // or base text.
        if (isHtbOrLtb()) {
            return new SpannableStringBuilder(buildHtbText(context));
        } else if (ColorUtils.isCrypto(order.ticker)) {
            return new SpannableStringBuilder(buildCryptoText(context));
        } else {
            return super.buildOrderDescription(context);
        }
    }

    /**
     * Fills the short-sale template with the quantity, the ticker display name and the formatted
     * short-sell rate. It then colors the highlight phrase and the rate with the default side
     * color.
     */
    private SpannableString buildHtbText(Context context) {
        String rate = NumberUtils.formatRate((Object) order.shortSellRate);
        String text = context.getString(R.string.JY_HTB_XD_1002, NumberUtils.formatAmount((Object) order.quantity), TradeHelper.getAccountDisplayName(order.ticker), rate);
        int actionColor = TradeOrderUtils.getSideColorDefault(context, order.action);
        String keyText = context.getString(R.string.JY_HTB_XD_1002_hl);
        SpannableString spannableString = new SpannableString(text);
        // indexOf finds the first occurrence only. A phrase that is not present is left uncolored
        // instead of causing an invalid span.
        int spanStart = text.indexOf(keyText);
        if (spanStart != -1) {
            spannableString.setSpan(new ForegroundColorSpan(actionColor), spanStart, spanStart + keyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // If the rate string also appears earlier in the text, for example inside the quantity,
        // the earlier match is the one colored.
        spanStart = text.indexOf(rate);
        if (spanStart != -1) {
            spannableString.setSpan(new ForegroundColorSpan(actionColor), spanStart, spanStart + rate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns null when the order, the ticker or the context is missing. The caller wraps the
     * result in a SpannableStringBuilder.
     */
    private SpannableString buildCryptoText(Context context) {
        if (order == null || order.ticker == null || context == null) return null;
        String action = "";
        String orderTypeStr = "";
        String priceStr = "";
        // Only BUY and SELL get a side word. For any other action it stays "", indexOf returns 0,
        // and a zero-length span is set.
        switch (order.action) {
            case "BUY":
                action = context.getString(R.string.Order_Type_Dscpt_1041);
                break;
            case "SELL":
                action = context.getString(R.string.Order_Type_Dscpt_1047);
                break;

        }
        // BUY picks one template set. Every other action goes to the sell set. In each set, order
        // types other than MKT, LMT and STP LMT leave the order text empty.
        if ("BUY".equals(order.action)) {
            if ("MKT".equals(order.orderType)) {
                if ("CASH".equals(order.quantityType)) {
                    // Cash market buys pass the cash amount formatted to 2 decimals. Quantity
                    // market buys format the quantity with formatPrice.
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1048, NumberUtils.formatMoney(order.quantity, 2), order.ticker.getName());
                } else {
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1047, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName());
                }
            } else if ("LMT".equals(order.orderType)) {
                if ("CASH".equals(order.quantityType)) {
                    priceStr = NumberUtils.formatPrice((Object) order.lmtPrice);
                    // The limit templates take the ticker name twice, followed by the limit price
                    // without a currency symbol.
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1046, NumberUtils.formatMoney(order.quantity, 2), order.ticker.getName(), order.ticker.getName(), priceStr);
                } else {
                    priceStr = NumberUtils.formatPrice((Object) order.lmtPrice);
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1045, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName(), order.ticker.getName(), priceStr);
                }
            } else if ("STP LMT".equals(order.orderType)) {
                if ("CASH".equals(order.quantityType)) {
                    // Unlike the limit branches, stop-limit prices and the cash amount are given a
                    // literal "$" prefix here.
                    priceStr = "$" + NumberUtils.formatPrice((Object) order.lmtPrice);
                    String stopPriceStr = "$" + NumberUtils.formatPrice((Object) order.auxPrice);
                    orderTypeStr = context.getString(R.string.Order_Type_Dscpt_1061, "$" + NumberUtils.formatMoney(order.quantity, 2), order.ticker.getName(), priceStr, stopPriceStr);
                } else {
                    priceStr = "$" + NumberUtils.formatPrice((Object) order.lmtPrice);
                    String stopPriceStr = "$" + NumberUtils.formatPrice((Object) order.auxPrice);
                    orderTypeStr = context.getString(R.string.Order_Type_Dscpt_1060, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName(), priceStr, stopPriceStr);
                }
            }
        } else {
            if ("MKT".equals(order.orderType)) {
                if ("CASH".equals(order.quantityType)) {
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1052, NumberUtils.formatMoney(order.quantity, 2), order.ticker.getName());
                } else {
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1051, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName());
                }
            } else if ("LMT".equals(order.orderType)) {
                if ("CASH".equals(order.quantityType)) {
                    priceStr = NumberUtils.formatPrice((Object) order.lmtPrice);
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1050, NumberUtils.formatMoney(order.quantity, 2), order.ticker.getName(), order.ticker.getName(), priceStr);
                } else {
                    priceStr = NumberUtils.formatPrice((Object) order.lmtPrice);
                    orderTypeStr = context.getString(R.string.JY_Crypto_Trade_1049, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName(), order.ticker.getName(), priceStr);
                }
            } else if ("STP LMT".equals(order.orderType)) {
                // Sell stop-limit orders have no CASH branch. The quantity is always formatted
                // with formatPrice, whatever quantityType says.
                priceStr = "$" + NumberUtils.formatPrice((Object) order.lmtPrice);
                String stopPriceStr = "$" + NumberUtils.formatPrice((Object) order.auxPrice);
                orderTypeStr = context.getString(R.string.Order_Type_Dscpt_1062, NumberUtils.formatPrice((Object) order.quantity), order.ticker.getName(), priceStr, stopPriceStr);
            }
        }

        // The trailing space is the character that the help icon span later covers.
        String tipStr = context.getString(R.string.JY_Crypto_Trade_1058) + " ";
        SpannableString spannableString = new SpannableString(orderTypeStr + tipStr);
        // The side word uses the change color: +1 for BUY, and -1 for every other action.
        ForegroundColorSpan actionSpan = new ForegroundColorSpan(ColorUtils.getChangeColor(context, "BUY".equals(order.action) ? 1 : -1, true));
        int actionStart = orderTypeStr.indexOf(action);
        if (actionStart != -1) {
            // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
            // is not colored.
            spannableString.setSpan(actionSpan, actionStart, actionStart + action.length(), 33);
        }
        // The clickable span covers exactly the tip text, trailing space included. Tapping it
        // builds the order-risk PDF link and opens it through JumpRouter with the widget's own
        // context.
        spannableString.setSpan(new ClickableColorSpan(context) {
            @Override
            public void onClick(View widget) {
                String riskUrl = PdfDocUrl.APP_ORDER_RISK_TIPS.toUrl(false);
                String jumpUrl = ActionCollection.buildUrlWithParam(riskUrl, "");
                JumpRouter.jump(widget.getContext(), jumpUrl);
            }
        }, orderTypeStr.length(), orderTypeStr.length() + tipStr.length(), 33);
        // The icon span replaces the final character, which is the space added to tipStr, so the
        // icon sits right after the tip words.
        spannableString.setSpan(new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * True only for SHORT orders whose ticker has cached trade info whose short type for this
     * broker is "HTB" or "LTB". A missing order, ticker or cache entry gives false.
     */
    private boolean isHtbOrLtb() {
        if (order == null || order.ticker == null) return false;
        if (!"SHORT".equals(order.action)) return false;
        TickerTradeCache cache = BrokerPermissionManager.getInstance().getCachedInfo(order.ticker.getTickerId());
        return cache != null && ("HTB".equals(cache.getShortType(brokerInfo.brokerId))
                || "LTB".equals(cache.getShortType(brokerInfo.brokerId)));
    }

}
