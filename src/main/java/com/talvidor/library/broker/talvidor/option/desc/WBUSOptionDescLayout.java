/*
 * Shows the preview rows of an option order: premium, buying power, day trades left, settled cash
 * and, for index options, the estimated amounts and fee. getKeyNameMap declares the row keys and
 * labels, onDescLoaded hides most rows, and the setters called later by the container fill values
 * and show or hide rows by key. For index options the estimate needs two inputs that arrive
 * separately. showOrderTip stores premiumAmount and isPaid, setBuyingPowerData stores
 * receivableFee, currencyType and feeDetailText, and each path recomputes through
 * updateEstimateAmounts.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.R;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

public class WBUSOptionDescLayout extends BaseChildDescLayoutV2 implements OptionPreviewCallback {
    /**
     * Set through setAccountInfo; read by the cash-account checks and by the settled-cash link.
     */
    private AccountInfo accountInfo;
    /**
     * Currency id from the last preview result, or the default id. Used to format the index
     * estimates and passed to the fee dialog.
     */
    private int currencyType;
    /**
     * Fee detail of the last non-null preview result, as JSON, for the fee dialog.
     */
    private String feeDetailText;
    /**
     * Null until showOrderTip receives a non-null flag for an index option. setIndexOptionValue
     * reads it, so showOrderTip must come before preview data for index options.
     */
    private Boolean isPaid;
    /**
     * Premium text from showOrderTip; stored for index options only.
     */
    private String premiumAmount;
    /**
     * Fee text from the last preview result, combined with premiumAmount in the estimates.
     */
    private String receivableFee;

    public WBUSOptionDescLayout(Context context) {
        super(context);
    }

    public WBUSOptionDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBUSOptionDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Help buttons are attached after the base load. The three index rows get info icons only for
     * index options, while the settled-cash row always gets an arrow that opens its page. The fee
     * button captures brokerId for the dialog.
     */
    @Override
    public void loadDesc(boolean showBottomLine, final int brokerId) {
        super.loadDesc(showBottomLine, brokerId);
        if (this.isIndexOption) {
            setHelpButton("option_index_estimate_amount_paid", getContext().getString(R.string.icon_info_line_little), view -> onEstimatePaidClick(view));
            setHelpButton("option_index_estimate_amount_received", getContext().getString(R.string.icon_info_line_little), view -> onEstimateReceivedClick(view));
            setHelpButton("option_index_estimate_transaction_fee", getContext().getString(R.string.icon_info_line_little), view -> showFeeExplainDialog(brokerId, view));
        }
        setHelpButton("wb_settled_available", getContext().getString(R.string.icon_xiaojiantou), view -> onSettledCashClick(view));
    }

    /**
     * Paid and received show the same title and explanation text.
     */
    private void onEstimatePaidClick(View view) {
        AlertDialogKt.showBottomInfoWithTitle(this.context, this.context.getString(com.talvidor.library.trade.R.string.Global_Trade_option_1050), this.context.getString(com.talvidor.library.trade.R.string.Global_Trade_option_1001));
    }

    private void onEstimateReceivedClick(View view) {
        AlertDialogKt.showBottomInfoWithTitle(this.context, this.context.getString(com.talvidor.library.trade.R.string.Global_Trade_option_1050), this.context.getString(com.talvidor.library.trade.R.string.Global_Trade_option_1001));
    }

    /**
     * Uses currencyType and feeDetailText from the latest setBuyingPowerData. No dialog appears
     * when no FragmentManager is found for this view.
     */
    private void showFeeExplainDialog(int brokerId, View view) {
        FragmentManager fragmentManager = FragmentsKt.findFragmentManager(this);
        if (fragmentManager != null) {
            FeeExplainDialogLauncher.newInstance(this.currencyType, this.feeDetailText, "", this.context.getString(com.talvidor.library.trade.R.string.HK_Trade_115), brokerId).show(fragmentManager);
        }
    }

    /**
     * Needs setAccountInfo to have run first, since the URL is built from its broker and account
     * ids. The report follows the jump, so an UnsupportedEncodingException skips both and is only
     * printed.
     */
    private void onSettledCashClick(View view) {
        try {
            JumpRouter.jump(getContext(), ActionCollection.getSettledCashUrl(getContext(), this.accountInfo.brokerId, this.accountInfo.secAccountId));
            ReportParams params = ReportParams.builder();
            params.addKeyMap("content_type", "availableSettledcash_exclamatory_icon");
            TalvidorReportManager.reportPageWithExtra("Option_trade", "click", params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * LinkedHashMap returns keys in the order they were put. The index rows come first and exist
     * only for index options. The buying-power-change row is left out while rolling an option.
     */
    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        LinkedHashMap<String, CharSequence> keyNameMap = new LinkedHashMap<>();
        if (this.isIndexOption) {
            keyNameMap.put("option_index_estimate_amount_paid", DensityUtils.getSpannableString(this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1094_1), this.context.getString(com.talvidor.library.trade.R.string.OT_DTXD_2_1018), ColorUtils.getChangeColor(this.context, false)));
            keyNameMap.put("option_index_estimate_amount_received", DensityUtils.getSpannableString(this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1095_1), this.context.getString(com.talvidor.library.trade.R.string.OT_DTXD_2_1017), ColorUtils.getChangeColor(this.context, true)));
            keyNameMap.put("option_index_estimate_transaction_fee", this.context.getString(com.talvidor.library.trade.R.string.HK_Trade_115));
        }
        keyNameMap.put("option_premium_paid", DensityUtils.getSpannableString(this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1094_1), this.context.getString(com.talvidor.library.trade.R.string.OT_DTXD_2_1018), ColorUtils.getChangeColor(this.context, false)));
        keyNameMap.put("option_premium_received", DensityUtils.getSpannableString(this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1095_1), this.context.getString(com.talvidor.library.trade.R.string.OT_DTXD_2_1017), ColorUtils.getChangeColor(this.context, true)));
        keyNameMap.put("common_day_trade_left", this.context.getString(com.talvidor.library.trade.R.string.Buy_Sell_Order_1025));
        if (!this.isOptionRolling) {
            keyNameMap.put("option_buying_power_change", this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1096));
        }
        keyNameMap.put("option_buying_power_remain", this.context.getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1098));
        keyNameMap.put("wb_settled_available", this.context.getString(com.talvidor.library.trade.R.string.CashOptimization_Settled_0001));
        return keyNameMap;
    }

    @Override
    public void onDescLoaded() {
        super.onDescLoaded();
        // Data rows start hidden until values arrive. Rows not named here keep the visibility set
        // by the base.
        if (this.isIndexOption) {
            hide("option_index_estimate_amount_paid");
            hide("option_index_estimate_amount_received");
            hide("option_index_estimate_transaction_fee");
        }
        hide("option_premium_paid");
        hide("option_premium_received");
        hide("option_buying_power_change");
        hide("option_buying_power_remain");
        hide("option_position_for_close");
        // The premium rows get their paid/received colour now (paid in the fall colour, received in
        // the rise colour, as their labels). showOrderTip sets the amount.
        setValueColor("option_premium_paid", ColorUtils.getChangeColor(this.context, false));
        setValueColor("option_premium_received", ColorUtils.getChangeColor(this.context, true));
        // Phones get 9dp text; tablets keep the base size.
        if (!DeviceUtils.isPad()) {
            setTextSizeDp(9);
        }
    }

    /**
     * A cash account hides the day-trade row. Any other account shows it with "--" until
     * setOptionTickerConstraintData supplies a count.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        if (TradeHelper.isCashAccount(accountInfo)) {
            hide("common_day_trade_left");
        } else {
            setValue("common_day_trade_left", (CharSequence) "--");
            show("common_day_trade_left");
        }
    }

    @Override
    public void updateAmount(OrderFields orderFields) {
    }

    @Override
    public void showOrderPreview(OptionOrderData mFmOptionOrderData) {
        // The account is looked up by the order data's brokerId rather than taken from
        // accountInfo. Settled cash shows only for a cash account whose order has no combined
        // orders.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(mFmOptionOrderData.brokerId);
        if (!CollectionUtils.isEmpty(mFmOptionOrderData.getCombinedOrders()) || !TradeHelper.isCashAccount(accountInfo)) {
            hide("wb_settled_available");
        } else {
            show("wb_settled_available");
        }
    }

    @Override
    public void setOptionTickerConstraintData(DayTradeLimitInfo mFmTickerDealStatus) {
        if (mFmTickerDealStatus == null) {
            return;
        }
        // -1 gets a fixed text instead of a count; any other value is shown as its number, so 3
        // shows "3".
        if (mFmTickerDealStatus.dayTradesRemaining == -1) {
            setValue("common_day_trade_left", (CharSequence) this.context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1041));
        } else {
            setValue("common_day_trade_left", (CharSequence) String.valueOf(mFmTickerDealStatus.dayTradesRemaining));
        }
    }

    public void setDayTradeLeftVisible(boolean isVisible) {
        // The cash-account check overrides isVisible: a cash account keeps the row hidden even
        // when asked to show it.
        if (TradeHelper.isCashAccount(this.accountInfo)) {
            hide("common_day_trade_left");
        } else if (isVisible) {
            show("common_day_trade_left");
        } else {
            hide("common_day_trade_left");
        }
    }

    @Override
    public void setBuyingPowerData(OptionPreviewResult previewResult) {
        // currencyType is set before setIndexOptionValue because updateEstimateAmounts formats
        // with it. A null result or an empty currency falls back to DEFAULT_CURRENCY_ID.
        String currency = previewResult != null ? previewResult.currency : null;
        this.currencyType = !TextUtils.isEmpty(currency) ? CurrencyUtils.getCurrencyId(currency) : CurrencyUtils.DEFAULT_CURRENCY_ID.intValue();
        setIndexOptionValue(previewResult);
        // With no result, both buying-power rows hide and the method returns early, leaving the
        // settled-cash value as it was.
        if (previewResult == null) {
            hide("option_buying_power_remain");
            hide("option_buying_power_change");
            return;
        } else if (!CollectionUtils.isEmpty(previewResult.errorMsg)) {
            hide("option_buying_power_change");
            if (NumberUtils.isValid(previewResult.curOptionBp)) {
                show("option_buying_power_remain");
                // The %2$s %1$s pattern puts the second argument first, so an amount "1,000.00"
                // and a symbol "$" give "$ 1,000.00". The symbol comes from the default currency
                // id.
                setValue("option_buying_power_remain", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatValue(previewResult.curOptionBp), CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue())));
            } else {
                hide("option_buying_power_remain");
            }
        } else if (previewResult.isClosePos != null && previewResult.isClosePos.booleanValue()) {
            hide("option_buying_power_remain");
            hide("option_buying_power_change");
        } else {
            // The change row needs a valid reqOptionBp and stays hidden while rolling, which
            // agrees with getKeyNameMap leaving that row out then.
            if (NumberUtils.isValid(previewResult.reqOptionBp) && !this.isOptionRolling) {
                show("option_buying_power_change");
                setValue("option_buying_power_change", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatValue(previewResult.reqOptionBp), CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue())));
            } else {
                hide("option_buying_power_change");
            }
            if (NumberUtils.isValid(previewResult.curOptionBp)) {
                show("option_buying_power_remain");
                setValue("option_buying_power_remain", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatValue(previewResult.curOptionBp), CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue())));
            } else {
                hide("option_buying_power_remain");
            }
        }
        // Settled funds are written only for cash accounts; showOrderPreview decides whether that
        // row is visible.
        if (TradeHelper.isCashAccount(this.accountInfo)) {
            setValue("wb_settled_available", (CharSequence) String.format("%2$s %1$s", NumberUtils.formatValue(previewResult.availableSettledFunds), CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue())));
        }
    }

    /**
     * Applies only to index options. A null result hides all three estimate rows. Otherwise the
     * fee is stored and the estimates recomputed, the paid or received row shows according to
     * isPaid, and the fee row shows only when receivableFee is valid.
     */
    private void setIndexOptionValue(OptionPreviewResult previewResult) {
        if (!this.isIndexOption) {
            return;
        }
        if (previewResult == null) {
            hide("option_index_estimate_amount_received");
            hide("option_index_estimate_amount_paid");
            hide("option_index_estimate_transaction_fee");
        } else {
            this.receivableFee = previewResult.receivableFee;
            updateEstimateAmounts();
            if (this.isPaid.booleanValue()) {
                hide("option_index_estimate_amount_received");
                show("option_index_estimate_amount_paid");
            } else {
                hide("option_index_estimate_amount_paid");
                show("option_index_estimate_amount_received");
            }
            if (NumberUtils.isValid(this.receivableFee)) {
                show("option_index_estimate_transaction_fee");
            } else {
                hide("option_index_estimate_transaction_fee");
            }
        }
        // feeDetailText keeps its previous value when the result is null.
        if (previewResult != null) {
            this.feeDetailText = TradeGson.toJson(previewResult.feeDetail);
        }
    }

    /**
     * A paid premium is combined with the fee through NumberUtils.subtractFee and a received one
     * through NumberUtils.addFee. Without a valid fee the premium is used as is, and both are
     * formatted in currencyType. Because showOrderTip and setIndexOptionValue both call this,
     * whichever of premium and fee arrives second completes the estimate.
     */
    private void updateEstimateAmounts() {
        if (this.isPaid.booleanValue()) {
            String amount = NumberUtils.isValid(this.receivableFee) ? NumberUtils.subtractFee(this.premiumAmount, this.receivableFee) : this.premiumAmount;
            setValue("option_index_estimate_amount_paid", (CharSequence) NumberUtils.formatCurrency(amount, this.currencyType));
        } else {
            String amount = NumberUtils.isValid(this.receivableFee) ? NumberUtils.addFee(this.premiumAmount, this.receivableFee) : this.premiumAmount;
            setValue("option_index_estimate_amount_received", (CharSequence) NumberUtils.formatCurrency(amount, this.currencyType));
        }
        NumberUtils.clearFee(this.receivableFee);
        setValue("option_index_estimate_transaction_fee", (CharSequence) NumberUtils.formatCurrency(this.receivableFee, this.currencyType));
    }

    @Override
    public void showOrderTip(String premium, Boolean isPaid) {
        // A null flag hides both premium rows. Index options keep the premium for the estimate
        // rows and hide the plain premium rows. Other options show "$ " plus the premium at two
        // decimals in the matching row, with only one of paid and received visible at a time.
        if (isPaid == null) {
            hide("option_premium_paid");
            hide("option_premium_received");
        } else if (isPaid.booleanValue()) {
            if (this.isIndexOption) {
                this.premiumAmount = premium;
                this.isPaid = true;
                hide("option_premium_paid");
                hide("option_premium_received");
                updateEstimateAmounts();
                return;
            }
            setValue("option_premium_paid", (CharSequence) String.format("$ %1$s", NumberUtils.formatDecimal(premium, 2)));
            show("option_premium_paid");
            hide("option_premium_received");
        } else if (this.isIndexOption) {
            this.premiumAmount = premium;
            this.isPaid = false;
            hide("option_premium_paid");
            hide("option_premium_received");
            updateEstimateAmounts();
        } else {
            setValue("option_premium_received", (CharSequence) String.format("$ %1$s", NumberUtils.formatDecimal(premium, 2)));
            show("option_premium_received");
            hide("option_premium_paid");
        }
    }
}
