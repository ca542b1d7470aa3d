/*
 * Landscape click-to-trade panel for options that fills its own views rather than handing display
 * to a child layout. Construction registers the market, bid, ask, cancel-all and close buttons
 * with the base class. onAccountInfoChanged chooses labels by account kind, and
 * bindPositionViewModel and showBuyPower then write values into those labelled fields. Both
 * methods check for an arms broker first and a cash account second, and that check decides which
 * TextView holds which figure, so the two methods must stay in step.
 */
package com.talvidor.library.broker.talvidor.option.chart.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.OptionClickOrderLandViewBinding
import com.talvidor.library.trade.util.TradeHelper

/**
 *
 * 期权点击交易的横屏布局
 *
 */
class OptionClickOrderLandLayout(context: Context, tickerType: Int) : OptionClickOrderBaseLayout(context) {
    /**
     * The binding is created lazily but is first used in init, so inflation and attachment to this
     * layout happen during construction.
     */
    val viewBinding: OptionClickOrderLandViewBinding by lazy {
        OptionClickOrderLandViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        viewBinding.run {
            setupTextView(tvBuyMkt, 0)
            setupTextView(tvSellMkt, 1)

            setupTextView(tvBuyBid, 2)
            setupTextView(tvSellBid, 3)

            setupTextView(tvBuyAsk, 4)
            setupTextView(tvSellAsk, 5)

            setupTextView(tvCancelAll, 1001)
            setupTextView(tvClose, 1002)
        }
    }


    override fun onAccountInfoChanged() {
        viewBinding.run {
            // Labels are reset to their defaults and the day P/L row is made visible first, so
            // switching from one account kind to another leaves no stale label or hidden row.
            optionBpKey.text = context?.getString(R.string.GGXQ_Option_List_1098)
            dayPlKey.text = context?.getString(R.string.JY_XD_Quick_Trade_1018)
            dayPlLayout.visibility = View.VISIBLE

            // The arms broker check comes before the cash account check, so an account that
            // matches both takes the arms branch.
            if (TradeHelper.isArmsBroker(accountInfo)) {
                optionBpKey.text = context?.getString(R.string.JY_ZHZB_ZH_2156)
                dayPlLayout.visibility = View.VISIBLE

            } else if (TradeHelper.isCashAccount(accountInfo)) {
                // 现金账户，不显示当日盈亏
                dayPlLayout.visibility = View.GONE
                optionBpKey.text = context?.getString(R.string.Buying_Power_Long_1002)

            } else {
                dayPlLayout.visibility = View.VISIBLE

                // In this branch the day P/L row is relabelled as a buying power field, and
                // showBuyPower fills its value with firstPower.
                dayPlKey.text = context?.getString(R.string.Buying_Power_Long_1001)
                optionBpKey.text = context?.getString(R.string.Buying_Power_Long_1002)
            }
        }
    }

    override fun bindPresenter(presenter: OptionChartOrderPresenter) {
        super.bindPresenter(presenter)
        viewBinding.run {
            setupQuantityInput(quantityInput)
            setupAutoSendLayout(autoSend)

            // Button visibility is worked out from accountInfo here, and onAccountInfoChanged does
            // not update these buttons.
            tvBuyMkt.isVisible  = !TradeHelper.isBroker9186(accountInfo)
            tvSellMkt.isVisible  = !TradeHelper.isBroker9186(accountInfo)

            tvCancelAll.isVisible = TradeHelper.isArmsBroker(accountInfo)
            tvClose.isVisible = TradeHelper.isArmsBroker(accountInfo)
        }
    }

    override fun showQuantityError() {
        ViewEffectUtils.shakeView(viewBinding.quantityInput)
    }

    override fun bindPositionViewModel(positionViewModel: PositionViewModel) {
        super.bindPositionViewModel(positionViewModel)
        viewBinding.run {
            if (NumberUtils.parseDouble(positionViewModel.quantity) != 0.0) {
                tvPosition.text = "${NumberUtils.formatNumber(positionViewModel.quantity)}@${NumberUtils.formatPrice(positionViewModel.costPrice)}"
            } else {
                tvPosition.text = NumberUtils.formatNumber(positionViewModel.quantity)
            }
            val currencyId = CurrencyUtils.getCurrencyId(positionViewModel.currency)
            // Day P/L is written only for arms brokers; for other non-cash accounts,
            // tvDayProfitLoss holds the buying power set in showBuyPower.
            if (TradeHelper.isArmsBroker(accountInfo)) {
                tvDayProfitLoss.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType("", positionViewModel.dayProfitLoss)))
                tvDayProfitLoss.text =
                      "${NumberUtils.formatSignedCurrency(positionViewModel.dayProfitLoss, currencyId, true)} ${NumberUtils.formatSignedPercent(positionViewModel.dayProfitLossRate)}"
            }

            // The text colour follows the sign-based change type of the unrealized P/L, and the
            // text joins the signed currency amount with the signed percent.
            tvOpenPl.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType("", positionViewModel.unrealizedProfitLoss)))
            tvOpenPl.text =
                  "${NumberUtils.formatSignedCurrency(positionViewModel.unrealizedProfitLoss, currencyId, true)} ${NumberUtils.formatSignedPercent(positionViewModel.unrealizedProfitLossRate)}"

        }
    }

    override fun showBuyPower(firstPower: String?, secondPower: String?, preview: OptionPreviewResult?) {
        viewBinding.run {
            if (TradeHelper.isArmsBroker(accountInfo)) {
                tvOptionBp.text = NumberUtils.formatCurrency(firstPower, CurrencyUtils.USD_ID)
            } else if (TradeHelper.isCashAccount(accountInfo)) {
                tvOptionBp.text = NumberUtils.formatCurrency(secondPower, CurrencyUtils.USD_ID)
            } else {
                // Here tvDayProfitLoss also serves as the first buying power field; copying
                // tvOptionBp's colours removes any gain or loss tint it may still have.
                tvDayProfitLoss.text = NumberUtils.formatCurrency(firstPower, CurrencyUtils.USD_ID)
                tvDayProfitLoss.setTextColor(tvOptionBp.textColors)

                tvOptionBp.text = NumberUtils.formatCurrency(secondPower, CurrencyUtils.USD_ID)
            }
        }
    }
}
