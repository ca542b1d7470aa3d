/*
 * Shows a day-trade panel with position, day P&L, open P&L, buying power, an optional fee row and
 * a notice link that opens an explanation dialog. Callers push context through setTicker, setFlags
 * and setAccountInfo; each stores its value and re-runs whichever of updateLabels,
 * updateNoticeVisibility and updateFeeVisibility depend on it, so labels and visibility follow the
 * latest mix of ticker, option/fee flags and account type. setBuyingPower, setBuyingPowerInfo and
 * setData then fill the values. setBuyingPowerInfo also keeps the fee detail that onClick opens
 * when the fee helper is tapped.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.trade.model.OrderFeeDetail;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.TradeGson;

public class DayTradePositionLayout extends LinearLayout implements View.OnClickListener {

    private TalvidorTextView dayProfitLossText;
    private TalvidorTextView positionText;
    private TalvidorTextView buyingPowerValueText;
    private TalvidorTextView buyingPowerKeyText;
    private TalvidorTextView openPlText;
    private TalvidorTextView dayPlKeyText;
    private LinearLayout secondLayout;
    private LinearLayout noticeLayout;
    private LinearLayout dayPlLayout;
    private View noticeSplitView;
    private RelativeLayout feeLayout;
    private TextView feeValueText;
    private View feeHelperView;

    /**
     * State read by the update methods; until the matching setter runs, these stay null or false
     * and the account checks run against a null account.
     */
    private TickerBase ticker;
    private boolean isOptions;
    private boolean feeVisible;
    private AccountInfo accountInfo;
    private OrderFeeDetail feeDetail;

    public DayTradePositionLayout(Context context) {
        this(context, null);
    }

    public DayTradePositionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradePositionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout, so
        // every findViewById below searches this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_day_trade_position_layout, this);

        positionText = view.findViewById(R.id.tv_position);
        dayProfitLossText = view.findViewById(R.id.tv_day_profit_loss);

        buyingPowerKeyText = view.findViewById(R.id.tv_bp_key);
        buyingPowerValueText = view.findViewById(R.id.tv_bp_value);

        openPlText = view.findViewById(R.id.tv_open_pl);
        dayPlKeyText = view.findViewById(R.id.dayPlKey);
        secondLayout = view.findViewById(R.id.secondLayout);
        dayPlLayout = view.findViewById(R.id.day_pl_layout);
        noticeSplitView = view.findViewById(R.id.noticeSplit);
        noticeLayout = view.findViewById(R.id.noticeLayout);

        feeLayout = view.findViewById(R.id.feeLayout);
        feeHelperView = view.findViewById(R.id.tvKeyHelper);
        feeValueText = view.findViewById(R.id.tvValue);
        // Only the fee helper is routed to this class's onClick; the notice row gets its own
        // listener in updateNoticeVisibility.
        feeHelperView.setOnClickListener(this);

    }

    public void setTicker(TickerBase ticker) {
        this.ticker = ticker;
        // The crypto check chooses the text style for the four value views; labels and the notice
        // also depend on the ticker, so they are recomputed after it.
        if (ColorUtils.isCrypto(ticker)) {
            positionText.applyCryptoStyle();
            dayProfitLossText.applyCryptoStyle();
            buyingPowerValueText.applyCryptoStyle();
            openPlText.applyCryptoStyle();
        } else {
            positionText.applyDefaultStyle();
            dayProfitLossText.applyDefaultStyle();
            buyingPowerValueText.applyDefaultStyle();
            openPlText.applyDefaultStyle();
        }
        updateLabels();
        updateNoticeVisibility();
    }

    /**
     * This only ever shows the fee row, and only when feeVisible and an Arms-broker account hold
     * together; no method in this class sets the row back to hidden.
     */
    private void updateFeeVisibility() {
        if (feeVisible && TradeHelper.isArmsBroker(accountInfo)) {
            feeLayout.setVisibility(VISIBLE);
        }

    }

    private void updateNoticeVisibility() {
        // The notice appears for options orders, or for a ticker in an overseas region or a crypto
        // ticker; with isOptions false and no ticker set, it is hidden.
        if (isOptions || (ticker != null && (ColorUtils.isOverseasRegion(ticker.getRegionId()) || ColorUtils.isCrypto(ticker)))) {
            noticeSplitView.setVisibility(VISIBLE);
            noticeLayout.setVisibility(VISIBLE);
            // The listener is reinstalled on every call and reads isOptions and ticker when
            // tapped, so the message matches the state at click time: options first, then crypto,
            // then the overseas text.
            noticeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgStr;
                    if (isOptions) {
                        msgStr = v.getContext().getString(R.string.Options_Opt_Order_1005);
                    } else if (ColorUtils.isCrypto(ticker)) {
                        msgStr = v.getContext().getString(R.string.JY_Crypto_Trade_1089);
                    } else {
                        msgStr = v.getContext().getString(R.string.JY_XD_Quick_Trade_1021);
                    }
                    DialogHelper.showSimpleDialog(v.getContext(), "", msgStr);
                }
            });
        } else {
            // The divider turns INVISIBLE and keeps its space, while the notice row turns GONE and
            // takes none.
            noticeSplitView.setVisibility(INVISIBLE);
            noticeLayout.setVisibility(GONE);
        }
    }

    /**
     * Order matters little here because each update reads only fields; fee visibility is checked
     * first since the new feeVisible may enable the row.
     */
    public void setFlags(boolean isOptions, boolean feeVisible) {
        this.isOptions = isOptions;
        this.feeVisible = feeVisible;
        updateFeeVisibility();
        updateLabels();
        updateNoticeVisibility();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        updateFeeVisibility();
        // The second row is shown if the account matches any one of the five account-type checks
        // and is hidden otherwise.
        secondLayout.setVisibility(TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isMarginAccount(accountInfo) || TradeHelper.isIraBroker(accountInfo) || TradeHelper.isFuturesAccount(accountInfo) || TradeHelper.isCryptoAccount(accountInfo) ? VISIBLE : GONE);
        // updateLabels, called next, sets dayPlLayout visibility again on every path, so the
        // visibility that remains is the one updateLabels chooses.
        dayPlLayout.setVisibility(TradeHelper.isArmsBroker(accountInfo) ? VISIBLE : GONE);
        updateLabels();
    }

    /**
     * Resets both labels and the day P&L row to defaults, then overrides them by case. Options
     * with a non-Arms cash account: the buying-power label switches and the day P&L row hides.
     * Options with a non-Arms non-cash account: the day P&L label takes the resource the cash case
     * uses for buying power, matching setBuyingPowerInfo, which writes maxAvailableQty into that
     * row. Options with an Arms account keep the defaults.
     */
    private void updateLabels() {
        buyingPowerKeyText.setText(R.string.JY_ZHZB_ZH_2156);
        dayPlKeyText.setText(R.string.JY_XD_Quick_Trade_1018);
        dayPlLayout.setVisibility(VISIBLE);
        if (isOptions) {
            dayPlLayout.setVisibility(VISIBLE);

            if (!TradeHelper.isArmsBroker(accountInfo)) {
                if (TradeHelper.isCashAccount(accountInfo)) {
                    buyingPowerKeyText.setText(R.string.Buying_Power_Long_1002);
                    dayPlLayout.setVisibility(GONE);
                } else {
                    buyingPowerKeyText.setText(R.string.Buying_Power_Long_1001);
                    dayPlKeyText.setText(R.string.Buying_Power_Long_1002);
                    dayPlLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            dayPlLayout.setVisibility(TradeHelper.isArmsBroker(accountInfo) ? VISIBLE : GONE);
            // In the non-options branch the crypto check wins over any account type, and the row
            // is visible only for Arms accounts.
            if (ColorUtils.isCrypto(ticker)) {
                buyingPowerKeyText.setText(R.string.JY_Crypto_Trade_1008);
            } else if (TradeHelper.isArmsBroker(accountInfo)) {
                if (TradeHelper.isCashAccount(accountInfo)) {
                    buyingPowerKeyText.setText(R.string.JY_ZHZB_ZH_1091);
                } else {
                    buyingPowerKeyText.setText(R.string.JY_XD_ZHDD_1057);
                }
            } else {
                buyingPowerKeyText.setText(R.string.WEBULLHK_1003);
            }
        }
    }

    public void setBuyingPower(String buyingPower) {
        buyingPowerValueText.setText(buyingPower);
    }

    /**
     * Arms accounts show buyingPower and, when a preview is given, keep its fee detail and show
     * its receivable fee; a null preview leaves the earlier fee in place. Cash accounts show
     * maxAvailableQty in the buying-power slot. Other accounts show buyingPower and put
     * maxAvailableQty in the day P&L text, copying the buying-power text colors so that value is
     * not colored as a gain or loss.
     */
    public void setBuyingPowerInfo(String buyingPower, String maxAvailableQty, OptionPreviewResult optionPreviewResult) {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            if (optionPreviewResult != null) {
                feeDetail = optionPreviewResult.feeDetail;
                // The fee is always formatted with the default currency id, not the position's
                // currency.
                feeValueText.setText(NumberUtils.formatMoney(optionPreviewResult.receivableFee, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
            }
            buyingPowerValueText.setText(buyingPower);
        } else if (TradeHelper.isCashAccount(accountInfo)) {
            buyingPowerValueText.setText(maxAvailableQty);
        } else {
            buyingPowerValueText.setText(buyingPower);
            dayProfitLossText.setText(maxAvailableQty);
            dayProfitLossText.setTextColor(buyingPowerValueText.getTextColors());
        }
    }

    /**
     * A null position shows "--" placeholders in the neutral color for change type 0. For the day
     * P&L, only Arms accounts get placeholders or real values, because for other account types
     * setBuyingPowerInfo may hold maxAvailableQty in that text.
     */
    public void setData(PositionViewModel positionData) {
        if (positionData == null) {
            int color = ColorUtils.getChangeColor(getContext(), 0, ColorUtils.isCrypto(ticker));
            String emptyText = "--";
            positionText.setText(emptyText);
            if (TradeHelper.isArmsBroker(accountInfo)) {
                dayProfitLossText.setTextColor(color);
                dayProfitLossText.setText(String.format("%s %s", emptyText, emptyText));
            }
            openPlText.setTextColor(color);
            openPlText.setText(String.format("%s %s", emptyText, emptyText));
        } else {
            // A zero quantity shows only the formatted quantity; any other quantity shows it
            // followed by "@" and the formatted cost price, so quantity 10 with cost 12.5 gives
            // the two formatted values joined by "@".
            if (NumberUtils.parseNumber(positionData.quantity).doubleValue() == 0d) {
                positionText.setText(NumberUtils.formatQuantity(positionData.quantity));
            } else {
                positionText.setText(String.format("%s@%s", NumberUtils.formatQuantity(positionData.quantity), NumberUtils.formatPrice(positionData.costPrice)));
            }
            int currencyId = CurrencyUtils.getCurrencyId(positionData.currency);
            if (TradeHelper.isArmsBroker(accountInfo)) {
                // The text color comes from the change type computed from the day P&L value, then
                // mapped to a color with the crypto palette when the ticker is crypto.
                dayProfitLossText.setTextColor(ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("", positionData.dayProfitLoss), ColorUtils.isCrypto(ticker)));
                dayProfitLossText.setText(String.format("%s %s", NumberUtils.formatProfitLoss(positionData.dayProfitLoss, currencyId, true), NumberUtils.formatPercent(positionData.dayProfitLossRate)));
            }

            // Open P&L is written for every account type and uses the same color rule with the
            // unrealized values.
            openPlText.setTextColor(ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType("", positionData.getUnrealizedProfitLoss()), ColorUtils.isCrypto(ticker)));
            openPlText.setText(String.format("%s %s", NumberUtils.formatProfitLoss(positionData.getUnrealizedProfitLoss(), currencyId, true), NumberUtils.formatPercent(positionData.getUnrealizedProfitLossRate())));

        }

    }

    /**
     * The dialog opens only when a fee detail has been stored and the context is an
     * AppCompatActivity that can supply a fragment manager; otherwise the tap does nothing. A
     * missing account passes broker id -1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvKeyHelper) {
            if (feeDetail != null && getContext() instanceof AppCompatActivity) {
                // The fee detail goes to the launcher as a JSON string.
                String feeDetailStr = TradeGson.toJson(feeDetail);
                FeeExplainDialogLauncher.newInstance(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue(), feeDetailStr, "", getContext().getString(R.string.HK_Trade_115), null != accountInfo ? accountInfo.brokerId : -1).show(((AppCompatActivity) getContext()).getSupportFragmentManager());
            }
        }
    }
}
