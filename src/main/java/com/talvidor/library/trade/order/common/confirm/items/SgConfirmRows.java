/*
 * Builds the key/value rows of an order confirmation list and updates the fee and total rows from
 * a server preview. createItems produces broker, ticker, quantity, price, amount and fee rows,
 * giving the amount and fee rows the ids "totalAmount" and "commission". onLoaded calls
 * SgTradeApis.calculateMaxOrderQuantity and, on success, finds those rows by id in the inherited
 * items list, replaces their values and then notifies callback. buildOrderDescription appends a
 * shortfall warning for a separately looked-up account, then the fractional hint.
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
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SgConfirmRows extends BaseOrderConfirm {
    public SgConfirmRows(TradeOrder order, AccountInfo accountInfo) {
        super(order, accountInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        // brokerInfo must be non-null here because its name and account id are read directly. The
        // price row is skipped when createPriceItem returns null.
        List<ListItem> items = new ArrayList<>();
        items.add(new KeyValueRow(
                context.getString(R.string.Trade_Voice_Order_1014),
                String.format("%s(%s)", brokerInfo.brokerName, brokerInfo.brokerAccountId)));
        if (order != null && order.ticker != null) {
            items.add(new KeyValueRow(context.getString(R.string.JY_ZHZB_DD_1023), TradeHelper.getAccountDisplayName(order.ticker)));
        }
        items.add(createQuantityItem(context));
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            items.add(priceItem);
        }
        KeyValueRow row = null;
        // Fractional support only changes the label string; the formatted value is built the same
        // way in both branches.
        if (BrokerABTestManager.getInstance().supportsFractionalTrade(brokerInfo)) {
            if (order.ticker != null) {
                row = new KeyValueRow(context.getString(R.string.Global_Trade_option_1001), NumberUtils.formatAmount(order.totalMoney, order.ticker.getCurrencyId(), 2));
            } else {
                row = new KeyValueRow(context.getString(R.string.Global_Trade_option_1001), NumberUtils.formatAmount(order.totalMoney,  2));
            }
        } else {
            if (order.ticker != null) {
                row = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, order.ticker.getCurrencyId(), 2));
            } else {
                row = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, 2));
            }
        }
        // The id lets onLoaded replace this locally formatted total with the server's totalCost.
        row.id = "totalAmount";
        items.add(row);
        KeyValueRow commission = new KeyValueRow(context.getString(R.string.HK_Trade_115), "--");
        // "--" remains when the request fails or returns null, because onError and the null check
        // leave rows untouched.
        commission.id = "commission";
        items.add(commission);
        return items;
    }

    @Override
    protected void onLoaded(Context context) {
        // Account id 0 is sent when brokerInfo is null.
        SgTradeApis.calculateMaxOrderQuantity(brokerInfo == null ? 0 : brokerInfo.secAccountId, order, new ApiCallback<OrderPreviewResult>() {
            @Override
            public void onSuccess(Call<OrderPreviewResult> call, OrderPreviewResult result) {
                if (result == null) {
                    return;
                }

                for (ListItem item : items) {
                    if (item instanceof KeyValueRow) {
                        KeyValueRow row = (KeyValueRow) item;
                        if ("commission".equals(row.id)) {
                            // Without a ticker, the currency id is derived from the response's
                            // currency rather than from the order.
                            final int currencyId = order.ticker != null ? order.ticker.getCurrencyId() : CurrencyUtils.getCurrencyId(result.currency);
                            final BigDecimal receivableFee = NumberUtils.toBigDecimal(result.receivableFee);
                            final BigDecimal currentFee = NumberUtils.toBigDecimal(result.fee);
                            // A positive receivable fee above the charged fee shows the charged
                            // fee in theme color cg003 next to the receivable fee struck through.
                            // For example, fee 5 with receivable 12 shows "5 12". Otherwise only
                            // the formatted fee is shown.
                            if (receivableFee.compareTo(BigDecimal.ZERO) > 0 && receivableFee.compareTo(currentFee) > 0) {
                                String currentFeeText = NumberUtils.formatCurrencyValue(currentFee, currencyId);
                                String receivableFeeText = NumberUtils.formatCurrencyValue(receivableFee, currencyId);
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                SpannableStringKt.appendClickable(ssb, currentFeeText, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003), false, null);
                                ssb.append(" ");
                                SpannableStringKt.appendSpan(ssb, receivableFeeText, new StrikethroughSpan());
                                row.value = ssb;
                            } else {
                                row.value = NumberUtils.formatAmount(result.fee, currencyId, 2);
                            }
                        } else if ("currency".equals(row.id)) {
                            row.value = CurrencyUtils.getCurrencyName(result.currency);
                        } else if ("totalAmount".equals(row.id)) {
                            // The total always uses the response's currency, even when the order
                            // has a ticker.
                            row.value = NumberUtils.formatAmount(result.totalCost, CurrencyUtils.getCurrencyId(result.currency), 2);
                        }
                    }
                }
                // The list is handed to callback only after a successful, non-null response.
                if (callback != null) {
                    callback.onItemsLoaded(items);
                }
            }

            @Override
            public void onError(ErrorResponse errorMessage) {

            }
        });
    }

    @Override
    public CharSequence buildOrderDescription(Context context) {
        // Returns null without a context or order.
        if (context == null || order == null) {
            return null;
        }
        // The cash-account check uses the account registered under broker id 6, not brokerInfo.
        AccountInfo sgAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        SpannableStringBuilder descBuilder = new SpannableStringBuilder(super.buildOrderDescription(context));
        // When quantityType is "QTY" the order's totalMoney is compared; for any other type the
        // quantity field is compared instead.
        String amount = "QTY".equals(order.quantityType) ? order.totalMoney : order.quantity;

        // Both values must pass NumberUtils.hasValue before they are converted and compared. For
        // example, amount 500 against buying power 350 triggers the warning with a difference of
        // 150.
        if ("BUY".equals(order.action) &&
                !TradeHelper.isCashAccount(sgAccount) &&
                NumberUtils.hasValue(amount) &&
                NumberUtils.hasValue(order.cashBuyingPower) &&
                NumberUtils.toBigDecimal(amount).compareTo(NumberUtils.toBigDecimal(order.cashBuyingPower)) > 0) {
            // order.ticker is dereferenced here, so a ticker is required whenever the warning is
            // shown.
            String diffValue = NumberUtils.formatCurrencyValue(NumberUtils.toBigDecimal(amount).subtract(NumberUtils.toBigDecimal(order.cashBuyingPower)),
                    order.ticker.getCurrencyId());
            String errorText = context.getString(R.string.SG_Chinaconect_0012, diffValue);
            SpannableString errorSpan = new SpannableString(errorText);
            errorSpan.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)),
                    0, errorSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descBuilder = descBuilder.append(errorSpan);
        }
        // The fractional hint is appended after any warning, so the warning text always comes
        // first.
        SpannableString noticeSpan = buildFractionalHint(context, order);
        if (noticeSpan != null) {
            descBuilder = descBuilder.append(noticeSpan);
        }
        return descBuilder;
    }

}
