/*
 * Builds the rows shown under an SG option order form: order amount, fee, maximum buy, sell, short
 * and cash-buy quantities, and cash buying power. loadDesc finds the account for broker id 6 and
 * starts a delayed position load. When the load finishes, onLoadFinish computes the held quantity
 * for the current option or combo, relabels the rows, re-applies the last preview result and fixes
 * which rows are visible. Preview results arrive through setBuyingPowerData, which fills row
 * values and the fee, and showOrderPreview switches rows between buy and sell layouts when the
 * option action changes.
 */
package com.talvidor.library.broker.wbsg.option.desc;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;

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
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBSGChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewCallback;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class WBSGOptionDescLayout extends BaseChildDescLayoutV2 implements BaseModel.ModelListener, OptionPreviewCallback {

    /**
     * Currency of the last preview result. It formats amounts and the fee and is passed to the fee
     * explanation dialog.
     */
    private int currencyId;
    /**
     * Fee detail of the last preview result as JSON, handed to the fee explanation dialog; it is
     * null until a preview arrives.
     */
    private String feeDetail;
    /**
     * Account for broker id 6 as looked up in loadDesc; it is null before loadDesc runs or when no
     * such account exists.
     */
    private AccountInfo account;

    public WBSGOptionDescLayout(Context context) {
        super(context);
    }

    public WBSGOptionDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBSGOptionDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Row keys. The same strings go to setValue, show and hide, so a key must match across
     * getKeyNameMap, setBuyingPowerData and updateRowVisibility.
     */
    private static final String KEY_OPTION_ORDER_AMOUNT = "option_order_amount";
    private static final String KEY_OPTION_MAX_BUY_QTY = "option_max_buy_qty";
    private static final String KEY_OPTION_MAX_SELL_QTY = "option_max_sell_qty";
    private static final String KEY_OPTION_SHORT_QUANTITY = "option_short_quantity";
    private static final String KEY_OPTION_MAX_CASH_BUY_QTY = "option_max_cash_buy_qty";
    private static final String KEY_OPTION_CASH_BUYING_POWER = "option_cash_buying_power";
    /**
     * Held quantity of the option or combo as a plain decimal string, set in onLoadFinish; it is
     * null when there are no positions. A non-zero value switches the max-sell label and value to
     * the holding.
     */
    private String positionQuantity;
    private WBSGChartPositionAndOpenOrderModel positionModel;
    /**
     * Last option action from the order preview, compared to skip repeated updates. While it is
     * unset the rows follow the non-BUY layout.
     */
    private String optionAction;
    /**
     * Strategy name that onLoadFinish uses to choose between a single-leg holding and a combo
     * holding.
     */
    private String strategy="";

    @Override
    public void loadDesc(boolean isLegIn, int orderType) {
        // Without an account no position model is created, so onLoadFinish never runs and
        // positionQuantity stays unset.
        account = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        if (account != null) {
            positionModel = new WBSGChartPositionAndOpenOrderModel(account.brokerId, tickerId);
            positionModel.register(this);
            // The model is registered before the load is posted 1000 ms later, so the result
            // reaches onLoadFinish.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionModel.load();
                }
            }, 1000);
        }

        super.loadDesc(isLegIn, orderType);

        // Help listeners are attached after super.loadDesc. updateKeyNames later replaces them
        // with the option commission text and the broker-id variant of the fee dialog.
        if (isFeeEnabled()) {
            setHelpClickListener(KEY_OPTION_ORDER_AMOUNT, this::showCommissionDialog);
            setHelpClickListener("wb_fee", v -> showFeeExplain(orderType, v));
        }
    }

    private void showCommissionDialog(View v) {
        AlertDialogKt.showBottomInfoWithTitle(context,context.getString(R.string.SG_Commission_0001),context.getString(R.string.App_Commission_0000));
    }

    private void showFeeExplain(int orderType, View v) {
        FragmentManager fm = FragmentsKt.findFragmentManager(this);
        if (fm == null) return;
        FeeExplainDialogLauncher.newInstance(currencyId, feeDetail, null, orderType).show(fm);
    }

    @Override
    protected void updateKeyNames() {
        super.updateKeyNames();
        if (isFeeEnabled()) {
            setHelpClickListener(KEY_OPTION_ORDER_AMOUNT, this::showOptionCommissionDialog);
            setHelpClickListener("wb_fee", this::showFeeExplainDialog);
        }
    }

    private void showOptionCommissionDialog(View v) {
        AlertDialogKt.showBottomInfoWithTitle(context,context.getString(R.string.SG_Commission_0001),context.getString(R.string.Global_Trade_option_1001));
    }

    private void showFeeExplainDialog(View v) {
        FragmentManager fm = FragmentsKt.findFragmentManager(this);
        if (fm == null) return;
        // brokerId stays -1 when no account is loaded.
        int brokerId = -1;
        if (account != null) {
            brokerId = account.brokerId;
        }
        FeeExplainDialogLauncher.newInstance(currencyId, feeDetail, null, brokerId).show(fm);
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    /**
     * Unlike setStrategy, this also reloads positions after 1000 ms so the holding is recomputed
     * for the new strategy. Nothing reloads if loadDesc has not created the model yet.
     */
    public void setStrategyAndUpdate(String strategy) {
        this.strategy = strategy;
        if (positionModel != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionModel.load();
                }
            }, 1000);
        }
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // The LinkedHashMap keeps insertion order, which sets the row order: amount, then fee,
        // then the account-specific rows.
        LinkedHashMap<String, CharSequence> info = new LinkedHashMap<>();
        CharSequence amount = context.getString(R.string.Global_Trade_option_1001);
        info.put(KEY_OPTION_ORDER_AMOUNT, amount);
        if (isFeeEnabled()) {
            info.put("wb_fee", context.getString(R.string.App_Commission_0001));
        }
        // Cash accounts get the cash buy quantity, cash buying power and max-sell rows. Other
        // accounts get max buy, max sell unless legging in, and short quantity unless legging out
        // and only when BrokerABTestManager allows short options for the account.
        if (TradeHelper.isCashAccount(account)) {
            info.put(KEY_OPTION_MAX_CASH_BUY_QTY, context.getString(R.string.HK_Trade_105));

            info.put(KEY_OPTION_CASH_BUYING_POWER, context.getString(R.string.Buying_Power_Long_1002));
            info.put(KEY_OPTION_MAX_SELL_QTY, context.getString(R.string.Global_Trade_option_1004));
        } else {
            info.put(KEY_OPTION_MAX_BUY_QTY, context.getString(R.string.Global_Trade_option_1003));

            if (!isLegIn) {
                // With no holding the max-sell row uses one label and with a non-zero holding
                // another, matching the value that setBuyingPowerData picks.
                if (TextUtils.isEmpty(positionQuantity) || NumberUtils.isZero(positionQuantity))
                    info.put(KEY_OPTION_MAX_SELL_QTY, context.getString(R.string.Global_Trade_option_1004));
                else
                    info.put(KEY_OPTION_MAX_SELL_QTY, context.getString(R.string.Global_Trade_option_1012));
            }

            if (!isLegOut && BrokerABTestManager.getInstance().supportsShortOption(account)) {
                info.put(KEY_OPTION_SHORT_QUANTITY, context.getString(R.string.Global_Trade_option_1005));
            }
        }
        return info;
    }

    @Override
    public void updateAmount(OrderFields orderField) {
    }

    @Override
    public void showOrderPreview(OptionOrderData orderData) {
        // A repeated preview with the same action returns early, so rows are not hidden and shown
        // again.
        if (TextUtils.equals(orderData.mOptionAction, optionAction)) return;
        optionAction = orderData.mOptionAction;
        updateRowVisibility();
    }

    private void updateRowVisibility() {
        // Rows can only be toggled once the renderer exists; before that the call does nothing.
        if (renderer == null) return;
        // Every optional row is hidden first and only those fitting the action and account type
        // are shown again, so switching between BUY and sell leaves no stale rows.
        hide(KEY_OPTION_MAX_BUY_QTY);
        hide(KEY_OPTION_SHORT_QUANTITY);
        hide(KEY_OPTION_MAX_SELL_QTY);
        hide(KEY_OPTION_MAX_CASH_BUY_QTY);
        hide(KEY_OPTION_CASH_BUYING_POWER);
        if ("BUY".equals(optionAction)) {
            if (TradeHelper.isCashAccount(account)) {
                show(KEY_OPTION_MAX_CASH_BUY_QTY);
                show(KEY_OPTION_CASH_BUYING_POWER);
            } else {
                show(KEY_OPTION_MAX_BUY_QTY);
            }
        } else {
            if (TradeHelper.isCashAccount(account)) {
                show(KEY_OPTION_MAX_SELL_QTY);
            } else {
                if (!isLegOut)
                    show(KEY_OPTION_SHORT_QUANTITY);
                if (!isLegIn)
                    show(KEY_OPTION_MAX_SELL_QTY);
            }
        }
    }

    @Override
    public void setOptionTickerConstraintData(DayTradeLimitInfo dayTradeLimitInfo) {

    }

    /**
     * Last preview result, kept so onLoadFinish can refill the rows after positions change.
     */
    private OptionPreviewResult buyingPowerData;

    @Override
    public void setBuyingPowerData(OptionPreviewResult buyingPowerData) {
        this.buyingPowerData = buyingPowerData;
        // currencyId is set before any amount is formatted, because both the row values and the
        // fee display use it.
        currencyId = CurrencyUtils.getCurrencyId(buyingPowerData.currency);
        setValue(KEY_OPTION_ORDER_AMOUNT, NumberUtils.formatAmount(buyingPowerData.totalCost, currencyId));
        // Only the rows for the current action get values; rows for the other action keep their
        // old text while hidden.
        if ("BUY".equals(optionAction)) {
            if (TradeHelper.isCashAccount(account)) {
                setValue(KEY_OPTION_MAX_CASH_BUY_QTY, NumberUtils.formatNumber(buyingPowerData.canCashBuyQuantity));
                setValue(KEY_OPTION_CASH_BUYING_POWER, NumberUtils.formatNumber(buyingPowerData.cashBuyPower));
            } else {
                setValue(KEY_OPTION_MAX_BUY_QTY, NumberUtils.formatNumber(buyingPowerData.canBuyQuantity));
            }
        } else {
            if (TradeHelper.isCashAccount(account)) {
                setValue(KEY_OPTION_MAX_SELL_QTY, NumberUtils.formatNumber(buyingPowerData.canSellQuantity));
            } else {
                // For non-cash accounts the max-sell value is the holding when there is one, and
                // otherwise the preview's sellable quantity. For example, positionQuantity "3"
                // shows 3 whatever canSellQuantity is.
                if (TextUtils.isEmpty(positionQuantity) || NumberUtils.isZero(positionQuantity))
                    setValue(KEY_OPTION_MAX_SELL_QTY, NumberUtils.formatNumber(buyingPowerData.canSellQuantity));
                else
                    setValue(KEY_OPTION_MAX_SELL_QTY, NumberUtils.formatNumber("" + positionQuantity));

                setValue(KEY_OPTION_SHORT_QUANTITY, NumberUtils.formatNumber(buyingPowerData.canShortQuantity));
            }
        }
        updateFeeDisplay(buyingPowerData);
        // feeDetail is refreshed on each preview, so the fee dialog opened next shows this
        // preview's breakdown.
        feeDetail = TradeGson.toJson(buyingPowerData.feeDetail);
    }

    private void updateFeeDisplay(OptionPreviewResult buyingPowerData) {
        CharSequence valueV2;
        BigDecimal originFee = NumberUtils.toBigDecimal(buyingPowerData.receivableFee);
        BigDecimal fee = NumberUtils.toBigDecimal(buyingPowerData.fee);
        // A discount is shown only when the receivable fee is positive and above the charged fee.
        // Receivable 5 with fee 3 shows 3 in theme colour cg003 followed by a struck-through 5.
        // Receivable 3 with fee 5, or a receivable of 0, shows just the fee with two decimals.
        if (originFee.compareTo(BigDecimal.ZERO) <= 0 || originFee.compareTo(fee) <= 0) {
            valueV2 = NumberUtils.formatAmountWithScale(buyingPowerData.fee, currencyId, 2);
        } else {
            // charged fee followed by the struck-through receivable fee
            SpannableStringBuilder span = new SpannableStringBuilder();
            valueV2 = span;
            int primaryRed = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003);
            SpannableStringKt.appendClickable(span, NumberUtils.formatDecimalAmount(fee, currencyId), primaryRed, false, null);
            String origin = NumberUtils.formatDecimalAmount(originFee, currencyId);
            span.append(" ");
            SpannableStringKt.appendSpan(span, origin, new StrikethroughSpan());
        }
        setValue("wb_fee", valueV2);
    }

    @Override
    public void showOrderTip(String orderTip, Boolean isMatchOption) {

    }


    @Override
    public void onLoadFinish(BaseModel m, int code, String errorMessage, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code 1 updates the holding; any other code leaves the previous quantity and rows as
        // they were.
        if (code == 1) {
            BigDecimal holding = new BigDecimal(0);
            // Null or empty positions clear positionQuantity, which sends labels and values back
            // to the no-holding form.
            if (positionModel.getPositions() != null && !CollectionUtils.isEmptyList(positionModel.getPositions())) {
                // Single-leg strategies sum every OptionPosition whose tickerId matches the option
                // ticker, ignoring case, so several lots add up. Combos take the quantity of the
                // combo found for the underlying and the option ticker, or 0 when none matches.
                if (OptionStrategyManager.isSingleLeg(strategy)) {
                    for (Position p : positionModel.getPositions()) {
                        if ((p instanceof OptionPosition) && ((OptionPosition) p).tickerId.equalsIgnoreCase(optionTickerId)) {
                            holding = NumberUtils.toBigDecimal(p.position).add(holding);
                        }
                    }
                } else {
                    PositionGroup positionGroup = positionModel.findComboPosition(tickerId, optionTickerId);
                    if (positionGroup != null) {
                        holding = NumberUtils.toBigDecimal(positionGroup.quantity);
                    }
                }
                positionQuantity = holding.toPlainString();
            } else {
                positionQuantity = null;
            }
            // Labels are refreshed first, then the saved preview is re-applied so the values
            // follow the new holding, and visibility is recomputed last.
            updateKeyNames();
            if (buyingPowerData != null)
                setBuyingPowerData(buyingPowerData);
            updateRowVisibility();
        }
    }

    private boolean isFeeEnabled() {
        // Looks the account up on each call instead of using the field, so the result does not
        // depend on loadDesc having run.
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        return account != null && BrokerABTestManager.getInstance().supportsFractionalTrade(account);
    }

    public void setDayTradeLeftVisible(boolean isShow) {
        // Cash accounts never show the day-trade row; other accounts follow isShow.
        if (TradeHelper.isCashAccount(account)) {
            hide("common_day_trade_left");
        } else if (isShow) {
            show("common_day_trade_left");
        } else {
            hide("common_day_trade_left");
        }
    }
}
