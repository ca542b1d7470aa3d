/*
 * Renders the order-description panel for one account family. The rows cover order amount or
 * quantity, trading fee, and, depending on whether the account is cash or margin, buying power,
 * buyable, cash-buyable, position and short quantities. applyOrder caches the ticker's currency
 * and id, sets row visibility from the order action, and attaches help handlers. setDescText then
 * receives keyed values and routes each one to a row, often to a different row by account type.
 * Fee details and amounts are kept in fields between calls. Help taps on buying-power rows open a
 * web page that differs only in its detail tag.
 */
package com.talvidor.library.trade.order.common.views.desc.wbau;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class WBAUDescLayout extends BaseChildDescLayoutV2 {

    // 货币符号
    String currencySymbol;
    /**
     * Currency id, taken from the order in applyOrder (or in updateAmount if the symbol is still
     * empty). It is used for fee formatting and for the buying-power detail links.
     */
    int currencyId;
    /**
     * Ticker id of the current order, null when the order has no ticker. It is passed into every
     * buying-power detail link.
     */
    String tickerId14;

    public WBAUDescLayout(Context context) {
        super(context);
    }

    public WBAUDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBAUDescLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        // 订单数量/订单金额
        keyNameMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        // 交易费用
        keyNameMap.put("wb_fee", context.getString(R.string.App_Commission_0001));
        // 买，现金账户可买参数=最大买入数量+最大购买力
        if (TradeHelper.isCashAccount(this.tradeAccount)) {
            // Cash accounts get three rows. The map keeps insertion order, so here max buy share
            // is listed before max buying power, while the margin branch reverses them.
            keyNameMap.put("wb_sg_max_buy_share", context.getString(R.string.HK_Trade_105));
            keyNameMap.put("wb_sg_max_buying_power", context.getString(R.string.Buying_Power_Long_1002));
            keyNameMap.put("wb_sg_position_share", context.getString(R.string.HK_Trade_116));
        } else {
            // 买，保证金账户可买参数=最大买入数量+最大购买力
            keyNameMap.put("wb_sg_max_buying_power", context.getString(R.string.Buying_Power_Long_1001));
            keyNameMap.put("wb_sg_max_buy_share", context.getString(R.string.HK_Trade_105));
            keyNameMap.put("wb_hk_cash_buy_power", context.getString(R.string.Buying_Power_Long_1002));
            keyNameMap.put("wb_sg_cash_buy_share", context.getString(R.string.Buying_Power_Long_1003));
            keyNameMap.put("wb_sg_position_share", context.getString(R.string.HK_Trade_116));
            // 空
            keyNameMap.put("wb_sg_short_share", context.getString(R.string.Buy_Power_Dtl_1025));
            keyNameMap.put("wb_sg_short_buying_power", context.getString(R.string.Buy_Power_Dtl_1002));
        }
        return keyNameMap;
    }

    @Override
    protected void applyOrder(OrderFields orderFields) {
        super.applyOrder(orderFields);
        currencySymbol = orderFields.getTickerCurrencySymbol();
        currencyId = orderFields.getTickerCurrencyId();
        // Currency and ticker are cached before the visibility refresh and the help listeners.
        // This way later setDescText calls and help taps format with this order's currency.
        this.tickerId14 = orderFields.ticker != null ? orderFields.ticker.getTickerId() : null;
        // 设置display
        refreshFieldVisibility(orderFields);
        // 设置帮助提示
        setHelpClickListener("common_amount_list", view -> showFeeTip(view));
        // The fee help handler captures this call's orderFields, so its broker id comes from the
        // order applied most recently.
        setHelpClickListener("wb_fee", view -> showFeeExplainDialog(orderFields, view));
    }

    /**
     * @Description: 展示交易费用说明
     */
    private void showFeeTip(View view) {
        String title = context.getString(R.string.App_Commission_0004);
        String content = context.getString(R.string.App_Commission_0000);
        AlertDialogKt.showBottomInfoWithTitle(context, title, content);
    }

    /**
     * @Description: 显示交易费用说明
     */
    private void showFeeExplainDialog(OrderFields mOrderFields, View view) {
        FragmentManager fragmentManager = FragmentsKt.findFragmentManager(this);
        // Without a reachable fragment manager the tap does nothing.
        if (fragmentManager == null) {
            return;
        }
        // Uses the fee details last delivered under "wb_au_fee_details", which is null if that key
        // has not arrived yet.
        FeeExplainDialogLauncher.newInstance(currencyId, feeDetails, context.getString(R.string.App_Commission_0008),
                mOrderFields.brokerId).show(fragmentManager);
    }

    /**
     * Fee values cached from setDescText. The fee row is rebuilt only when the receivable fee
     * arrives, and it reads the fee stored earlier, so "wb_au_fee" has to be delivered before
     * "wb_au_receivable_fee".
     */
    private String feeDetails;
    private String fee;
    private String receivableFee;

    @Override
    public void setDescText(String key, String value) {
        switch (key) {
            case "wb_au_fee_details":
                feeDetails = value;
                break;
            case "wb_au_fee":
                fee = value;
                break;
            case "wb_au_receivable_fee":
                this.receivableFee = value;
                // Receivable fee is compared against the stored actual fee.
                BigDecimal v1 = NumberUtils.toBigDecimal(receivableFee);
                BigDecimal v2 = NumberUtils.toBigDecimal(fee);
                CharSequence feeText;
                // 应收费用大于实收费用时，同时显示实收费用和划线的应收费用
                if (v1.compareTo(BigDecimal.ZERO) > 0 && v1.compareTo(v2) > 0) {
                    // Builds "actual receivable": the actual fee in the cg003 theme colour, a
                    // space, then the receivable fee with a strikethrough. For example, a
                    // receivable of 10 with a fee of 4 shows 4 coloured, followed by 10 struck
                    // out.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableStringKt.appendClickable(builder,
                            NumberUtils.formatCurrencyValue(v2, currencyId),
                            ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003),
                            false, null);
                    String strike = NumberUtils.formatCurrencyValue(v1, currencyId);
                    builder.append(" ");
                    SpannableStringKt.appendSpan(builder, strike, new StrikethroughSpan());
                    feeText = builder;
                } else {
                    // When the receivable is zero or below, or not above the fee, only the fee is
                    // shown, scaled to 2 decimals.
                    feeText = NumberUtils.formatCurrencyScaled(fee, currencyId, 2);
                }
                setValue("wb_fee", feeText);
                break;
            case "wb_au_order_amount":
                // 订单金额
                setValue("common_amount_list", String.format("%2$s%1$s", NumberUtils.formatNumber(value), currencySymbol));
                break;
            case "wb_au_order_quantity":
                // 订单数量
                setValue("common_amount_list", NumberUtils.formatNumber(value));
                break;
            case "wb_au_max_buying_power":
                // 最大购买力
                if (TradeHelper.isCashAccount(this.tradeAccount)) {
                    // 回显在下面的最大购买力字段
                } else {
                    // On margin accounts a single max-buying-power value fills both the long and
                    // short buying-power rows. Each row gets its own help handler, which opens the
                    // "maxBP" or "shortBP" detail page.
                    setValue("wb_sg_max_buying_power", formatBuyingPower(value));
                    setValue("wb_sg_short_buying_power", formatBuyingPower(value));
                    // 设置监听器到字段
                    View.OnClickListener maxBuyingPowerListener = view -> {
                        showMaxBuyingPowerDetail(view);
                    };
                    View.OnClickListener shortBuyingPowerListener = view -> {
                        showShortBuyingPowerDetail(view);
                    };
                    setHelpClickListener("wb_sg_max_buying_power", maxBuyingPowerListener);
                    setHelpClickListener("wb_sg_short_buying_power", shortBuyingPowerListener);
                }
                break;
            // Cash accounts ignore this key; their buy-share row is filled from
            // "wb_au_max_cash_buy" instead.
            case "wb_au_max_buy":
                // 最大可买数量
                if (TradeHelper.isCashAccount(this.tradeAccount)) {
                    // 现金账户由 wb_au_max_cash_buy 回显
                } else {
                    // 买，保证金账户可买参数=最大买入数量+最大购买力
                    setValue("wb_sg_max_buy_share", NumberUtils.formatQuantity(value));
                }
                break;
            // The same value lands in the buy-share row for cash accounts and in the separate
            // cash-buyable row for margin accounts.
            case "wb_au_max_cash_buy":
                // 最大可现金买入
                if (TradeHelper.isCashAccount(this.tradeAccount)) {
                    setValue("wb_sg_max_buy_share", NumberUtils.formatQuantity(value));
                } else {
                    setValue("wb_sg_cash_buy_share", NumberUtils.formatQuantity(value));
                }
                break;
            // Cash accounts show cash buying power in the main buying-power row with the
            // "cashBPba" detail page. Margin accounts show it in their own cash-buying-power row
            // with the "cashBP" page.
            case "wb_au_cash_buying_power":
                // 现金购买力  回显前部分的最大购买力字段
                if (TradeHelper.isCashAccount(this.tradeAccount)) {
                    setValue("wb_sg_max_buying_power", formatBuyingPower(value));
                    // 买，现金账户可买参数=最大买入数量+最大购买力
                    // 设置监听器到字段
                    View.OnClickListener listener = view -> {
                        showCashBuyingPowerBaDetail(view);
                    };
                    setHelpClickListener("wb_sg_max_buying_power", listener);
                } else {
                    setValue("wb_hk_cash_buy_power", formatBuyingPower(value));
                    // 设置监听器到字段
                    View.OnClickListener listener = view -> {
                        showCashBuyingPowerDetail(view);
                    };
                    setHelpClickListener("wb_hk_cash_buy_power", listener);
                }
                break;
            case "wb_au_max_sell":
                setValue("wb_sg_position_share", NumberUtils.formatQuantity(value));
                break;
            case "wb_au_short_sell":
                String shortSell = value;
                // The short quantity is formatted with "--" supplied as the default text and 0 as
                // the last argument.
                setValue("wb_sg_short_share", NumberUtils.formatOrDefault(shortSell, "--", 0));
                break;
        }
    }

    private void showMaxBuyingPowerDetail(View view) {
        String secAccountId = tradeAccount != null ? String.valueOf(tradeAccount.secAccountId) : null;
        String brokerId = tradeAccount != null ? String.valueOf(tradeAccount.brokerId) : null;
        try {
            // The detail page is picked by the tag passed here. The account id and broker id are
            // null when there is no trade account.
            String bpDetailUrl = HelpFaqUrl.getWbSgBuyingPowerDetail(secAccountId, currencyId, this.tickerId14, "maxBP", brokerId);
            TalvidorTradeWebViewActivity.start(getContext(),
                    bpDetailUrl,
                    "",
                    "",
                    DeviceUtils.getDeviceType(),
                    false);
        } catch (UnsupportedEncodingException e) {
            // If building the link throws an encoding exception, the trace is printed and no page
            // opens.
            e.printStackTrace();
        }
    }

    private void showShortBuyingPowerDetail(View view) {
        String secAccountId = tradeAccount != null ? String.valueOf(tradeAccount.secAccountId) : null;
        String brokerId = tradeAccount != null ? String.valueOf(tradeAccount.brokerId) : null;
        try {
            // Same as the max-buying-power page, but with the "shortBP" tag.
            String bpDetailUrl = HelpFaqUrl.getWbSgBuyingPowerDetail(secAccountId, currencyId, this.tickerId14, "shortBP", brokerId);
            TalvidorTradeWebViewActivity.start(getContext(),
                    bpDetailUrl,
                    "",
                    "",
                    DeviceUtils.getDeviceType(),
                    false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showCashBuyingPowerBaDetail(View view) {
        String secAccountId = tradeAccount != null ? String.valueOf(tradeAccount.secAccountId) : null;
        String brokerId = tradeAccount != null ? String.valueOf(tradeAccount.brokerId) : null;
        try {
            // Used only for cash accounts, with the "cashBPba" tag.
            String bpDetailUrl = HelpFaqUrl.getWbSgBuyingPowerDetail(secAccountId, currencyId, this.tickerId14, "cashBPba", brokerId);
            TalvidorTradeWebViewActivity.start(getContext(),
                    bpDetailUrl,
                    "",
                    "",
                    DeviceUtils.getDeviceType(),
                    false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showCashBuyingPowerDetail(View view) {
        String secAccountId = tradeAccount != null ? String.valueOf(tradeAccount.secAccountId) : null;
        String brokerId = tradeAccount != null ? String.valueOf(tradeAccount.brokerId) : null;
        try {
            // Used only for margin accounts, with the "cashBP" tag.
            String bpDetailUrl = HelpFaqUrl.getWbSgBuyingPowerDetail(secAccountId, currencyId, this.tickerId14, "cashBP", brokerId);
            TalvidorTradeWebViewActivity.start(getContext(),
                    bpDetailUrl,
                    "",
                    "",
                    DeviceUtils.getDeviceType(),
                    false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化购买力
     */
    private CharSequence formatBuyingPower(String value) {
        String buyingPower = "";
        // Only positive values are rounded. They are rounded half-up at the scale that
        // NumberParseUtils reports for the same string, then formatted with the currency symbol
        // directly in front.
        if (NumberUtils.toDouble(value) > 0) {
            int scale = NumberParseUtils.getScale(value);
            buyingPower = String.format("%2$s%1$s", NumberUtils.formatNumber(new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()), currencySymbol);
        } else {
            // Zero, negative or non-numeric values skip the rounding step and are formatted as
            // received.
            buyingPower = String.format("%2$s%1$s", NumberUtils.formatNumber(value), currencySymbol);
        }
        return buyingPower;
    }

    @Override
    public void updateAmount(OrderFields orderFields) {
        // Fills in the currency only if applyOrder has not set it yet.
        if (TextUtils.isEmpty(this.currencySymbol)) {
            currencySymbol = orderFields.getTickerCurrencySymbol();
            currencyId = orderFields.getTickerCurrencyId();
        }
        // With quantity type "CASH" the amount row is relabelled for an amount-based order; any
        // other type restores the quantity label.
        if ("CASH".equals(orderFields.mQuantityType)) {
            setKeyName("common_amount_list", getResources().getString(R.string.JY_SG_Order_1009));
        } else {
            setKeyName("common_amount_list", getResources().getString(R.string.Position_Account_Avlblt_1009));
        }
    }

    private void refreshFieldVisibility(OrderFields orderFields) {
        // All seven buy, sell and short rows are hidden first, so rows left over from the previous
        // action never stay visible.
        hide("wb_sg_max_buying_power");
        hide("wb_sg_max_buy_share");
        hide("wb_hk_cash_buy_power");
        hide("wb_sg_cash_buy_share");
        hide("wb_sg_position_share");
        hide("wb_sg_short_share");
        hide("wb_sg_short_buying_power");
        // BUY shows both buying-power rows. It also shows the buy-share and cash-buyable rows
        // unless the quantity type is "CASH".
        if ("BUY".equals(orderFields.mOptionAction)) {
            show("wb_sg_max_buying_power");
            show("wb_hk_cash_buy_power");
            if (!"CASH".equals(orderFields.mQuantityType)) {
                show("wb_sg_max_buy_share");
                show("wb_sg_cash_buy_share");
            }
        } else if ("SELL".equals(orderFields.mOptionAction)) {
            show("wb_sg_position_share");
        } else {
            // Any action other than BUY or SELL, including null, shows the short rows.
            show("wb_sg_short_share");
            show("wb_sg_short_buying_power");
        }
    }

    @Override
    public void updateOrderExtras(OrderFields orderFields) {
        super.updateOrderExtras(orderFields);
        // Re-runs the visibility rules so a change of action or quantity type in the order updates
        // which rows are shown.
        refreshFieldVisibility(orderFields);
    }
}
