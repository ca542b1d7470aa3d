/*
 * Shows the detail rows under an option order form for an AU account: order amount, fee, and buy,
 * sell or short limits. loadDesc resolves the account, then loads positions one second later;
 * onLoadFinish totals the held quantity for the option or its combo group into openQuantity. It
 * then relabels the rows, reapplies the last preview result and toggles which limit rows are
 * visible. showOrderPreview records the buy or sell action, and setBuyingPowerData fills values
 * from a preview result. The fee help dialog reads the currency and fee JSON that
 * setBuyingPowerData stores.
 */
package com.talvidor.library.broker.wbau.option.desc;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBAUChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewCallback;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class WBAuOptionDescLayout extends BaseChildDescLayoutV2 implements BaseModel.ModelListener, OptionPreviewCallback {
    /**
     * Strategy name that onLoadFinish uses to choose between summing single-leg positions and
     * looking up a combo group.
     */
    private String strategy = "";
    /**
     * Last preview result, kept so onLoadFinish can reapply it after openQuantity changes.
     */
    private OptionPreviewResult buyingPowerData;
    /**
     * Currency id from the latest preview result, used to format the fee and passed to the fee
     * dialog; zero before any result.
     */
    private int currency;
    /**
     * Current order action; "BUY" selects the buy rows, and any other value, null included,
     * selects the sell rows.
     */
    private String optionAction;
    /**
     * Fee detail of the latest preview result as JSON, handed to the fee explanation dialog; null
     * before any result.
     */
    private String feeDetailText;
    /**
     * Loads positions for the account and ticker; created only when loadDesc finds an account, so
     * it can stay null.
     */
    private WBAUChartPositionAndOpenOrderModel positionModel;

    /**
     * Total held quantity for the option from the last position load, or null when no positions
     * came back. A non-empty, non-zero value switches the margin sell row to the close-out label
     * and value.
     */
    private String openQuantity;
    private AccountInfo currentAccount;

    public WBAuOptionDescLayout(Context context) {
        super(context);
    }

    public WBAuOptionDescLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WBAuOptionDescLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadDesc(boolean isModify, int type) {
        // currentAccount is set before super.loadDesc runs, so the cash and margin branches in
        // this class read the resolved account.
        currentAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(type);
        if (currentAccount != null) {
            positionModel = new WBAUChartPositionAndOpenOrderModel(currentAccount.brokerId, tickerId);
            positionModel.register(this);
            // Positions load one second later, not during this call; results arrive in
            // onLoadFinish through the registration above.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionModel.load();
                }
            }, 1000);
        }
        super.loadDesc(isModify, type);

        // Here the fee dialog gets the type argument as broker id; updateKeyNames later rebinds it
        // to the account's brokerId, or -1 when no account exists.
        setHelpClickListener("option_order_amount", v -> onOrderAmountHelp(v));
        setHelpClickListener("wb_fee", v -> onWbFeeHelp(type, v));
    }

    private void onOrderAmountHelp(View v) {
        AlertDialogKt.showBottomInfoWithTitle(
                context,
                context.getString(R.string.App_Commission_0004),
                context.getString(R.string.App_Commission_0000));
    }

    private void onWbFeeHelp(int brokerId, View v) {
        // Nothing opens when no fragment manager can be found from this view.
        FragmentManager fm = FragmentsKt.findFragmentManager(this);
        if (fm != null) {
            FeeExplainDialogLauncher.newInstance(currency, feeDetailText, null, brokerId).show(fm);
        }
    }

    @Override
    protected void updateKeyNames() {
        // Called again from onLoadFinish after openQuantity changes; both help handlers are
        // rebound after the base update.
        super.updateKeyNames();
        setHelpClickListener("option_order_amount", v -> onOrderAmountTip(v));
        setHelpClickListener("wb_fee", v -> onWbFeeTip(v));
    }

    private void onOrderAmountTip(View v) {
        AlertDialogKt.showBottomInfoWithTitle(
                context,
                context.getString(R.string.App_Commission_0004),
                context.getString(R.string.App_Commission_0000));
    }

    private void onWbFeeTip(View v) {
        FragmentManager fm = FragmentsKt.findFragmentManager(this);
        if (fm != null) {
            FeeExplainDialogLauncher.newInstance(currency, feeDetailText, null, currentAccount != null ? currentAccount.brokerId : -1).show(fm);
        }
    }

    public void setStrategy(String strategy) {
        // Stores the strategy without reloading positions; setStrategyAndUpdate also refreshes
        // openQuantity.
        this.strategy = strategy;
    }

    public void setStrategyAndUpdate(String strategy) {
        this.strategy = strategy;
        // 更新策略后，重新计算可卖数量
        if (positionModel != null) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionModel.load();
                }
            }, 1000);
        }
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // Insertion order fixes the row order: order amount, then fee, then the limit rows for the
        // account type.
        LinkedHashMap<String, CharSequence> map = new LinkedHashMap<>();
        map.put("option_order_amount", context.getString(R.string.Global_Trade_option_1001));
        // 手续费
        map.put("wb_fee", context.getString(R.string.App_Commission_0001));
        // 现金账户
        if (TradeHelper.isCashAccount(currentAccount)) {
            map.put("option_max_cash_buy_qty", context.getString(R.string.Global_Trade_option_1003));
            map.put("option_cash_buying_power", context.getString(R.string.Buying_Power_Long_1002));
            // 最大卖出数量
            map.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1004));
        } else {
            // 保证金账户
            map.put("option_max_buy_qty", context.getString(R.string.Global_Trade_option_1003));
            // Margin accounts reuse the cash-buy key with a different label.
            map.put("option_max_cash_buy_qty", context.getString(R.string.Buying_Power_Long_1003));
            // In leg-in mode the sell row is left out. Otherwise its label becomes the close-out
            // text when openQuantity is non-empty and non-zero, e.g. "3" but not "0" or null.
            if (!isLegIn) {
                if (!TextUtils.isEmpty(openQuantity) && !NumberUtils.isZero(openQuantity)) {
                    // 最大平仓数量
                    map.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1012));
                } else {
                    // 最大卖出数量
                    map.put("option_max_sell_qty", context.getString(R.string.Global_Trade_option_1004));
                }
            }
            // The short row is added only outside leg-out mode and when the A/B manager allows
            // short options for this account.
            if (!isLegOut && BrokerABTestManager.getInstance().supportsShortOption(currentAccount)) {
                // 最大卖空数量
                map.put("option_short_quantity", context.getString(R.string.Global_Trade_option_1005));
            }
        }
        return map;
    }

    @Override
    public void showOrderPreview(OptionOrderData optionOrderData) {
        // A preview with an unchanged action, including null to null, is ignored, so visibility is
        // recomputed only when the action changes, e.g. from BUY to SELL.
        if (TextUtils.equals(optionOrderData.mOptionAction, this.optionAction)) return;
        this.optionAction = optionOrderData.mOptionAction;
        refreshOptionLimits();
    }

    private void refreshOptionLimits() {
        // Nothing can be toggled until the base renderer exists.
        if (renderer == null) {
            return;
        }

        // Every limit row is hidden first, and only those for the current action and account type
        // are shown again, so a change of action leaves no stale rows.
        hide("option_max_buy_qty");
        hide("option_short_quantity");
        hide("option_max_sell_qty");
        // 单独处理现金账户买入的情况
        hide("option_max_cash_buy_qty");
        hide("option_cash_buying_power");

        if ("BUY".equals(this.optionAction)) {
            if (TradeHelper.isCashAccount(currentAccount)) {
                show("option_max_cash_buy_qty");
                show("option_cash_buying_power");
            } else {
                show("option_max_buy_qty");
            }
        } else {
            if (TradeHelper.isCashAccount(currentAccount)) {
                show("option_max_sell_qty");
            } else {
                // In margin accounts leg-out hides the short row and leg-in hides the sell row,
                // matching the keys built in getKeyNameMap.
                if (!isLegOut) {
                    show("option_short_quantity");
                }
                if (!isLegIn) {
                    show("option_max_sell_qty");
                }
            }
        }
    }

    @Override
    public void setBuyingPowerData(OptionPreviewResult result) {
        // The result is kept for onLoadFinish, and its currency is used for the amount and fee
        // formats and for the fee dialog.
        this.buyingPowerData = result;
        currency = CurrencyUtils.getCurrencyId(result.currency);
        setValue("option_order_amount", (CharSequence) NumberUtils.formatAmount(result.totalCost, currency));
        // Only the rows for the current action are filled; rows left with older values are hidden
        // by refreshOptionLimits.
        if ("BUY".equals(this.optionAction)) {
            if (TradeHelper.isCashAccount(currentAccount)) {
                setValue("option_max_cash_buy_qty", (CharSequence) NumberUtils.formatNumber(result.canCashBuyQuantity));
                setValue("option_cash_buying_power", (CharSequence) NumberUtils.formatNumber(result.cashBuyPower));
            } else {
                setValue("option_max_buy_qty", (CharSequence) NumberUtils.formatNumber(result.canBuyQuantity));
            }
        } else {
            if (TradeHelper.isCashAccount(currentAccount)) {
                setValue("option_max_sell_qty", (CharSequence) NumberUtils.formatNumber(result.canSellQuantity));
            } else {
                // When the account holds the option, the margin sell limit shows openQuantity
                // instead of the preview's canSellQuantity, e.g. openQuantity "2" shows 2 whatever
                // the preview says.
                if (!TextUtils.isEmpty(openQuantity) && !NumberUtils.isZero(openQuantity)) {
                    setValue("option_max_sell_qty", (CharSequence) NumberUtils.formatNumber((openQuantity + "")));
                } else {
                    setValue("option_max_sell_qty", (CharSequence) NumberUtils.formatNumber(result.canSellQuantity));
                }
                // Short quantity is set even when leg-out mode keeps its row hidden.
                setValue("option_short_quantity", (CharSequence) NumberUtils.formatNumber(result.canShortQuantity));
            }
        }
        updateFeeDisplay(result);

        // The fee detail is stored after the display update, so the fee dialog receives the detail
        // of the latest result.
        feeDetailText = TradeGson.toJson(result.feeDetail);
    }

    private void updateFeeDisplay(OptionPreviewResult result) {
        // With a receivable fee of 5 and a fee of 3, the row shows 3 in theme color cg003 followed
        // by a struck-through 5.
        BigDecimal receivableFee = NumberUtils.toBigDecimal(result.receivableFee);
        BigDecimal feeText = NumberUtils.toBigDecimal(result.fee);

        CharSequence feeValue;
        // 应收费用高于实收费用时，划线显示原价
        if (receivableFee.compareTo(BigDecimal.ZERO) > 0 && receivableFee.compareTo(feeText) > 0) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            feeValue = spannableString;
            SpannableStringKt.appendClickable(
                    spannableString,
                    NumberUtils.formatAmount(feeText, currency),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003),
                    false,
                    null);

            String strikeThroughText = NumberUtils.formatAmount(receivableFee, currency);
            spannableString.append(" ");
            SpannableStringKt.appendSpan(spannableString, strikeThroughText,
                    new StrikethroughSpan());
        } else {
            // With a receivable fee of zero or no higher than the fee, only the fee is shown,
            // formatted to two decimals.
            feeValue = NumberUtils.formatAmountWithScale(result.fee, currency, 2);
        }
        setValue("wb_fee", feeValue);
    }

    @Override
    public void updateAmount(OrderFields mOrderFields) {
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, @Nullable String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code 1 is handled; any other code leaves openQuantity and the rows unchanged.
        if (code != 1) return;
        // 获取最新的可卖数量
        BigDecimal openQuantity = new BigDecimal(0);
        // A null or empty position list sets openQuantity to null, which restores the plain sell
        // label and the preview's sell value.
        if (positionModel.getPositions() != null && !CollectionUtils.isEmptyList(positionModel.getPositions())) {
            // Single-leg strategies add up every option position whose ticker matches
            // optionTickerId in any case, e.g. 2 and 3 give 5. Other strategies take the combo
            // group's quantity, or zero when no group matches.
            if (OptionStrategyManager.isSingleLeg(strategy)) {
                for (Position p : positionModel.getPositions()) {
                    // 过滤其他标的的可卖头寸
                    if (p instanceof OptionPosition && ((OptionPosition) p).tickerId.equalsIgnoreCase(optionTickerId)) {
                        openQuantity = NumberUtils.toBigDecimal(p.position).add(openQuantity);
                    }
                }
            } else {
                PositionGroup group = positionModel.findComboPosition(tickerId, optionTickerId);
                if (group != null) {
                    openQuantity = NumberUtils.toBigDecimal(group.quantity);
                }
            }
            // Stored as plain text without an exponent; a zero total is kept as a zero string, not
            // null.
            this.openQuantity = openQuantity.toPlainString();
        } else {
            this.openQuantity = null;
        }
        // Order matters: labels are rebuilt for the new openQuantity, the last preview is
        // reapplied so the sell value uses it, and then row visibility is recomputed.
        updateKeyNames();
        if (this.buyingPowerData != null) {
            setBuyingPowerData(this.buyingPowerData);
        }
        refreshOptionLimits();
    }

    @Override
    public void showOrderTip(String tip, Boolean isTriggered) {
    }

    @Override
    public void setOptionTickerConstraintData(DayTradeLimitInfo result) {
    }
}
