/*
 * Builds order confirmation rows and summary text, then updates the commission and total rows from
 * a preview request. createItems gives the rows "totalAmount" and "commission" id tags and a "--"
 * placeholder. onLoaded sends calculateMaxOrderQuantity and uses the returned fee, receivable fee
 * and total cost to rewrite those tagged rows in the inherited items list. It then hands the list
 * to the inherited callback. buildOrderDescription appends a colored shortfall line when a
 * non-cash buy exceeds cash buying power, followed by any hint from buildFractionalHint.
 */
package com.talvidor.library.trade.order.common.confirm.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UsConfirmItems extends BaseOrderConfirm {
    public UsConfirmItems(TradeOrder order, AccountInfo accountInfo) {
        super(order, accountInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        List<ListItem> items = new ArrayList<>();
        // brokerInfo is read without a null check, so broker info must exist before rows are
        // built.
        items.add(new KeyValueRow(context.getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", brokerInfo.brokerName, brokerInfo.brokerAccountId)));
        if (order != null && order.ticker != null) {
            items.add(new KeyValueRow(context.getString(R.string.JY_ZHZB_DD_1023), TradeHelper.getAccountDisplayName(order.ticker)));
        }
        items.add(createQuantityItem(context));
        // When createPriceItem returns null, the order has no price row.
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            items.add(priceItem);
        }
        KeyValueRow totalAmountRow;
        if (order.ticker != null) {
            totalAmountRow = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatMoney(order.totalMoney, order.ticker.getCurrencyId(), 2));
        } else {
            totalAmountRow = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatMoney(order.totalMoney, 2));
        }
        // onLoaded locates this row and the commission row only through these id strings.
        totalAmountRow.id = "totalAmount";
        items.add(totalAmountRow);

        // "--" remains until a successful response arrives. onError changes nothing.
        KeyValueRow commissionRow = new KeyValueRow(context.getString(R.string.HK_Trade_115), "--");
        commissionRow.id = "commission";
        items.add(commissionRow);
        return items;
    }

    @Override
    protected void onLoaded(Context context) {

        // With no broker info, account id 0 is sent.
        long secAccountId = brokerInfo == null ? 0 : brokerInfo.secAccountId;
        // The preview result of this request supplies the fee, the receivable fee, the currency
        // and the total cost used below.
        AuTradeRequests.calculateMaxOrderQuantity(secAccountId, order, new ApiCallback<OrderPreviewResult>() {
            @Override
            public void onSuccess(retrofit2.Call<OrderPreviewResult> call, OrderPreviewResult result) {
                if (result == null) return;
                for (ListItem item : items) {
                    if (!(item instanceof KeyValueRow)) continue;
                    KeyValueRow row = (KeyValueRow) item;
                    if ("commission".equals(row.id)) {
                        // 手续费
                        int currencyId = order.ticker != null ? order.ticker.getCurrencyId() : CurrencyUtils.getCurrencyId(result.currency);
                        BigDecimal feeBigDecimal = NumberUtils.toBigDecimal(result.receivableFee);
                        BigDecimal realFeeBigDecimal = NumberUtils.toBigDecimal(result.fee);
                        // A non-positive receivableFee, or one no larger than fee, means there is
                        // no discount to show, so only fee is displayed. Example: receivableFee 5
                        // and fee 2 take the else branch. Receivable 2 and fee 5 show just 5
                        // formatted.
                        if (feeBigDecimal.compareTo(BigDecimal.ZERO) <= 0 || feeBigDecimal.compareTo(realFeeBigDecimal) <= 0) {
                            String fee = NumberUtils.formatMoney(result.fee, currencyId, 2);
                            row.value = fee;
                        } else {
                            // Despite its name, originalFee holds the charged fee, and the fee
                            // variable holds the larger receivableFee.
                            String originalFee = NumberUtils.formatAmount(realFeeBigDecimal, currencyId);
                            String fee = NumberUtils.formatAmount(feeBigDecimal, currencyId);
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                            // The charged fee is appended in the cg003 theme color. A space and
                            // the receivable fee with a strikethrough follow, so 2 and 5 read as
                            // "2 5" with the 5 struck out.
                            SpannableStringKt.appendClickable(stringBuilder, originalFee, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003), false, null);
                            stringBuilder.append(" ");
                            SpannableStringKt.appendSpan(stringBuilder, fee, new StrikethroughSpan());
                            row.value = stringBuilder;
                        }
                    } else if ("currency".equals(row.id)) {
                        row.value = CurrencyUtils.getCurrencyName(result.currency);
                    } else if ("totalAmount".equals(row.id)) {
                        String currency = result.currency;
                        // The server's totalCost replaces the local totalMoney and is formatted in
                        // the response currency.
                        row.value = NumberUtils.formatMoney(result.totalCost, CurrencyUtils.getCurrencyId(currency), 2);
                    }
                }
                // The callback receives the same list instance that was edited in place.
                if (callback != null) {
                    callback.onItemsLoaded(items);
                }
            }

            @Override
            public void onError(ErrorResponse error) {

            }
        });
    }

    @Override
    public CharSequence buildOrderDescription(Context context) {
        if (context == null || order == null) return null;
        // The base description is always kept as the prefix.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(super.buildOrderDescription(context));
        String totalMoneyStr;
        // QTY orders compare totalMoney against buying power. Any other quantityType compares the
        // quantity field directly.
        if ("QTY".equals(order.quantityType)) {
            totalMoneyStr = order.totalMoney;
        } else {
            totalMoneyStr = order.quantity;
        }
        // 订单金额大于购买力时，显示差额
        if ("BUY".equals(order.action)
                && !TradeHelper.isCashAccount(brokerInfo)
                && NumberUtils.isNumeric((Object) totalMoneyStr)
                && NumberUtils.isNumeric((Object) order.cashBuyingPower)
                && NumberUtils.toBigDecimal(totalMoneyStr).compareTo(NumberUtils.toBigDecimal(order.cashBuyingPower)) > 0) {
            // Example: an amount of "800" with buying power "500" gives 300 in the ticker
            // currency. It is inserted into the HK_Margin_Act_1055 text and colored with fz008
            // along its whole length.
            String extraValue = NumberUtils.formatAmount(NumberUtils.toBigDecimal(totalMoneyStr).subtract(NumberUtils.toBigDecimal(order.cashBuyingPower)), order.ticker.getCurrencyId());
            String totalStr = context.getString(R.string.HK_Margin_Act_1055, extraValue);
            SpannableString spannableString = new SpannableString(totalStr);
            spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder = stringBuilder.append(spannableString);
        }
        // Nothing more is appended when buildFractionalHint returns null.
        SpannableString fractionHint = buildFractionalHint(context, order);
        if (fractionHint != null) {
            stringBuilder = stringBuilder.append(fractionHint);
        }
        return stringBuilder;
    }
}
