/*
 * Shows the order-ticket detail rows for the account of broker id 6: buying power, buyable,
 * sellable and shortable share counts, an order amount or quantity, and a commission row.
 * getKeyNameMap decides which row keys exist and what their labels are, based on whether the
 * account is cash or margin and whether it supports fractional trading. applyOrder and
 * updateOrderExtras then show only the rows that fit the order's action and quantity type. Values
 * arrive one key at a time through setDescText, which maps them onto row keys and formats them
 * with the captured currency. It also attaches help listeners that open detail web pages or a fee
 * dialog.
 */
package com.talvidor.library.trade.order.common.views.desc.wbsg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * Keeps per-order state (currency, ticker, cached account, fee strings) between separate
 * setDescText calls, so values stored earlier shape how later values are shown.
 */
public class WBSGDescLayout extends BaseChildDescLayoutV2 {

    public WBSGDescLayout(Context context) {
        super(context);
    }

    public WBSGDescLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WBSGDescLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-queries the account on every call; true only when an account for broker id 6 exists and
     * the A/B manager reports fractional trading for it. This gates both the commission row and
     * the help listeners.
     */
    private boolean isFeeEnabled() {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        return accountInfo != null && BrokerABTestManager.getInstance().supportsFractionalTrade(accountInfo);
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // LinkedHashMap keeps insertion order, so each branch below fixes its key order; cash
        // accounts put the share count before buying power, margin accounts the reverse.
        LinkedHashMap<String, CharSequence> hashMap = new LinkedHashMap<>();
        // The amount row label depends on fractional-trade support; updateAmount later relabels
        // the same key by quantity type.
        AccountInfo curAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        if (curAccount != null && BrokerABTestManager.getInstance().supportsFractionalTrade(curAccount)) {
            hashMap.put("common_amount_list", context.getString(R.string.Global_Trade_option_1001));
        } else {
            hashMap.put("common_amount_list", context.getString(R.string.Position_Account_Avlblt_1009));
        }
        // The same test as above, run again through isFeeEnabled; the commission row exists only
        // when it passes.
        if (isFeeEnabled()) {
            hashMap.put("wb_fee", context.getString(R.string.App_Commission_0001));
        }
        // Cash accounts get three rows and other accounts get seven; setDescText and
        // refreshItemVisibility use the same key names.
        if (TradeHelper.isCashAccount(curAccount)) {
            hashMap.put("wb_sg_max_buy_share", context.getString(R.string.HK_Trade_105));
            hashMap.put("wb_sg_max_buying_power", context.getString(R.string.Buying_Power_Long_1002));
            hashMap.put("wb_sg_position_share", context.getString(R.string.HK_Trade_116));
        } else {
            // 第一项可买
            hashMap.put("wb_sg_max_buying_power", context.getString(R.string.Buying_Power_Long_1001));
            hashMap.put("wb_sg_max_buy_share", context.getString(R.string.HK_Trade_105));
            // 第二项可现金买入
            hashMap.put("wb_hk_cash_buy_power", context.getString(R.string.Buying_Power_Long_1002));
            hashMap.put("wb_sg_cash_buy_share", context.getString(R.string.Buying_Power_Long_1003));
            // 第三项可卖
            hashMap.put("wb_sg_position_share", context.getString(R.string.HK_Trade_116));
            // 第四项可做空
            hashMap.put("wb_sg_short_share", context.getString(R.string.Buy_Power_Dtl_1025));
            hashMap.put("wb_sg_short_buying_power", context.getString(R.string.Buy_Power_Dtl_1002));
        }
        return hashMap;
    }

    /**
     * Raw strings kept from setDescText: fee is read later by the receivable-fee case and
     * feeDetails by the fee dialog, so both must arrive before they are used.
     */
    private String fee;
    private String receivableFee;
    private String feeDetails;
    /**
     * Cached on the first setDescText call that finds an account, and read by the detail-page
     * openers.
     */
    private AccountInfo account;
    /**
     * Captured in applyOrder, or in updateAmount while still empty, and used to prefix and format
     * every money value.
     */
    String currencySymbol;
    int currencyId;
    String tickerId;

    @Override
    protected void applyOrder(OrderFields orderFields) {
        super.applyOrder(orderFields);
        currencySymbol = orderFields.getTickerCurrencySymbol();
        currencyId = orderFields.getTickerCurrencyId();
        // A missing ticker leaves tickerId null, and that null is passed as is into the detail
        // URLs.
        tickerId = orderFields.ticker != null ? orderFields.ticker.getTickerId() : null;
        // Visibility is set from the order's action and quantity type before any values arrive.
        refreshItemVisibility(orderFields);
        // Help listeners for the amount and commission rows are attached only when fractional
        // trading is supported.
        if (isFeeEnabled()) {
            setHelpClickListener("common_amount_list", v -> this.showAmountDialog(v));
            setHelpClickListener("wb_fee", v -> this.showFeeExplain(orderFields, v));
        }
    }

    private void showAmountDialog(View hepView) {
        // Shows a bottom sheet whose title and body come from string resources; the clicked view
        // plays no part.
        AlertDialogKt.showBottomInfoWithTitle(context, context.getString(R.string.SG_Commission_0001), context.getString(R.string.Global_Trade_option_1001));
    }

    private void showFeeExplain(OrderFields fields, View helpView) {
        FragmentManager fm = FragmentsKt.findFragmentManager(this);
        // Without a fragment manager for this view, the dialog is skipped.
        if (fm == null) return;
        // feeDetails holds the last wb_au_fee_details value, or null if that key has not arrived
        // yet.
        FeeExplainDialogLauncher.newInstance(currencyId, feeDetails, null, fields.brokerId).show(fm);
    }

    @Override
    public void setDescText(String key, String value) {
        AccountInfo curAccount = this.account;
        // A found account is kept; a null result is not cached, so the lookup repeats on the next
        // call.
        if (curAccount == null) curAccount = this.account = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);;
        // Keys not listed fall through the switch and are ignored.
        switch (key) {
            // Cash accounts show this value in the max buying power row with the "cashBPba" detail
            // page; other accounts use the separate cash buy power row with the "cashBP" page.
            case "wb_sg_cash_buying_power":
                // the detail listeners are built here and attached to the rows
                if (TradeHelper.isCashAccount(curAccount)) {
                    setValue("wb_sg_max_buying_power", formatBuyingPower(value));
                    View.OnClickListener moreClickListener = v -> openCashBuyingPowerBaDetail(v);
                    setHelpClickListener("wb_sg_max_buying_power", moreClickListener);
                } else {
                    setValue("wb_hk_cash_buy_power", formatBuyingPower(value));
                    View.OnClickListener moreClickListener = v -> openCashBuyingPowerDetail(v);
                    setHelpClickListener("wb_hk_cash_buy_power", moreClickListener);
                }
                break;
            // Applies to margin accounts only; for cash accounts the same share row is filled from
            // wb_sg_max_cash_buy instead.
            case "wb_sg_max_buy":
                if (!TradeHelper.isCashAccount(curAccount)) {
                    setValue("wb_sg_max_buy_share", NumberUtils.formatShareCount(value));
                }
                break;
            case "wb_sg_max_cash_buy":
                if (TradeHelper.isCashAccount(curAccount)) {
                    setValue("wb_sg_max_buy_share", NumberUtils.formatShareCount(value));
                } else {
                    setValue("wb_sg_cash_buy_share", NumberUtils.formatShareCount(value));
                }
                break;
            case "wb_sg_max_sell":
                setValue("wb_sg_position_share", NumberUtils.formatShareCount(value));
                break;
            // Unlike the other share rows, this one goes through formatOrDefault with "--" as its
            // default text.
            case "wb_sg_short_sell":
                setValue("wb_sg_short_share", NumberUtils.formatOrDefault(value, "--", 0));
                break;
            // Ignored for cash accounts, whose max buying power row is filled from
            // wb_sg_cash_buying_power. Otherwise this one value fills both the max and the short
            // buying power rows, each with its own detail page.
            case "wb_sg_max_buying_power":
                if (TradeHelper.isCashAccount(curAccount)) {
                    return;
                }
                setValue("wb_sg_max_buying_power", formatBuyingPower(value));
                setValue("wb_sg_short_buying_power", formatBuyingPower(value));
                View.OnClickListener maxClickListener = v -> openMaxBuyingPowerDetail(v);
                View.OnClickListener shortClickListener = v -> openShortBuyingPowerDetail(v);
                setHelpClickListener("wb_sg_max_buying_power", maxClickListener);
                setHelpClickListener("wb_sg_short_buying_power", shortClickListener);
                break;
            // Only stored here; the commission row is drawn when wb_au_receivable_fee arrives, so
            // that key must come after this one.
            case "wb_sg_fee":
                fee = value;
                break;
            case "wb_au_receivable_fee":
                receivableFee = value;
                BigDecimal receivableFeeDeci = NumberUtils.toBigDecimal(value);
                BigDecimal feeDeci = NumberUtils.toBigDecimal(fee);
                CharSequence fakeFee = null;
                // If the receivable fee is above zero and above the fee, the row shows the fee in
                // theme colour cg003, a space, then the receivable fee struck through. For
                // example, fee 1.50 and receivable 3.00 shows 1.50 followed by a struck 3.00.
                // Otherwise only the fee is shown, at scale 2.
                if (receivableFeeDeci.compareTo(BigDecimal.ZERO) > 0 && receivableFeeDeci.compareTo(feeDeci) > 0) {
                    fakeFee = new SpannableStringBuilder();
                    SpannableStringKt.appendClickable((SpannableStringBuilder) fakeFee, NumberUtils.formatCurrency(feeDeci, currencyId), ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003), false, null);
                    String fakeFeeStr = NumberUtils.formatCurrency(receivableFeeDeci, currencyId);
                    ((SpannableStringBuilder) fakeFee).append(" ");
                    SpannableStringKt.appendSpan((SpannableStringBuilder) fakeFee, fakeFeeStr, new StrikethroughSpan());
                } else {
                    fakeFee = NumberUtils.formatCurrencyWithScale(fee, currencyId, 2);
                }
                setValue("wb_fee", fakeFee);
                break;
            case "wb_au_fee_details":
                feeDetails = value;
                break;
            // Quantity and amount both write the amount row, so whichever key arrives last wins.
            case "wb_sg_order_quantity":
                setValue("common_amount_list", NumberUtils.formatNumber(value));
                break;
            case "wb_sg_order_amount":
                // The %2$s%1$s pattern puts the second argument first, so symbol "$" and number
                // "250" give "$250".
                setValue("common_amount_list", String.format("%2$s%1$s", NumberUtils.formatNumber(value), currencySymbol));
                break;
        }
    }

    /**
     * The four detail openers differ only in the type tag passed to the URL builder. With no
     * cached account, the security account id and broker id go in as null. If building the URL
     * throws UnsupportedEncodingException, the trace is printed and no page opens.
     */
    private void openMaxBuyingPowerDetail(View v) {
        String secId = null;
        if (account != null) {
            secId = String.valueOf(account.secAccountId);
        }
        String brokerId = null;
        if (account != null) {
            brokerId = String.valueOf(account.brokerId);
        }
        try {
            String url = HelpFaqUrl.getWbSgBuyingPowerDetail(secId, currencyId, tickerId, "maxBP", brokerId);
            TalvidorTradeWebViewActivity.start(this.getContext(), url, "", "", DeviceUtils.getDeviceType(), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openMaxBuyingPowerDetail, with the "shortBP" tag.
     */
    private void openShortBuyingPowerDetail(View v) {
        String secId = null;
        if (account != null) {
            secId = String.valueOf(account.secAccountId);
        }
        String brokerId = null;
        if (account != null) {
            brokerId = String.valueOf(account.brokerId);
        }
        try {
            String url = HelpFaqUrl.getWbSgBuyingPowerDetail(secId, currencyId, tickerId, "shortBP", brokerId);
            TalvidorTradeWebViewActivity.start(this.getContext(), url, "", "", DeviceUtils.getDeviceType(), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openMaxBuyingPowerDetail, with the "cashBPba" tag, used for cash accounts.
     */
    private void openCashBuyingPowerBaDetail(View v) {
        String secId = null;
        if (account != null) {
            secId = String.valueOf(account.secAccountId);
        }
        String brokerId = null;
        if (account != null) {
            brokerId = String.valueOf(account.brokerId);
        }
        try {
            String url = HelpFaqUrl.getWbSgBuyingPowerDetail(secId, currencyId, tickerId, "cashBPba", brokerId);
            TalvidorTradeWebViewActivity.start(this.getContext(), url, "", "", DeviceUtils.getDeviceType(), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openMaxBuyingPowerDetail, with the "cashBP" tag, used for margin accounts.
     */
    private void openCashBuyingPowerDetail(View v) {
        String secId = null;
        if (account != null) {
            secId = String.valueOf(account.secAccountId);
        }
        String brokerId = null;
        if (account != null) {
            brokerId = String.valueOf(account.brokerId);
        }
        try {
            String url = HelpFaqUrl.getWbSgBuyingPowerDetail(secId, currencyId, tickerId, "cashBP", brokerId);
            TalvidorTradeWebViewActivity.start(this.getContext(), url, "", "", DeviceUtils.getDeviceType(), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private CharSequence formatBuyingPower(String price) {
        String virtureFormatValue = null;
        double virtualPrice = NumberUtils.toDouble(price);
        if (virtualPrice > 0) {
            int decimalCount = NumberParseUtils.getDecimalCount(price);
            virtureFormatValue = String.format("%2$s%1$s", NumberUtils.formatNumber(new BigDecimal(price).setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toPlainString()), currencySymbol);
        } else {
            virtureFormatValue = String.format("%2$s%1$s", NumberUtils.formatNumber(price), currencySymbol);
        }
        return virtureFormatValue;
    }

    @Override
    public void updateAmount(OrderFields fields) {
        // Currency is filled only if applyOrder has not already set it, so an earlier value is
        // kept.
        if (TextUtils.isEmpty(currencySymbol)) {
            currencySymbol = fields.getTickerCurrencySymbol();
            currencyId = fields.getTickerCurrencyId();
        }
        // A CASH quantity type relabels the amount row; any other type, null included, uses the
        // standard label.
        if ("CASH".equals(fields.mQuantityType)) {
            setKeyName("common_amount_list", getResources().getString(R.string.JY_SG_Order_1009));
        } else {
            setKeyName("common_amount_list", getResources().getString(R.string.Global_Trade_option_1001));
        }
    }

    /**
     * Hides all seven non-fee rows first so rows from a previous action never linger, then shows
     * one set. BUY shows both buying power rows and, unless the quantity type is CASH, the two
     * share rows. SELL shows the position row. Any other action, null included, shows the short
     * rows.
     */
    private void refreshItemVisibility(OrderFields fields) {
        hide("wb_sg_max_buying_power");
        hide("wb_sg_max_buy_share");
        hide("wb_hk_cash_buy_power");
        hide("wb_sg_cash_buy_share");
        hide("wb_sg_position_share");
        hide("wb_sg_short_share");
        hide("wb_sg_short_buying_power");
        // 买单
        if ("BUY".equals(fields.mOptionAction)) {
            show("wb_sg_max_buying_power");
            show("wb_hk_cash_buy_power");
            if (!"CASH".equals(fields.mQuantityType)) {
                show("wb_sg_max_buy_share");
                show("wb_sg_cash_buy_share");
            }
        } else if ("SELL".equals(fields.mOptionAction)) {
            // 卖单
            show("wb_sg_position_share");
        } else {
            // 空单
            show("wb_sg_short_share");
            show("wb_sg_short_buying_power");
        }
    }

    @Override
    public void updateOrderExtras(OrderFields fields) {
        super.updateOrderExtras(fields);
        // Extras can change the action or quantity type, so visibility is rebuilt after the base
        // update.
        refreshItemVisibility(fields);
    }
}
