/*
 * Builds the key/value rows of an order confirmation list and fills in the server-computed values
 * afterwards. createItems reads the TradeOrder and broker info to produce display rows, tagging
 * the amount row "totalAmount" and the fee row "commission" with provisional values. onLoaded then
 * calls JpTradeApi.calculateMaxOrderQuantity and, on success, finds those rows by id in the
 * inherited items list, rewrites their values and notifies callback. buildOrderDescription adds a
 * colored shortfall warning and the fractional hint to the base description. The id strings are
 * the only link between createItems and onLoaded, so they must stay identical in both places.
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
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPower;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPowerInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class JpConfirmRows extends BaseOrderConfirm {

    public JpConfirmRows(TradeOrder order, AccountInfo accountInfo) {
        super(order, accountInfo);
    }

    @Override
    public List<ListItem> createItems(Context context) {
        List<ListItem> items = new ArrayList<>();


        items.add(new KeyValueRow(
                context.getString(R.string.Trade_Voice_Order_1014),
                String.format("%s(%s)", brokerInfo.brokerName, brokerInfo.brokerAccountId)));

        // Any taxType other than "GENERAL", including null, produces the "SPECIFIC" row, and the
        // literal itself is the displayed value.
        if ("GENERAL".equals(order.taxType)) {
            items.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1025), "GENERAL", true));
        } else {
            items.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1025), "SPECIFIC", true));
        }

        items.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1049), order.tradeCurrency, true));
        if (order != null && order.ticker != null) {
            items.add(new KeyValueRow(context.getString(R.string.JY_ZHZB_DD_1023), TradeHelper.getAccountDisplayName(order.ticker)));
        }
        items.add(createQuantityItem(context));
        KeyValueRow priceItem = createPriceItem(context);
        if (priceItem != null) {
            items.add(priceItem);
        }
        items.add(new KeyValueRow(context.getString(R.string.RBWA_Asset_1069), TradeHelper.getAccountDisplayName(order.ticker)));
        KeyValueRow row = null;
        // With a ticker the amount is formatted with the ticker's currency id; without one it is
        // formatted with two decimals and no currency.
        if (order.ticker != null) {
            row = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, order.ticker.getCurrencyId(), 2));
        } else {
            row = new KeyValueRow(context.getString(R.string.Position_Account_Avlblt_1009), NumberUtils.formatAmount(order.totalMoney, 2));
        }
        // onLoaded finds this row by id and replaces the locally computed total with the server's
        // orderAmount.
        row.id = "totalAmount";
        items.add(row);


        // 手续费
        KeyValueRow commission = new KeyValueRow(context.getString(R.string.HK_Trade_115), "--");
        // The "--" placeholder stays on screen if the request fails or returns null, because
        // neither path updates this row.
        commission.id = "commission";
        items.add(commission);
        return items;
    }

    @Override
    protected void onLoaded(Context context) {
        // When brokerInfo is null the request is sent with account id 0.
        JpTradeApi.calculateMaxOrderQuantity(brokerInfo == null ? 0 : brokerInfo.secAccountId, order, new ApiCallback<CurrencyBuyPowerInfo>() {
            @Override
            public void onSuccess(Call<CurrencyBuyPowerInfo> call, CurrencyBuyPowerInfo result) {
                // A null result leaves every placeholder unchanged, and callback is not notified.
                if (result == null) {
                    return;
                }

                for (ListItem item : items) {
                    if (item instanceof KeyValueRow) {
                        KeyValueRow row = (KeyValueRow) item;
                        if ("commission".equals(row.id)) {
                            // The currency id comes from the ticker when present; otherwise it is
                            // looked up from the trade currency code.
                            final int currencyId = order.ticker != null ? order.ticker.getCurrencyId() : CurrencyUtils.getCurrencyId(order.tradeCurrency);
                            final BigDecimal receivableFee = NumberUtils.toBigDecimal(result.receivableFee);
                            final BigDecimal currentFee = NumberUtils.toBigDecimal(result.fee);
                            // The discounted display is used only when the receivable fee is
                            // positive and larger than the fee charged. For example, fee 100 with
                            // receivable 300 shows "100 300", with 300 struck through. Fee 300
                            // with receivable 300 shows only the plainly formatted fee.
                            if (receivableFee.compareTo(BigDecimal.ZERO) > 0 && receivableFee.compareTo(currentFee) > 0) {
                                String currentFeeText = NumberUtils.formatCurrencyValue(currentFee, currencyId);
                                String receivableFeeText = NumberUtils.formatCurrencyValue(receivableFee, currencyId);
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                // The charged fee is drawn in the theme color cg003, followed by a
                                // space and then the struck-through receivable fee.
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
                            // Formats the server's orderAmount the same way createItems formats
                            // totalMoney, with or without the ticker's currency.
                            String totalAmount = order.ticker != null
                                    ? NumberUtils.formatAmount(result.orderAmount, order.ticker.getCurrencyId(), 2)
                                    : NumberUtils.formatAmount(result.orderAmount, 2);
                            // 交易货币为 214 时,额外展示按 JPY 汇率换算的金额
                            if (CurrencyUtils.getCurrencyCode(214).equals(order.tradeCurrency)) {
                                // The rate comes from the JPY entry of the response's buy-power
                                // list. order.usdToJpyRate is used instead when
                                // NumberUtils.hasValue rejects that value.
                                String ccyRate = getJpyRate(result.currencyBuyPowers);
                                if (!NumberUtils.hasValue(ccyRate)) {
                                    ccyRate = order.usdToJpyRate;
                                }
                                if (NumberUtils.hasValue(ccyRate)) {
                                    // The converted figure is orderAmount times the rate,
                                    // truncated to a whole number and shown in parentheses. For
                                    // example, 12.5 × 150.3 = 1878.75 is shown as 1878, formatted
                                    // with currency id 214.
                                    totalAmount += String.format("(%1$s)", NumberUtils.formatCurrencyValue(
                                            NumberUtils.toBigDecimal(result.orderAmount).multiply(NumberUtils.toBigDecimal(ccyRate)).setScale(0, BigDecimal.ROUND_DOWN),
                                            214));
                                }
                            }
                            row.value = totalAmount;
                        }
                    }
                }
                // callback receives the list only after a successful response has been applied to
                // the rows.
                if (callback != null) {
                    callback.onItemsLoaded(items);
                }
            }

            @Override
            public void onError(ErrorResponse errorMessage) {

            }
        });
    }

    /**
     * Returns "--" when the list is null, is empty or has no "JPY" entry. Otherwise it returns
     * that entry's exchangeRate string unchanged.
     */
    public String getJpyRate(ArrayList<CurrencyBuyPower> currencyBuyPowers) {
        CurrencyBuyPower jpyRate = findRate("JPY", currencyBuyPowers);
        if (jpyRate == null) {
            return "--";
        }
        return jpyRate.exchangeRate;
    }

    /**
     * Returns the first entry whose currency equals ccy exactly, using a case-sensitive match.
     * Returns null for a null or empty list or when nothing matches.
     */
    private CurrencyBuyPower findRate(String ccy, ArrayList<CurrencyBuyPower> datasource) {
        if (datasource != null && !datasource.isEmpty()) {
            for (CurrencyBuyPower power : datasource) {
                if (ccy.equals(power.currency)) {
                    return power;
                }
            }
        }
        return null;
    }

    @Override
    public CharSequence buildOrderDescription(Context context) {
        if (context == null || order == null) {
            return null;
        }
        SpannableStringBuilder descBuilder = new SpannableStringBuilder(super.buildOrderDescription(context));

        // The warning requires all three conditions: a "BUY" action, an account that TradeHelper
        // does not treat as cash, and totalMoney greater than cashBuyingPower. For example, 1000
        // against 800 shows a shortfall of 200 in the trade currency.
        if ("BUY".equals(order.action) &&
                !TradeHelper.isCashAccount(brokerInfo) &&
                NumberUtils.toBigDecimal(order.totalMoney).compareTo(NumberUtils.toBigDecimal(order.cashBuyingPower)) > 0) {
            String amount = NumberUtils.formatCurrencyValue(NumberUtils.toBigDecimal(order.totalMoney).subtract(NumberUtils.toBigDecimal(order.cashBuyingPower)), CurrencyUtils.getCurrencyId(order.tradeCurrency));
            String errorText = context.getString(R.string.HK_Margin_Act_1055, amount);
            SpannableString errorSpan = new SpannableString(errorText);
            // The whole warning text is colored with theme attribute fz008.
            errorSpan.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)),
                    0, errorSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descBuilder = descBuilder.append(errorSpan);
        }


        SpannableString noticeSpan = buildFractionalHint(context, order);
        if (noticeSpan != null) {
            descBuilder = descBuilder.append(noticeSpan);
        }
        return descBuilder;
    }
}
